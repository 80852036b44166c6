/*
 * Runs the app's version check on top of protocol 301. It sends the 301 request for the logged-in
 * user, stores the response in the local info table, and compares the advertised version of this
 * package with the installed one to decide whether to offer an upgrade. The background check
 * reports every outcome in a dialog. The main-activity check stays silent when the app is current,
 * then reads extra fields from the same response. The cached checks reread the stored 301 content
 * without any network call. UI work is posted to the activity's UI thread, and the activity is
 * cast to the dialog interfaces or to MainTabFragmentActivity as each path needs.
 */
package zct.hsgd.winupgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import org.json.JSONObject;

import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.winupgrade.INeedForceUpgrade;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.component.protocol.p3xx.WinProtocol301;
import zct.hsgd.component.protocol.p7xx.WinProtocol718;
import zct.hsgd.component.protocol.p8xx.Request886;
import zct.hsgd.component.protocol.p8xx.WinProtocol886;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.BaseDBColumns;
import zct.hsgd.winbase.db.BaseDBOperator;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.G301UpdateModel;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Each instance wraps one activity. The 301 protocol object is kept in a field because the
 * callbacks read its parsed update data after the request returns.
 */
public class UtilsUpgrade implements IOnResultCallback {

	/**
	 * Created lazily by whichever of showTipDialog or showLogoutDialog runs first, then reused by
	 * both; show is skipped while it is already on screen.
	 */
	private WinDialog dialog;
	private Activity mActivity;
	private NaviHelper mNaviHelper;
	private BaseDBOperator mBaseDBOperator;
	/**
	 * Set by each check that sends a 301 request; onProtocolResult reads its parsed results and
	 * then removes its callback.
	 */
	private WinProtocol301 mWinProtocol301;
	
	/**
	 * Package-private; WinUpgradeImpl creates a fresh instance for every call. The DB and navi
	 * helpers are singletons bound to the application context, not to the activity.
	 */
	UtilsUpgrade(Activity activity) {
		this.mActivity = activity;
		this.mBaseDBOperator = BaseDBOperator.getInstance(WinBase.getApplicationContext());
		this.mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
	}

	/**
	 * Check upgrade while showing a progress dialog
	 */
	public void checkUpgradeInBg() {
		WinLog.t();
		((IActivityProgressDialog) mActivity).showProgressDialog(R.string.download_check_app_upd);

		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
		// With no logged-in user no request is sent, so the progress dialog is hidden here;
		// otherwise onProtocolResult hides it.
		if (userInfo != null) {
			String ruid = userInfo.getId();
			mWinProtocol301 = new WinProtocol301(mActivity, ruid);
			mWinProtocol301.setCallback(this);
			// Passing this routes the reply to onProtocolResult below.
			mWinProtocol301.sendRequest(true);
		} else {
			((IActivityProgressDialog) mActivity).hideProgressDialog();
		}
	}
	
	/**
	 * MainActivity auto check upgrade
	 */
	public void checkUpgradeInMainActivity() {
		WinLog.t("-----checkUpgradeInMainActivity-----");
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
		// Silent variant: nothing is shown when no user is logged in or when the response carries
		// a non-zero mError.
		if (userInfo != null) {
			String ruid = userInfo.getId();
			mWinProtocol301 = new WinProtocol301(mActivity, ruid);
			mWinProtocol301.setCallback(new IOnResultCallback() {
				
				@Override
				public void onProtocolResult(int id, Response pdata, String extraData) {
					if (pdata.mError == 0) {
						if (pdata != null){
							// The whole response is serialized to JSON and uploaded as a stat
							// event before any of it is acted on.
							String extraJsonStr = UtilsGson.toJsonObject(pdata).toString();
							WinStatHelper winStatHelper = WinStatHelper.getInstance();
							winStatHelper.uploadClickEvent("policy301Response", "301", "", extraJsonStr);

						}
						WinLog.t();
						if (mWinProtocol301.isNeedUpdate()) {
							WinLog.t();
							G301UpdateModel.ApkInFo appinfo = mWinProtocol301.getNewApkInfo();
							if (appinfo != null) {
								WinLog.t();
								saveInfo(String.valueOf(mNaviHelper.getDver()), pdata);
								// nf=false, so doChecked shows no "already latest" dialog, only
								// the upgrade prompt or the privacy dialog.
								doChecked(appinfo, mWinProtocol301.getG301Model(), false);
							}
						}
						// The steps below read the first element of the content's info array. The
						// first non-empty field among messContent, signMsg and forceLogoutInfo
						// shows its dialog and returns, which skips the later fields and
						// hanleIntent. needSign is checked in between and never stops the chain.
						// Any parse error is logged and also skips hanleIntent.
						try {
							JSONObject data = new JSONObject(pdata.mContent);
							JSONObject jsonObject = data.getJSONArray("info").getJSONObject(0);
							if (jsonObject.has("messContent")) {
								String messContent = jsonObject.optString("messContent");
								if (!TextUtils.isEmpty(messContent)) {
									String messPushId = jsonObject.optString("messPushId");
									// Defaults to 10 when the field is absent.
									int messTime = jsonObject.optInt("messTime",10);

									showMailTipDialog(messPushId, messContent, messTime);
									return;
								}
							}

							if ("1".equals(jsonObject.optString("needSign"))) {
								LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("show_resign_dialog"));
							}
							
							if (jsonObject.has("signMsg")) {
								String signMsg = jsonObject.optString("signMsg");
								if (!TextUtils.isEmpty(signMsg)) {
									showTipDialog(signMsg);
									return;
								}
							}
							if (jsonObject.has("forceLogoutInfo")) {
								String forceLogoutInfo = jsonObject.optString("forceLogoutInfo");
								if (!TextUtils.isEmpty(forceLogoutInfo)) {
									showLogoutDialog(forceLogoutInfo);
									return;
								}
							}

							if(jsonObject.has("advertisingUrl")) {
								// The URL is saved to common settings first, then the image is
								// fetched on a separate thread.
								final String splashImgUrl = jsonObject.optString("advertisingUrl");
								UtilsSharedPreferencesCommonSetting.setStringValue("advertisingUrl", splashImgUrl);
								new Thread(new Runnable() {
									@Override
									public void run() {
										ImageManager.getInstance().downloaderImage(mActivity.getApplicationContext(), splashImgUrl, 10000,10000);
									}
								}).start();

							}
							// Reached only when no dialog field ended the chain; asks the main tab
							// activity to run its pending request and jump.
							hanleIntent();
						} catch (Exception e) {
							WinLog.t("-----Exception-----");
							WinLog.e(e.getMessage());
							e.printStackTrace();
						}
					}
				}
			});
			mWinProtocol301.sendRequest(true);
		}
	}

	/**
	 * Posts to the UI thread and forwards to the main tab activity; on any other activity type the
	 * message is dropped.
	 */
	private void showMailTipDialog(final String messPushId, final String messContent, final int messTime) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mActivity instanceof MainTabFragmentActivity){
					((MainTabFragmentActivity)mActivity).showMailTipDialog(messPushId, messContent, messTime);
				}
			}
		});
	}

	private void hanleIntent() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mActivity instanceof MainTabFragmentActivity){
					((MainTabFragmentActivity)mActivity).doRequestAndJump();
				}
			}
		});
	}

	/**
	 * The dialog cannot be dismissed with back; pressing OK sends protocol 886 for the current
	 * user.
	 */
	private void showTipDialog(final String signMsg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL_HXD_SIMPLE);
				param.setTitleTxt("待办事项")
				.setMsgTxt(signMsg)
				.setOkBtnTxt("关闭")
				.setCancelableOnBack(false)
				.setOnOK(new Runnable() {
					@Override
					public void run() {
						WinLog.t("66666666666666666");
						send886Request();
					}
				});
				if (dialog == null) {
					dialog = WinDialogHelper.create(mActivity, param);
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	/**
	 * The dialog cannot be dismissed with back. OK logs the user out, clears the start-page ad,
	 * the stored nickname and the cart count, exits the app's activities, then broadcasts
	 * MSG_LOGOUT.
	 */
	private void showLogoutDialog(final String forceLogoutInfo) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL_HXD_SIMPLE);
				param.setTitleTxt("示例商城")
						.setMsgTxt(forceLogoutInfo)
						.setOkBtnTxt("确定")
						.setCancelableOnBack(false)
						.setOnOK(new Runnable() {
							@Override
							public void run() {
								WinLog.t("退出登陆");
								WinUserManagerHelper.getUserManager(mActivity).logout(mActivity);
								UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
								UtilsSharedPreferences spSN = new UtilsSharedPreferences(mActivity, "nickName_sp");
								spSN.delete("nickname");
								MallLocalizeUtil.setShopCartCount(0);
								WinFragmentActivityManager.exitAPP();
								LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("MSG_LOGOUT"));
							}
						});
				if (dialog == null) {
					dialog = WinDialogHelper.create(mActivity, param);
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	/**
	 * No callback is set, so the 886 result is not read here.
	 */
	private void send886Request(){
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
		if (userInfo != null) {
			String ruid = userInfo.getId();
			Request886 request = new Request886(ruid);
			WinProtocol886 protocol886 = new WinProtocol886(mActivity, request);
			protocol886.sendRequest(true);
			WinLog.t("8888888888888888");
		}
	}

	/**描述:上传用户devicetoken
	 *
	 */
	public void uploadDeviceToken() {
		// Registers the push token with protocol 718 once per user and token pair. The marker key
		// joins prefix, user id and token; for example, user 42 with token abc gives
		// win_order_deviceToken-42-abc. The marker is written only after a successful response, so
		// a failed upload is sent again on the next call.
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
		final SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences("umeng_shared_preference", Context.MODE_PRIVATE);
		// Nothing is sent until a token has been stored under this key.
		final String deviceToken = sp.getString("win_order_deviceToken", null);
		if (userInfo != null && deviceToken != null) {
			final String userId = userInfo.getId();
			String isReg = sp.getString("win_order_deviceToken"+"-"+userId+"-"+deviceToken, null);
			if (isReg != null) {
				return;
			}
			WinProtocol718 protocol = new WinProtocol718(mActivity,userId,deviceToken);
			protocol.setCallback(new IOnResultCallback() {
				@Override
				public void onProtocolResult(int id, Response pdata, String extraData) {
					if (pdata.mError == 0) {
						WinLog.t();
						sp.edit().putString("win_order_deviceToken"+"-"+userId+"-"+deviceToken,"1").apply();
					}
				}
			});
			protocol.sendRequest(true);

		}
	}

	/**
	 * Stores the full 301 response, with the current dver as its version, in the info table;
	 * checkUpgrade and checkUpdateVersion read that table by type 301.
	 */
	private void saveInfo(final String version, Response pdata) {
		mBaseDBOperator.addInfoRecord(mBaseDBOperator.mapInfoToValues(version, pdata));
	}
	
	/**
	 * Callback for checkUpgradeInBg. The work runs in a ForeTask that first hides the progress
	 * dialog. Each outcome shows a dialog: the upgrade flow via doChecked with nf=true, "already
	 * new" when no update is flagged, the text for error -1, or a generic failure message.
	 */
	@Override
	public void onProtocolResult(int id, final Response pdata, final String extraData) {
		new ForeTask() {
			@Override
			public void onFore() {
				WinLog.t();
				((IActivityProgressDialog) mActivity).hideProgressDialog();
				if (pdata.mError == 0) {
					WinLog.t();
					if (mWinProtocol301.isNeedUpdate()) {
						WinLog.t();
						G301UpdateModel.ApkInFo appinfo = mWinProtocol301.getNewApkInfo();
						if (appinfo != null) {
							WinLog.t();
							saveInfo(String.valueOf(mNaviHelper.getDver()), pdata);
							doChecked(appinfo, mWinProtocol301.getG301Model(), true);
						}
					} else {
						WinLog.t();
						// Clears the shared pending-update flag that doChecked and tryUpgrade set
						// to true.
						UtilsSharedPreferencesCommonSetting.setBooleanValue("commonNeedUpdate", false);
						((IActivityDialog) mActivity).createDialog(
								new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
								.setTitleTxt(mActivity.getString(R.string.download_app_title))
								.setCancelableOnBack(true)
								.setMsgTxt(mActivity.getString(R.string.download_app_isnew))
						).show();
					}
				} else {
					WinLog.t();
					if (pdata.mError == -1) {
						WinLog.t();
						((IActivityDialog) mActivity).createDialog(
								new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
								.setTitleTxt(mActivity.getString(R.string.download_app_title))
								.setCancelableOnBack(true)
								.setMsgTxt(ErrorInfoConstants.getErrMsg(-1))
						).show();
					} else {
						WinLog.t();
						((IActivityDialog) mActivity).createDialog(
								new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
								.setTitleTxt(mActivity.getString(R.string.download_app_title))
								.setCancelableOnBack(true)
								.setMsgTxt(mActivity.getString(R.string.download_check_app_fail))
						).show();
					}
				}
			}
		}.start();
		mWinProtocol301.removeCallback();//移除回调
	}

	/**
	 * check app upgrade
	 */
	public void checkUpgrade(INeedForceUpgrade func) {
		// Offline check: reads the cached 301 content from the info table instead of sending a
		// request.
		String[] args = { String.valueOf(301) };
		G301UpdateModel info = new G301UpdateModel();

		BaseDBOperator op = BaseDBOperator.getInstance(mActivity);
		Cursor cursor = op.getInfoRecord(BaseDBColumns.INFO_TABLE_ALL_COLUMNS, "type=?", args, null, null, null);
		// When no row or no content is found, info stays as freshly constructed.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String data = cursor.getString(cursor.getColumnIndex("content"));
				if (data != null) {
					info.instance(data);
				}
			}
			cursor.close();
		}
		G301UpdateModel.ApkInFo appinfo = null;

		// Picks the first entry whose package name equals this app's; entries for other packages
		// are ignored.
		for (G301UpdateModel.ApkInFo apk : info.mApkInFos) {
			if (apk.mPackageName.equals(mActivity.getPackageName())) {
				appinfo = apk;
				break;
			}
		}

		// The force flag comes from UtilsApkUpgrade, whether or not a matching entry was found.
		if (func != null) {
			// need force upgrade
			func.needForceUpgrade(UtilsApkUpgrade.isForced());
		}
		if (appinfo != null) {
			doChecked(appinfo, info, false);
		}

	}

	/**
	 * 只检查是否有新版本
	 */
	public boolean checkUpdateVersion() {
		// Same cache lookup as checkUpgrade but without UI: the result is true only when the
		// matching entry's trimmed version makes UtilsApkUpgrade.needUpdate true.
		String[] args = { String.valueOf(301) };
		G301UpdateModel info = new G301UpdateModel();
		BaseDBOperator op = BaseDBOperator.getInstance(mActivity);
		Cursor cursor = op.getInfoRecord(BaseDBColumns.INFO_TABLE_ALL_COLUMNS,"type=?", args, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String data = cursor.getString(cursor.getColumnIndex("content"));
				if (data != null) {
					info.instance(data);
				}
			}
			cursor.close();
		}
		G301UpdateModel.ApkInFo appinfo = null;
		//找到与当前包名相匹配的信息
		for (G301UpdateModel.ApkInFo apk : info.mApkInFos) {
			if (apk.mPackageName.equals(mActivity.getPackageName())) {
				appinfo = apk;
				break;
			}
		}
		//检查与当前包名相匹配的信息版本是否比当前版本高
		if (appinfo != null) {
			if (UtilsApkUpgrade.needUpdate(appinfo.mPackageName, appinfo.mVersion.trim())) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * nf is true for a user-requested check; it adds the "already latest" dialog when no update is
	 * needed. In that branch, a non-empty policy version also shows the privacy agreement dialog.
	 * Its left button exits the app, and the negative button opens the privacy agreement page on
	 * the main tab activity.
	 */
	private void doChecked(final G301UpdateModel.ApkInFo appinfo, final G301UpdateModel info, final boolean nf) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WinLog.t();
				if (!UtilsApkUpgrade.needUpdate(appinfo.mPackageName, appinfo.mVersion.trim())) {
					UtilsSharedPreferencesCommonSetting.setBooleanValue("commonNeedUpdate", false);
					if (nf) {
						((IActivityDialog) mActivity).createDialog(
								new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
								.setCancelableOnBack(false)
								.setTitleTxt(mActivity.getString(R.string.download_app_title))
								.setMsgTxt(mActivity.getString(R.string.download_app_isnew))
						).show();
					}
					if (!TextUtils.isEmpty(appinfo.mPolicyVer)) {
						UtilsPermission.privacyAgreementDialog(mActivity, appinfo.mPolicyVer, appinfo.mPolicyContent, new UtilsPermission.IPermissionDialogCallback2() {
							@Override
							public void onNegativieButtonClick() {
								if(mActivity instanceof MainTabFragmentActivity){
									((MainTabFragmentActivity)mActivity).gotoPrivacyAgreement();
								}
							}
							
							@Override
							public void onLeftButtonClick() {
								WinStatBaseActivity.exitAPP();
							}
						});
					}
					return;
				}
				WinLog.t();
				String tips = appinfo.mTips;
				if (!TextUtils.isEmpty(tips)) {
					// Server tips carry literal backslash sequences; these become real CR and LF
					// characters, so the text a\nb is shown on two lines.
					tips = tips.replace("\\r", "\r").replace("\\n", "\n");
				}
				// A leading newline is always added; empty tips fall back to the default confirm
				// text.
				tips = "\n" + (TextUtils.isEmpty(tips) ? mActivity.getString(R.string.download_confirm_ticker) : tips);
				WinLog.t();
				// Package name, URL and the file name taken from the URL must each be non-empty;
				// otherwise a short invalid-parameter toast ends the flow.
				if (TextUtils.isEmpty(appinfo.mPackageName)) {
					WinToast.show(mActivity, "参数无效");
					return;
				}
				WinLog.t();
				if (TextUtils.isEmpty(appinfo.mUrl)) {
					WinToast.show(mActivity, "参数无效");
					return;
				}
				WinLog.t();
				final String fileName = FileHelper.getNameFromUri(appinfo.mUrl);
				if (TextUtils.isEmpty(fileName)) {
					WinToast.show(mActivity, "参数无效");
					return;
				}
				WinLog.t();
				// tryUpgrade first looks for an already-downloaded file. Only when it returns
				// false does the download path run, and only with a network connection.
				if (!tryUpgrade(mActivity, fileName, appinfo, tips)) {
					WinLog.t();
					if (!UtilsNetwork.isNetworkConnected(WinBase.getApplicationContext())) {
						String tip = WinBase.getApplication().getString(R.string.network_err);
						WinToast.show(WinBase.getApplicationContext(), tip);
					} else {
						WinLog.t();
						//如果在下载，暂停下载
						if (WinApkDownloadManager.getInstance().isDownloading()) {
							WinApkDownloadManager.getInstance().pause();
						}
						new ShowForceDownloadDialog(mActivity, tips, appinfo);

						//清除跳转的节点
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("jumpFuncNodeAlias", "");
						edit.commit();

						// Marks that an update is pending; the flag is cleared again whenever a
						// check finds no update.
						UtilsSharedPreferencesCommonSetting.setBooleanValue("commonNeedUpdate", true);
						WinLog.t();
					}
				}
			}
		});
	}


	/**
	 * Looks for a file in the app directory named after the URL. If checkUpdateFile accepts it,
	 * the file is opened through an open intent, the pending flag is set, and the app exits when
	 * the upgrade is forced; the method then returns true.
	 */
	private boolean tryUpgrade(Activity activity, String fileName, G301UpdateModel.ApkInFo appinfo, String tips) {
		File file = new File(UtilsDir.getAppPath(), fileName);
		boolean verIsRight = UtilsApkUpgrade.checkUpdateFile(appinfo, file);
		UtilsCrypto.checkMD5(appinfo.mMD5, file);
		if (verIsRight) {
			String path = file.getPath();
			if (!TextUtils.isEmpty(path)) {
				NaviEngineBase.doJumpForward(activity, FileHelper.getOpenIntent(activity, path));
			}
			UtilsSharedPreferencesCommonSetting.setBooleanValue("commonNeedUpdate", true);
			if (UtilsApkUpgrade.isForced()) {
				WinStatBaseActivity.exitAPP();
			}
			return true;
		} else {
			return false;
		}
	}
}
