/*
 * Turns a resource object into a navigation step. The constructor fixes which action applies, and
 * doAction first plays any media. It then handles the special FC codes FC_REFER, FC_REFER_CON and
 * FC_X007, checks authority, and dispatches on the action type to an installed add-on app, a
 * NaviExecutor, or an Activity class resolved from FcFvXMLManager. Each add-on or Activity launch
 * carries a "bundledata" Bundle assembled by buildBundle from resource fields, the extra-params
 * string and the extra Bundle. setExtraParams, setExtraBundle and setNaviExecuteCallback must
 * therefore be called before doAction. Static helpers open the dialer, login and register screens.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.activity.FCNotFoundFragment;
import zct.hsgd.component.audio.AudioPlayManager;
import zct.hsgd.component.authenticator.AuthorityMgr;
import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.resmgr.object.ResourceObjAction;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.constant.WinFcConstant;
import zct.hsgd.winbase.libadapter.winconfig.WinLibInitHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class NaviEngine extends NaviEngineBase {
	private Activity mActivity;
	private ResourceObject mResObj;
	private ResourceObject mParentResObj;
	private ResourceObjAction mAction;
	private String mTreeCode;
	private String mParentTreeCode;
	/**
	 * Copied into the launch Bundle as "extra_params" and handed to NaviTreecodeJump for FC_REFER.
	 * For FC_X007 it is overwritten with a generated JSON string.
	 */
	private String mBundleExtraParams = null;
	/**
	 * Merged last by buildBundle, so its keys override any the builder wrote, for example "title".
	 */
	private Bundle mExtraBundle = null;
	private NaviExecuteCallback mNaviExecuteCallback;

	public static final String ACTIVITY_DECTOR_VIEW = "dectorView";
	public static final String STARTFLAG = "startflg";
	private static final String JUMP = "jump";
    private static final String TITLE_RIGHT_TO_TREECODE ="title_right_to_treecode";
    private static final String TITLE ="title";
    private static final String GROUP_NAME ="group_name";
    private static final String SCAPE_TREECODE="scape_treecode";

	/**
	 * resObj must not be null. When it has no action, the parent's action and the parent's own
	 * tree code are used, but FC code, tree code and resource data still come from resObj.
	 */
	public NaviEngine(ResourceObject parentResObj, ResourceObject resObj,
			Activity activity) {
		mActivity = activity;
		mResObj = resObj;
		mAction = mResObj.getAction();
		mTreeCode = resObj.getTreeCode();
		mParentTreeCode = resObj.getParentTreeCode();
		mParentResObj = parentResObj;
		if (mAction == null && mParentResObj != null) {
			mAction = mParentResObj.getAction();
			mParentTreeCode = mParentResObj.getTreeCode();
		}
	}

	/**
	 * 根据电话号码 转向到拨打电话的系统界面
	 * 
	 * @param activity
	 * @param phonenumber
	 */
	public static void doJumpToCallPhone(Activity activity, String phonenumber) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phonenumber));
		doJumpForwardWithoutChangeIntent(activity, intent);
	}

	/**
	 * 统一处理跳转到登录界面的情况
	 * 
	 * @param activity
	 * @param extraBundle
	 *            携带的特殊参数
	 */
	public static void doJumpToLogin(Activity activity, int requestCode,
			Bundle extraBundle) {
		Intent intent = WinLibInitHelper.getLoginIntent(activity, extraBundle);
		// Extras are put again on whatever intent getLoginIntent returns. A null intent means no
		// jump.
		if (intent != null && extraBundle != null) {
			intent.putExtras(extraBundle);
		}
		if (intent != null) {
			// A request code of -1 uses doJumpForwardFinishNow; any other value starts the login
			// screen for a result.
			if (requestCode == -1) {
				doJumpForwardFinishNow(activity, intent);
			} else {
				doJumpForwardWithResult(activity, intent, requestCode);
			}
		}
	}

	public static void doJumpToLogin(Activity activity, int requestCode) {
		doJumpToLogin(activity, requestCode, null);
	}
	
	/**
	 * 跳转到注册页面
	 * 
	 * @param activity
	 * @param pfc
	 *            携带的 pfc 参数
	 */
	public static void doJumpToRegister(Activity activity,String pfc) {
		doJumpToRegisterWithResult(activity, -1,pfc);
	}

	/**
	 * 跳转到注册页面
	 * 
	 * @param activity
	 * @param requestCode
	 *            为 -1 时不需要返回结果
	 * @param pfc
	 *            携带的 pfc 参数
	 */

	private static void doJumpToRegisterWithResult(Activity activity,
			int requestCode,String pfc) {
		// The SDK init class is looked up with true first, then with false. Its static
		// getRegistIntent(Activity, Bundle) is called with a null Bundle. Any failure is logged
		// and no jump happens.
		try {
			Class<?> sdkInitClass = WinLibInitHelper.getSDKInitClass(activity,
					true);
			if (sdkInitClass == null) {
				sdkInitClass = WinLibInitHelper.getSDKInitClass(activity, false);
			}
			if (sdkInitClass == null) {
				return;
			}
			Method method = sdkInitClass.getMethod("getRegistIntent",
					new Class[] { Activity.class, Bundle.class });
			Intent intent = (Intent) method.invoke(null, activity, null);
			intent.putExtra("pfc", pfc);
			if (requestCode == -1) {
				doJumpForward(activity, intent);
			} else {
				doJumpForwardWithResult(activity, intent, requestCode);
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	/**
	 * CRM跳转内部Fc页面
	 * 
	 * @param resObj
	 *            CRM的返回内容中 - 资源的定义属性。
	 * @param activity
	 *            RESOURCE所在的主要Activity。 传给下一级Fragment，作为下一级Fragment所在的主Activity。
	 * @param extendParams
	 *            给Fc的扩展参数。如在某些情况下，要传给Fragment具体数据。
	 */
	public static void doAction(ResourceObject parentResObj,
			ResourceObject resObj, Activity activity, String extendParams,Bundle bundle) {
		// A fresh engine is built per call, and an empty extendParams string is not stored.
		NaviEngine naviEngineInstance = new NaviEngine(parentResObj, resObj,activity);
		if (!TextUtils.isEmpty(extendParams)) {
			naviEngineInstance.setExtraParams(extendParams);
		}
		if(bundle!=null){
			naviEngineInstance.setExtraBundle(bundle);
		}
		naviEngineInstance.doAction();
	}
	
	/**
	 * CRM跳转内部Fc页面
	 * 
	 * @param resObj
	 *            CRM的返回内容中 - 资源的定义属性。
	 * @param activity
	 *            RESOURCE所在的主要Activity。 传给下一级Fragment，作为下一级Fragment所在的主Activity。
	 * @param extendParams
	 *            给Fc的扩展参数。如在某些情况下，要传给Fragment具体数据。
	 */
	public static void doAction(ResourceObject parentResObj,
			ResourceObject resObj, Activity activity, String extendParams,Bundle bundle,int requestCode) {
		NaviEngine naviEngineInstance = new NaviEngine(parentResObj, resObj,activity);
		if (!TextUtils.isEmpty(extendParams)) {
			naviEngineInstance.setExtraParams(extendParams);
		}
		if(bundle!=null){
			naviEngineInstance.setExtraBundle(bundle);
		}
		// The same Bundle becomes both the base and the extra Bundle, so buildBundle writes the
		// resource keys straight into the caller's Bundle.
		naviEngineInstance.doActionForResult(bundle,requestCode);
	}

	/**
	 * 根据资源对象 跳转
	 * @param extraBundle
	 */
	public void doAction(Bundle extraBundle) {
		// This guard drops the call when there is no action, so the FC_REFER and FC_REFER_CON
		// jumps are skipped here. doActionForResult still reaches them without an action.
		if (mAction == null) {
			return;
		}
		doAction(extraBundle, -1);
	}

	/**
	 * 资源对象 跳转到对应的FC
	 * @param extraBundle
	 *            携带的特殊参数
	 * @param requestCode
	 *            fragmentForResult 时需要指定 requestCode
	 */
	private void doAction(Bundle extraBundle, int requestCode) {

		// Media plays before any check, even when the FC code then proves empty and the method
		// returns.
		String uriPath = mResObj.getResData().getMedia();
		if (!TextUtils.isEmpty(uriPath)) {
			AudioPlayManager.getInstance(this.mActivity).play(
					mResObj.getResData().getMedia());
		}

		String fcCode = mResObj.getFCCode();
		if (TextUtils.isEmpty(fcCode)) {// 如果fccode为空
			WinLog.e("fc code empty,error!");
			return;
		}

		// Empty when the FC code is not registered. Together with WinFcConstant.isPropertiesValue,
		// this decides below whether the FC counts as known.
		String _fc = FcFvXMLManager.getInstance().getFC(mResObj.getFCCode());
		// FC_REFER jumps by the resource's sap code and returns, so no authority check and no
		// action-type dispatch happen.
		if ("FC_REFER".equalsIgnoreCase(fcCode)) {
			String sapCode = mResObj.getResData().getSapCode();
			NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
			naviTreecodeJump.setExtraParams(mBundleExtraParams);
			naviTreecodeJump.doJump(sapCode);
			WinStatHelper.getInstance().addClickEvent(mActivity, fcCode,
					mTreeCode, mParentTreeCode, mResObj.getResData().getName());
			return;
		} else if ("FC_REFER_CON".equalsIgnoreCase(fcCode)) {
			String treecode = mResObj.getTreeCode();
			// The city code is appended to the tree code: tree code "T1" with city "C9" jumps to
			// "T1C9". The extra params are not passed on here.
			treecode += UtilsSharedPreferencesCommonSetting.getCityCode();
			NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
			naviTreecodeJump.doJump(treecode);
			WinStatHelper.getInstance().addClickEvent(mActivity, fcCode,
					mTreeCode, mParentTreeCode, mResObj.getResData().getName());
			return;
		} else if ("FC_X007".equalsIgnoreCase(fcCode)) {
			// FC_X007 does not return. The JSON replaces mBundleExtraParams and the normal
			// dispatch below continues. After a JSONException the partly filled object is still
			// used.
			JSONObject object = new JSONObject();
			try {
				object.put(GROUP_NAME, WinBase.getGroupString());
				object.put(TITLE, mResObj.getResData().getDesc());
				object.put(TITLE_RIGHT_TO_TREECODE, mResObj.getResData().getSapCode());
				object.put(SCAPE_TREECODE, mResObj.getResData().getSpec());
				object.put(JUMP, mResObj.getResData().getJump());
			} catch (JSONException e) {
				WinLog.e(e);
			}
			this.setExtraParams(object.toString());
			WinStatHelper.getInstance().addClickEvent(mActivity, fcCode,
					mTreeCode, mParentTreeCode, mResObj.getResData().getName());
		}

		if (mAction == null) {
			return;
		}
		// 增加权限验证
		if (AuthorityMgr.authCheck(mResObj.getTreeCode(), true) == false) {
			return;
		}

		switch (mAction.getType()) {
		case addon:
			// When the FC is unknown, FCNotFoundFragment is passed as the Intent's target class
			// instead.
			if (!TextUtils.isEmpty(_fc)|| WinFcConstant.isPropertiesValue(fcCode)) {
				WinStatHelper.getInstance().addClickEvent(mActivity,
						mAction.getTarget(), mTreeCode, mParentTreeCode,
						mAction.getName());
				doJumpToAddOn(extraBundle);
			} else {
				doJumpForward(this.mActivity,
						new Intent(mActivity, FCNotFoundFragment.class));
			}
			break;
		case execute:
			WinLog.t(_fc);
			WinLog.t(fcCode);
			// Unlike the other branches, a set callback lets execution go ahead even when the FC
			// code is unknown.
			if (!TextUtils.isEmpty(_fc)|| WinFcConstant.isPropertiesValue(fcCode)
					|| mNaviExecuteCallback != null) {
				WinStatHelper.getInstance().addClickEvent(mActivity, fcCode,
						mTreeCode, mParentTreeCode,
						mResObj.getResData().getName());
				NaviExecutor naviExecutor = new NaviExecutor(this.mActivity,
						mResObj, mNaviExecuteCallback);
				naviExecutor.execute();
			} else {
				doJumpForward(this.mActivity,
						new Intent(mActivity, FCNotFoundFragment.class));
				break;
			}
			break;
		default:
			// Any other action type, addweb included, goes through doJumpToNormal, which gives
			// FC_7600 with addweb its own path.
			if (!TextUtils.isEmpty(_fc)|| WinFcConstant.isPropertiesValue(fcCode)) {
				doJumpToNormal(extraBundle,requestCode);
			} else {
				doJumpForward(this.mActivity,new Intent(mActivity, FCNotFoundFragment.class));
			}
			break;
		}
	}

	public void doAction() {
		doAction((Bundle) null);
	}

	/**
	 * Read only by the execute branch, so it must be set before doAction.
	 */
	public void setNaviExecuteCallback(NaviExecuteCallback callback) {
		mNaviExecuteCallback = callback;
	}
	
	public void removeNaviExecuteCallback() {
		mNaviExecuteCallback = null;
	}

	/**
	 *  跳转返回．
	 * 
	 * @param requestCode
	 * 
	 */
	public void doActionForResult(int requestCode) {
		doAction(null, requestCode);
	}

	/**
	 *  跳转返回．
	 * 
	 * @param extraBundle
	 * @param requestCode
	 */
	public void doActionForResult(Bundle extraBundle, int requestCode) {
		doAction(extraBundle, requestCode);
	}

	public void doJump(Bundle extraBundle, int requestCode) {
		doAction(extraBundle);
	}

	public void doJump(int requestCode) {
		doAction();
	}

	private void doJumpToAddOn(Bundle extraBundle) {

		String addonTarget = this.mAction.getTarget();
		if (!TextUtils.isEmpty(addonTarget)) {
			boolean isFind = false;
			String pkgname = "";
			// The target is a pipe-separated list of package names, and the first installed one
			// wins. With "p.a|p.b" and only p.b installed, p.b launches.
			String[] targetArray = addonTarget.split("\\|");
			if (targetArray.length > 0) {
				for (String item : targetArray) {
					if (isInstall(mActivity.getPackageManager(), item)) {
						pkgname = item;
						isFind = true;
						break;
					}
				}
			}
			if (isFind) {
				Intent launchIntent = mActivity.getPackageManager()
						.getLaunchIntentForPackage(pkgname);
				// A package without a launch intent gets no jump and no download fallback.
				if (launchIntent != null) {
					Bundle bundledata = extraBundle;
					if (bundledata == null) {
						bundledata = new Bundle();
					}
					bundledata = buildBundle(bundledata);

					launchIntent.putExtra("fromCRM", true);
					launchIntent.putExtra("bundledata", bundledata);
					launchIntent.setAction(Intent.ACTION_VIEW);
					// setFlags replaces any flags the launch intent already had with
					// FLAG_ACTIVITY_NEW_TASK alone.
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					doJumpForward(mActivity, launchIntent, 2);
				}
			} else {
				// When no listed package is installed, NaviAddon picks a stored file or a download
				// URL instead.
				NaviAddon actionAddon = new NaviAddon(this.mActivity,
						this.mAction);
				actionAddon.doDownloadAddon();
			}
		} else {
			// An empty target falls back to a normal jump with request code 0. Since 0 is not -1,
			// the start goes through doJumpForwardWithResult.
			doJumpToNormal(extraBundle, 0);
		}
	}

	private boolean isInstall(PackageManager pm, String packageName) {
		boolean retValue = false;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package. That is logged
			// and reported as not installed.
			PackageInfo pkgInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null) {
				retValue = true;
			} else {
				retValue = false;
			}
		} catch (NameNotFoundException e) {
			WinLog.e(e);
		}
		return retValue;
	}

	/**
	 * Writes into and returns the given Bundle itself. mExtraBundle is merged last, so caller keys
	 * win over the ones set here.
	 */
	private Bundle buildBundle(Bundle extraBundle) {

		extraBundle.putString("treecode", mResObj.getTreeCode());
		extraBundle.putString("title",
                UtilsGetResTitleOrActionName.getTitleText(mResObj));
		extraBundle.putString("fccode", mResObj.getFCCode());
		extraBundle.putString("fvcode", mResObj.getFVCode());
		// When the shared "wincrm_debug_flag" is "1", "cache" is forced to "1". Otherwise the
		// resource's own cache value is used.
		extraBundle.putString(
				"cache",
				"1".equals(WinBaseShared.getShared(this.mActivity, "wincrm_debug_flag"))
						? "1" : mResObj.getCache());
		// The enum ordinal is sent, so reordering ActionType changes the number receivers see.
		extraBundle.putInt("action", mAction.getType().ordinal());
		if (mParentResObj != null) {
			extraBundle.putString("ptreecode", mParentResObj.getTreeCode());
			extraBundle.putString("pfc", mParentResObj.getFCCode());

		}
		if (!TextUtils.isEmpty(mBundleExtraParams)) {
			extraBundle.putString("extra_params", mBundleExtraParams);
		}

		// 将外面传入的参数put进bundle
		if (mExtraBundle != null) {
			extraBundle.putAll(mExtraBundle);
		}
		return extraBundle;
	}

	private void doJumpToNormal(Bundle extraBundle, int requestCode) {

		Bundle bundledata = extraBundle;
		if (bundledata == null) {
			bundledata = new Bundle();
		}
		// The Bundle is built before the login check, so even when the login screen opens instead,
		// a caller-supplied Bundle has already been filled.
		bundledata = buildBundle(bundledata);

		WinLog.t();

		// If the resource needs login and the user is not logged in, the login screen opens with
		// request code 6789 and nothing else happens. The FC_7600 userid branch is therefore
		// reached only when logged in.
		if (jumpToLoginFirst(extraBundle)) {
			return;
		}

		String webUrl;
		if ("FC_7600".equals(mResObj.getFCCode())
				&& mResObj.getAction() != null
				&& ResourceObjAction.ActionType.addweb == mResObj.getAction().getType()) {
			webUrl = mResObj.getAction().getDownloadUrl();
			if ("1".equals(mResObj.getResData().getDefault())) {// 是否需要登陆
				IWinUserInfo userInfo;
				try {
					userInfo = WinUserManagerHelper.getUserManager(mActivity)
							.getUserInfo();
					// The user id is joined with "&" or "?" depending on an existing query:
					// "u?a=1" becomes "u?a=1&userid=7", and "u" becomes "u?userid=7".
					if (webUrl.contains("?")) {
						webUrl = webUrl + "&";
					} else {
						webUrl = webUrl + "?";
					}
					webUrl = webUrl + "userid=" + userInfo.getId();
				} catch (Exception e) {
					// A failure while reading the user info is logged, and the URL is still
					// opened.
					WinLog.e(e);
				}
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(webUrl);
			intent.setData(uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Started directly on the Activity, not through doJumpForward.
			mActivity.startActivity(intent);
			return;
		}

		String _fc = FcFvXMLManager.getInstance().getFC(mResObj.getFCCode());

		// Re-checked here because the add-on path also arrives without doAction's FC test.
		if (TextUtils.isEmpty(_fc)&& !WinFcConstant.isPropertiesValue(mResObj.getFCCode())) { // 跳uri没找到界面
			doJumpForward(mActivity, new Intent(mActivity,
					FCNotFoundFragment.class));
			return;
		}
		Intent intent;
		try {
			Class<?> _baseClass = WinResFragmentActivity.class;
			Class<?> forward = Class.forName(_fc);
			// When the target is a WinResFragmentActivity subclass, the fragment class for this FC
			// and FV code supplies a static getActivityTheme result. That result is stored in
			// TempData under "themeid". A missing method is only logged, while a failed class
			// lookup aborts the jump through the outer catch.
			if (_baseClass.isAssignableFrom(forward)) {// WinResFragmentActivity 子类：从 Fragment 取主题
				Class<?> _baseFragment = Class.forName(FcFvXMLManager
						.getInstance().getFragment(mResObj.getFCCode(),
								mResObj.getFVCode()));
				try {
					Method method = _baseFragment
							.getMethod("getActivityTheme");
					int activityTheme = (Integer) method.invoke(null);
					TempData.put("themeid", activityTheme);
				} catch (NoSuchMethodException e) {
					WinLog.e(e);
				} catch (InvocationTargetException e) {
					WinLog.e(e);
				} catch (IllegalAccessException e) {
					WinLog.e(e);
				}
			}

			intent = new Intent(this.mActivity, forward);
		} catch (Exception e) {
			WinLog.e(e);
			return;
		}
		intent.putExtra("bundledata", bundledata);
		// The start flags come from the built Bundle, so a caller can set them through the extra
		// Bundle. A value of 0, including when the key is absent, keeps the default flags.
		int startFlags = bundledata.getInt(STARTFLAG);
		if (startFlags != 0) {
			intent.setFlags(startFlags);
		}

		// Only -1 starts without a result. Every other code, including 0 from the add-on fallback,
		// starts for a result.
		if (-1 == requestCode) {
			doJumpForward(this.mActivity, intent, 2); // 启动 Activity
		} else {
			doJumpForwardWithResult(this.mActivity, intent, requestCode, 2);
		}
	}

	/**
	 * 需要登录且未登录时，先跳转到登录界面
	 * 
	 * @param extraBundle
	 * @return 是否已跳转到登录界面
	 */
	private boolean jumpToLoginFirst(Bundle extraBundle) {
		boolean retValue = false;// 默认不需要先跳转

		// The resource's "default" value "1" marks it as needing login. Any other value skips the
		// check.
		String default_value = mResObj.getResData().getDefault();

		WinLog.t();
		if ("1".equals(default_value)) {// 当前需要判断具体的login状态
			if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
				doJumpToLogin(this.mActivity, 6789);
				retValue = true;
			}
		}
		return retValue;
	}

	/**
	 * Builds the same Bundle and login check as doJumpToNormal, then targets the web fragment
	 * class from WinCordovaHelper. A null class means no jump.
	 */
	private void doJumpToWeb(Bundle extraBundle, int requestCode) {

		Bundle bundledata = extraBundle;
		if (bundledata == null) {
			bundledata = new Bundle();
		}
		bundledata = buildBundle(bundledata);

		WinLog.t();

		if (jumpToLoginFirst(bundledata)) {
			return;
		}

		Intent intent = null;
		Class<?> _cls = WinCordovaHelper.getWebActionCommonFragment();
		if (_cls != null) {
			intent = new Intent(this.mActivity, _cls);
			intent.putExtra("bundledata", bundledata);
		}

		if (_cls != null) {
			if (-1 == requestCode) {
				doJumpForward(this.mActivity, intent, 2); // 启动 Activity
			} else {
				doJumpForwardWithResult(this.mActivity, intent, requestCode, 2);
			}
		}

	}

	/**
	 * Must be called before doAction to reach buildBundle or the FC_REFER jump.
	 */
	public void setExtraParams(String extraParams) {
		mBundleExtraParams = extraParams;
	}
	
	public void setExtraBundle(Bundle bundle) {
		mExtraBundle = bundle;
	}
}
