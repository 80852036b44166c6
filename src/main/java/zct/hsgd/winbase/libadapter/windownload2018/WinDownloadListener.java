/*
 * onError and onPause default to no-ops; the other four callbacks must be implemented.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 下载状态回调（在下载线程上回调）；onNext 收到下载完成的文件路径
 */
public abstract class WinDownloadListener<T> {

    public abstract void onStart();

    /**
     * WinDownloadImpl passes the finished file's path here as a String.
     */
    public abstract void onNext(T t);

    public abstract void onComplete();

    public abstract void updateProgress(long currentLen, long totalLen);

    public void onError(Throwable throwable) {
    }

    public void onPause() {
    }
}
