/*
 * Gets an identifier from a helper class loaded by reflection, caches it in shared settings under
 * "smdid", and can send it to the server through protocol 789, which then judges the device. The
 * constructor resolves the helper class and its two methods once. Each public entry point calls
 * init() and then runs getQueryId on a new thread. For register and login, the listener stores the
 * id and starts getProtocolCheckPhoneStatus. CheckCallBack reads result, phone and customerId from
 * the reply: on register it writes an "smKey" flag and may show a dialog or go back, and on login
 * it may log the user out or show a dialog.
 */
package zct.hsgd.component.libadapter.smhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

import zct.hsgd.component.Const;
import zct.hsgd.component.R;
import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.activity.SmDialogActivity;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.WinProtocol789;
import zct.hsgd.component.protocol.p7xx.model.M789Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 数美辅助类
 */
public class ShuMengHelper {

    /**
     * Class loaded by name in the constructor. If it cannot be loaded, it stays null along with
     * both Method fields, and no entry point queries anything.
     */
    private Class<?> mShuMengHelper;
    /**
     * Reflective handle to initShuMeng(Context), invoked by init() on a fresh helper instance.
     */
    private Method mInitShuZilM;
    /**
     * Reflective handle to getQueryId(Context, String, String, IShuMengListener). All three entry
     * points test it for null before starting their thread.
     */
    private Method mQueryId;
    private Context mContext;
    /**
     * Activity of the most recent server check. It is set in getProtocolCheckPhoneStatus and read
     * by CheckCallBack, so a newer check replaces it for a reply still pending.
     */
    private Activity mAct = null;

    /**
     * JSON keys read from the protocol 789 reply in onProtocolResult.
     */
    private static final String CUSTOMER_ID = "customerId";
    private static final String PHONE = "phone";
    private static final String RESULT = "result";

    /**
     * Sign codes formatted into stat messages: codes 1 to 6 go through smConfigCheck and codes 7
     * and 8 through smConfigCheckSuccess.
     */
    private static final String SIGN_1 = "1"; // getQueryId时smId列表为空
    private static final String SIGN_2 = "2"; // getQueryId时smId出现异常
    private static final String SIGN_3 = "3"; // registercheck时smId列表为空
    private static final String SIGN_4 = "4"; // registercheck时smId出现异常
    private static final String SIGN_5 = "5"; // logincheck时获取用户信息为空
    private static final String SIGN_6 = "6"; // logincheck时获取用户信息出错
    private static final String SIGN_7 = "7"; // 获取smid成功
    private static final String SIGN_8 = "8"; // 获取smid成功注册处

    /**
     * Preferences file "shuMeng". Only the "smKey" int is written here: 0 when a register reply
     * passes with an empty phone and customerId, and 1 for every other register reply that reaches
     * the callback.
     */
    private UtilsSharedPreferences mUtilsSharedPreferences;

    public ShuMengHelper() {
        // Application context, used for strings, stats, preferences and the getQueryId path, so
        // none of these depend on a particular Activity.
        mContext = WinBase.getApplicationContext();
        try {
            // A missing class or method is only logged and leaves the Method fields null, so
            // constructing this helper does not fail on their account.
            mShuMengHelper = Class.forName("zct.hsgd.shumen.CheckPhoneStatusHelper");
            if (mShuMengHelper != null) {
                mInitShuZilM = mShuMengHelper.getMethod("initShuMeng", Context.class);
                // The listener parameter must be declared exactly as IShuMengListener, or the
                // lookup fails and mQueryId stays null.
                mQueryId = mShuMengHelper.getMethod("getQueryId", Context.class, String.class, String.class, IShuMengListener.class);
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        }
        mUtilsSharedPreferences = new UtilsSharedPreferences(mContext, "shuMeng");
    }

    /**
     * Makes a new helper instance through its no-arg constructor and calls initShuMeng with the
     * application context. Any reflective or helper failure is only logged, so callers continue to
     * the query regardless.
     */
    public void init() {
        try {
            if (mInitShuZilM != null) {
                Object helper = mShuMengHelper.newInstance();
                mInitShuZilM.invoke(helper, mContext);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }


    /**
     * 注册 一登陆就检测 把联系方式和标识传递回服务器检测
     */
    public void registerCheckPhoneStatus(final Activity act) {
        // A cached id skips the query entirely and goes straight to the register check with that
        // id.
        final String smdidValue = UtilsSharedPreferencesCommonSetting.getStringValue("smdid");
        if (TextUtils.isEmpty(smdidValue)) {
            init();
            if (mQueryId != null) {
                // The reflective query runs on a new thread, so the caller returns at once. The
                // result arrives through the listener built below.
                final Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Object helper = mShuMengHelper.newInstance();
                            // No user id or mobile is passed on the register path. The server
                            // request still fills in user fields if a user is logged in at that
                            // point.
                            mQueryId.invoke(helper, act, "", "", smIdListener());
                        } catch (Exception e) {
                            WinLog.e(e);
                            // Any failure creating the helper or invoking the query is recorded as
                            // sign 4.
                            smConfigCheck(SIGN_4);
                        }
                    }

                    private IShuMengListener smIdListener() {
                        IShuMengListener<String> listener = new  IShuMengListener<String>(){

                            @Override
                            public void handler(String smId) {
                                if (!TextUtils.isEmpty(smId)) {
                                    // The id is cached before the check, so later register calls
                                    // and getQueryId skip the query.
                                    UtilsSharedPreferencesCommonSetting.setStringValue("smdid", smId);
                                    getProtocolCheckPhoneStatus(act, smId, "register");
                                    smConfigCheckSuccess(SIGN_8);
                                } else {
                                    // An empty id is recorded as sign 3, and no server check is
                                    // sent.
                                    smConfigCheck(SIGN_3);
                                }
                            }
                        };
                        return listener;
                    }
                };
                thread.start();
            }
        } else {
            getProtocolCheckPhoneStatus(act, smdidValue, "register");
        }
    }

    /**
     * 登陆 检测 手机号标识和联系方式 传递回服务器
     */
    public void logInCheckPhoneStatus(final Activity act) {
        // Login always queries again, even with a cached smdid, and passes the logged-in user's id
        // and mobile to the helper.
        init();
        if (mQueryId != null) {
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        IWinUserInfo userInfoUserInfo = WinUserManagerHelper.getUserManager(act).getUserInfo();
                        if (userInfoUserInfo != null) {
                            Object helper = mShuMengHelper.newInstance();
                            mQueryId.invoke(helper, act, userInfoUserInfo.getId(), userInfoUserInfo.getString("mobile"), smIdListener());
                        } else {
                            // No logged-in user is recorded as sign 5, and the helper is not
                            // called.
                            smConfigCheck(SIGN_5);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                        smConfigCheck(SIGN_6);
                    }
                }

                private IShuMengListener smIdListener() {
                    IShuMengListener<String> listener = new IShuMengListener<String>(){

                        @Override
                        public void handler(String smId) {
                            // On the login path an empty id records no stat event and sends no
                            // check.
                            if (!TextUtils.isEmpty(smId)) {
                                UtilsSharedPreferencesCommonSetting.setStringValue("smdid", smId);
                                getProtocolCheckPhoneStatus(act, smId,"login");
                                // A login success is recorded as sign 7, the same code getQueryId
                                // uses.
                                smConfigCheckSuccess(SIGN_7);
                            }
                        }
                    };
                    return listener;
                }
            };
            thread.start();
        }
    }

    /**
     * 获取手机号标识 存储本地
     */
    public void getQueryId() {
        // Only fetches and caches the id, without contacting the server, and does nothing when an
        // id is already cached.
        if (TextUtils.isEmpty(UtilsSharedPreferencesCommonSetting.getStringValue("smdid"))) {
            init();
            if (mQueryId != null) {
                final Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Object helper = mShuMengHelper.newInstance();
                            // Passes the application context instead of an Activity, because no
                            // dialog or navigation follows on this path.
                            mQueryId.invoke(helper, mContext, "", "", smIdListener());
                        } catch (Exception e) {
                            WinLog.e(e);
                            smConfigCheck(SIGN_2);
                        }
                    }

                    private IShuMengListener smIdListener() {
                        IShuMengListener<String> listener = new IShuMengListener<String>(){

                            @Override
                            public void handler(String smId) {
                                if (!TextUtils.isEmpty(smId)) {
                                    UtilsSharedPreferencesCommonSetting.setStringValue("smdid", smId);
                                    smConfigCheckSuccess(SIGN_7);
                                } else {
                                    // An empty id is recorded as sign 1.
                                    smConfigCheck(SIGN_1);
                                }
                            }
                        };
                        return listener;
                    }
                };
                thread.start();
            }
        }
    }

    private void smConfigCheck(String value) {
        // Substitutes the sign code into the string resource and records it as a click event named
        // RETAIL_SM_CHECK_DID.
        String message = String.format(mContext.getString(R.string.RETAIL_SM_CHECK_REGISTER_DID), value);
        WinStatHelper.getInstance().addClickEvent(mContext,"RETAIL_SM_CHECK_DID","","",message);
    }

    private void smConfigCheckSuccess(String value) {
        String message = String.format(mContext.getString(R.string.RETAIL_SM_CHECK_DID_SUCCESS), value);
        WinStatHelper.getInstance().addClickEvent(mContext,"RETAIL_SM_CHECK_SUCCESS","","",message);
    }


    /**
     * 手机号检测
     */
    private void getProtocolCheckPhoneStatus(final Activity act, String smdid, final String flag) {
        // Stored before sending so CheckCallBack can show its dialog over, or navigate back from,
        // this activity.
        mAct = act;
        M789Request m789Request = new M789Request();
        m789Request.setmSmdid(smdid);
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(act).getUserInfo();
        // With no logged-in user, only the id is set, and customer id, invite code and phone are
        // left as the request object holds them.
        if (userInfo != null) {
            m789Request.setmCustomerId(userInfo.getId());
            m789Request.setmCode(userInfo.getString("invitecode"));
            m789Request.setmPhone(userInfo.getString("mobile"));
        }
        WinProtocol789 mWinProtocol789 = new WinProtocol789(WinBase.getApplicationContext(), m789Request);
        CheckCallBack checkCallback = new CheckCallBack(mWinProtocol789,flag);
        // The callback is attached before the request is sent, so the reply is handled by
        // CheckCallBack with the given flag.
        mWinProtocol789.setCallback(checkCallback);
        mWinProtocol789.sendRequest(false);
    }

    /**
     * 检测结果回调
     */
    private class CheckCallBack implements IOnResultCallback {
        private WinProtocol789 mWinProtocol789;
        /**
         * Either "register" or "login". Any value other than "register" takes the login branch of
         * the callback.
         */
        private String mIsLoginOrRegister;

        public CheckCallBack(WinProtocol789 mWinProtocol789,String isLoginOrRegister) {
            this.mWinProtocol789 = mWinProtocol789;
            this.mIsLoginOrRegister = isLoginOrRegister;
        }

        @Override
        public void onProtocolResult(int id, Response response, String tag) {
            // An mError of 0 means the request succeeded. Any other value goes to the
            // network-error branch at the end, which sets smKey to 1 for register and shows the
            // dialog with the mapped message.
            if (response.mError == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response.mContent);
                    String mResult = jsonObject.optString(RESULT);
                    String phoneValue = jsonObject.optString(PHONE);
                    String customerId = jsonObject.optString(CUSTOMER_ID);
                    if ("register".equals(mIsLoginOrRegister)) {
                        // A default or success result passes only when the reply's phone and
                        // customerId are both empty. For example, result success with phone "" and
                        // customerId "" writes smKey 0; if either is non-empty, smKey becomes 1
                        // and the repeat-register dialog is shown.
                        if (WinCRMConstant.WINCRM_CHECK_DEFAULT.equals(mResult)
                                || WinCRMConstant.WINCRM_CHECK_SUCCESS.equals(mResult)) {
                            if (TextUtils.isEmpty(phoneValue) && TextUtils.isEmpty(customerId)) {
                                mUtilsSharedPreferences.writeIntValue("smKey", 0);
                            } else {
                                mUtilsSharedPreferences.writeIntValue("smKey", 1);
                                WinStatHelper.getInstance().addClickEvent(mContext,
                                        "RETAIL_SM_CHECK_REGISTER_REPEAT","","",mContext.getString(R.string.RETAIL_SM_CHECK_REGISTER_REPEAT));
                                showDialogInfo(mAct, response.mError, mContext.getString(R.string.smrepeat_register), mIsLoginOrRegister);
                            }
                        } else if (WinCRMConstant.WINCRM_CHECK_SIMULATOR.equals(mResult)) {
                            // A simulator result is marked in common settings under its own key
                            // and sets smKey to 1. It shows a toast and navigates back from the
                            // stored activity instead of opening the dialog.
                            UtilsSharedPreferencesCommonSetting.setStringValue(WinCRMConstant.WINCRM_CHECK_SIMULATOR, WinCRMConstant.WINCRM_CHECK_SIMULATOR);
                            mUtilsSharedPreferences.writeIntValue("smKey", 1);
                            WinStatHelper.getInstance().addClickEvent(mContext,
                                    "RETAIL_SM_CHECK_REGISTER_ILLEGAL","","",mContext.getString(R.string.RETAIL_SM_CHECK_REGISTER_ILLEGAL));
                            WinToast.appendB(new WinToastParam().setMsgid(R.string.smrepeat_register));
                            NaviEngine.doJumpBack(mAct);
                        } else {
                            // Any other result, including "" when the reply has no result key
                            // (optString returns "" for a missing key), is treated as an illegal
                            // registration.
                            mUtilsSharedPreferences.writeIntValue("smKey", 1);
                            WinStatHelper.getInstance().addClickEvent(mContext,
                                    "RETAIL_SM_CHECK_REGISTER_ILLEGAL","","",mContext.getString(R.string.RETAIL_SM_CHECK_REGISTER_ILLEGAL));
                            showDialogInfo(mAct, response.mError, mContext.getString(R.string.illegal_register_phone), mIsLoginOrRegister);
                        }
                    } else{
                        // Mismatch flags are computed only when a user is logged in. With no user,
                        // both stay false and only isNoSuccess can trigger the dialog.
                        IWinUserInfo userInfoUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
                        boolean isNoSuccess = !WinCRMConstant.WINCRM_CHECK_SUCCESS.equals(mResult);
                        boolean phoneBoo = false;
                        boolean idBoo = false;
                        if (userInfoUserInfo != null) {
                            // A reply missing its phone yields "", which differs from any
                            // non-empty local mobile and so sets phoneBoo.
                            phoneBoo = !userInfoUserInfo.getString("mobile").equals(phoneValue);
                            idBoo = !userInfoUserInfo.getId().equals(customerId);
                        }
                        // The default result is tested first, so it only records the white-list
                        // event even when phone or id differ.
                        if (WinCRMConstant.WINCRM_CHECK_DEFAULT.equals(mResult)) {
                            WinStatHelper.getInstance().addClickEvent(mContext,
                                    "RETAIL_SM_WHITE_LIST","","",mContext.getString(R.string.RETAIL_SM_WHITE_LIST));
                            return;
                        } else if (WinCRMConstant.WINCRM_CHECK_SIMULATOR.equals(mResult)) {
                            UtilsSharedPreferencesCommonSetting.setStringValue(WinCRMConstant.WINCRM_CHECK_SIMULATOR, WinCRMConstant.WINCRM_CHECK_SIMULATOR);
                            WinStatHelper.getInstance().addClickEvent(mContext,
                                    "RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL","","",mContext.getString(R.string.RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL));
                            WinToast.show(mContext, mContext.getString(R.string.illegal_phone));
                            // On a simulator result at login, the user is logged out, the
                            // start-page ad value is cleared, the cart count is reset to 0, and
                            // MSG_LOGOUT is broadcast locally.
                            WinUserManagerHelper.getUserManager(mContext).logout(mContext);
                            UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
                            MallLocalizeUtil.setShopCartCount(0);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                                    "MSG_LOGOUT"));
                            return;
                        } else if (isNoSuccess || phoneBoo || idBoo) {
                            WinStatHelper.getInstance().addClickEvent(mContext,
                                    "RETAIL_SM_CHECK_LOGIN_FAILER","","",mContext.getString(R.string.RETAIL_SM_CHECK_LOGIN_FAILER));
                            showDialogInfo(mAct, response.mError, mContext.getString(R.string.illegal_phone), mIsLoginOrRegister);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid JSON or any step above throws. Here
                    // mError is 0, so the dialog text is whatever getErrMsg returns for 0.
                    WinLog.e(e);
                    WinStatHelper.getInstance().addClickEvent(mContext,
                            "RETAIL_SM_CHECK_LOGIN_FAILER_DATAERROR","","",mContext.getString(R.string.RETAIL_SM_CHECK_LOGIN_FAILER_DATAERROR));
                    if ("register".equals(mIsLoginOrRegister)) {
                        mUtilsSharedPreferences.writeIntValue("smKey", 1);
                    }
                    showDialogInfo(mAct, response.mError, ErrorInfoConstants.getErrMsg(response.mError), mIsLoginOrRegister);
                }
            } else {
                // 警告框提示网络异常
                WinStatHelper.getInstance().addClickEvent(mContext,
                        "RETAIL_SM_CHECK_NET_WORK_ERROR","","",mContext.getString(R.string.RETAIL_SM_CHECK_NET_WORK_ERROR)+response.mError);
                if ("register".equals(mIsLoginOrRegister)) {
                    mUtilsSharedPreferences.writeIntValue("smKey", 1);
                }
                showDialogInfo(mAct, response.mError, ErrorInfoConstants.getErrMsg(response.mError), mIsLoginOrRegister);
            }
            // Reached by every register outcome, by a login success that matches, and by the error
            // paths. The three login branches above return before reaching it.
            mWinProtocol789.removeCallback();
        }
    }

    /**
     * 展示对话框
     */
    private void showDialogInfo(final Activity act, final int response, String textInfo, String isLoginOrRegister) {
        // Opens SmDialogActivity for a result, passing the message, the response error code and
        // the origin. Any origin other than "register" is sent as "login".
        Intent intentDialog = new Intent(act, SmDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WinCRMConstant.WINCRM_CHECK_ERROR_CODE, textInfo);
        bundle.putInt(WinCRMConstant.WINCRM_CHECK_NETWORK_CODE, response);
        if ("register".equals(isLoginOrRegister)) {
            bundle.putString(Const.WINCRM_CHECK_FROM_CODE, "register");
        } else {
            bundle.putString(Const.WINCRM_CHECK_FROM_CODE, "login");
        }
        intentDialog.putExtras(bundle);
        // Started with request code 1001 from the given activity, which for CheckCallBack is the
        // stored mAct.
        NaviEngine.doJumpForwardWithResult(act, intentDialog, 1001);
    }
}
