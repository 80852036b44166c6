/*
 * Hosts a bridged web page in a fragment, loading a URL taken from the activity intent, the
 * fragment arguments or a downloaded resource, and serves native handlers that the page calls to
 * set the title, hide the title bar or let it follow scrolling, and arm a back-press dialog. After
 * each forward page load it asks the page which handler names it wants, routes each one back into
 * handler(), then calls the page's "ready" handler. The back key, the title-bar back button and
 * leaveWebView share one order: dialog if armed, else web history, else jump back. Refresh
 * broadcasts and later resumes reload through a script handler, and onDestroy detaches listeners
 * and receivers before destroying the view.
 */
package zct.hsgd.wincrm.winjsbridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsWebViewLocale;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.contentshare.webcontent.WebContentManager;
import zct.hsgd.wincrm.winjsbridge.library.BridgeHandler;
import zct.hsgd.wincrm.winjsbridge.library.BridgeTcCallback;
import zct.hsgd.wincrm.winjsbridge.library.BridgeToHandler;
import zct.hsgd.wincrm.winjsbridge.library.BridgeUtil;
import zct.hsgd.wincrm.winjsbridge.library.BridgeWebChromeClient;
import zct.hsgd.wincrm.winjsbridge.library.BridgeWebView;
import zct.hsgd.wincrm.winjsbridge.library.DefaultHandler;

/**
 * 根据滑动方向显示或隐藏标题栏的Webview<br>
 * 支持点击返回时拦截并弹窗
 */
public class BridgewebViewScrollFragment extends WebBridgeBaseFragment implements
        BridgeHandler, BridgeTcCallback {

	/**
	 * Compared with the first element sent to showTitle: "1" hides the bar at once, and any other
	 * value turns on scroll-driven show and hide.
	 */
	private static final String HIDETITLE = "1";

	private BridgeWebView mWebView;
	private BridgeWebChromeClient mWebChromeClient;
	private ImageView mImageCloseVideo;
	private ViewGroup mWebViewContainer;
	private ViewGroup mFullScreenContainer;

	/**
	 * Filled from the third element of a setTitle call; while empty, the right button only logs.
	 */
	private String mParamTreeCode = "";
	private String mTitle = "";
	private String mRightTitle = "";
	private String mUrl;

	/**
	 * Both this flag and mBackMessage must be set for back presses to show the dialog; each
	 * backMonitor call resets both first.
	 */
	private boolean mReturnIgnoreWebView = false;
	private Animation mInAnimation, mOutAnimation;
	private String mBackMessage;
	//用来标志同一个fragment实例是否已经走过一次生命周期
	private boolean mIsActive = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.bridge_frgt_webview_scroll);

		mWebView = (BridgeWebView) findViewById(R.id.webView);
		mWebViewContainer = (ViewGroup) findViewById(R.id.video_container);
		mFullScreenContainer = (ViewGroup) findViewById(R.id.videoFullScreen_container);
		mImageCloseVideo = (ImageView) findViewById(R.id.videoFullScreen_close);
		// The close image is shown only while the chrome client reports fullscreen, so this
		// forwards its back handling during fullscreen video.
		mImageCloseVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebChromeClient.onBackPressed();
			}
		});

		mWebChromeClient = new BridgeWebChromeClient(mWebView, mWebViewContainer,
				mFullScreenContainer, mActivity);
		mWebChromeClient.setmBridgeTcCallback(this);
		mWebChromeClient.setOnToggledFullscreen(new BridgeWebChromeClient.IToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				mImageCloseVideo.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
				// Entering fullscreen also forces landscape, and leaving forces portrait, so the
				// screen ends up portrait even if it started in landscape.
				if (fullscreen) {
					mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					// The mask limits the change to FLAG_FULLSCREEN, which is cleared because that
					// bit is absent from the new value; the force-not-fullscreen bit lies outside
					// the mask.
					mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		mWebView.setWebChromeClient(mWebChromeClient);
		IntentFilter filter = new IntentFilter();
		filter.addAction("zct.hsgd.action.ACTION_WEBVIEW_REFRESH");
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("zct.hsgd.action.ACTION_WEBVIEW_REFRESH_H5");
		// The same receiver is registered locally for three actions and with the activity for
		// user-present, and onDestroy unregisters it from both.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
		mActivity.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

		// Intent extras are read first; fragment arguments, if present, overwrite mUrl and mTitle
		// and load again, so arguments win.
		Intent intent = mActivity.getIntent();
		if (intent != null) {
			mUrl = intent.getStringExtra("contentdir");
			mTitle = intent.getStringExtra("contenttitle");
			if (!TextUtils.isEmpty(mUrl)) {
				initBridgeWebView();
				loadUrl();
			}
			if (!TextUtils.isEmpty(mTitle)) {
				// A default page code is used when the fragment has no function code of its own.
				String pageCode = TextUtils.isEmpty(mFcCode)? "FC_7601" : mFcCode;
				setPageInfo(pageCode, mTreeCode, mPFcCode, mTitle);
			}
		}

		if (getArguments() != null) {
			mUrl = getArguments().getString("contentdir");
			mTitle = getArguments().getString("contenttitle");
			if (!TextUtils.isEmpty(mUrl)) {
				initBridgeWebView();
				loadUrl();
			}
		}
		WebContentManager.addActivity(mActivity);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitTitleBar() {
		// 按传过来的title决定是否显示
		if (!TextUtils.isEmpty(mTitle)) {
			// The text set here is replaced by mTitle at the end of the method, so the bar shows
			// mTitle whenever it is visible.
			mTitleBarView.setVisibility(View.VISIBLE);
			mTitleBarView.setTitle(mActivity.getIntent().getStringExtra("contenttitle"));
		} else {
			mTitleBarView.setVisibility(View.GONE);
		}
		mTitleBarView.setBackBtnVisiable(View.VISIBLE);
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveWebView();
			}
		});

		mTitleBarView.setTitle(mTitle);
	}

	/**
	 * 点击回退键时，要判断WebView里面是否还有上级页面 如果没有则返回上一级界面。
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// 点击返回键时，判断WebView里面是否有上级界面的时候
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Interception comes before web history, so an armed dialog shows even when the page
			// could go back.
			if (returnIgnoreWebView()) {
				//先检查是否做过拦截
				BridgeUtil.showReturnDialog(mBackMessage, mActivity);
				return true;
			} else if (mWebView.handleBack()) {
				mWebView.goBack();
				return true;
			} else {
				// Unlike leaveWebView, this path does not call WebContentManager.exitWebContent.
				this.setResult(Activity.RESULT_OK);
				NaviEngine.doJumpBack(mActivity);
			}
		}
		// Reached after doJumpBack as well, so the base class still sees a back key the web view
		// did not consume.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True only when both are set: ["true"] alone does not intercept, while ["true","Leave?"]
	 * does.
	 */
	private boolean returnIgnoreWebView() {
		if (mReturnIgnoreWebView && !TextUtils.isEmpty(mBackMessage)) {
			return true;
		}
		return false;
	}

	@Override
	public void handler(final String handlerName, final String message,
			final CallBackFunction callBackFunction) {
		WinLog.t(handlerName);
		// Actions known to the base class are handled there first; only the rest reach the names
		// below.
		if (super.executeAction(handlerName, message, callBackFunction)) {
			return;
		}

		WinLog.t(handlerName);
		try {
			// Array positions are 0 title, 1 right-button label, 2 treecode; for
			// ["Orders","More","T1"] the bar shows "Orders" and the right button jumps to T1. With
			// no array the bar is still shown with the old title.
			if ("setTitle".equals(handlerName)) {
				JSONObject jsonObject = new JSONObject(message);
				JSONArray jsonArray = jsonObject.optJSONArray("getInterfaceInfo");
				if (jsonArray != null && jsonArray.length() >= 1) {
					mTitle = jsonArray.getString(0);
					if (jsonArray.length() > 1) {
						mRightTitle = jsonArray.getString(1);
					}
					if (jsonArray.length() > 2) {
						mParamTreeCode = jsonArray.getString(2);
					}
				}

				WinLog.t();
				mTitleBarView.setVisibility(View.VISIBLE);
				mTitleBarView.setTitle(mTitle);
				// This listener skips web history and goes straight from the dialog check to
				// jumping back.
				mTitleBarView.setBackListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (returnIgnoreWebView()) {
							//先检查是否做过拦截
							BridgeUtil.showReturnDialog(mBackMessage, mActivity);
						} else {
							setResult(Activity.RESULT_OK);
							NaviEngine.doJumpBack(mActivity);
						}
					}
				});

				if (!TextUtils.isEmpty(mRightTitle)) {
					mTitleBarView.setRightBtnVisiable(View.VISIBLE);
					mTitleBarView.setRightBtnTitle(mRightTitle);
					mTitleBarView.setRightBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(mParamTreeCode)) { // 如果跳转的treecode存在
								NaviTreecodeJump treecodeJump = new NaviTreecodeJump(
										mActivity);
								treecodeJump.doJump(mParamTreeCode);
							} else {
								WinLog.t("There is no producttreecode");
							}
						}
					});
				}
			} else if ("showTitle".equals(handlerName)) {
				JSONObject jsonObject = new JSONObject(message);
				// getJSONArray throws when the key is missing; the catch below then leaves the bar
				// as it was.
				JSONArray jsonArray = jsonObject
						.getJSONArray("getInterfaceInfo");
				if (TextUtils.equals(HIDETITLE, jsonArray.getString(0))) {
					mTitleBarView.setVisibility(View.GONE);
				} else {
					// 动画
					mOutAnimation = AnimationUtils.loadAnimation(mActivity,
							R.anim.component_push_bottom_out);
					mInAnimation = AnimationUtils.loadAnimation(mActivity,
							R.anim.component_push_bottom_in);
					mInAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mTitleBarView.setVisibility(View.VISIBLE);
						}
					});
					mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mTitleBarView.setVisibility(View.GONE);
						}
					});

					// Returning false lets the WebView still receive and scroll on every touch.
					mWebView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							float start;

							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:

								mLastY = event.getRawY();

								break;

							case MotionEvent.ACTION_MOVE:

								start = mLastY;

								mLastY = event.getRawY();
								// mLastY moves on every event, so the delta is per event, not
								// since the press. Example: last y 500, now 570, delta 70 exceeds
								// 60 and shows the bar; next 530, delta -40 exceeds 30 upward and
								// hides it. A slow swipe may cross neither threshold.
								float mdy = mLastY - start;

								// 向下滑动显示标题栏，向上滑动隐藏标题栏
								if (mdy > 60) {
									if (!mTitleBarView.isShown()) {
										mTitleBarView.startAnimation(mInAnimation);
									}
								} else if (-mdy > 30 && mTitleBarView.isShown()) {
									mTitleBarView.startAnimation(mOutAnimation);
								}
								break;
							}
							return false;
						}
					});
				}

			} else if ("backMonitor".equals(handlerName)) {
				// Clearing first means a call with an empty array disarms any earlier
				// interception.
				mBackMessage = null;
				mReturnIgnoreWebView = false;
				JSONObject jsonObject = new JSONObject(message);
				JSONArray jsonArray = jsonObject
						.optJSONArray("getInterfaceInfo");
				if (jsonArray != null) {
					if (jsonArray.length() > 0) {
						//["false"]
						mReturnIgnoreWebView = jsonArray.getBoolean(0);
					}
					if (jsonArray.length() > 1) {//["false", "Hello World"]
						mBackMessage = jsonArray.getString(1);
					}
				}

			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * Called before every loadUrl so the default handler, this fragment as handler and the load
	 * listener are set on the view.
	 */
	private void initBridgeWebView() {
		mWebView.lsetDefaultHandler(new DefaultHandler());
		mWebView.lsetHandller(this);
		mWebView.lsetLoadStateListener(mLoadStateListener);
	}

	private BridgeWebView.ILoadStateListener mLoadStateListener = new BridgeWebView.ILoadStateListener() {
		@Override
		public void onTouchEvent(MotionEvent event) {

		}
		@Override
		public void loadUrlForward(String url) {

			WinLog.t(url);
			// An empty or missing "interfaceinfo" list only logs, so the page never receives
			// "ready" in that case.
			mWebView.callHandler("getInterfaceInfo", "", new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						JSONArray jsonArray = jsonObject
								.optJSONArray("interfaceinfo");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each wrapper forwards calls for its name to this fragment's
								// handler(), where the name selects the branch.
								BridgeToHandler toH = new BridgeToHandler(
										jsonArray.getString(i));
								toH.setBridgeHandler(BridgewebViewScrollFragment.this);
								mWebView.registerHandler(toH);
							}
							WinLog.t(data);
							mWebView.callHandler("ready", "", new CallBackFunction() {
								@Override
								public void onCallBack(String data) {
								}
							});
						} else {
							WinLog.t();
						}
					} catch (Exception e) {
						WinLog.e(e);
					}
				}
			});

		}

		@Override
		public void loadStateError404() {

		}
	};

	/**
	 * The web view gets the locale-tagged URL, while the analytics event records the plain mUrl
	 * and the bar's current centre title.
	 */
	private void loadUrl() {
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(UtilsWebViewLocale.addLocale2WebViewUrl(mUrl, mFcCode));
			JSONObject params = new JSONObject();
			UtilsEvent.getEventExtra(params, "url", mUrl);
			UtilsEvent.getEventExtra(params, "title", mTitleBarView.getCenterTitle());
			setPageInfo("page_h5", "", "", getString(R.string.page_h5), params);
		}
	}

	@Override
	protected void onResourceDownloadSuccess() {
		// The resource title replaces mTitle even when the URL below turns out unchanged and
		// nothing reloads.
		String url = mResObj.getAction().getDownloadUrl();
		mTitle = UtilsGetResTitleOrActionName.getTitleText(mResObj);

		// When the resource default is "1" the user id, and a commonId from the intent's
		// bundledata, are appended: "p?x=1" becomes "p?x=1&userid=U&commonId=C", and "p" becomes
		// "p?userid=U". If anything throws, what was appended before it stays.
		if ("1".equals(mResObj.getResData().getDefault())) {
			// 需要拼上用户信息
			try {
				String userId = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
				if(url.contains("?")){
					url = url +"&";
				} else {
					url = url +"?";
				}
				url = url + "userid=" + userId;
				Intent intent = mActivity.getIntent();
				Bundle bundle = intent.getBundleExtra("bundledata");
				String commonId = null;
				if(null!=bundle){
					commonId = bundle.getString("commonId");
				}
				if(!TextUtils.isEmpty(commonId)){//带入该键值对
					url = url +"&commonId="+commonId;
				}

			} catch (Exception e) {
				WinLog.e(e);
			}
		}
		// Skips reloading when the built URL equals the one already loaded.
		if ((!TextUtils.isEmpty(mUrl)) && (TextUtils.equals(mUrl, url))) {
			return;
		}

		mUrl = url;
		WinLog.t(url);
		// Zero equals View.VISIBLE.
		mTitleBarView.setBackBtnVisiable(0);
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveWebView();
			}
		});
		initBridgeWebView();
		loadUrl();
	}

	/**
	 * Same order as the back key, with a null check on the view, and on leaving it also calls
	 * exitWebContent.
	 */
	private void leaveWebView() {
		if (returnIgnoreWebView()) {
			//先检查是否做过拦截
			BridgeUtil.showReturnDialog(mBackMessage, mActivity);
		} else if (mWebView != null && mWebView.handleBack()) {
			mWebView.goBack();
		} else {
			BridgewebViewScrollFragment.this.setResult(Activity.RESULT_OK);
			NaviEngine.doJumpBack(mActivity);
			WebContentManager.exitWebContent();
		}
	}

	@Override
	public void handGetTitle(String title) {
		// 以http开头的title视为URL，不作为标题显示
		if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
			mTitle = title;
			mTitleBarView.setTitle(mTitle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume only marks the fragment active; later resumes ask the page to reload
		// itself.
		if (mIsActive) {
			refreshWebView();
		}
		mIsActive = true;
	}

	@Override
	public void onDestroy() {
		// The view is taken out of its parent and its handler cleared before destroy, after the
		// chrome client and load listener are detached.
		if (mWebView != null) {
			mWebChromeClient.removeBridgeTcCallback();
			mWebView.removeLoadStateListener();
			ViewGroup p = (ViewGroup)mWebView.getParent();
			if (p != null) {
				p.removeView(mWebView);
			}
			mWebView.lsetHandller(null);
			mWebView.removeAllViews();
			mWebView.clearCollections();
			mWebView.destroy();
		}
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
		mActivity.unregisterReceiver(mReceiver);
		WebContentManager.removeWebContent(mActivity);
		// When the base class consumes destruction, super.onDestroy is skipped, though the cleanup
		// above has already run.
		if (super.executeOnActivityDestory()) {
			return;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request code 7123 feed the chrome client's file callbacks; with neither
		// callback pending the method returns without calling the base class.
		if (requestCode == 7123) {
			WinLog.t("Request code = " + requestCode);
			ValueCallback<Uri> valueCallback = mWebChromeClient.getValueCallback();
			ValueCallback<Uri[]> uploadCallbackAboveL = mWebChromeClient.getUploadCallbackAboveL();
			if (valueCallback == null && uploadCallbackAboveL == null) {
				return;
			}
			// A picked file comes from data only on RESULT_OK; with no data at all, RESULT_OK
			// takes the captured image URI instead.
			Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
			if (result == null && data == null) {
				result = resultCode == Activity.RESULT_OK ? mWebChromeClient.getCapturedImageURI() : null;
				// The captured URI is cleared so a later result cannot reuse it.
				mWebChromeClient.setCapturedImageURI(null);
			}
			WinLog.t("result = " + result);
			// The single-Uri callback is preferred; otherwise the array callback gets one result
			// or an empty array, so it is always answered.
			if (valueCallback != null) {
				WinLog.t();
				valueCallback.onReceiveValue(result);
			} else if (result != null) {
				WinLog.t();
				uploadCallbackAboveL.onReceiveValue(new Uri[] {result });
			} else {
				WinLog.t();
				uploadCallbackAboveL.onReceiveValue(new Uri[] {});
			}
		}
		// The base class also sees every request code, 7123 included, unless a pending-callback
		// check returned early above.
		if (super.executeOnActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by the touch listener's down and move cases as the last raw y seen.
	 */
	private float mLastY = -1;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				// The refresh action reinitialises the bridge and loads mUrl again, while the
				// other two only ask the page to reload.
				case "zct.hsgd.action.ACTION_WEBVIEW_REFRESH":
					initBridgeWebView();
					loadUrl();
					break;
				case Intent.ACTION_USER_PRESENT:
				case "zct.hsgd.action.ACTION_WEBVIEW_REFRESH_H5":
					refreshWebView();
					break;
			}
		}
	};

	private void refreshWebView() {
		if (mWebView != null) {
			// No callback is passed, so the page's reply is not read.
			mWebView.callHandler("webReloadAction", "", null);
		}
	}
}
