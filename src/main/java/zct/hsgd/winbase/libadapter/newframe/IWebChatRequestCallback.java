package zct.hsgd.winbase.libadapter.newframe;

/**
 * Result of a plain (not enveloped) request: the body text, or the error text.
 */
public interface IWebChatRequestCallback {

    void onSuccessful(String response);

    void onFailure(String response);
}
