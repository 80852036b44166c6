package zct.hsgd.winbase.model;

/**
 * Result of a speech recognition session: code 0 with the recognized text, or an error code with
 * its message.
 */
public class MscModel {

    private int mCode;
    private String mContent;
    private String mErrorMsg;

    public MscModel(int code, String content, String errorMsg) {
        mCode = code;
        mContent = content;
        mErrorMsg = errorMsg;
    }

    public int getCode() {
        return mCode;
    }

    public String getContent() {
        return mContent;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
