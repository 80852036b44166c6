package zct.hsgd.component.libadapter.wincdn;

import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;

/**
 * The CDN file manager: fetches the list of CDN files of the given types and downloads them.
 */
public interface ICdn {

    void init(int[] cdnTypes);

    void get(int type, WinDownloadListener listener);

    void getInSyncTask(int type, WinDownloadListener listener);

    void settingQloudSoFile(int type, ISettingFileListener listener);
}
