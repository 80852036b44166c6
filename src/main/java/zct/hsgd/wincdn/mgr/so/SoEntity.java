/*
 * Persists one native library file known to WinLoadingSoManager: its CDN type, version pair and
 * MD5. Rows are written and matched by name and version, and are deleted when the file on disk is
 * missing or its MD5 no longer matches. Fields and accessors are package-private, so only this
 * package reads or writes them.
 */
package zct.hsgd.wincdn.mgr.so;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

public class SoEntity {
    /**
     * Marked as the primary key, so the file name identifies a row; getSavePath also uses it as
     * the file name inside the save directory.
     */
    @DBPrimaryKey
    String name;
    int type;
    int mainVersion;
    int subVersion;
    /**
     * Checked against the saved file with UtilsCrypto.checkMD5 when WinLoadingSoManager is
     * constructed.
     */
    String md5;

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    int getMainVersion() {
        return mainVersion;
    }

    void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    int getSubVersion() {
        return subVersion;
    }

    void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    String getMd5() {
        return md5;
    }

    void setMd5(String md5) {
        this.md5 = md5;
    }
}
