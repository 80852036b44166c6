package zct.hsgd.component.libadapter.winim;

/**
 * Result of a chat (IM) login.
 */
public interface IMequestCallback {

    void onSuccess();

    void onFailed(int code);

    void onException(Throwable error);
}
