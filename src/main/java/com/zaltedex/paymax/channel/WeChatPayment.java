/*
 * Connects a payment to the WeChat OpenSDK and turns its replies into PayResult codes for the
 * callback. startPay creates and registers the SDK API object for appId, marks it registered and
 * opens the host app's wxapi.WXEntryActivity; launchMiniProgram then sends one mini-program launch
 * request for each registration. handleIntent keeps a weak reference to the activity and passes
 * the incoming intent to the SDK with this object as handler, so onReq and onResp run inside that
 * call, report the result and finish that activity. release detaches the API, and after that
 * handleIntent ignores intents.
 */
package com.zaltedex.paymax.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.zaltedex.paymax.PayLog;
import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymentActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayment extends AbstractPayment implements IWXAPIEventHandler {
    /**
     * Assigned in handleIntent before the SDK gets the intent, so the handler callbacks started
     * from there find it set; weak so that a finished activity is not kept alive.
     */
    private WeakReference<PaymentActivity> activityRef;
    /**
     * True from startPay until the next launchMiniProgram, so each registration sends at most one
     * launch request.
     */
    private boolean registered;
    private IWXAPI wxApi;

    public WeChatPayment(PaymaxCallback callback, String chargeJSON) {
        super(callback, chargeJSON);
        this.wxApi = null;
        this.registered = false;
    }

    private void finishActivity() {
        if (this.activityRef.get() != null) {
            this.activityRef.get().finish();
        }
    }

    @Override // com.zaltedex.paymax.channel.AbstractPayment
    public void startPay(Activity context) {
        this.wxApi = WXAPIFactory.createWXAPI(context, this.appId);
        this.wxApi.registerApp(this.appId);
        this.registered = true;
        String pkgName = context.getPackageName();
        Intent intent = new Intent();
        // The component is built from the caller's package, e.g. package a.b gives
        // a.b.wxapi.WXEntryActivity, so that activity must exist in the host app.
        intent.setComponent(new ComponentName(pkgName, pkgName + ".wxapi.WXEntryActivity"));
        context.startActivity(intent);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq req) {
        // Type 4 is cast to a ShowMessageFromWX request and only its openId is logged; every type,
        // 3 included, ends by finishing the activity.
        switch (req.getType()) {
            case 3:
            default:
                break;
            case 4:
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                PayLog.log("onReq.." + showReq.openId);
                break;
        }
        finishActivity();
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp resp) {
        PayLog.log("IWXAPIEventHandler onResp() call.");
        // Type 19 is cast as a mini-program launch reply and type 5 is mapped by errCode; other
        // types report nothing but still finish the activity.
        if (resp.getType() == 19) {
            WXLaunchMiniProgram.Resp resp2 = (WXLaunchMiniProgram.Resp) resp;
            // extMsg should hold a decimal integer, which becomes the result code; anything else
            // is reported as a failure.
            int code;
            try {
                code = Integer.parseInt(resp2.extMsg);
            } catch (NumberFormatException e) {
                PayLog.logError(e);
                code = 4005;
            }
            PayResult result = PayResult.makeResult(code, "WECHATAPP");
            notifyResult(result);
        } else if (resp.getType() == 5) {
            // Error codes -2, -1 and 0 give 4004, 4005 and 2000, and any other errCode also gives
            // 4005.
            switch (resp.errCode) {
                case -2:
                    PayLog.log("Pay is ERR_USER_CANCEL.");
                    notifyResult(PayResult.makeResult(4004, "WECHATAPP"));
                    break;
                case -1:
                    PayLog.log("Pay is ERR_COMM.");
                    notifyResult(PayResult.makeResult(4005, "WECHATAPP"));
                    break;
                case 0:
                    PayLog.log("Pay is ERR_OK.");
                    notifyResult(PayResult.makeResult(2000, "WECHATAPP"));
                    break;
                default:
                    PayLog.log("Pay is CODE_ERROR_FAIL.");
                    notifyResult(PayResult.makeResult(4005, "WECHATAPP"));
                    break;
            }
        }
        finishActivity();
    }

    /**
     * When parseCharge fails it returns null, the toString call then throws NullPointerException,
     * and the catch turns that into an empty app id.
     */
    private String getAppId(String charge) {
        String appId = "";
        try {
            JSONObject credentialObject = parseCharge(charge);
            PayLog.log("getWXAppId " + credentialObject.toString());
            appId = credentialObject.getString("appId");
            return appId;
        } catch (JSONException | NullPointerException e) {
            PayLog.logError(e);
            return "";
        }
    }

    public WeChatPayment(PaymaxCallback callback, String appId, String token, String userName, String path) {
        super(callback, appId, token, userName, path);
        this.wxApi = null;
        this.registered = false;
    }

    public void launchMiniProgram(PaymentActivity activity) {
        if (this.registered) {
            WXLaunchMiniProgram.Req launchReq = new WXLaunchMiniProgram.Req();
            launchReq.userName = this.userName;
            // For example path pages/pay, token t1 and app id a1 give pages/pay?token=t1&appid=a1;
            // the values are appended as they are, without encoding.
            launchReq.path = this.miniProgramPath + "?token=" + this.token + "&appid=" + this.appId;
            launchReq.miniprogramType = 0;
            this.wxApi.sendReq(launchReq);
            this.registered = false;
        }
    }

    public void handleIntent(PaymentActivity payactivity, Intent intent) {
        PayLog.log("WXPayEntryActivity() call.");
        IWXAPI iwxapi = this.wxApi;
        this.activityRef = new WeakReference<>(payactivity);
        if (iwxapi != null) {
            // setIntent comes first so that the activity's own intent is the new one, which the
            // SDK then reads back through getIntent.
            payactivity.setIntent(intent);
            iwxapi.handleIntent(payactivity.getIntent(), this);
        }
    }

    public void release() {
        PayLog.log("onDestroy() call.");
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi != null) {
            iwxapi.detach();
            this.wxApi = null;
        }
    }

    private void sendPayRequest(JSONObject credentialObject, String appId) {
        try {
            IWXAPI iwxapi = this.wxApi;
            if (iwxapi == null) {
                return;
            }
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = "PARTNER_ID_PLACEHOLDER";
            // The package value is split on '=', so "k=v" yields "v" and "a=b=c" yields only "b".
            request.prepayId = credentialObject.getString("package").split("=")[1];
            request.nonceStr = credentialObject.getString("nonceStr");
            // timeStamp can arrive as a JSON string, which is kept as it is, or as a number, so
            // 1700 becomes "1700".
            if (credentialObject.get("timeStamp") instanceof String) {
                request.timeStamp = credentialObject.getString("timeStamp");
            } else {
                request.timeStamp = String.valueOf(credentialObject.getInt("timeStamp"));
            }
            request.packageValue = credentialObject.getString("package");
            request.sign = credentialObject.getString("paySign");
            // When sendReq returns false, no reply is awaited: 4103 is reported at once and the
            // activity is closed.
            if (!iwxapi.sendReq(request)) {
                PayLog.log("Pay is CODE_ERROR_WX_UNKNOW.");
                notifyResult(PayResult.makeResult(4103, "WECHATAPP"));
                finishActivity();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Follows charge, then credential, then credential[channel]; e.g.
     * {"channel":"x","credential":{"x":{...}}} returns the inner x object, and bad JSON or a
     * missing key is logged and gives null.
     */
    private JSONObject parseCharge(String chargeJSON) {
        JSONObject chargeObj = null;
        try {
            chargeObj = new JSONObject(chargeJSON);
            String channel = chargeObj.getString("channel");
            PayLog.log("getChargeString :" + channel);
            JSONObject credentialObject = chargeObj.getJSONObject("credential");
            PayLog.log("getChargeString :" + credentialObject.toString());
            return credentialObject.getJSONObject(channel);
        } catch (Exception e) {
            PayLog.logError(e);
            return null;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
