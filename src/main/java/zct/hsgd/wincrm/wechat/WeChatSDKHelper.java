/*
 * Wraps the WeChat Open SDK for login, mini-program sharing and launching, and payment. Login runs
 * in steps: initRegisterWeChat registers the app and sends an auth request, getAccessToken
 * exchanges a code for an access token and open id through WebChatGetToken, and on success calls
 * getUserInfo, which fetches the profile through WebChatGetUserInfo and hands the raw JSON to
 * listeners by a local broadcast. The other methods each create their own IWXAPI and send a single
 * request; the class keeps no state between calls.
 */
package zct.hsgd.wincrm.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject;
import zct.hsgd.wechatbinding.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IWebChatRequestCallback;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.winlog.WinLog;

public class WeChatSDKHelper {

    /**
     * Registers the app id with WeChat, then starts login with a SendAuth request asking for the
     * snsapi_userinfo scope; when WeChat is not installed only a toast is shown and no request is
     * sent.
     */
    public void initRegisterWeChat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        if (api != null){
            api.registerApp("YOUR_WECHAT_APP_ID");
            if (api != null && api.isWXAppInstalled()) {
                //发起登录
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            } else {
                WinToast.show(context, context.getString(R.string.un_install_wechat));
            }
        }

        WinLog.t("wx register");
    }

    /**
     * The code becomes the code parameter of the token request; the callback is set before
     * sendRequest so the response has somewhere to go.
     */
    public void getAccessToken(final Context context, String code) {
        WinLog.e("AccessToken");
        WebChatGetToken protocol = new WebChatGetToken(code);
        protocol.setCallback(new IWebChatRequestCallback() {
            @Override
            public void onSuccessful(String response) {
                // the response carries the access token, so it is not logged
                WinLog.e(context, "access token received");
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws when a key is absent, so a response without access_token or
                    // openid ends in onFailure with the same text.
                    String access_token = json.getString("access_token");
                    String openId = json.getString("openid");
                    if (access_token != null) {
                        getUserInfo(context, access_token, openId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String error = json.getString("errmsg");
                    WinToast.show(context, error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WinLog.e(context, "fail" + response);
            }
        });
        protocol.sendRequest();
    }

    /**
     * Second login step, reached only after a token response that had both access_token and
     * openid.
     */
    private void getUserInfo(final Context context, String access_token, final String openId) {
        WebChatGetUserInfo protocol = new WebChatGetUserInfo(access_token, openId);
        protocol.setCallback(new IWebChatRequestCallback() {
            @Override
            public void onSuccessful(String response) {
                WinLog.e(context, "success" + response);
                //通过广播告诉绑定界面，取到微信信息
                Intent intent = new Intent();
                intent.setAction("wechat_get_userInfo");
                intent.putExtra("wechat_data", response);
                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String error = json.getString("errmsg");
                    WinToast.show(context, error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WinLog.e(context, "fail" + response);
            }
        });
        protocol.sendRequest();
    }

    /**
     * Shares a mini-program card into a WeChat chat; fields come from the component's
     * WXMiniProgramObject and are copied into the SDK class of the same name, hence the fully
     * qualified type.
     */
    public void shareMiniProgranm(Activity activity, WXMiniProgramObject miniProgram) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_SHARE_APP_ID");

        //小程序消息对象
        com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject miniProgramObj = new com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject();
        miniProgramObj.webpageUrl = miniProgram.getWebpageUrl(); // 兼容低版本的网页链接
        miniProgramObj.userName = miniProgram.getUserName();     // 小程序原始id
        miniProgramObj.path = miniProgram.getPath();            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = miniProgram.getTitle();                    // 小程序消息title
        msg.description = miniProgram.getDescription();               // 小程序消息desc
        // The cover is a bundled drawable scaled to 200x200; the full-size bitmap is recycled
        // right after scaling because only thumbBmp is used afterwards.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_share_minipagram);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = UtilsBitmap.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = miniProgram.getTransaction();
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        req.message = msg;
        api.sendReq(req);
    }

    public void openMiniProgram(Activity activity, String clientIp, String orderId, String token, String userName){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_PAY_MINI_PROGRAM_ID"; // 填小程序原始id
        if(!TextUtils.isEmpty(userName)){
            req.userName = userName;
            WinLog.t("wx username...." + userName);
        }
        req.path = "pages/pay/bosspay" + "?clientIp=" +clientIp + "&orderId=" + orderId + "&token=" + token; // 填小程序页面路径
        req.miniprogramType = 0;// 正式版
        api.sendReq(req);
    }

    /**
     * Launches without checking that WeChat is installed. An empty userName falls back to the
     * default id and a null path becomes empty; the type is 2 only when env_version equals
     * "preview", so null or any other value gives 0.
     */
    public void openMiniProgram2(Activity activity, String userName, String path, String env_version){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = TextUtils.isEmpty(userName) ? "YOUR_MINI_PROGRAM_ID" : userName;// 填小程序原始id,
        req.path = path == null ? "" : path;// 填小程序页面路径
        if(TextUtils.equals(env_version, "preview")){
            //体验版
            req.miniprogramType = 2;
        } else {
            //正式版
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    /**
     * Unlike openMiniProgram2, checks that WeChat is installed and passes userName and path
     * unchanged; env_version must be a decimal integer, since parseInt otherwise throws
     * NumberFormatException, which is not caught here.
     */
    public void openMiniProgram3(Activity activity, String userName, String path, String env_version){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

        if (api.isWXAppInstalled()){
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;// 填小程序原始id,
            req.path = path;// 填小程序页面路径
            req.miniprogramType = Integer.parseInt(env_version); // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            Toast.makeText(activity, "尚未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as openMiniProgram3 except that the IWXAPI is created with the caller's appId instead
     * of the fixed one.
     */
    public void openMiniProgramDealer(Activity activity, String appId, String userName, String path, String env_version){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);

        if (api.isWXAppInstalled()){
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;// 填小程序原始id,
            req.path = path;// 填小程序页面路径
            req.miniprogramType = Integer.parseInt(env_version); // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            Toast.makeText(activity, "尚未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a PayReq from a JSON string; optString turns missing keys into empty strings, and the
     * package value is read from key "package1". Invalid JSON is caught and printed, and then no
     * request is sent.
     */
    public void openWxPay(Activity activity, String wechatMiniProgramPayString) {
        try{
            JSONObject jo = new JSONObject(wechatMiniProgramPayString);
            String partnerId = jo.optString("partnerId");
            String packageStr = jo.optString("package1");
            String prepayId = jo.optString("prepayId");
            String nonceStr = jo.optString("nonceStr");
            String timeStamp = jo.optString("timeStamp");
            String paySign = jo.optString("paySign");
            String signType = jo.optString("signType");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageStr;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = paySign;
            request.signType = signType;
            api.sendReq(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
