/*
 * Declares the account operations callers run through a user manager: logins, registration, SMS
 * codes, profile and password updates, saving and restoring a content string, employee maintenance
 * and protocol agreement. Most operations return void and take a listener, so their results reach
 * the caller through that listener rather than a return value. getUserInfo returns the
 * IWinUserInfo that its javadoc ties to a completed login, and isLogin returns the login state as
 * a boolean.
 */
package zct.hsgd.component.usermgr;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M171Response;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

public interface IWinUserManager {

    public static final String PROTOCOL_TYPE_SERVICE = "1";

    /**
     * Implicitly static final like every interface field; its value 2 matches the one documented
     * on IWinUserInfo.loginmethodID.
     */
    public int LOGIN_TYPE_IEMI = 2;

    /**
     * 登录接口
     * @param loginMethod 登录方式，LOGIN_TYPE_IEMI：使用IMEI登录
     */
    public void login101(String username, String pwd, IRequestListener listener,int loginMethod);

    /**
     * This login102 overload adds an open id and an image string to the credentials; the shorter
     * overload below takes only username, password and listener.
     */
    public void login102(String username, String pwd, String useropenid,String img, IRequestListener listener);
    public void register(M103Request req, IRequestListener listener);

    public void logout(Context context);

    /**
     * 登录接口后获取的用户信息可通过这个方法拿到
     */
    public IWinUserInfo getUserInfo();

    public boolean isLogin();


    public void login102(String username, String pwd, IRequestListener listener);

    // 验证码 短信接口
    public void getSmsCode(String phonenum, int codetype, IRequestListener listener,String imgCode);

    /**
     * Four updateUserInfo overloads share the JSONArray, head image bytes, head file name and
     * listener; this one adds customer, dealer, distributor, brand and dealer-name strings, the
     * next drops dealerName, and a later one carries a username and new password instead.
     */
    public void updateUserInfo(JSONArray array, byte[] headbuf, String headFile, IRequestListener listener, String custName,
                               String dealerCode, String distributorCode, String brandCode, String dealerName);

    public void updateUserInfo(JSONArray array, byte[] headbuf, String headFile, IRequestListener listener, String custName,
                               String dealerCode, String distributorCode, String brandCode);

    public void updateUserInfo(JSONArray array, byte[] headbuf, String headFile, IRequestListener listener);


    public void updateUserInfo(JSONArray array, byte[] headbuf, String headFile, IRequestListener listener, String username, String newpwd);

    public void acquireCounterActivateSMSCode(WinProtocolBase request, IRequestListener listener);
    /**
     * 修改密码
     */
    public void modifyPassword(String oldPassword, String newPwd, IRequestListener listener);

    /**
     * 重置密码
     */
    public void resetPassword(String phoneId, String vcode, String newPwd, IRequestListener listener);

    /**
     * save and restore pair up on a Context and a String content, and clearAllUserInfos takes the
     * same Context type.
     */
    public void save(Context act, String content);

    public String restore(Context act);

    public void clearAllUserInfos(Context act);

    /**
     * 增加员工
     */
    public void addEmployer(String userId,M171Response employer,UserEmployerListener<M171Response> listener);
    /**
     * 更新员工
     */
    public void updEmployer(String userId,M171Response employer,UserEmployerListener<M171Response> listener);

    /**
     * 删除员工
     */
    public void delEmployer(String userId,M171Response employer,UserEmployerListener<M171Response> listener);

    /**
     * 查询用户员工
     */
    public void getUserEmployers(String userId,String employerName,UserEmployerListener<List<M171Response>> listener);

    /**
     * 调用门店功能
     */
    public void invokeStore(String appId,String storeId,JSONObject params,IRequestListener listener);

    public void showProtocols(Activity activity, IOnShowProtocols listener);
    public void agreeProtocol(String arrgTypes);

    public void getUserIdentity(String conditionMobile, String conditionName, UserEmployerListener<List<M350Response>> listener);
}
