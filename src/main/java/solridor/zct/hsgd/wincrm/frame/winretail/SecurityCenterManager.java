/*
 * Fetches the customer setting list through protocol 399 and caches the payment-related settings
 * in the "setting_config" shared preferences. syncSettings sends the request, and the callback
 * parses the "list" array in the response. Each entry whose setKey is "PaymentCode" goes to
 * parsePaymentCode, which stores the pay-switch value and marks a payment password as set. The
 * getters read those preferences back as booleans, and the setters overwrite them. The caller's
 * ISycnCallBack fires only after a successful, parseable response. The manager itself is a lazily
 * created singleton with no instance state.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * CustomerSettingList 399 接口调用
 */

public class SecurityCenterManager
{
    /**
     * JSON field names read from each object in the response's "list" array.
     */
    public static final String SETKEY = "setKey";
    public static final String SETVALUE = "setValue";
    private static final String KEY_PAYSWITCH = "key_payswitch";//支付开关是否开启
    private static final String KEY_HAS_PASSWORD = "key_has_password"; //是否有设置支付密码
    /**
     * Flag values stored as strings; a getter reports true only for an exact "1".
     */
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";
    private static final String SP_NAME = "setting_config";

    private static SecurityCenterManager instance;

    private SecurityCenterManager()
    {
    }

    public static SecurityCenterManager getInstance()
    {
        if (instance == null)
        {
            instance = new SecurityCenterManager();
        }
        return instance;
    }

    public void syncSettings(final Context context, String settListCode, final ISycnCallBack callBack)
    {
        DataSrcEntity dataSrcEntity = DataSrcEntity.customerSettingListCallBack(settListCode);
        final WinProtocol399 sProtocol399 = new WinProtocol399(context, dataSrcEntity);
        sProtocol399.setCallback(new IOnResultCallback()
        {
            @Override
            public void onProtocolResult(int error, Response response, String params)
            {
                // Failed or empty responses skip parsing entirely, so the caller's callback is
                // never invoked for them.
                if(response.mError == 0 && !TextUtils.isEmpty(response.mContent))
                {
                    try
                    {
                        JSONObject contentObj = new JSONObject(response.mContent);
                        JSONArray listJsonArray = contentObj.optJSONArray("list");
                        if (listJsonArray != null && listJsonArray.length() >= 0) {
                            for (int i = 0; i < listJsonArray.length(); i++) {
                                JSONObject eachSetting = listJsonArray.optJSONObject(i);
                                String setKey = eachSetting.optString(SETKEY);
                                if(!TextUtils.isEmpty(setKey))
                                {
                                    // Only the "PaymentCode" entry is handled; entries with any
                                    // other key are ignored.
                                    if (setKey.equals("PaymentCode"))
                                    {
                                        parsePaymentCode(context, eachSetting);
                                    }
                                }
                            }
                        }
                        // Fires even when the list has no PaymentCode entry; a JSONException skips
                        // it and only logs the error.
                        if(callBack != null) callBack.onSyncComplete(instance);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
                // Runs on every path, success or failure, after the result has been handled.
                sProtocol399.removeCallback();
            }
        });
        sProtocol399.sendRequest(true);
    }

    private void setDataToSP(Context context, String key, String value)
    {
        // apply() writes asynchronously. MODE_MULTI_PROCESS lets other processes reading this file
        // pick up the change.
        context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).edit().putString(key, value).apply();
    }

    public boolean getPayHasPwd(Context context)
    {
        // A missing key defaults to "0", so no password is assumed until a sync or a setter stores
        // "1".
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getString(KEY_HAS_PASSWORD, "0").equals(VALUE_TRUE);
    }

    public boolean getPaySwitchOn(Context context)
    {
        // A missing key defaults to "1", so the switch reads as on before any sync has run.
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getString(KEY_PAYSWITCH, "1").equals(VALUE_TRUE);
    }

    public void setPayHasPwd(Context context, boolean on)
    {
        new UtilsSharedPreferences(context, SP_NAME).writeStringValue(KEY_HAS_PASSWORD,  on ? VALUE_TRUE:VALUE_FALSE);
    }

    public void setPaySwitchOn(Context context, boolean on)
    {
        new UtilsSharedPreferences(context, SP_NAME).writeStringValue(KEY_PAYSWITCH,  on ? VALUE_TRUE:VALUE_FALSE);
    }


    private void parsePaymentCode(Context context, JSONObject element)
    {
        String pwdSwitch = element.optString(SETVALUE);
        // The raw setValue is stored as is: "1" reads as on, while "0", any other text or a
        // missing field (optString gives "") reads as off.
        setDataToSP(context, KEY_PAYSWITCH, pwdSwitch);

        setDataToSP(context, KEY_HAS_PASSWORD, VALUE_TRUE);//默认视为已设置支付密码
    }

    public interface ISycnCallBack
    {
        void onSyncComplete(SecurityCenterManager manager);
    }
}
