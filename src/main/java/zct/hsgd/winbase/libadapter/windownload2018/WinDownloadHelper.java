/*
 * Each call creates a new instance; all instances share one static record of running downloads.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * 下载入口
 */
public class WinDownloadHelper {

    private WinDownloadHelper() {
    }

    public static IWinDownload getNewInstance() {
        return new WinDownloadImpl();
    }
}
