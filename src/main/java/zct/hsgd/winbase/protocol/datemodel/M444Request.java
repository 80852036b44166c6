/*
 * Plain holder for the user id, file name and contact JSON of a contact-upload request; nothing
 * validates or transforms the values, so any field never set stays null.
 */
package zct.hsgd.winbase.protocol.datemodel;

/**
 * <p>444接口上传联系人协议请求实体类</p>
 *
 */
public class M444Request {
    /**
     * 用户账户名称
     */
    private String mUserId;
    /**
     * 联系人文件名称
     */
    private String mFileName;
    /**
     * 需要上传的联系人内容
     */
    private String mContactJson;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getContactJson() {
        return mContactJson;
    }

    public void setContactJson(String contactJson) {
        this.mContactJson = contactJson;
    }
}
