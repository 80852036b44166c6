/*
 * First login request: its path is sns/oauth2/access_token and its query carries the app id,
 * secret, the auth code given to the constructor and grant_type=authorization_code. It has no form
 * parameters and no post body, so only the query built by getParm is sent.
 */
package zct.hsgd.wincrm.wechat;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Get_token
 */

public class WebChatGetToken extends WebChatProtocolBase {

    private String mCode;

    public WebChatGetToken(String code) {
        mCode = code;
    }

    @Override
    protected byte getProtocolType() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return "sns/oauth2/access_token";
    }

    @Override
    protected String getParm() {
        return "appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + mCode + "&grant_type=authorization_code";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }
}
