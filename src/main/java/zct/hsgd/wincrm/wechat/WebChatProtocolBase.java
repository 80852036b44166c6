/*
 * Base for WeChat web API requests: the constructor points mServer at the WeChat API host,
 * subclasses supply the path and query string, and doGet hands them to WinParserHelper for an
 * asynchronous GET whose result is forwarded to the caller's callback.
 */
package zct.hsgd.wincrm.wechat;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.IWebChatRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.winlog.WinLog;

public abstract class WebChatProtocolBase extends WinNProtocolBase {

    /**
     * Must be set before a response arrives, because the wrapper in doGet calls it without a null
     * check.
     */
    private IWebChatRequestCallback mCallback;

    public WebChatProtocolBase() {
        mServer = "https://api.weixin.qq.com/";
    }

    public void setCallback(IWebChatRequestCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void doGet() {
        WinParserHelper.getWinParserHelper().webChatAsyGet(mServer, getUrl(), getParm(), getPojoType(), new IWebChatRequestCallback() {
                    @Override
                    public void onSuccessful(String response) {
                        // responses may carry access tokens, so only the request path is logged
                        WinLog.t(getUrl());
                        mCallback.onSuccessful(response);
                        // Cleared only after a success; after a failure the same callback stays
                        // set.
                        mCallback = null;
                    }

                    @Override
                    public void onFailure(String response) {
                        mCallback.onFailure(response);
                    }
                }

        );
    }

    /**
     * Returns the query string, without a leading question mark, that doGet sends along with
     * getUrl().
     */
    protected abstract String getParm();
}
