/*
 * Builds the JSON request body for protocol 1680 from shop, user, address, credit-code, flag and
 * url values fixed at construction, plus any extra key/value pairs. getRequestInfo only reads
 * these fields, so it returns the same string each time it is called. The one-argument constructor
 * leaves every field null, and JSONObject.put drops a key whose value is null, so that object
 * yields "{}".
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol1680 extends WinProtocolBase {
    public static final String FLAG_BIZ_LICENSE = "busLicense";
    public static final String FLAG_BIZ_INFORMATION = "busInformation";
    public static final String FLAG_IDCARD = "idCard";
    private String mUserName;
    private String mEditUserName;
    private String mShopName;
    private String mCreditCode;
    private String mAddress;
    private String mFlag;
    private String mUrl;
    private Map<String, String> paramMap;

    public WinProtocol1680(Context context, String mShopName, String mUserName, String mAddress, String mCreditCode, String mUrl, String mFlag, Map<String, String> paramMap, String mEditUserName) {
        // Chaining to the one-argument constructor sets PID before the fields are filled.
        this(context);
        this.mShopName = mShopName;
        this.mUserName = mUserName;
        this.mAddress = mAddress;
        this.mCreditCode = mCreditCode;
        this.mFlag = mFlag;
        this.mUrl = mUrl;
        this.paramMap = paramMap;
        this.mEditUserName = mEditUserName;
    }

    public WinProtocol1680(Context context) {
        super(context);
        PID = 1680;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("nickname", mUserName);
            jo.put("vatRegNo", mCreditCode);
            jo.put("companyName", mShopName);
            jo.put("address", mAddress);
            jo.put("editNickname", mEditUserName);
            // The edit-prefixed credit code, company name and address reuse the same fields as
            // their plain keys; only the nickname has a separate edited value, mEditUserName.
            jo.put("editVatRegNo", mCreditCode);
            jo.put("editCompanyName", mShopName);
            jo.put("editAddress", mAddress);
            jo.put("isFlag", mFlag);
            jo.put("url", mUrl);
            // Extra pairs are put after the fixed keys, so a map key equal to a fixed one replaces
            // it, e.g. {"url": "x"} overrides mUrl; a null or empty map adds nothing.
            if (paramMap != null && paramMap.size() > 0) {
                Iterator<String> iter = paramMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    jo.put(key, paramMap.get(key));
                }
            }
        } catch (JSONException e) {
            // On a JSON error the exception is logged and the keys already put are still returned.
            WinLog.e(e);
        }
        return jo.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int resultCode, Response response, String errstr) {

    }
}
