/*
 * Carries out user account operations against a remote service: each login, SMS code, password,
 * registration, store and profile update method fills a request model, wraps it in a protocol
 * object, attaches a LoginCallback and sends it. The current user comes from the express user
 * helper when one is present, otherwise from an encrypted JSON string that save writes and restore
 * reads in the "personalInfo" preferences file; isLogin, logout, modifyPassword and showProtocols
 * all build on getUserInfo. Employer records are fetched, added, updated and deleted through their
 * own protocols, and the latest list is cached per user id in the common settings under a
 * "user_employers_" key. Agreement signing opens a routed web dialog and, on acceptance, posts the
 * agreement type with the last stored location.
 */
package zct.hsgd.component.usermgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M171Response;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p11xx.WinProtocol11731;
import zct.hsgd.component.protocol.p11xx.model.M11731Request;
import zct.hsgd.component.protocol.p1xx.WinProtocol101;
import zct.hsgd.component.protocol.p1xx.WinProtocol102;
import zct.hsgd.component.protocol.p1xx.WinProtocol103;
import zct.hsgd.component.protocol.p1xx.WinProtocol107;
import zct.hsgd.component.protocol.p1xx.WinProtocol113;
import zct.hsgd.component.protocol.p1xx.WinProtocol115;
import zct.hsgd.component.protocol.p1xx.WinProtocol139;
import zct.hsgd.component.protocol.p1xx.WinProtocol170;
import zct.hsgd.component.protocol.p1xx.WinProtocol171;
import zct.hsgd.component.protocol.p1xx.model.g133.M101Request;
import zct.hsgd.component.protocol.p1xx.model.g133.M102Request;
import zct.hsgd.component.protocol.p1xx.model.g133.M107Request;
import zct.hsgd.component.protocol.p1xx.model.g133.M113Request;
import zct.hsgd.component.protocol.p1xx.model.g133.M115Request;
import zct.hsgd.component.protocol.p3xx.WinProtocol350;
import zct.hsgd.component.protocol.p4xx.WinProtocol412;
import zct.hsgd.component.protocol.p4xx.model.M412Request;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoUserInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winarouter.AndroidRouter;
import zct.hsgd.winarouter.IResolve;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.constant.ARouterParams;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winconfig.WinLibInitHelper;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsHardwareInfo;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 用户管理器提供给外部。增加，删除all
 */
public class WinUserManagerImpl implements IWinUserManager {



    /**
     * Logs in with user name and password; the reply is first passed by LoginCallback to
     * WinLibInitHelper.handleLogin together with this protocol, and only then handed to the
     * listener.
     */
    @Override
    public void login102(String uName, String pwd, IRequestListener listener) {
        Context context = WinBase.getApplicationContext();


        M102Request m102Request = new M102Request();
        m102Request.setPassword(pwd);
        m102Request.setUser(uName);
        WinProtocol102 protocol102 = new WinProtocol102(
                context, m102Request);
        protocol102.setCallback(new LoginCallback(listener,
                protocol102));
        protocol102.sendRequest(false);
    }

    /**
     * Same login request as the two-argument form, but it also carries an SMS code and an
     * operation login flag, which are sent as given.
     */
    @Override
    public void login102(String uName, String pwd, String smsCode, String loginFlag, IRequestListener listener) {
        Context context = WinBase.getApplicationContext();

        M102Request m102Request = new M102Request();
        m102Request.setPassword(pwd);
        m102Request.setUser(uName);
        m102Request.setSmsCode(smsCode);
        m102Request.setOperationLoginFlag(loginFlag);
        WinProtocol102 protocol102 = new WinProtocol102(
                context, m102Request);
        protocol102.setCallback(new LoginCallback(listener,
                protocol102));
        protocol102.sendRequest(false);
    }

    @Override
    public void login101(String uName, String pwd, IRequestListener listener, int loginType) {
        Context context = WinBase.getApplicationContext();


        // For loginType 2 the caller's name and password are ignored and both are set to the
        // device id, so a device id D is sent as user D with password D; every other type sends
        // the caller's values.
        if (loginType == 2) {
            uName = UtilsHardwareInfo.getDeviceID();
            pwd = uName;
        }

        M101Request m101Request = new M101Request();
        m101Request.setPassword(pwd);
        m101Request.setUser(uName);
        m101Request.setLoginType(loginType);
        WinProtocol101 protocol101 = new WinProtocol101(
                context, m101Request);
        protocol101.setCallback(new LoginCallback(listener,
                protocol101));
        protocol101.sendRequest(false);

    }

    /**
     * Takes a protocol the caller has already built and only attaches a LoginCallback before
     * sending, so the reply goes through the same handleLogin step and listener path as the login
     * methods.
     */
    @Override
    public void acquireCounterActivateSMSCode(WinProtocolBase protocol, IRequestListener requestListener) {
        protocol.setCallback(new LoginCallback(requestListener, protocol));
        protocol.sendRequest(false);
    }

    /**
     * 普通短信验证码
     *
     * @param number
     * @param codeType
     * @param protocolListener
     * @param smsType
     */
    @Override
    public void getSmsCode(String number, int codeType,
                           IRequestListener protocolListener, String smsType) {

        IWinUserInfo userInfo = getUserInfo();

        Context context = WinBase.getApplicationContext();


        M113Request m113Request = new M113Request();
        m113Request.setMobile(number);
        m113Request.setType(codeType);
        // The user id is optional here: when no user is stored, the request is sent with a null
        // user id, which lets codes be requested before anyone has logged in.
        String id = userInfo == null ? null : userInfo.getId();
        m113Request.setUserid(id);
        m113Request.setSMSType(smsType);
        WinProtocol113 protocol113 = new WinProtocol113(
                context, m113Request);
        protocol113.setCallback(new LoginCallback(protocolListener, protocol113));
        protocol113.sendRequest(false);
    }

    @Override
    public void resetPassword(String phone, String smsCode, String pwd, IRequestListener listener) {
        Context context = WinBase.getApplicationContext();


        M115Request m115Request = new M115Request();
        m115Request.setMobile(phone);
        m115Request.setSmsCode(smsCode);
        m115Request.setNewPwd(pwd);
        WinProtocol115 protocol115 = new WinProtocol115(
                context, m115Request);
        protocol115.setCallback(new LoginCallback(listener,
                protocol115));
        protocol115.sendRequest(false);
    }

    @Override
    public void modifyPassword(String oriPwd, String newPwd, IRequestListener listener) {
        // Precondition: a user must be stored, because the customer id sent with the password
        // change is taken from it.
        IWinUserInfo userInfo = getUserInfo();
        String id = userInfo.getId();

        Context context = WinBase.getApplicationContext();


        M107Request m107Request = new M107Request();
        m107Request.setCustomId(id);
        m107Request.setPassword(oriPwd);
        m107Request.setNewPassword(newPwd);
        // The role code is sent explicitly as null rather than being left unset.
        m107Request.setRoleCode(null);

        WinProtocol107 protocol107 = new WinProtocol107(
                context, m107Request);
        protocol107.setCallback(new LoginCallback(listener,
                protocol107));
        protocol107.sendRequest(false);
    }

    /**
     * The registration request is built by the caller; this method only supplies the context, the
     * LoginCallback and the send.
     */
    @Override
    public void register(M103Request request,
                         IRequestListener protocolListener) {


        Context context = WinBase.getApplicationContext();
        WinProtocol103 protocol103 = new WinProtocol103(context, request);
        protocol103.setCallback(new LoginCallback(protocolListener, protocol103));
        protocol103.sendRequest(false);
    }

    /**
     * Channel, channel id and extra JSON data go straight into the store protocol; nothing is
     * checked or defaulted here.
     */
    @Override
    public void invokeStore(String channel, String channelId, JSONObject extData,
                            IRequestListener listener) {
        Context context = WinBase.getApplicationContext();
        WinProtocol139 protocol = new WinProtocol139(context, channel,
                channelId, extData);
        protocol.setCallback(new LoginCallback(listener, protocol));
        protocol.sendRequest(false);
    }

    /**
     * This basic overload sets no channel, channel id, counter quantity or location, so those
     * fields keep whatever defaults M412Request has.
     */
    @Override
    public void updateUserInfo(JSONArray custom, byte[] bytes,
                               String uploadFileName, IRequestListener protocolListener) {

        Context context = WinBase.getApplicationContext();


        M412Request m412Request = new M412Request();
        m412Request.setCustom(custom);
        m412Request.setFileByte(bytes);
        m412Request.setUploadFileName(uploadFileName);
        WinProtocol412 protocol412 = new WinProtocol412(
                context, m412Request);
        protocol412.setCallback(new LoginCallback(protocolListener, protocol412));
        protocol412.sendRequest(false);
    }

    /**
     * 带渠道的修改vip资料
     *
     * @param custom
     * @param bytes
     * @param uploadFileName
     * @param protocolListener
     * @param customEx
     * @param counterQuantity
     */
    @Override
    public void updateUserInfo(JSONArray custom, byte[] bytes, String uploadFileName, IRequestListener protocolListener, String customEx,String counterQuantity) {

        Context context = WinBase.getApplicationContext();


        M412Request m412Request = new M412Request();
        m412Request.setCustom(custom);
        m412Request.setFileByte(bytes);
        m412Request.setUploadFileName(uploadFileName);
        // When a channel is given, only the channel is set and the channel id is left unset; when
        // it is null or empty, the fixed default channel name and the default id "602602" are both
        // filled in.
        if (!TextUtils.isEmpty(customEx)) {
            m412Request.setChannel(customEx);
        } else {
            m412Request.setChannel("镇村门店");
            m412Request.setChannelId("602602");
        }
        // Counter quantity is only copied when it is non-empty, so an empty string leaves the
        // request field untouched.
        if (!TextUtils.isEmpty(counterQuantity)) {
            m412Request.setCounterQuantity(counterQuantity);
        }

        WinProtocol412 protocol412 = new WinProtocol412(
                context, m412Request);
        protocol412.setCallback(new LoginCallback(protocolListener, protocol412));
        protocol412.sendRequest(false);
    }
/**
     * 带渠道的修改vip资料
     *
     * @param custom
     * @param bytes
     * @param uploadFileName
     * @param protocolListener
     * @param customEx
     * @param counterQuantity
     * @param latitude
     * @param longitude
     */
    @Override
    public void updateUserInfo(JSONArray custom, byte[] bytes, String uploadFileName, IRequestListener protocolListener, String customEx,String counterQuantity,String latitude,String longitude) {

        M412Request m412Request = new M412Request();
        m412Request.setCustom(custom);
        m412Request.setFileByte(bytes);
        m412Request.setUploadFileName(uploadFileName);
        // Here the default id is set only when the channel falls back to the default; a
        // caller-supplied channel goes out with no channel id, while counter quantity, latitude
        // and longitude are always copied, even when null.
        if (TextUtils.isEmpty(customEx)) {
            customEx = "镇村门店";
            m412Request.setChannelId("602602");
        }
        m412Request.setChannel(customEx);
        m412Request.setCounterQuantity(counterQuantity);
        m412Request.setLat(latitude);
        m412Request.setLon(longitude);

        WinProtocol412 protocol412 = new WinProtocol412(WinBase.getApplicationContext(),m412Request);
        protocol412.setCallback(new LoginCallback(protocolListener,protocol412));
        protocol412.sendRequest(false);
    }
/**
     * 带渠道的修改vip资料
     * @param custom
     * @param bytes
     * @param uploadFileName
     * @param protocolListener
     * @param customEx
     * @param customExId
     * @param counterQuantity
     * @param latitude
     * @param longitude
     */
    @Override
    public void updateUserInfo(JSONArray custom, byte[] bytes, String uploadFileName, IRequestListener protocolListener, String customEx,String customExId,String counterQuantity,String latitude,String longitude) {

        M412Request m412Request = new M412Request();
        m412Request.setCustom(custom);
        m412Request.setFileByte(bytes);
        m412Request.setUploadFileName(uploadFileName);
        // Channel and channel id are defaulted independently: a given channel with an empty id is
        // sent with id "602602", and an empty channel with a given id keeps that id.
        if (TextUtils.isEmpty(customEx)) {
            customEx = "镇村门店";
        }
        if (TextUtils.isEmpty(customExId)) {
            customExId = "602602";
        }

        m412Request.setChannel(customEx);
        m412Request.setChannelId(customExId);
        m412Request.setCounterQuantity(counterQuantity);
        m412Request.setLat(latitude);
        m412Request.setLon(longitude);

        WinProtocol412 protocol412 = new WinProtocol412(WinBase.getApplicationContext(),m412Request);
        protocol412.setCallback(new LoginCallback(protocolListener,protocol412));
        protocol412.sendRequest(false);
    }


    /**
     * Builds the user object from a JSON string in both branches, so callers get the same type
     * whichever source supplied the data.
     */
    @Override
    public IWinUserInfo getUserInfo() {
        Context context = WinBase.getApplicationContext();

        IWinUserInfo winUserInfo = null;
        String stringUserInfo = null;
        // Express user info takes priority; it is serialised with Gson and parsed by the same
        // newUserInfoByJson used for the cached string.
        WinPojoUserInfo expressUserInfo = WinUserManagerHelper.getExpressUserInfo();
        if (expressUserInfo != null) {
            stringUserInfo = new Gson().toJson(expressUserInfo);
            winUserInfo = WinUserManagerHelper.newUserInfoByJson(context,
                    stringUserInfo);
        } else {
            // Falls back to the encrypted copy that save stored; an empty decrypted string means
            // nobody is stored, and null is returned.
            String cacheUserInfo = restore(context);
            stringUserInfo = cacheUserInfo;
            if (TextUtils.isEmpty(stringUserInfo)) {
                winUserInfo = null;
            } else {
                winUserInfo = WinUserManagerHelper.newUserInfoByJson(context,
                        stringUserInfo);
            }
        }
        return winUserInfo;
    }

    /**
     * Synchronized together with logout, so a login check cannot interleave with a logout on the
     * same manager instance.
     */
    @Override
    public synchronized boolean isLogin() {
        // When an express user manager exists, its answer is final and none of the local checks
        // below run.
        IWinExpressUserManager expressUserManager = WinUserManagerHelper.getExpressUserManager();
        if(expressUserManager != null) {
            return expressUserManager.isLogin();
        }

        // If activation must be checked and the "crm_if_acitivate" flag is not set, the user
        // counts as logged out even when user info is stored.
        if (WinLibInitHelper.needCheckActivited(WinBase.getApplicationContext())) {
            //需要判断激活，且没有激活标识，直接返回false
            if (!UtilsSharedPreferencesCommonSetting.getBooleanValue("crm_if_acitivate")) {
                return false;
            }
        }

        if (getUserInfo() != null) {
            return true;
        }

        return false;
    }

    /**
     * The context parameter is not used; clearing always runs on the application context.
     */
    @Override
    public synchronized void logout(Context context) {
        IWinUserInfo userInfo = getUserInfo();
        // Returns early when no user is stored, so logging out while already logged out sends no
        // broadcast.
        if(userInfo == null) {
            return;
        }
        // User data is wiped before the broadcast, so receivers of the logout action already see
        // an empty store.
        clearAllUserInfos(WinBase.getApplicationContext());
        // 广播登出事件
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered inside this app process
        // get the forced-logout action.
        intent.setAction("zct.hsgd.action.ACTION_FORCE_LOGOUT");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 设置持久化 xxx userInfo Json字符串
     */
    @Override
    public void save(Context context, String stringUserInfo) {

        // 加密json字符串
        String data = ParserUtils.shareEncrypt(stringUserInfo);
        // The encrypted JSON goes under "user_info" in the "personalInfo" file, the same entry
        // restore decrypts and clearAllUserInfos wipes.
        SharedPreferences sp = WinBase.getApplication()
                .getSharedPreferences(STORE_DIRECT_PERSONAL_INFO,
                        Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory preferences are updated at once,
        // so a getUserInfo right after save already sees the new user.
        sp.edit().putString(STORE_DIRECT_USER_INFO, data).apply();

        // The plain JSON is parsed again only to publish the user id; if parsing yields nothing,
        // the data is still saved but no id is published.
        IWinUserInfo userInfo = WinUserManagerHelper.newUserInfoByJson(context, stringUserInfo);
        if (userInfo != null) {
            String id = userInfo.getId();

            // An empty id leaves the previous customer id and "key_xxx_xx" value in place instead
            // of clearing them.
            if (!TextUtils.isEmpty(id)) {
                WinBase.setCustomerId(id);
                WinBaseShared.setShared(context, "key_xxx_xx", id);
            }

        }
    }

    /***
     * 加载本地持久化的用户信息
     */
    @Override
    public String restore(Context context) {
        // Reads back what save wrote; when nothing was saved, the stored default "" is what gets
        // passed to shareDecrypt.
        SharedPreferences shared = WinBase.getApplication().getSharedPreferences(
                STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        String json = shared.getString(STORE_DIRECT_USER_INFO, "");
        return ParserUtils.shareDecrypt(json);
    }

    /**
     * Clears every entry in both the personal info file and the settings file, not only user keys,
     * then resets the two id values that save sets.
     */
    @Override
    public void clearAllUserInfos(Context context) {
        // 清空个人信息XML
        SharedPreferences shared = context.getSharedPreferences(
                STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        shared.edit().clear().apply();
        // 清空设置信息XML
        shared = context.getSharedPreferences(SETTING_CONFIG,
                Context.MODE_PRIVATE);
        shared.edit().clear().apply();
        // 清空 xxx ID
        WinBaseShared.setShared(context, "key_xxx_xx", "");
        // 清空 customerId
        WinBase.setCustomerId("");
    }


    /**
     * Name of the preferences file that holds the encrypted user JSON; clearAllUserInfos wipes it
     * entirely.
     */
    private static final String STORE_DIRECT_PERSONAL_INFO = "personalInfo";
    /**
     * Key of the encrypted user JSON inside the personal info file.
     */
    private static final String STORE_DIRECT_USER_INFO = "user_info";
    /**
     * Settings preferences file, cleared completely on logout.
     */
    private static final String SETTING_CONFIG = "setting_config";

    /**
     * 请求结果回调，处理登录结果并通知监听者
     */
    private class LoginCallback implements IOnResultCallback {

        /**
         * Set to null after the first result, so the listener is called at most once per callback
         * instance.
         */
        IRequestListener listener;

        /**
         * Kept so handleLogin can tell which request produced the response and so the callback can
         * be detached once the result is in.
         */
        WinProtocolBase protocol;

        public LoginCallback(IRequestListener listener,
                             WinProtocolBase protocol) {
            super();
            this.listener = listener;
            this.protocol = protocol;
        }

        /**
         * Amount and response are forwarded to handleLogin, while msg is not passed on to the
         * listener in either branch.
         */
        @Override
        public void onProtocolResult(int amount, Response response, String msg) {

            // Only a non-null response reaches handleLogin; its error code is turned into a
            // message through ErrorInfoConstants before the listener is told.
            if (null != response) {

                WinLibInitHelper.handleLogin(WinBase.getApplicationContext(), amount, response, protocol);

                String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                if (listener != null) {
                    listener.onUserRequestResult(response, errMsg, null);
                }
            } else {
                // With no response, the listener still hears back, but with a null response and a
                // null message, and handleLogin is skipped.
                String errMsg = null;
                if (listener != null) {
                    listener.onUserRequestResult(response, errMsg, null);
                }

            }
            // Drops the listener and removes the callback from the protocol, so neither stays
            // referenced after the one result.
            listener = null;
            protocol.removeCallback();
        }
    }


    /**
     * Prefix of the per-user employer cache key; getKey appends the user id.
     */
    private static final String USER_EMPLOYER = "user_employers_";
    /**
     * JSON field that holds the array of records in both the identity and employer replies, and in
     * the rebuilt employer cache.
     */
    private static final String ITEMS = "items";
    /**
     * Only userID is sent; replies are split into three cases: error 0 succeeds, -1 shows a
     * no-network toast, and any other code fails.
     */
    @Override
    public void getUserIdentity(final String employerId, String userID, final UserEmployerListener<List<M350Response>> l) {

        Context context = WinBase.getApplicationContext();
        WinProtocol350 winProtocol350 = new WinProtocol350(context, userID);
        winProtocol350.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int amount, Response response, String msg) {
                Context context = WinBase.getApplicationContext();
                if (response.mError == 0) {

                    final List<M350Response> employers = new ArrayList<M350Response>();

                    // If the JSON is malformed the exception is logged and onSucc still runs with
                    // the records parsed before the failure, possibly an empty list.
                    try {
                        if (!TextUtils.isEmpty(response.mContent)) {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            JSONArray items = jsonObject.optJSONArray(ITEMS);
                            if (items != null) {
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    M350Response emp = new M350Response(item);
                                    employers.add(emp);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    l.onSucc(employers);


                } else if (response.mError == -1) {
                    // On error -1 the user sees the no-network string, and the listener gets -100
                    // instead of -1.
                    WinToast.show(context, R.string.load_acvt_no_nw);
                    l.onFail(-100, msg);
                } else {
                    String errMsg = ErrorInfoConstants.getErrMsg(response.mError);

                    // A code with a known message is toasted and reported as -100; a code without
                    // one is passed on as is, e.g. error 7 with no message gives onFail(7, msg).
                    if (!TextUtils.isEmpty(errMsg)) {
                        WinToast.show(context, errMsg);
                        l.onFail(-100, msg);
                    } else {
                        l.onFail(response.mError, msg);
                    }
                }
            }
        });

        winProtocol350.sendRequest(true);
    }


    /**
     * Sends userID and employerId, hands the parsed list to the listener, then caches the raw
     * reply content for later merges in optEmployer.
     */
    @Override
    public void getUserEmployers(final String userID,
                                 String employerId, final UserEmployerListener<List<M171Response>> l) {
        Context context = WinBase.getApplicationContext();
        WinProtocol171 winProtocol171 = new WinProtocol171(context, userID, employerId);
        winProtocol171.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int amount, Response response, String msg) {
                if (response.mError == 0) {
                    List<M171Response> employers = json2Employers(response.mContent);

                    l.onSucc(employers);
                    // The cache is overwritten only when at least one employer came back, so an
                    // empty reply keeps the previously cached list.
                    if (employers != null && !employers.isEmpty()) {
                        save2Local(userID, response.mContent);
                    }

                } else {
                    l.onFail(response.mError, msg);
                }

            }
        });

        winProtocol171.sendRequest(true);
    }

    /**
     * Operation code 1 is passed to WinProtocol170 for adding; the result flows through the shared
     * success and cache handling in optEmployer.
     */
    @Override
    public void addEmployer(String userId, M171Response employer, UserEmployerListener<M171Response> l) {
        optEmployer(userId, employer, 1, l);

    }

    /**
     * Operation code 2 is passed to WinProtocol170 for updating, using the same handling as
     * adding.
     */
    @Override
    public void updEmployer(String userId, M171Response employer,UserEmployerListener<M171Response> l) {
        optEmployer(userId, employer, 2, l);
    }

    /**
     * Operation code 3 is passed to WinProtocol170 for deleting, using the same handling as
     * adding.
     */
    @Override
    public void delEmployer(String userId, M171Response employer,UserEmployerListener<M171Response> l) {
        optEmployer(userId, employer, 3, l);
    }

    /**
     * On success, parses the employer in the reply, notifies the listener, then merges that
     * employer into the cached list for userId.
     */
    private void optEmployer(final String userId, M171Response employer,
                             int opt, final UserEmployerListener<M171Response> l) {

        Context context = WinBase.getApplicationContext();
        WinProtocol170 winProtocol170 = new WinProtocol170(context, employer, userId, opt);
        winProtocol170.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int amount, Response response, String msg) {
                if (response.mError == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);


                        M171Response employer = new M171Response(jsonObject);
                        // The listener is called before the cache is rewritten, so anything it
                        // reads from the cache right away still shows the old list.
                        l.onSucc(employer);
                        List<M171Response> employers = getFromLocal(userId);
                        // Matching is by id: if a cached entry already has the returned id, the
                        // cached list is kept as it is; otherwise the employer is appended.
                        boolean isExists = false;
                        for (M171Response e : employers) {
                            if (e.getId().equals(employer.getId())) {
                                isExists = true;
                                break;
                            }

                        }
                        if (!isExists) {
                            employers.add(employer);
                        }

                        // The list is rewritten as {"items": [...]}, the same shape the server
                        // sends, so json2Employers can read it back through getFromLocal.
                        JSONArray array = new JSONArray();
                        for (M171Response e : employers) {
                            array.put(e.toJson());
                        }
                        JSONObject itemsObject = new JSONObject();
                        itemsObject.put(ITEMS, array);
                        save2Local(userId, itemsObject.toString());

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                } else {
                    l.onFail(response.mError, msg);
                }
            }
        });

        // This operation is sent with sendPostRequest, while the fetch methods use sendRequest.
        winProtocol170.sendPostRequest(true);
    }

    /**
     * Stores the content as a string under the per-user key, replacing any earlier cached list for
     * that user.
     */
    private void save2Local(String userId, String content) {
        String key = getKey(userId);
        UtilsSharedPreferencesCommonSetting.setStringValue(key, content);
    }


    /**
     * Never returns null: empty content or a missing "items" array gives an empty list, and
     * malformed JSON gives the entries parsed before the error.
     */
    private List<M171Response> json2Employers(String content) {
        List<M171Response> employers = new ArrayList<M171Response>();
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject result = new JSONObject(content);
                JSONArray array = result.optJSONArray(ITEMS);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        M171Response employer = new M171Response(object);
                        employers.add(employer);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);

        }
        return employers;
    }



    /**
     * A user with nothing cached ends up with an empty or null stored value, which json2Employers
     * turns into an empty, modifiable list.
     */
    private List<M171Response> getFromLocal(String userId) {
        String key = getKey(userId);
        String value = UtilsSharedPreferencesCommonSetting.getStringValue(key);
        return json2Employers(value);
    }



    /**
     * Concatenates prefix and id, e.g. user id 42 gives "user_employers_42"; a null id gives
     * "user_employers_null" by Java string concatenation.
     */
    private String getKey(String userId) {
        return USER_EMPLOYER + userId;
    }


    /**
     * With no stored user, the agreement step is skipped and onAgree is called at once.
     */
    @Override
    public void showProtocols(Activity mActivity, IOnShowProtocols listener) {
        IWinUserInfo userInfo = getUserInfo();
        if(userInfo == null) {
            listener.onAgree();
            return;
        }

        String needSignAgreement = userInfo.getString("needSignAgreement");
        String agreementAddress = userInfo.getString("agreementAddress");
        // The dialog only opens when needSignAgreement is "1", an agreement address exists and an
        // activity is given; in any other case the user is treated as agreeing.
        if(!TextUtils.isEmpty(needSignAgreement) && "1".equals(needSignAgreement) && !TextUtils.isEmpty(agreementAddress) && mActivity != null) {
            ARouterParams.Builder builder = new ARouterParams.Builder();
            builder.setActivityParam(mActivity).setStringParam1(agreementAddress);
            // Opens the routed web dialog with the activity and agreement address; its callback
            // receives "ok" when the user accepts.
            AndroidRouter.open("hxd", "winguiprovider","/showWebViewDialog", builder.build()).call( new IResolve<String>(){
                @Override
                public void call(String param) {
                    // Does nothing when no listener was supplied, so neither the acceptance
                    // request nor any callback happens in that case.
                    if(listener == null) {
                        return;
                    }
                    if("ok".equals(param)) {
                        // Uses the agreement type from the user info read before the dialog
                        // opened, then reports agreement without waiting for the server reply.
                        agreeProtocol(userInfo.getString("agreementType"));
                        listener.onAgree();
                    } else {
                        // User info is read again after the dialog; a "continueUse" of "1" still
                        // lets the user go on without accepting, and any other value means
                        // disagreement.
                        IWinUserInfo newUserInfo = getUserInfo();
                        String continueUse = newUserInfo.getString("continueUse");
                        if("1".equals(continueUse)) {
                            listener.onAgree();
                        } else {
                            listener.onDisAgree();
                        }
                    }
                }
            });
        } else {
            listener.onAgree();
        }
    }

    @Override
    public void agreeProtocol(String agreementType) {
        // A null or empty agreement type sends nothing.
        if(TextUtils.isEmpty(agreementType)) {
            return;
        }
        M11731Request request =  new M11731Request();
        // The position comes from the "bd_location" preferences, and "0.0" is sent for a
        // coordinate that was never stored.
        request.setLatitude(getLocationShare().getString("bd_lat", "0.0"));
        request.setLongitude(getLocationShare().getString("bd_lon", "0.0"));
        request.setAgreementType(agreementType);
        WinProtocol11731 protocol11731 = new WinProtocol11731(request);
        // Only failures are acted on, by logging the sub-message; success and completion are
        // ignored, so callers get no result from this request.
        protocol11731.setCallback(new IProtocolCallback() {
            @Override
            public void onDone() {

            }

            @Override
            public void onSuccessful(ResponseData resp) {

            }

            @Override
            public void onFailure(ResponseData resp) {
                WinLog.e("agreeProtocol error:" + resp.getSubMessage());
            }
        });
        protocol11731.sendRequest();
    }

    /**
     * Returns the preferences file that agreeProtocol reads the "bd_lat" and "bd_lon" keys from,
     * always opened through the application context.
     */
    public static SharedPreferences getLocationShare() {
        Context appContext = WinBase.getApplicationContext();
        return appContext.getSharedPreferences("bd_location", Context.MODE_PRIVATE);
    }
}
