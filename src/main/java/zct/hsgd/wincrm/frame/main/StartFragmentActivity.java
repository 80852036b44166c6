/*
 * Shows the start screen and, on the first gain of window focus, prepares the app. It runs
 * WinCrmInit.startAppNeedPermission, checks the network, makes sure navigation addresses exist and
 * stores parameters from an incoming link. When addresses are already cached, startInitiator runs
 * at once; otherwise the navigation address is fetched through RetrofitClient, and MyCallback
 * routes the answer back to onResponse or onFailure, which lead to onResult. onResult either saves
 * the navigation model and starts the initiator, or shows NetworkInfoFragment with the mError,
 * mErrorMessage, mStartTime and mEndTime values that the request path filled in.
 */
package zct.hsgd.wincrm.frame.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import zct.hsgd.component.activity.NetworkInfoFragment;
import zct.hsgd.component.libadapter.winframe.WinFrameHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.errorcode.DataSrcManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsStringUrl;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.ExceptionHandle;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.WinCrmInit;
import zct.hsgd.wincrm.frame.main.support.FragmentFinished;
import zct.hsgd.wincrm.frame.main.support.StartFragmentActivityInitiator;
import zct.hsgd.wincrm.winretrofit.RetrofitClient;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class StartFragmentActivity extends StartFragmentActivityInitiator
		implements FragmentFinished {
	private RetrofitClient mClient;
	private boolean mFocused = false;
	/**
	 * Type -1 is the only request type used, and it appears in the response log line.
	 */
	private MyCallback mCallback = new MyCallback(this, -1);
	private String mStartTime;
	private String mEndTime;
	/**
	 * Records how far response handling got, so that NetworkInfoFragment can show the stage that
	 * failed; onResponse and onFailure set it.
	 */
	private int mError = 0;
	private String mErrorMessage = null;

	@Override
	protected boolean enableSliding() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features are requested before super.onCreate and setContentView, as Android
		// requires.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_frgt_cmmn_start);
		WinLog.t("StartFragmentActivity---------onCreate-------");
		ImageView ivAdvert = (ImageView) findViewById(R.id.startfragmentactivity_container);
		String advertUrl = UtilsSharedPreferencesCommonSetting
				.getStringValue("advertisingUrl");
		// An unset or empty stored URL starts no image load.
		if (!TextUtils.isEmpty(advertUrl)) {
			ImageManager.getInstance().displayImage(advertUrl, ivAdvert);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WinLog.t(
				"StartFragmentActivity---------onWindowFocusChanged-------");
		// Focus changes can arrive many times, but initData acts only on the first gain of focus.
		initData(hasFocus);
	}

	private void initData(boolean hasFocus) {
		// mFocused makes the whole block a one-time step for this activity instance.
		if (!mFocused && hasFocus) {
			mFocused = true;
			WinFrameHelper.getFrameImpl().clearSyncTask();// 清除未完成的Task
			WinCrmInit initApp = new WinCrmInit();
			initApp.startAppNeedPermission();
			WinLog.t();
			if (!UtilsNetwork.isNetworkConnected(mActivity)) {
				WinLog.t();
				WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
						.setTitleTxt("没有打开网络").setMsgTxt("请退出重新打开" + WinBase.getAppnameString()).setOkBtnTxt(getString(R.string.ok))
						.setOnOK(new Runnable() {
							@Override
							public void run() {
								WinFragmentActivityManager.exitAPP();
							}
						});
				createDialog(param).show();
				// Returning here also skips error-code setup and link parsing.
				return;
			}

			if (!UtilsCollections.isEmpty(NaviHelper.getInstance(mActivity).getAllNaviAddrs())) {
				WinLog.t();
				startInitiator();
			} else {
				WinLog.t();
				// 获取导航地址
				String naviURL = UtilsConfigProperties.getNaviAddress();
				showProgressDialog("连接后台");
				mClient = new RetrofitClient();
				// The start time is taken just before the request for the failure report; mEndTime
				// is set only in onFailure.
				mStartTime = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis());
				Call<ResponseBody> call = mClient.get(naviURL);
				WinLog.t("get address-------" + naviURL);
				call.enqueue(mCallback);
			}
			// Runs in both branches, possibly while the navigation request is still in flight.
			DataSrcManager.getInstance().initErrorCode();
			// 解析外部链接
			String urlFromBundle = getIntent().getStringExtra("dataFromUrl");
			WinLog.t(urlFromBundle);
			if (urlFromBundle != null) {
				Map<String, String> urlParmas = UtilsStringUrl.getParamsMapFromUri(urlFromBundle);
				if (urlParmas != null) {
					WinLog.t();
					// A link whose parsed map holds page=12 and pagetype=3 stores "12" under
					// repalce_order_num and 3 as pagetype; without page, treecode is stored
					// instead, as null when the key is absent.
					if (urlParmas.containsKey("page")) {
						UtilsSharedPreferencesCommonSetting.setStringValue(
								"repalce_order_num", urlParmas.get("page"));
						String pageTypeStr = urlParmas.get("pagetype");
						// pagetype must be a decimal integer; anything else is logged and not stored.
						if (!TextUtils.isEmpty(pageTypeStr)) {
							try {
								UtilsSharedPreferencesCommonSetting
										.setIntValue("pagetype", Integer.parseInt(pageTypeStr));
							} catch (NumberFormatException e) {
								WinLog.t(e);
							}
						}
					} else {
						String value = urlParmas.get("treecode");
						UtilsSharedPreferencesCommonSetting.setAdvertTreecode(value);
						WinLog.t(value);
					}
				} else
					WinLog.t();
			}
		}
	}

	@Override
	public void onFragmentFinished(Class<?> fragmentClass, Object... arguments) {
		WinLog.t();

	}
	private void onResult(Response result) {
		WinLog.t();
		hideProgressDialog();
		WinLog.t();
		// result.mError decides the branch, but the report passes the activity's own mError stage
		// code, not the Response's value.
		if (result.mError == 0) {
			NaviHelper.getInstance(mActivity).saveNaviModel(result.mContent);
			WinLog.t();
			startInitiator();
		} else {
		    WinLog.t();
			NetworkInfoFragment.showNetworkInfoFragment(mActivity, mError, mErrorMessage,
					UtilsConfigProperties.getNaviAddress(), mStartTime, mEndTime);
		}
	}

	private void dispathFailedCallback(Call<ResponseBody> call) {
		WinLog.t();
		Response result = new Response();
		// Any non-zero value sends onResult into its failure branch; -1 is used here.
		result.mError = -1;
		onResult(result);
	}

	private void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response, int reqType) {
		// Stage 4 covers a missing response or body and is reported without reading anything.
		if (response == null || response.body() == null) {
			mError = 4;
			WinLog.t();
			dispathFailedCallback(call);
			return;
		}
		try {
			mError = 1;
			// If bytes() throws IOException, mError is still 1 when the failure is reported, which
			// shows that reading the body failed.
			byte[] datas = response.body().bytes();
			if (datas != null) {
				Response result = new Response();
				mError = 2;
				WinLog.t();
				result.doParseringNavi(datas);
                mError = 3;
                WinLog.t();
				// onResult runs with mError at 3, so a parse that yields an error code is reported
				// as stage 3.
				onResult(result);
				mError = 5;
				// Appends one line such as timestamp:-1<==content plus CRLF to the log file, after
				// the result has been handled.
				UtilsFile.writeToSDCardAsc(
						UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":" + reqType + "<=="
								+ result.mContent + "\r\n",
						UtilsDir.getSystemPath(), UtilsDir.getLogFileName(),
						true);
				mError = 6;
			} else {
				mError = 7;
				WinLog.t();
				dispathFailedCallback(call);
			}
		} catch (IOException e) {
			WinLog.t(e);
			dispathFailedCallback(call);
		}
	}

	private void onFailure(Call<ResponseBody> call, Throwable t, int reqType) {
		// mErrorMessage and mEndTime are filled only on this path, so other failures report them
		// as null or as left by an earlier failure.
		mErrorMessage = ExceptionHandle.getMessage(t);
		mEndTime = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis());
		WinLog.e(t);
		if (!call.isCanceled()) {
			call.cancel();
		}
		mError = 8;
		dispathFailedCallback(call);
	}

	private static class MyCallback implements retrofit2.Callback<ResponseBody> {
		/**
		 * Weak so that an outstanding request does not keep the activity alive; if the activity
		 * has been collected, the response or failure is dropped.
		 */
		private WeakReference<StartFragmentActivity> mRef;
		// 请求类型
		private int mType;

		public MyCallback(StartFragmentActivity activity, int type) {
			mRef = new WeakReference<StartFragmentActivity>(activity);
			mType = type;
		}

		@Override
		public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
			StartFragmentActivity activity = mRef.get();
			if (activity != null) {
				activity.onResponse(call, response, mType);
			}
		}

		@Override
		public void onFailure(Call<ResponseBody> call, Throwable t) {
			StartFragmentActivity activity = mRef.get();
			if (activity != null) {
				activity.onFailure(call, t, mType);
			}
		}
	}
}
