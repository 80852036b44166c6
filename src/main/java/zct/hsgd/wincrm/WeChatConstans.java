/*
 * Holds fixed values for WeChat's OAuth flow: the API base URL, the two relative endpoint paths,
 * and the app id, secret, grant type, scope and state values sent with the requests.
 */
package zct.hsgd.wincrm;

public class WeChatConstans {
    /**
     * Ends with a slash so the relative paths below resolve beneath it.
     */
    public static final String WE_CHAT_BASE_URL = "https://api.weixin.qq.com/";
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    public static final String APPID_RB = "YOUR_WECHAT_APP_ID_RB";
    public static final String SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String GRANT_TYPE = "authorization_code";
    public static final String SCOPE = "snsapi_userinfo";
    public static final String STATE = "wechat_sdk_demo_test";

    /**
     * Relative to WE_CHAT_BASE_URL, with no leading slash.
     */
    public static final String GET_ACCESS_TOKEN = "sns/oauth2/access_token";
    public static final String GET_USER_INFO_URL = "sns/userinfo";
}
