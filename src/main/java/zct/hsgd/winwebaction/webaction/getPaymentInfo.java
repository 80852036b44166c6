/*
 * Answers a JS bridge request with one JSON object built from stored and live values: the saved
 * pay type, the platform string, latitude and longitude from BaiduMapHelper, the current user id
 * and the saved order number. Cordova calls do nothing and return false.
 */
package zct.hsgd.winwebaction.webaction;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class getPaymentInfo extends BaseWebAction {

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction cb) throws Exception {
        JSONObject obj = new JSONObject();
        // JSONObject.put with a null value removes the key, so an unset payType preference leaves
        // payType out of the result.
        obj.put("payType", UtilsSharedPreferencesCommonSetting.getStringValue("payType"));
        obj.put("payPlatform", WinBase.getPlatformString());
        obj.put("lat", BaiduMapHelper.getLatitude());
        obj.put("lon", BaiduMapHelper.getLongitude());
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        // customerId is left out when there is no user info.
        if(null != userInfo) {
            obj.put("customerId", userInfo.getId());
        }
        String orderNo = UtilsSharedPreferencesCommonSetting.getStringValue("orderNo");
        // orderNo is included only when the stored value is non-empty, so the page must treat it
        // as optional.
        if(!TextUtils.isEmpty(orderNo)) {
            obj.put("orderNo", orderNo);
        }
        cb.onCallBack(obj.toString());
        return false;
    }

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        return false;
    }
}
