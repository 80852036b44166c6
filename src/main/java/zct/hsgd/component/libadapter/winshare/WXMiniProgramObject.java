/*
 * A plain holder for the fields of a mini program share, filled through setters and read by the
 * sharing code. It does no validation and applies no defaults, so any field left unset is null.
 */
package zct.hsgd.component.libadapter.winshare;

/**
 * A WeChat mini program share: the program's id and page, the fallback web page, the message
 * texts and the request's transaction tag.
 */
public class WXMiniProgramObject {

    private String mWebpageUrl;
    /**
     * The mini program's id, as distinct from mPath, which is the page inside the program.
     */
    private String mUserName;
    private String mPath;
    private String mTitle;
    private String mDescription;
    /**
     * Null unless set; the caller chooses the tag to match this request's answer.
     */
    private String mTransaction;

    public String getWebpageUrl() {
        return mWebpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        mWebpageUrl = webpageUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getTransaction() {
        return mTransaction;
    }

    public void setTransaction(String transaction) {
        mTransaction = transaction;
    }
}
