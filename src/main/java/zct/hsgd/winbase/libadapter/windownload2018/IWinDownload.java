package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 文件下载
 */
public interface IWinDownload {

    /**
     * 后台下载 url 到 dirPath/fileName
     *
     * @param valid 下载完成后的校验，可为 null
     * @param listener 可为 null
     */
    void start(String url, String fileName, String dirPath, WinDownloadStrategy strategy,
               WinDownloadListener listener, IDownloadValid valid);

    /**
     * 暂停（中止）url 的下载
     */
    void pause(String url);

    /**
     * url 是否已下载完成
     */
    boolean isFinished(String url);
}
