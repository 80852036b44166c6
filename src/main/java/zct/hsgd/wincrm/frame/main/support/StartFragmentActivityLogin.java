/*
 * Restores a saved session when the app starts and decides which screen comes next. doLogin
 * replays stored credentials as protocol 102: getRequestInfo builds the JSON body, getInfo
 * encrypts it into a query URL and enqueues it, and My102Callback hands the reply to on102Response
 * or on102Failure. onProtocolResult then runs handLogin on the UI thread, which stores account
 * data and routes by the reply's error code. Express and rb sessions take separate paths driven by
 * their user managers. The fields mRequest, mUserStr, mPassword, mUser, mBuilder, mError and the
 * time stamps carry state from sending the request to handling its result.
 */
package zct.hsgd.wincrm.frame.main.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import zct.hsgd.component.activity.NetworkInfoFragment;
import zct.hsgd.component.contactdb.DataContactDBOperation;
import zct.hsgd.component.libadapter.hxhelper.HXReflectHelper;
import zct.hsgd.component.libadapter.winim.IMequestCallback;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.winretailcod.WinRetailCodHelper;
import zct.hsgd.component.libadapter.winretailrb.WinRetailRbHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.manager.WinImUserInfoManager;
import zct.hsgd.component.protocol.p11xx.model.M1107Response;
import zct.hsgd.component.protocol.p1xx.model.g133.M102Request;
import zct.hsgd.component.protocol.retailexpress.datamodle.ExpressPojoLogin;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoUserInfo;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1000Response;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.IWinExpressUserManager;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.IWinretailRbUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.newframe.IManagerCallback;
import zct.hsgd.winbase.libadapter.newframe.NetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.libadapter.winconfig.WinLibInitHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.LoginModel;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.ExceptionHandle;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.main.fragment.AdvertFragment;
import zct.hsgd.wincrm.frame.main.mgr.AdvertManager;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2160ModifyPasswordFragment;
import zct.hsgd.wincrm.winretrofit.RetrofitClient;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/** * 类说明 ：登录功能自动请求类 */
public class StartFragmentActivityLogin extends WinStatBaseActivity {

    /**
     * JSON field names for the protocol 102 body built by getRequestInfo. PWC is always sent with
     * "1", while the other keys carry values taken from mRequest.
     */
    private static final String PWC = "pwc";
    private static final String PWD = "pwd";
    /**
     * Key of the customer array in the 102 reply; both handLogin and doLunchMainTabActivity read
     * it.
     */
    private static final String CUSTOMER = "customer";
    private static final String MSGCHANNEL = "msgchl";
    private static final String ISVALIDATION = "isvalidation";
    private static final String SMSCODE = "smsCode";

    /**
     * Assigned in doLogin and again in handLogin's -1 case; its query URL is both the request path
     * and the address shown on the network info page.
     */
    private NaviHelper mNaviHelper;
    private StringBuilder mBuilder;
    private RetrofitClient mClient = new RetrofitClient();
    private My102Callback mCallback102 = new My102Callback(this);

    /**
     * Stage marker for the 102 exchange. getInfo and on102Response overwrite it step by step, so
     * after a failure its last value shows where the exchange stopped. handLogin passes it to
     * NetworkInfoFragment together with mErrorMessage and the time stamps.
     */
    private int mError;
    /**
     * mStartTime is stamped just before the call is enqueued; mEndTime is set only on a transport
     * failure in on102Failure.
     */
    private String mStartTime, mEndTime;
    private String mErrorMessage = null;
    /**
     * Built by doLogin and read back by getRequestInfo. While it is still null, the request body
     * carries only the pwc flag.
     */
    private M102Request mRequest;
    /**
     * The hashed password and mobile number that were sent. When the login succeeds, they are also
     * passed to AccountHelper.saveAccount.
     */
    private String mPassword;
    private String mUserStr;
    /**
     * Name of the private preference file and key under which restore finds the encrypted user
     * JSON.
     */
    private static final String STORE_DIRECT_USER_INFO = "user_info";
    private static final String STORE_DIRECT_PERSONAL_INFO = "personalInfo";
    /**
     * doLogin compares the trimmed stored password against this length to tell an already hashed
     * value from plain text.
     */
    private static final int MD5_LENGTH = 32;
    /**
     * 用户緩存
     */
    private IWinUserInfo mUser;
    /**
     * Request key for the user's mobile number, which doLogin takes from the stored user's
     * "mobile" field.
     */
    private static final String USER = "user";

    /**
     * 同步好友列表
     */
    private void getFriendData(final Context context, String imUser) {
        // An empty IM user id skips the friend sync entirely, with no network call.
        if (!TextUtils.isEmpty(imUser)) {
            final DataContactDBOperation dbOperation = DataContactDBOperation.getInstance(context);
            // Passes the last saved update time so the reply lists only the friends that were
            // added, changed or deleted since then.
            WinImUserInfoManager.getFriendList(context, imUser, dbOperation.getUpdateTime(),
                    new IMallCallback<M1107Response>() {
                        @Override
                        public void onFail(int code, String message, String extra) {
                            // Sync errors only show the message mapped from the code; the stored
                            // update time stays unchanged.
                            WinToast.show(context, ErrorInfoConstants.getErrMsg(code));
                        }

                        @Override
                        public void onSucc(M1107Response result, String message) {
                            // The new update time is stored and the completion broadcast is sent
                            // only when all three lists are saved. If saving fails, the old time
                            // stays and the next sync starts again from that point.
                            if (dbOperation.saveDataInfo(result.getNewFriends(), result.getUpdateFriends(),
                                    result.getDeleteFriends())) {
                                dbOperation.saveUpdateTime(result.getUpdateTime());
                                Intent intent = new Intent("zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED");
                                WinRetailHelper.toSyncContactsDataCompletedReceiver(context, intent);
                            }
                        }
                    });
        }
    }

    /**
     * Auto-login for the express variant, replaying the mobile number and password held by the
     * express user manager. On success it runs afterLogin, logs into the HX chat layer and fetches
     * the full user profile; the main screen opens only after that profile is saved. A failure in
     * either call clears the stored user info and falls back to lunchEnterPriseLogin.
     */
    protected void expressdoLogin() {
        final IWinExpressUserManager sUserManager = WinUserManagerHelper.getExpressUserManager();
        final ExpressPojoLogin expressPoLogin = sUserManager.getLoginUserInfo(this);
        // Adverts are requested up front so that AdvertManager may already hold one when
        // doLunchMainTabActivity checks hasAdvert.
        AdvertManager.getInstance().loadAdFromNet();
        if (expressPoLogin != null) {
            final String sAccount = expressPoLogin.getMobile();
            final String sPwd = expressPoLogin.getLoginPwd();
            showProgressDialog("正在登录");
            sUserManager.login(sAccount, sPwd, new IManagerCallback<ExpressPojoLogin>() {
                @Override
                public void onSuccessful(final ExpressPojoLogin result) {
                    ExpressPojoLogin sResult = sUserManager.afterLogin(StartFragmentActivityLogin.this, sAccount, sPwd, result);
                    // The HX login uses the account and password from afterLogin's result, not the
                    // mobile and password that were stored.
                    HXReflectHelper.login(sResult.getAccount(), sResult.getPassword());
                    sUserManager.getExpressUserInfoFromNet(result.getUserId(), new IManagerCallback<WinPojoUserInfo>() {
                        @Override
                        public void onSuccessful(WinPojoUserInfo result) {
                            sUserManager.saveExpressUserInfo(StartFragmentActivityLogin.this, result);
                            lunchMainTabActivity(null);
                        }

                        @Override
                        public void onFailure(ResponseData responseData) {
                            sUserManager.clearUserInfo(StartFragmentActivityLogin.this);
                            WinToast.show(StartFragmentActivityLogin.this, responseData.getSubMessage());
                            hideProgressDialog();
                            lunchEnterPriseLogin(null);
                        }
                    });
                }

                @Override
                public void onFailure(ResponseData responseData) {
                    WinToast.show(StartFragmentActivityLogin.this, responseData.getSubMessage());
                    sUserManager.clearUserInfo(StartFragmentActivityLogin.this);
                    lunchEnterPriseLogin(null);
                }
            });
        }else {
            // Without saved express credentials there is nothing to replay, so the login or
            // register screen opens directly.
            lunchEnterPriseLogin(null);
        }
    }

    /**
     * Auto-login for the rb variant, keyed on the token saved in the rb network headers. On
     * success the data is parsed as M1000Response and routed by status. Region status 0 opens the
     * open-area page. Otherwise, store status 0 leads to the H5 page when the perfect status is 0,
     * or else to the create-shop page. Any other store status loads the permission list, then logs
     * into IM and opens the main screen.
     */
    protected void rbDoLogin() {
        final WinRetailRbHelper rbHelper = new WinRetailRbHelper();
        //读取token
        String token = RBNetworkHeaderUtils.getHeaderParamsValue("token", "");
        // An empty token means there is no earlier rb session, so the login page is shown without
        // any network call.
        if (!TextUtils.isEmpty(token)) {
            final IWinretailRbUserManager sUserManager = WinUserManagerHelper.getRbUserManager();
            sUserManager.login(new IRBProtocolCallback() {
                @Override
                public void onSuccessful(RBResponseData responseData) {
                    //登录成功
                    if (responseData.getData() != null) {
                        // The data object is turned into its string form and then parsed by
                        // M1000Response.
                        M1000Response m1000Response = new M1000Response(responseData.getData().toString());
                        int regionStatus = m1000Response.getRegionStatus();
                        if (regionStatus == 0) {
                            //该账户属于未入住大区
                            rbHelper.dumpOpenAreaFragment(StartFragmentActivityLogin.this);
                        } else {
                            int storeStatus = m1000Response.getStoreStatus();
                            if (storeStatus == 0) {
                                //该账户属于平台未开店
                                int storePerfectStatus = m1000Response.getStorePerfectStatus();
                                if (storePerfectStatus == 0) {
                                    rbHelper.dumpH5(StartFragmentActivityLogin.this);
                                } else {
                                    rbHelper.dumpCreatShopFragment(StartFragmentActivityLogin.this);
                                }
                            } else {
                                sUserManager.getPermissionList(new IRBProtocolCallback() {
                                    @Override
                                    public void onSuccessful(RBResponseData responseData) {
                                        // IM login is started before the main screen opens; its
                                        // outcome is only logged and does not hold up the jump.
                                        toLoginYx();
                                        lunchMainTabActivity(null);
                                    }

                                    @Override
                                    public void onFailure(RBResponseData responseData) {
                                        WinToast.show(StartFragmentActivityLogin.this, responseData.getMessage());
                                        sUserManager.clearUserInfo(StartFragmentActivityLogin.this);
                                        lunchEnterPriseLogin(null);
                                    }

                                    @Override
                                    public void onDone() {

                                    }
                                });
                            }

                        }
                    } else {
                        // A successful reply without data is handled like a failure: the stored
                        // user info is cleared before going to login.
                        sUserManager.clearUserInfo(StartFragmentActivityLogin.this);
                        lunchEnterPriseLogin(null);
                    }
                }

                @Override
                public void onFailure(RBResponseData responseData) {
                    //登录失败
                    WinToast.show(StartFragmentActivityLogin.this, responseData.getMessage());
                    sUserManager.clearUserInfo(StartFragmentActivityLogin.this);
                    lunchEnterPriseLogin(null);
                }

                @Override
                public void onDone() {

                }
            });
        } else {
            lunchEnterPriseLogin(null);
        }
    }

    /**
     * Logs into the IM service with the imuser and impwd fields of the current user info. It does
     * nothing when the user info, either field, or the chat helper is missing. The user id is
     * lowercased before login, and the callbacks only log the outcome.
     */
    protected void toLoginYx() {
        IWinUserInfo mUserInfoNew = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
        if (mUserInfoNew != null) {
            String imUser = mUserInfoNew.getString("imuser");
            String imUserPwd = mUserInfoNew.getString("impwd");

            WinLog.t(imUser);
            if (!TextUtils.isEmpty(imUser) && !TextUtils.isEmpty(imUserPwd)) {

                final IWinChatIF loginHelper = WinChatParserHelper.getWinChatLibHelper();

                if (loginHelper != null) {
                    loginHelper.login(imUser.toLowerCase(), imUserPwd, new IMequestCallback() {

                        @Override
                        public void onSuccess() {
                            WinLog.t("im login onSuccess");
                        }

                        @Override
                        public void onFailed(int code) {
                            WinLog.t("im login onFailed code =" + code);
                        }

                        @Override
                        public void onException(Throwable error) {
                            WinLog.t("im login onException" + error.getMessage());
                        }
                    });
                }

            }
        }
    }

    /**
     * Session restore for login type 0; for any other login type, only the advert load runs.
     * Without a stored session it goes to login with this activity's extras. Otherwise it builds
     * an M102Request from the stored user and sends it through getInfo with isToAccountManage set
     * to false, so only the salt check can stop the request early.
     */
    protected void doLogin() {
        int loginType = NaviHelper.getInstance(mActivity).getLoginType();
        AdvertManager.getInstance().loadAdFromNet();
        if (loginType == 0) {
            if (!isLogin()) {
                lunchEnterPriseLogin(getIntent().getExtras());
            } else {
                showProgressDialog("正在登录");
                // Kept in a field because the weak-password dialog and doLunchMainTabActivity read
                // it after the reply arrives.
                mUser = getUserInfo();
                showProgressDialog(R.string.member_info_get_wait, 0);
                // Example: a stored "abc123" (6 characters) is trimmed and hashed with
                // UtilsPassword.hashString, a 32-character value is sent as it is, and a missing
                // password becomes an empty string.
                String passoword = mUser.getString("password");
                if (passoword != null) {
                    passoword = passoword.trim();
                    //如果不是MD5加密过的密码，进行md5加密
                    if (passoword.length() != MD5_LENGTH) {
                        passoword = UtilsPassword.hashString(passoword);
                    }
                } else {
                    passoword = "";
                }
                mPassword = passoword;
                mUserStr = mUser.getString("mobile");
                mRequest = new M102Request();
                mRequest.setPassword(mPassword);
                mRequest.setUser(mUserStr);
                // The message channel comes from the WinProperty parameter "MSG_CHANNEL".
                mRequest.setMsgChannel(WinProperty.getInstance().getParameter("MSG_CHANNEL"));
                // Fetched again here so getInfo can read the query URL, which becomes the request
                // path.
                mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext().getApplicationContext());
                getInfo(102, mNaviHelper.getQueryUrl(), getRequestInfo(), false);
            }

        }

    }

    /**
     * Turns the stored express user object into JSON with Gson and rebuilds it as IWinUserInfo.
     * Without such an object, it parses the decrypted preference string instead. It returns null
     * when that string is empty, and isLogin depends on that null.
     */
    private IWinUserInfo getUserInfo() {
        Context context = WinBase.getApplicationContext();
        Object obj = WinUserManagerHelper.getExpressUserInfo();
        // Stored express user info takes precedence over the encrypted store.
        if (obj != null) {
            return WinUserManagerHelper.newUserInfoByJson(context, new Gson().toJson(obj));
        }
        String resultStr = restore(context);
        IWinUserInfo userInfo;
        if (TextUtils.isEmpty(resultStr)) {
            userInfo = null;
        } else {
            userInfo = WinUserManagerHelper.newUserInfoByJson(context, resultStr);
        }
        return userInfo;
    }

    /**
     * Reads the encrypted user JSON from the private "personalInfo" preferences, defaulting to an
     * empty string when the key is absent, and returns the result of ParserUtils.shareDecrypt on
     * it.
     */
    private String restore(Context context) {
        SharedPreferences sp = WinBase.getApplication().getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        String encryJosnStr = sp.getString(STORE_DIRECT_USER_INFO, "");
        return ParserUtils.shareDecrypt(encryJosnStr);
    }

    /**
     * Decides whether a saved session exists. When an express user manager is present, its answer
     * is final. Otherwise, if the library requires activation, a false "crm_if_acitivate" flag
     * means not logged in. In the remaining cases, any restorable user info counts as logged in.
     */
    private synchronized boolean isLogin() {
        IWinExpressUserManager expressUserManager = WinUserManagerHelper.getExpressUserManager();
        if (expressUserManager != null) {
            return expressUserManager.isLogin();
        }
        Context context = WinBase.getApplicationContext();
        if (WinLibInitHelper.needCheckActivited(context)) {
            boolean if_acitivate = UtilsSharedPreferencesCommonSetting.getBooleanValue("crm_if_acitivate");
            if (!if_acitivate) {
                return false;
            }
        }
        Object obj = getUserInfo();
        return obj != null;
    }

    /**
     * 处理登录界面
     *
     * @param response
     */
    private void handLogin(final Response response) {
        // Works in two passes. First the reply JSON is scanned for registration data and for flags
        // that end the flow early. Then, after account data is stored, the error code selects the
        // next screen.
        try {
            // A failure built by dispathFailedCallback has no content, so this block is skipped
            // and only the switch acts, on mError -1.
            if (response != null && response.mContent != null) {
                JSONObject jsonObject = new JSONObject(response.mContent);
                UtilsRegisterSharePreference regSharePreference = new UtilsRegisterSharePreference(mActivity);
                // When nodeData holds null or a non-object value, the registration info is
                // cleared. When it holds an object, each key and value is copied into the
                // registration preferences.
                if (jsonObject.has("nodeData")) {
                    JSONObject objectNodeData = jsonObject.optJSONObject("nodeData");
                    if (objectNodeData == null) {
                        regSharePreference.removeRegisterInfo();
                    } else {
                        Iterator key = objectNodeData.keys();
                        while (key.hasNext()) {
                            String key_str = (String) key.next();
                            // getString converts any JSON value to its string form. A
                            // JSONException here abandons the rest of this block, including the
                            // errorMsg check, but the storing and switch below still run.
                            String value = objectNodeData.getString(key_str);
                            WinLog.t("StartFragmentActivityLogin--nodeData--key--->" + key_str + " value--->" + value);
                            regSharePreference.setKeyValue(key_str, value);
                        }
                    }
                }

                if (jsonObject.has("nodeCode")) {
                    String mNodeCode = jsonObject.optString("nodeCode", null);
                    if (mNodeCode != null) {
                        // The node code is stored under "goto_base_info" in the registration
                        // preferences.
                        regSharePreference.setKeyValue("goto_base_info", mNodeCode);
                    }
                }

                // Values "1" and "2" both end the flow at the login or register screen, before any
                // account data is stored.
                if (jsonObject.has("needRegistOrSign") && "1".equals(jsonObject.optString("needRegistOrSign"))) {
                    lunchEnterPriseLogin(null);
                    return;
                } else if (jsonObject.has("needRegistOrSign") && "2".equals(jsonObject.optString("needRegistOrSign"))) {

                    lunchEnterPriseLogin(null);
                    return;
                }
                // optString returns an empty string for a missing key, so only a non-empty
                // errorMsg shows the dialog and stops processing here.
                String errerMsg = jsonObject.optString("errorMsg");
                WinLog.t("2 errorMsg----->" + errerMsg);
                if (errerMsg != null && !"".equals(errerMsg)) {
                    showErrorDialog(errerMsg);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = getApplicationContext();

        // Account data is stored for a clean success and also for 102112, because that case still
        // lets the user continue after the password dialog.
        if (response.mError == 0 || response.mError == 102112) {
            try {
                AccountHelper accountHelper = AccountHelper.getInstance(WinBase.getApplicationContext());
                NaviHelper naviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
                //获取登录后返回的token
                LoginModel loginModel = new LoginModel();
                // Token and timeout come from LoginModel's parse of the same content. The raw JSON
                // is parsed again for the other fields read below.
                loginModel.instance(response.mContent);
                JSONObject jsonObject = new JSONObject(response.mContent);
                String token = loginModel.mToken;
                String timeout = loginModel.mTimeout;
                //首页提醒信息
                String homeReminder = jsonObject.optString("homeReminder", "");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("homeReminder", homeReminder);
                // commit writes synchronously, so the reminder is stored before the main screen is
                // started.
                editor.commit();
                accountHelper.saveAccount(mUserStr, mPassword, token, timeout, naviHelper.getSyncPeriod(), false, null, null, loginModel.mTag, loginModel.mCityCodes);
                // The token is also saved into the network header parameters, so later requests
                // can carry it.
                NetworkHeaderUtils.saveHeaderParams(context, "token", token);
                if (jsonObject.has(CUSTOMER)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(CUSTOMER);
                    // The whole customer array is passed as JSON text to the user manager's save.
                    WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).save(context, jsonArray.toString());
                    try {
                        JSONObject jsonObjectConfig = new JSONObject(response.mContent);
                        // getString throws when channel or counterQuantity is missing. The inner
                        // catch keeps that from skipping the customer handling below.
                        String channel = jsonObjectConfig.getString("channel");
                        String counterQuantity = jsonObjectConfig.getString("counterQuantity");
                        SharedPreferences configSp = context.getSharedPreferences("config", MODE_PRIVATE);
                        SharedPreferences.Editor configEditor = configSp.edit();
                        configEditor.putString("channel", channel);
                        configEditor.putString("counterQuantity", counterQuantity);
                        configEditor.apply();
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    // Only the first customer is used for the friend sync, the IM login and the
                    // login statistics event; an empty array skips all three.
                    if (jsonArray.length() > 0) {
                        JSONObject firstCustomer = jsonArray.getJSONObject(0);
                        String imUser = firstCustomer.optString("imuser");
                        String imUserPwd = firstCustomer.optString("impwd");

                        getFriendData(context, imUser);

                        WinLog.t(imUser);
                        if (!TextUtils.isEmpty(imUser) && !TextUtils.isEmpty(imUserPwd)) {

                            final IWinChatIF loginHelper = WinChatParserHelper.getWinChatLibHelper();

                            if (loginHelper != null) {
                                // Same IM login as toLoginYx, but with credentials taken from this
                                // reply instead of the stored user info.
                                loginHelper.login(imUser.toLowerCase(), imUserPwd, new IMequestCallback() {

                                    @Override
                                    public void onSuccess() {
                                        WinLog.t("im login onSuccess");
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        WinLog.t("im login onFailed code =" + code);
                                    }

                                    @Override
                                    public void onException(Throwable error) {
                                        WinLog.t("im login onException" + error.getMessage());
                                    }
                                });
                            }
                        }

                        WinStatHelper.getInstance().addClickEvent(context,
                                "COMMON_LOGIN_PAGE", "",
                                "", context.getString(R.string.COMMON_LOGIN_PAGE));
                    }
                }
            } catch (Exception e) {
                // Any failure while storing is only logged; the switch below still routes by the
                // reply's error code.
                WinLog.e(e);
            }
        }
        // Routing by the server error code. Codes without their own case show ErrorInfoConstants'
        // message, if there is one, and return to login.
        switch (response.mError) {
            case 0:
                WinRetailHelper.brandDealerManagerGetInstance();
                lunchMainTabActivity(response);
                break;
            case -1:
                // -1 is set by dispathFailedCallback. The network info page shows the recorded
                // stage, the message and the times against the query URL.
                mNaviHelper = NaviHelper.getInstance(getApplicationContext());
                NetworkInfoFragment.showNetworkInfoFragment(mActivity, mError, mErrorMessage,
                        mNaviHelper.getQueryUrl(), mStartTime, mEndTime);
                break;
            case 102118:
                // Reopens login with key_login_verify set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_login_verify", true);
                lunchEnterPriseLogin(bundle);
                break;
            case 102112:
                // Cancel continues to the main screen only when doLogin loaded a stored user;
                // otherwise the dialog closes and nothing else happens. OK opens the password
                // change page with weakPwd set to true.
                WinDialogParam dialogParam = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                        .setMsgTxt(getString(R.string.modity_weak_password))
                        .setCancelBtnTxt(getString(R.string.not_modity))
                        .setOnCancel(new Runnable() {
                            @Override
                            public void run() {
                                if (mUser != null) {
                                    lunchMainTabActivity(response);
                                }
                            }
                        }).setOkBtnTxt(getString(R.string.revise_immediately)).setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mActivity, FC2160ModifyPasswordFragment.class);
                                intent.putExtra("weakPwd", true);
                                NaviEngine.doJumpForward(mActivity, intent);

                            }
                        });
                WinDialogHelper.showDialog(this, createDialog(dialogParam));

                break;
            case 102100:
            case 102101:
            case 102202:
            case 102203:
                // These codes log the user out, clear the cached start-page advert value and
                // return to login with a failure toast.
                IWinUserManager um = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
                um.logout(mActivity);
                UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
                lunchEnterPriseLogin(null);
                WinToast.show(WinBase.getApplicationContext(), "登录失败");
                break;


            // 提示联系客服
            case 102106:
                // Cancel logs out and shows a failure toast but does not leave this activity. OK
                // opens the dialer with the customer service number and finishes this activity.
                WinDialogHelper.showDialog(this, createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                        .setMsgTxt(ErrorInfoConstants.getErrMsg(response.mError))
                        .setCancelBtnTxt(getString(R.string.city_selector_cancel))
                        .setOnCancel(new Runnable() {
                            @Override
                            public void run() {
                                IWinUserManager userManager = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
                                userManager.logout(mActivity);
                                UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
                                WinToast.show(mActivity, "登录失败");
                            }
                        })
                        .setOkBtnTxt(getString(R.string.call_to_customer_service))
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                //拨打电话
                                String telephone = getString(R.string.zct_customer_service_phone);
                                Intent g134Intent = new Intent();
                                g134Intent.setAction("android.intent.action.DIAL");
                                g134Intent.setData(Uri.parse("tel:" + telephone));
                                NaviEngine.doJumpForwardFinish(mActivity, g134Intent);

                            }
                        })));
                break;
            case 102123:   // 审核不通过
                WinRetailCodHelper helper = new WinRetailCodHelper();
                try {
                    // The audit failure reason is read from "msg". If that key is missing, the
                    // exception is printed and no page opens.
                    JSONObject codObject = new JSONObject(response.mContent);
                    String auditFailureReason = codObject.getString("msg");
                    helper.dumpCodAuditFailFragment(mActivity, auditFailureReason);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 102122:  // 等待审核
                WinRetailCodHelper helper1 = new WinRetailCodHelper();
                // Opens the pending-review page; no account logout or login screen follows on this
                // path.
                helper1.dumpCodInReviewFragment(mActivity);
                break;
            default:
                String msg = ErrorInfoConstants.getErrMsg(response.mError);
                if (!TextUtils.isEmpty(msg)) {
                    WinToast.show(mActivity, msg);
                }
                lunchEnterPriseLogin(null);
                break;
        }

    }


    /**
     * Entry point for going to the main screen; the whole decision is made in
     * doLunchMainTabActivity.
     */
    private void lunchMainTabActivity(Response response) {
        doLunchMainTabActivity(response);
    }


    /**
     * Picks the first screen after login and finishes this activity. Incoming extras whose
     * key_page_type is not -1 win outright and are forwarded to the main tab intent. Otherwise an
     * advert page replaces it when an advert is loaded and adverts are enabled, and the pre-main
     * page replaces either when isFirst equals WinBase.getGroupString().
     */
    private void doLunchMainTabActivity(Response response) {
        // The tab index is reset to 0 so the main screen opens on its first tab.
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(0);
        Intent mainIntent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        // 携带leadCrossFrameJumpExtras进入新的跳转
        final Bundle leadCrossFrameJumpExtras = getIntent().getExtras();
        if (leadCrossFrameJumpExtras != null && leadCrossFrameJumpExtras.getInt("key_page_type", -1)
                != -1) {
            mainIntent.putExtras(leadCrossFrameJumpExtras);
            NaviEngine.doJumpForwardDelayFinish(mActivity, mainIntent);
            return;
        }
        boolean hasAdvert = AdvertManager.getInstance().hasAdvert();
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(this);
        // The advert flag is rewritten from the current login state right before it is read, so
        // adverts are enabled only for a logged-in user.
        if (userManager != null && userManager.isLogin()) {
            UtilsSharedPreferencesCommonSetting.enableAdvert(true);
        } else {
            UtilsSharedPreferencesCommonSetting.enableAdvert(false);
        }
        boolean isAdvertEnabled = UtilsSharedPreferencesCommonSetting.isAdvertEnabled();
        if (hasAdvert && isAdvertEnabled) {
            mainIntent = new Intent(mActivity, AdvertFragment.class);
        }

        // isFirst defaults to "1". It is taken from the first customer of the reply when there is
        // content, otherwise from mUser. With no content and no mUser, the default stays.
        String isFirst = "1";
        if (response != null && !TextUtils.isEmpty(response.mContent)) {
            try {
                JSONObject jsonObject = new JSONObject(response.mContent);
                JSONArray jsonArray = jsonObject.optJSONArray(CUSTOMER);
                if (jsonArray != null && jsonArray.length() >= 1) {
                    JSONObject mJSONArray = jsonArray.getJSONObject(0);
                    if (mJSONArray.has("isFirst")) {
                        isFirst = mJSONArray.getString("isFirst");
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        } else {
            if (mUser != null) {
                isFirst = mUser.getString("isFirst");
            }
        }

        // This check runs after the advert choice, so a match replaces the advert page as well. It
        // applies only when WinRetailHelper returns a page class.
        if (!TextUtils.isEmpty(isFirst) && WinBase.getGroupString().equals(isFirst)) {
            Class cls = WinRetailHelper.getMainBeforePageFragment();
            if (cls != null) {
                mainIntent = new Intent(mActivity, cls);
                mainIntent.putExtra("page_index", true);
            }
        }

        NaviEngine.doJumpForwardFinishNow(mActivity, mainIntent);
    }

    /**
     * Logs the user out first, then on the foreground thread opens either the login or the
     * register screen and finishes this activity.
     */
    private void lunchEnterPriseLogin(final Bundle extras) {
        WinLog.t();
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
        userManager.logout(mActivity);
        UtilsTask.fore(new Runnable() {
            @Override
            public void run() {
                // "resignlogin" acts as a one-shot flag. When it is "1", it is cleared and login
                // opens with the given extras; otherwise register opens and the extras are not
                // passed.
                if ("1".equals(UtilsSharedPreferencesCommonSetting.getStringValue("resignlogin"))) {
                    UtilsSharedPreferencesCommonSetting.setStringValue("resignlogin", "");
                    NaviEngine.doJumpToLogin(mActivity, -1, extras);
                } else {
                    NaviEngine.doJumpToRegister(mActivity, "-1");
                }
                finish();
            }
        });
    }

    /*-************************************protocol************************************-*/

    private static class My102Callback implements retrofit2.Callback<ResponseBody> {

        /**
         * Weak reference so a pending network call does not keep a finished activity alive;
         * results that arrive after the activity is collected are dropped.
         */
        private WeakReference<StartFragmentActivityLogin> mRef;

        public My102Callback(StartFragmentActivityLogin context) {
            this.mRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {

            StartFragmentActivityLogin context = mRef.get();
            if (context != null) {
                context.on102Response(call, response);
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            StartFragmentActivityLogin context = mRef.get();
            if (context != null) {
                context.on102Failure(call, throwable);
            }
        }
    }

    /**
     * 协议请求结果
     *
     * @param protocolType 协议
     * @param response     结果
     * @param errorCode    错误码
     */
    private void onProtocolResult(int protocolType, final Response response, final String errorCode) {
        // handLogin starts activities and shows dialogs, so it is posted to the UI thread and
        // skipped if the activity is already destroyed.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isDestroyed()) {
                    handLogin(response);
                }
            }
        });
        // 关闭loading对话框
        hideProgressDialog();
    }

    /**
     * Builds the plain JSON body for protocol 102, for example
     * {"pwd":"<hash>","user":"<mobile>","msgchl":"<channel>","pwc":"1"}. isvalidation and smsCode
     * are added only when non-empty, and with mRequest null the body is {"pwc":"1"}. An exception
     * is logged, and whatever was added before it is returned.
     */
    private String getRequestInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mRequest != null) {
                jsonObject.put(PWD, mRequest.getPassword());
                jsonObject.put(USER, mRequest.getUser());
                jsonObject.put(MSGCHANNEL, mRequest.getMsgChannel());
                if (!TextUtils.isEmpty(mRequest.getIsvalidation())) {
                    jsonObject.put(ISVALIDATION, mRequest.getIsvalidation());
                }
                if (!TextUtils.isEmpty(mRequest.getSmsCode())) {
                    jsonObject.put(SMSCODE, mRequest.getSmsCode());
                }
            }
            jsonObject.put(PWC, "1");
        } catch (Exception e) {
            WinLog.e(e);
        }
        return jsonObject.toString();
    }

    /**
     * Sends a query-style request made of subPath plus "?type=<type>&info=<encrypted info>". Info
     * first receives public fields and the account token through ParserUtils.setPublicInfo, then
     * is encrypted by ParserUtils.encryptWithBase64 with a key derived from the navigation salt.
     * When there is no salt (mError 1), or the account is invalid while isToAccountManage is set
     * (mError 2), the request goes through dispathFailedCallback instead of the network.
     */
    private void getInfo(int type, String subPath, String info, boolean isToAccountManage) {
        // 如果初始化还没有完成
        if (NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt() == null) {
            WinLog.t();
            mError = 1;
            dispathFailedCallback();
            return;
        }

        // 如果账号信息无效
        if (!AccountHelper.getInstance(WinBase.getApplicationContext()).accountIsValid() && isToAccountManage) {
            WinLog.t();
            mError = 2;
            dispathFailedCallback();
            return;
        }

        // Kept in a field so on102Failure can log the same URL.
        mBuilder = new StringBuilder();
        mBuilder.append(subPath);

        // With null info, the bare subPath is requested without a type parameter. Example: type
        // 102 becomes "<queryUrl>?type=102&info=<ciphertext>".
        if (info != null) {
            mBuilder.append("?type=");
            mBuilder.append(type);
            mBuilder.append("&info=");
            // 构造KEY
            byte[] key = ParserUtils.getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt());
            // 对INFO公共信息进行处理
            info = ParserUtils.setPublicInfo(WinBase.getApplicationContext(), type, info,
                    AccountHelper.getInstance(WinBase.getApplicationContext()).getAccountToken());
            WinLog.t("type: " + type);
            // A line with the timestamp and the type is appended to the log file; on102Response
            // later adds the matching reply line.
            UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":" + type + "==>"
                    + "\r\n", UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
            // 基于BASE64的算法加密
            info = ParserUtils.encryptWithBase64(info, key);
            // 构造URL
            mBuilder.append(info);
        }
        mStartTime = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis());
        Call<ResponseBody> call = mClient.get(mBuilder.toString());
        WinLog.t("get address-------" + mBuilder.toString());
        // enqueue is asynchronous. The result arrives through the weak-referenced mCallback102,
        // which was created once with this activity.
        call.enqueue(mCallback102);

    }

    /**
     * 请求error
     *
     * @param call
     * @param t
     */
    private void on102Failure(Call<ResponseBody> call, Throwable t) {

        // Records the failure text and end time for the network info page, marks stage 11 and
        // routes through the common failure path.
        mErrorMessage = ExceptionHandle.getMessage(t);
        mEndTime = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis());
        WinLog.e("get2 address-------" + mBuilder.toString());
        call.cancel();
        mError = 11;
        dispathFailedCallback();
    }

    /**
     * Shows the message with a single button. Tapping it opens the login screen on the foreground
     * thread; this activity is not finished here.
     */
    public void showErrorDialog(String json) {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setMsgTxt(json)
                .setCancelBtnTxt("确定")
                .setRightBtnVisibility(View.GONE)
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        UtilsTask.fore(new Runnable() {
                            @Override
                            public void run() {
                                NaviEngine.doJumpToLogin(mActivity, -1);
                            }
                        });
                    }
                }))
                .show();
    }

    /**
     * 请求成功返回
     *
     * @param call
     * @param response
     */
    private void on102Response(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

        // A missing response or body is a failure at stage 10.
        if (response == null || response.body() == null) {
            WinLog.t();
            mError = 10;
            dispathFailedCallback();
            return;
        }
        try {
            // Each assignment below marks the stage reached. If bytes() throws an IOException,
            // mError is still 12 when the failure is dispatched.
            mError = 12;
            byte[] bt = response.body().bytes();
            if (bt != null) {
                mError = 8;
                final Response mResponse = new Response();
                mError = 3;
                // doParsering decodes the raw bytes as protocol 102 into mResponse, whose mError
                // and mContent handLogin later reads.
                mResponse.doParsering(bt, 102);
                mError = 4;
                String json = mResponse.toString();
                mError = 5;
                WinLog.t();

                if (!TextUtils.isEmpty(json)) {
                    WinLog.t("Response: type=" + 102 + " length=" + json.length());
                    WinLog.t(json);
                }
                mError = 6;
                // 协议成功调度
                onProtocolResult(102, mResponse, null);
                // 需要记录下解析的错误类型
                mError = 7;

                // Appends the reply's server error code to the log file, next to the request line
                // that getInfo wrote.
                UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":102<==" + mResponse.mError
                        + "\r\n", UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
                WinLog.t();
            }
            // 响应内容为空
            else {
                WinLog.t();
                // bytes() returned null, so the failure is recorded at stage 9.
                mError = 9;
                dispathFailedCallback();
            }
        } catch (IOException e) {
            WinLog.e(e);
            dispathFailedCallback();
        }

    }

    /**
     * 分发失败回调
     */
    private void dispathFailedCallback() {
        // Builds a Response with mError -1 and no content, so handLogin skips its JSON pass and
        // shows the network info page. The localized failure text is passed along as errorCode.
        Context context = WinBase.getApplicationContext();
        String error = context.getString(R.string.sdk_network_fail);
        WinLog.t();
        // 协议失败调度
        Response response = new Response();
        response.mError = -1;
        onProtocolResult(102, response, error);
    }

}
