/*
 * A plain holder for the three string conditions of a 992 request. Each field starts null and is
 * read and written only through its getter and setter, with no checks on the values.
 */
package zct.hsgd.wincdn.mgr.protocol;

/**
 * Conditions of protocol 992 (CDN file list): file name, type and version.
 */
public class M992Request {

    private String mFileName;
    private String mFileType;
    private String mFileVersion;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        mFileType = fileType;
    }

    public String getFileVersion() {
        return mFileVersion;
    }

    public void setFileVersion(String fileVersion) {
        mFileVersion = fileVersion;
    }
}
