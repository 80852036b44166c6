package zct.hsgd.component.libadapter.wincdn;

/**
 * Result of setting up a file (library) fetched from the CDN.
 */
public interface ISettingFileListener {

    void settingComplete();

    void setttingError(Exception e);
}
