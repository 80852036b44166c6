package zct.hsgd.winbase.parser.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session data of a login reply (101, 102, 103, 104, 412): token, its timeout in seconds, the
 * account tag, city codes and baid.
 */
public class LoginModel {

    public String mToken;
    public String mTimeout;
    public String mTag;
    public String mCityCodes;
    public String mBaid;

    /**
     * Throws when the content is not a JSON object; callers catch it.
     */
    public void instance(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        mToken = obj.optString("token", null);
        mTimeout = obj.optString("timeout", null);
        mTag = obj.optString("tag", null);
        mCityCodes = obj.optString("cityCodes", null);
        mBaid = obj.optString("baid", null);
    }
}
