/*
 * Holds one CDN file record as stored in the local database, and splits its version string into a
 * main and a sub version number. getMainVersion and getSubVersion both return 0 instead of
 * throwing when the version is empty or cannot be parsed, so callers can compare the results
 * directly.
 */
package zct.hsgd.wincdn.mgr;

import android.text.TextUtils;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;
import zct.hsgd.winbase.utils.UtilsApplication;

public class CDNFileInfo {
    /**
     * Rows are keyed by the CDN URL, so two records with the same URL map to the same database
     * row.
     */
    @DBPrimaryKey
    private String mCdnUrl;
    private String mContCatecory;
    private String mFileMd5;
    private String mFileName;
    private String mFileTitle;
    private int mFileType;
    private String mFileUrl;
    private String mId;
    private String mVersion;//xxx-subversion 形式的版本号
    private String mZipType;

    public String getCdnUrl() {
        return mCdnUrl;
    }

    public void setCdnUrl(String mCdnUrl) {
        this.mCdnUrl = mCdnUrl;
    }

    public String getContCatecory() {
        return mContCatecory;
    }

    public void setContCatecory(String mContCatecory) {
        this.mContCatecory = mContCatecory;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public void setFileMd5(String mFileMd5) {
        this.mFileMd5 = mFileMd5;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getFileTitle() {
        return mFileTitle;
    }

    public void setFileTitle(String mFileTitle) {
        this.mFileTitle = mFileTitle;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFileType(int mFileType) {
        this.mFileType = mFileType;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public void setFileUrl(String mFileUrl) {
        this.mFileUrl = mFileUrl;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    /**
     * The sub version is the part after the dash, and it only counts when there is exactly one
     * dash. "5.2.0-7" gives 7, while "5.2.0" and "5.2.0-1-2" give 0. "5.2.0-x" throws
     * NumberFormatException, which is caught and also gives 0.
     */
    public int getSubVersion() {
        try {
            if (TextUtils.isEmpty(mVersion)) {
                return 0;
            } else {
                String[] split = mVersion.split("-");
                if (split.length == 2) {
                    return Integer.parseInt(split[1]);
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The main version comes from the text before the first dash, or the whole string when there
     * is no dash, converted by UtilsApplication.convertApplicationVersion. Any exception from the
     * split or the conversion yields 0.
     */
    public int getMainVersion() {
        try {
            if (TextUtils.isEmpty(mVersion)) {
                return 0;
            } else {
                String[] split = mVersion.split("-");
                return UtilsApplication.convertApplicationVersion(split[0]);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public String getZipType() {
        return mZipType;
    }

    public void setZipType(String mZipType) {
        this.mZipType = mZipType;
    }
}
