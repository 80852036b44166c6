/*
 * Chooses how many attempts WinDownloadImpl makes, through getAttempts.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 下载出错时的处理方式：ERROR_STOP 直接回调错误；ERROR_RETRY 重试 retrys 次后再回调错误
 */
public class WinDownloadStrategy {

    public static final int ERROR_STOP = 1;
    public static final int ERROR_RETRY = 2;

    private int mError = ERROR_STOP;
    /**
     * Counts retries, not attempts, and matters only under ERROR_RETRY.
     */
    private int mRetrys = 3;

    public WinDownloadStrategy setError(int error) {
        mError = error;
        return this;
    }

    public WinDownloadStrategy setRetrys(int retrys) {
        mRetrys = retrys;
        return this;
    }

    public int getError() {
        return mError;
    }

    public int getRetrys() {
        return mRetrys;
    }

    /**
     * 出错后总共可尝试的次数
     */
    public int getAttempts() {
        // ERROR_RETRY with retrys 3 gives 4; retrys -5 gives max(1, -4) = 1; any other error value
        // gives 1.
        return mError == ERROR_RETRY ? Math.max(1, mRetrys + 1) : 1;
    }
}
