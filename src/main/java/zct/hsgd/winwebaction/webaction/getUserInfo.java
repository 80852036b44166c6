/*
 * Answers a web page's request for the signed-in user's profile, device identifiers, language,
 * platform, optional location and session token, through either the Cordova entry or the JS-bridge
 * entry. Both entries first read the first argument to decide whether a "poi" coordinate is sent:
 * any value other than "NO" or an empty string sets mIsUpLoadNo, registers mReceiver for
 * "LOCATION_UPDATED" and starts the location service. The same call then builds the JSON reply
 * from whatever BaiduMapHelper holds at that moment. Each entry unregisters mReceiver before
 * returning, so the receiver is attached only for the span of one call. The JS-bridge reply nests
 * its fields under "getIterfaceInfo" and adds email, nickName and a first address.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.newframe.NetworkHeaderUtils;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsDevice;
import zct.hsgd.winbase.utils.UtilsHardwareInfo;

public class getUserInfo extends BaseWebAction {
    /**
     * Whether the reply carries a coordinate in "poi". Each call sets it from its first argument
     * and it stays on the instance, so a call with an empty argument array reuses the previous
     * call's choice.
     */
    private boolean mIsUpLoadNo = false;

    /**
     * Subscribes mReceiver to the "LOCATION_UPDATED" action through the app-local broadcast
     * manager of the current activity; the matching unregister is at the end of cordova and
     * jsbridge.
     */
    private void registerBroadCast() {
        IntentFilter lIntentFilter = new IntentFilter();
        lIntentFilter.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, lIntentFilter);
    }

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        // An empty argument array leaves mIsUpLoadNo as an earlier call set it. Example: ["ALL"]
        // turns location on, while ["NO"] or [""] turns it off.
        if (jsonArray.length() > 0) {
            if (!jsonArray.getString(0).equals("NO") && !jsonArray.getString(0).equals("")) {
                registerBroadCast();
                mIsUpLoadNo = true;
                // The location service is started before the reply is built, but the coordinates
                // read further down are whatever BaiduMapHelper returns right then; this method
                // does not wait for a broadcast.
                BaiduMapHelper.startLocationService(mActivity);
            } else {
                mIsUpLoadNo = false;
            }
        }

        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        JSONObject obj = new JSONObject();
        // With a signed-in user the full profile and device fields are sent. Otherwise only a
        // subset of keys is filled with empty strings, orgId, userCode, hphUserId, src,
        // emulatordid and storename are left out, and version is still the real application
        // version.
        if (userInfo != null) {
            obj.put("userId", userInfo.getId());
            // hphUserId is read from the shared network header parameters with a null default,
            // apart from the user record's own id.
            obj.put("hphUserId", NetworkHeaderUtils.getHeaderParamsValue("userid", null));
            obj.put("imei", UtilsHardwareInfo.getDeviceID());
            obj.put("mobile", userInfo.getString("mobile"));
            obj.put("hashed", userInfo.getString("password"));
            obj.put("orgId", userInfo.getString("orgId"));
            obj.put("userCode", userInfo.getString("storeid"));
            obj.put("version", UtilsApplication.getApplicationVersion(WinBase.getApplicationContext()));
            obj.put("did", UtilsDevice.getUniquePsuedoID());
            obj.put("emulatordid", UtilsDevice.getEmulatorID());
            obj.put("grp", WinBase.getGroupString());
            obj.put("src", WinBase.getSrcString());
            // Both "storeName" and "storename" are sent, each read from the user record under its
            // own key spelling.
            obj.put("storeName", userInfo.getString("storeName"));
            obj.put("storename", userInfo.getString("storename"));

            // Any Chinese locale, whatever its region, maps to "zh_CN"; every other language maps
            // to "en_US".
            if (Locale.getDefault().getLanguage().equals("zh")) {
                obj.put("lang", "zh_CN");
            } else {
                obj.put("lang", "en_US");
            }

            obj.put("platform", WinBase.getPlatformString());
            if (mIsUpLoadNo) {
                // poi is "longitude,latitude" in that order. Example: longitude 114.32 and
                // latitude 30.44 give "114.32,30.44".
                obj.put("poi",
                        BaiduMapHelper.getLongitude() + ","
                                + BaiduMapHelper.getLatitude());
            } else {
                obj.put("poi", "");
            }
        } else {
            obj.put("userId", "");
            obj.put("imei", "");
            obj.put("mobile", "");
            obj.put("hashed", "");
            obj.put("poi", "");
            obj.put("imei", "");
            obj.put("did", "");
            obj.put("grp", "");
            obj.put("lang", "");
            obj.put("platform", "");
            obj.put("storeName", "");
            obj.put("version", UtilsApplication.getApplicationVersion(WinBase.getApplicationContext()));
        }

        // The token prefers the network header value and falls back to the account helper's stored
        // token when the header value is null or empty. This runs for both the signed-in and the
        // anonymous reply.
        String token = NetworkHeaderUtils.getHeaderParamsValue("token", null);
        obj.put("token", TextUtils.isEmpty(token) ? AccountHelper.getInstance(WinBase.getApplicationContext()).getAccountToken() : token);
        cordovaCallback.success(obj);
        // Removing the receiver right after replying keeps it to this call. LocalBroadcastManager
        // ignores an unregister for a receiver that was never registered, which covers the "NO"
        // path.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        // 第一步，从jsonInfo拿到传入信息
        JSONArray data = new JSONObject(jsonInfo).optJSONArray("getInterfaceInfo");
        // {"getInterfaceInfo":["ALL"]}

        if (null != data && data.length() > 0) {
            // Same rule as the Cordova entry, tested the other way round: "NO" or "" disables
            // location and anything else enables it. A missing or empty "getInterfaceInfo" array
            // keeps the previous setting.
            if (data.getString(0).equals("NO") || data.getString(0).equals("")) {
                mIsUpLoadNo = false;
            } else {
                registerBroadCast();
                mIsUpLoadNo = true;
                BaiduMapHelper.startLocationService(mActivity);
            }
        }

        // 取数据
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        // 第二步，拼接返回数据
        JSONObject obj = new JSONObject();
        // Fields go into interfaceobj, which is then wrapped in obj under the single key
        // "getIterfaceInfo".
        JSONObject interfaceobj = new JSONObject();
        if (userInfo != null) {
            interfaceobj.put("user", userInfo.getId());
            interfaceobj.put("hphUserId", NetworkHeaderUtils.getHeaderParamsValue("userid", null));
            interfaceobj.put("email", userInfo.getString("email"));
            interfaceobj.put("mobile", userInfo.getString("mobile"));
            interfaceobj.put("hashed", userInfo.getString("password"));
            interfaceobj.put("nickName", userInfo.getString("nickName"));
            interfaceobj.put("orgId", userInfo.getString("orgId"));
            interfaceobj.put("userCode", userInfo.getString("storeid"));
            interfaceobj.put("version", UtilsApplication.getApplicationVersion(WinBase.getApplicationContext()));
            interfaceobj.put("imei", UtilsHardwareInfo.getDeviceID());

            // Every single quote in the pseudo ID is replaced by the text "android", e.g. "ab'c"
            // becomes "abandroidc". replaceAll takes a regex, and a quote has no special meaning
            // there.
            String uniquePseudoID = UtilsDevice.getUniquePsuedoID();
            if (uniquePseudoID.contains("'"))
                uniquePseudoID = uniquePseudoID.replaceAll("'", "android");
            interfaceobj.put("did", uniquePseudoID);

            interfaceobj.put("emulatordid", UtilsDevice.getEmulatorID());
            interfaceobj.put("grp", WinBase.getGroupString());
            interfaceobj.put("src", WinBase.getSrcString());
            interfaceobj.put("storeName", userInfo.getString("storeName"));
            interfaceobj.put("storename", userInfo.getString("storename"));

            if (Locale.getDefault().getLanguage().equals("zh")) {
                interfaceobj.put("lang", "zh_CN");
            } else {
                interfaceobj.put("lang", "en_US");
            }

            interfaceobj.put("platform", WinBase.getPlatformString());
            if (mIsUpLoadNo) {
                interfaceobj.put("poi", BaiduMapHelper.getLongitude() + "," + BaiduMapHelper.getLatitude());
            } else {
                interfaceobj.put("poi", "");
            }
            // Only the first stored address is used. The result is address2 followed directly by
            // address1 with no separator: address2 "Block A " and address1 "Street 1" give "Block
            // A Street 1". Either part may be empty. With no addresses the "address" key is left
            // out.
            if (userInfo.getAddresses(mActivity) != null && userInfo.getAddresses(mActivity).size() > 0) {
                UserAddress address = userInfo.getAddresses(mActivity).get(0);
                String tempAddress1 = address.getAddress1();
                String tempAddress2 = address.getAddress2();
                String result = "";
                if (!TextUtils.isEmpty(tempAddress2))
                    result = tempAddress2;
                if (!TextUtils.isEmpty(tempAddress1))
                    result = result + tempAddress1;
                interfaceobj.put("address", result);
            }
        } else {
            // Anonymous reply: a subset of keys is set to empty strings, version stays real and
            // the token is added below. hphUserId, nickName, orgId, userCode, address, src and
            // emulatordid are left out.
            interfaceobj.put("user", "");
            interfaceobj.put("email", "");
            interfaceobj.put("mobile", "");
            interfaceobj.put("hashed", "");
            interfaceobj.put("poi", "");
            interfaceobj.put("imei", "");
            interfaceobj.put("did", "");
            interfaceobj.put("grp", "");
            interfaceobj.put("lang", "");
            interfaceobj.put("platform", "");
            interfaceobj.put("storeName", "");
            interfaceobj.put("version", UtilsApplication.getApplicationVersion(WinBase.getApplicationContext()));
        }
        String token = NetworkHeaderUtils.getHeaderParamsValue("token", null);
        interfaceobj.put("token", TextUtils.isEmpty(token) ? AccountHelper.getInstance(WinBase.getApplicationContext()).getAccountToken() : token);
        obj.put("getIterfaceInfo", interfaceobj);

        // 返回给H5页面
        callBackFunction.onCallBack(obj.toString());
        // 移除定位广播接收者
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);

        return true;
    }

    /**
     * onReceive returns early on a null intent and otherwise only reads and compares the action,
     * changing no state of this class.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            TextUtils.equals(action, "LOCATION_UPDATED");
        }
    };
}
