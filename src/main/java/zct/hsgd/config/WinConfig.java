/*
 * Handles login-related hooks and, above all, turns protocol responses into stored account, user
 * and header state. handleUserManager reads the request object that was stashed in TempData under
 * "handleUserManager" and the response JSON. It branches on the protocol id to save credentials,
 * token, timeout and the "customer" array. For protocol 102 it also stores channel data, starts a
 * contact sync through getFriendData and logs in to IM. The remaining static methods are fixed
 * hooks or a jump back to StartFragmentActivity.
 */
package zct.hsgd.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.contactdb.DataContactDBOperation;
import zct.hsgd.component.libadapter.winim.IMequestCallback;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.manager.WinImUserInfoManager;
import zct.hsgd.component.protocol.p11xx.model.M1107Response;
import zct.hsgd.component.protocol.p1xx.WinProtocol101;
import zct.hsgd.component.protocol.p1xx.WinProtocol102;
import zct.hsgd.component.protocol.p1xx.WinProtocol103;
import zct.hsgd.component.protocol.p1xx.WinProtocol107;
import zct.hsgd.component.protocol.p1xx.WinProtocol133;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.newframe.NetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.LoginModel;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

/**
 * @Description 替换相关文件的配置类
 */
public class WinConfig {

	/**
	 * JSON key of the customer array; when present, every branch except 107 saves it through the
	 * user manager.
	 */
	private static final String	CUSTOMER				= "customer";

	/**
	 * App类文件做初始化处理
	 * 
	 * @Title: init
	 */
	public static void init() {

	}

	/**
	 * 如果条转到MainActivity，在那里触发一下
	 * 
	 * @param act
	 */
	public static void mainActivityOnCreate(Activity act) {

	}

	/**
	 * 是否需要检测激活
	 * 
	 * @param act
	 * @return
	 */
	public static boolean needCheckActivited(Activity act) {
		// Fixed to false; the activity argument is not consulted.
		return false;
	}

	/**
	 * 自定义成功以后的跳转
	 * 
	 * @param act
	 * @param bundle
	 * @return 为null的时候才做UI的处理，否则为自定义处理
	 */
	public static Intent getLoginIntent(Activity act, Bundle bundle) {
		// Per the doc above, null leaves the post-login jump to the default UI handling.
		return null;
	}

	/**
	 * 自定义成功以后的跳转
	 * 
	 * @param act
	 * @param bundle
	 */
	public static Intent getRegistIntent(Activity act, Bundle bundle) {

		// Returns null, in line with getLoginIntent.
		return null;
	}

	public static void handleUserManager(Context context, int protocolId, Response res) {
		// 得到：user名、密码、token、timeout，后面存到DB需要
		WinProtocolBase protobase = (WinProtocolBase) TempData.get("handleUserManager");
		IWinUserInfo userinfo = null;
		AccountHelper mAccountHelper = AccountHelper.getInstance(WinBase.getApplicationContext());
        NaviHelper navi = NaviHelper.getInstance(WinBase.getApplicationContext());

		// Code 0 and the two other listed codes are handled alike; any other code, or a null
		// response, skips straight to the TempData cleanup.
		if (res != null && (res.mError == 0 || res.mError == 102112 || res.mError==102123)) {
			LoginModel login = new LoginModel();
			try {
				login.instance(res.mContent);
				// The same content is parsed twice: LoginModel supplies the default token and
				// timeout, and the raw JSONObject serves the optional fields each branch reads.
				JSONObject json = new JSONObject(res.mContent);

				String user = "";
				String pwd = "";
				String token = login.mToken;
				String timeout = login.mTimeout;
				// 处理首页红点提示
                String homeredpoint = json.optString("homeReminder", "");
                SharedPreferences.Editor et = PreferenceManager.getDefaultSharedPreferences(context).edit();
                et.putString("homeReminder", homeredpoint);
                // commit writes synchronously, unlike the apply used further down.
                et.commit();
				switch (protocolId) {
				case 101:
					user = ((WinProtocol101) protobase).getUser();
					pwd = ((WinProtocol101) protobase).getPassword();
					// Credentials come from the request object, not the response; the false and
					// the two nulls are passed through to AccountHelper as given.
					mAccountHelper.saveAccount(user, pwd, token, timeout, navi.getSyncPeriod(), false,
							null, null, login.mTag, login.mCityCodes);
	                if (json.has(CUSTOMER)) {
	                    JSONArray customer = json.getJSONArray(CUSTOMER);
	                    WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
	                            .save(context, customer.toString());
	                }
					break;
				case 102:
					user = ((WinProtocol102) protobase).getUser();
					pwd = ((WinProtocol102) protobase).getPassword();
					mAccountHelper.saveAccount(user, pwd, token, timeout, navi.getSyncPeriod(), false,
							null, null, login.mTag, login.mCityCodes);

	                // The token is also registered as a network header, so later requests carry
	                // it.
	                NetworkHeaderUtils.saveHeaderParams(context, "token", token);

					if (json.has(CUSTOMER)) {
						JSONArray customer = json.getJSONArray(CUSTOMER);
						WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
								.save(context, customer.toString());

						/**
						 * 保存登录信息到本地
						 */
						try {
							JSONObject jsonObject = new JSONObject(res.mContent);
							// getString throws when either key is missing. The inner catch keeps
							// that from skipping the IM steps below.
							String channel = jsonObject.getString("channel");
							String counterQuantity = jsonObject.getString("counterQuantity");
							SharedPreferences sharedPreferences = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("channel",channel);
							editor.putString("counterQuantity",counterQuantity);
							editor.apply();
						} catch (JSONException e) {
							WinLog.e(e);
						}

						// 登录后的IM操作
						if(customer.length() > 0) {
							// Only the first customer entry supplies the IM account.
							JSONObject customerObj = customer.getJSONObject(0);
							String imId = customerObj.optString("imuser");
							String imPwd = customerObj.optString("impwd");
							WinLog.t("imId" , "imId = "+imId);
							// The password is masked in the log, and only its presence is shown.
							WinLog.t("imPwd" , "imPwd ="+(TextUtils.isEmpty(imPwd) ? "" : "******"));

							// Called even when imId is empty, since getFriendData does nothing in
							// that case.
							getFriendData(context , imId);
							// 登录IM
							if(!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(imPwd)) {
								IWinChatIF winChatLibHelper = WinChatParserHelper.getWinChatLibHelper();
								if(winChatLibHelper != null) {
									// The IM id is sent in lower case. The callbacks only log the
									// result, so an IM login failure does not affect the app
									// login.
									winChatLibHelper.login(imId.toLowerCase(), imPwd, new IMequestCallback() {
										@Override
										public void onSuccess() {
											WinLog.t("im login onSuccess");
										}

										@Override
										public void onFailed(int i) {
											WinLog.t("im login onFailed code =" + i);
										}

										@Override
										public void onException(Throwable throwable) {
											WinLog.t("im login onException" + throwable.getMessage());
										}
									});
								}

							}
							// 发生登录成功事件，采集统计数据
							WinStatHelper.getInstance().addClickEvent(context, "COMMON_LOGIN_PAGE", "", "",
									context.getString(R.string.COMMON_LOGIN_PAGE));
						}

					}
					break;
				case 103:
					try {
						// In this branch the token and timeout in the JSON, when present, replace
						// the LoginModel values before the account is saved.
						if (json.has("token")) {
							token = json.getString("token");

							NetworkHeaderUtils.saveHeaderParams(context, "token", token);
						}
						if (json.has("timeout")) {
							timeout = json.getString("timeout");
						}
						// The account is saved only when the stashed request is a WinProtocol103.
						// Any other request leaves the stored account untouched.
						if (protobase instanceof WinProtocol103) {
							user = ((WinProtocol103) protobase).getMobile();
							pwd = ((WinProtocol103) protobase).getHashedPassward();
							mAccountHelper.saveAccount(user, pwd, token, timeout, navi.getSyncPeriod());
						}
						if (json.has(CUSTOMER)) {
							JSONArray customer = json.getJSONArray(CUSTOMER);
							WinUserManagerHelper.getUserManager(WinBase
									.getApplicationContext()).save(context, customer.toString());
						}
					} catch (Exception e) {
						WinLog.e(e);
						WinLog.t("Exception", e.toString());
					}
					break;
				case 104:
				case 412:
					try {
						if (json.has(CUSTOMER)) {
							JSONArray customer = json.getJSONArray(CUSTOMER);
							WinUserManagerHelper.getUserManager(WinBase
									.getApplicationContext()).save(context, customer.toString());
						}

						// Parsed again so the baid, tag and city codes used below come from this
						// response.
						login.instance(res.mContent);
						AccountHelper accountHelper = AccountHelper.getInstance(WinBase.getApplicationContext());
						// Keeps the stored user name and updates only the baid, tag and city
						// codes; the null arguments are passed through as given.
						accountHelper.updateAccount(accountHelper.getUserName(), null, null, login.mBaid, null, login.mTag, login.mCityCodes);
					} catch (Exception e) {
						WinLog.e(e);
					}
					break;
				case 139:
				case 158:
				case 761:
					// Same steps as case 103: optional token and timeout override, and an account
					// save only for a WinProtocol103 request.
					try {
						if (json.has("token")) {
							token = json.getString("token");

							NetworkHeaderUtils.saveHeaderParams(context, "token", token);
						}
						if (json.has("timeout")) {
							timeout = json.getString("timeout");
						}
						if (protobase instanceof WinProtocol103) {
							user = ((WinProtocol103) protobase).getMobile();
							pwd = ((WinProtocol103) protobase).getHashedPassward();
							mAccountHelper.saveAccount(user, pwd, token, timeout, navi.getSyncPeriod());
						}
						if (json.has(CUSTOMER)) {
							JSONArray customer = json.getJSONArray(CUSTOMER);
							WinUserManagerHelper.getUserManager(WinBase
									.getApplicationContext()).save(context, customer.toString());
						}
					} catch (Exception e) {
						WinLog.e(e);
						WinLog.t("Exception", e.toString());
					}
					break;
				case 133:
					// Starts from an empty user record built with a null JSON and fills it from
					// the request.
					userinfo = WinUserManagerHelper.newUserInfoByJson(context, null);

					user = ((WinProtocol133) protobase).getMobile();
					pwd = ((WinProtocol133) protobase).getPwd();
					String brandcode = ((WinProtocol133) protobase).getBrandcode();

					userinfo.put("mobile", user);
					userinfo.put("password", pwd);
					userinfo.put("brandcode", brandcode);
					if (TextUtils.isEmpty(user)) {
						// Fallback order for the account name: mobile from the request, then the
						// record id, then its "cardNo" value.
						user = userinfo.getId();
					}
					mAccountHelper.saveAccount((TextUtils.isEmpty(user)) ? userinfo.getString("cardNo") : user,
							userinfo.getString("password"), token, timeout, navi.getSyncPeriod());
					// The built record is saved first. If the response has a customer array, that
					// array is saved after it.
					WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
							.save(context, userinfo.toJSON().toString());
					if (json.has(CUSTOMER)) {
						JSONArray customer = json.getJSONArray(CUSTOMER);
						WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
								.save(context, customer.toString());
					}
					break;
				case 107:
					userinfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
					// The stored password value is a hash of what the request returns as the
					// hashed new password.
					userinfo.put("password", UtilsPassword.hashString(((WinProtocol107) protobase)
							.getHashedNewPassword()));
					// 对用户的信息需刷新 只有在数据库中有存在过userinfo才替换
					if (userinfo.getId() != null) {
						WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
								.save(context, userinfo.toJSON().toString());
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				// Catches failures in the branches that have no local try, for example a missing
				// customer array. Processing of that response stops, but the TempData removal
				// below still runs.
				WinLog.e(e);
			}
		}
		TempData.remove("handleUserManager");
	}

	/**
	 * 获取IM通讯录列表
	 * @param context
	 * @param imuser
	 */
	private static void getFriendData(final Context context, String imuser){
		// An empty IM user means no contact request is made.
		if(!TextUtils.isEmpty(imuser)) {
			final DataContactDBOperation sInstance = DataContactDBOperation.getInstance(context);
			// Passes the last stored update time, so the server can return only the changes since
			// then.
			WinImUserInfoManager.getFriendList(context, imuser, sInstance.getUpdateTime(), new IMallCallback<M1107Response>() {

				@Override
				public void onSucc(M1107Response m1107Response, String json) {
					boolean saveDataInfo = sInstance.saveDataInfo(m1107Response.getNewFriends(),
							m1107Response.getUpdateFriends(), m1107Response.getDeleteFriends());
					// The stored update time advances only when the new, updated and deleted
					// entries were all written. A failed write is therefore requested again on the
					// next sync. Only after a successful write is the completion broadcast sent.
					if (saveDataInfo) {
						sInstance.saveUpdateTime(m1107Response.getUpdateTime());
						// 提示通讯录同步完成
						Intent intent = new Intent("zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED");
						WinRetailHelper.toSyncContactsDataCompletedReceiver(context, intent);
					}
				}

				@Override
				public void onFail(int code, String codemessage, String detailmessage) {
					// 通讯录获取失败
					WinToast.show(context, ErrorInfoConstants.getErrMsg(code));
				}
			});
		}
	}
	
	/**
	 * 推出登录做处理
	 * @param act 当前Activity
	 */
	public static void handleLogout(Activity act) {
		Intent intent = new Intent(act, StartFragmentActivity.class);
		// Hands NaviEngine an intent for StartFragmentActivity together with the current activity.
		NaviEngine.doJumpForwardFinish(act, intent);
	}
}
