/*
 * Second login request: asks sns/userinfo for the profile of the user named by the access token
 * and open id given to the constructor, both sent only in the query string from getParm. Like
 * WebChatGetToken it returns protocol type 1 and null parameters and body.
 */
package zct.hsgd.wincrm.wechat;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Get_user_info
 */

public class WebChatGetUserInfo extends WebChatProtocolBase {

    private String mAccessToken;
    private String mOpenId;

    public WebChatGetUserInfo(String accessToken, String openid) {
        mAccessToken = accessToken;
        mOpenId = openid;
    }

    @Override
    protected byte getProtocolType() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return "sns/userinfo";
    }

    @Override
    protected String getParm() {
        return "access_token=" + mAccessToken + "&openid=" + mOpenId;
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
