/*
 * Returning false deletes the finished file and fails that attempt.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

import java.io.File;

/**
 * 下载完成后的文件校验
 */
public interface IDownloadValid {
    boolean fileValid(File file);
}
