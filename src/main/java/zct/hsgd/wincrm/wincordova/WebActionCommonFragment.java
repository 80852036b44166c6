/*
 * Shows a resource's web content in a Cordova-capable WebView, loaded either from a local package
 * or from a remote page. Once the resource has downloaded, onResourceDownloadSuccess picks the URL
 * and passes it to loadWebViewContent. That method may first fetch a token, then append user
 * parameters and TempData post data before loading. MyCordovaWebViewClient reacts to page events:
 * it sets the title, clears history after reloads, toggles the close button, records timing stats
 * and schedules a delayed scroll to the bottom. Reloads come from a touch after a 404, from
 * onResume when a product code is set, or from activity results, and they share mReloadUrl,
 * mDownLoadUrl and mIsReloaded. The fragment is also its own CordovaInterface, supplying a thread
 * pool and passing unhandled activity results to the registered plugin.
 */
package zct.hsgd.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.WinProtocol2682;
import zct.hsgd.component.resmgr.db.TreeCodeFavoriteRecord;
import zct.hsgd.component.resmgr.object.ResourceObjAction;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.contentshare.webcontent.WebContentManager;

/**
 * WEB资源的详情页面, 兼容h5页面与原生页面(消息中心，资讯详情)
 */
public class WebActionCommonFragment extends WinResBaseFragment implements
		CordovaInterface {
	protected WinWebView mWebView;
	private LinearLayout mWebViewHolder; // 装载WebView的LinearLayout控件
	private boolean mIsLocal; // 是否为本地包
	private Handler mHandler;
	private String mUrl;
	private boolean mCanSmooth;// 是否可以平滑加载页面
	/**
	 * Set just before a reload so the next onPageFinished clears the WebView history, making the
	 * reloaded page the first entry in the back stack.
	 */
	private boolean mIsReloaded;
	/**
	 * Starts empty so that onPageFinished captures the first finished URL; later pages with a
	 * different URL ask for the close button.
	 */
	private String mFirstUrl = "";
	/**
	 * Registered through setActivityResultCallback; receives activity results that
	 * onActivityResult does not handle itself.
	 */
	private CordovaPlugin mCordovaPlugin;
    private WinWebView mCookieWebview;
	/**
	 * Handed to Cordova plugins through getThreadPool.
	 */
	private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

	/**
	 * Passed to loadErrorUrl for error pages; a RESULT_OK reply carrying this code triggers
	 * reLoadUrl.
	 */
	private static final int REQUEST_RELOAD_CODE = 2;
	/**
	 * Compared with Build.VERSION.SDK_INT to decide whether images load automatically from the
	 * start.
	 */
	private static final int VERSION_FPF = 19;
	private static final int RESULT_PROMOTION_ARTICLE = 8; // 推送资讯
	private boolean mIsInWebViewBack;
	private String mDownLoadUrl;
	/**
	 * Holds the resource's product code; when it is non-empty, every onResume reloads the page.
	 */
	private String mLoadAgain;
	private boolean mIsShowCloseBtn;
	private String mReloadUrl;// 重新加载的url
	/**
	 * Raised by the load-state listener on a 404 and cleared by reLoadUrl, so only the first tap
	 * after an error triggers a reload.
	 */
	private boolean mLoadState404 = false;

	// 页面404后，点击页面重新加载
	private WinWebView.ILoadStateListener mLoadStateListener = new WinWebView.ILoadStateListener() {
		@Override
		public void loadStateError404() {
			mLoadState404 = true;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (mLoadState404 && event.getAction() == MotionEvent.ACTION_UP) {
				reLoadUrl();
			}
		}
	};

	public WebActionCommonFragment() {
		mIsLocal = false;
		// Handler() binds to the Looper of the constructing thread; onPageFinished posts the
		// delayed scroll through it.
		mHandler = new Handler();
		mUrl = null;
		mCanSmooth = true;
		mIsReloaded = false;
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflating through a context that wraps mActivity and this fragment gives the inflated
		// WinWebView access to this CordovaInterface.
		LayoutInflater cordovaInflater = inflater.cloneInContext(new CordovaContext(
				mActivity, this));
		mFragmentView = cordovaInflater.inflate(
				R.layout.cordova_frgt_cmmn_webaction_common_layout, container, false);
		super.initComponent();

		mWebViewHolder = (LinearLayout) findViewById(R.id.webview_holder);
		mWebView = (WinWebView) findViewById(R.id.web_view);
		mWebView.lsetLoadStateListener(this.mLoadStateListener);
		// Removes these names from the JavaScript objects the WebView exposes to loaded pages.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");
		// 设置userAgent
		UtilsNetwork.changeUserAgent(mWebView.getSettings());
		// Config is initialised before the Cordova client is created on the next line.
		Config.init(mActivity);
		mWebView.setWebViewClient(new MyCordovaWebViewClient(this, mWebView));
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Video URLs open an external viewer and close this screen, and audio opens a
				// viewer while keeping this screen; any other file type is ignored, so that
				// download does nothing.
				int ftype = FileHelper.getFileType(mActivity, Uri.parse(url));
				Intent intent;
				switch (ftype) {
				case FileHelper.FILE_TYPE_VIDEO: // 视频
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					intent.putExtra("android.intent.extra.screenOrientation", 0);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					NaviEngine.doJumpForwardFinish(mActivity, intent);
					break;
				case FileHelper.FILE_TYPE_AUDIO: // 音频
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "audio/*");
					NaviEngine.doJumpForward(mActivity, intent);
					break;
				default:
					break;
				}
			}
		});

        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setJavaScriptEnabled(true); //JavaScript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //Media Settings
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setSavePassword(false); //Disable Saving Passwords
        webSettings.setSaveFormData(false); //Disable Saving Form Data

        // Together with the disabled application cache, this makes each load fetch from the
        // network rather than from stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false); //Disable HTML5 Application Cache

        // Below API level 19, images start disabled and onPageFinished enables them once the page
        // has loaded, so text renders first.
        if (Build.VERSION.SDK_INT >= VERSION_FPF) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setLoadWithOverviewMode(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	try {
        		// Forces software rendering; if the method is missing at runtime, the error is
        		// logged instead of crashing.
        		mWebView.setLayerType(WinWebView.LAYER_TYPE_SOFTWARE, null);
        	} catch (NoSuchMethodError e) {
        		WinLog.e(e);
        	}
        }

		mWebView.initWinWebView(this, new WinWebView.IScrollInterface() {

			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
			}

		});

		// onDestroy removes this activity from WebContentManager again.
		WebContentManager.addActivity(mActivity);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	public void onInitTitleBar(ResourceObjTitle title) {
		if (title != null) {
			// With left action 1, the back button first walks back through the WebView history and
			// leaves the screen only when there is none left.
			if (title.getLeftAction() == 1) {
				mTitleBarView.setBackListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mWebView.handleBack()) {
							mWebView.goBack();
						} else {
							NaviEngine.doJumpBack(mActivity);
						}
					}
				});
			}
			// For promotion articles, Send stores "title URL" in TempData, e.g. title "News" and
			// download URL U give "News U", then returns result code 8; onDestroy removes the key.
			if ("FC_PROMOTION_ARTICLE".equals(mFcCode)) {
				mTitleBarView.setRightBtnVisiable(View.VISIBLE);
				mTitleBarView.setRightBtnTitle(getResources().getString(
						R.string.chat_send));
				mTitleBarView.setRightBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 推送h5页面资讯
						StringBuilder builder = new StringBuilder();
						builder.append(mTitle);
						builder.append(" ");
						builder.append(mResObj.getAction().getDownloadUrl());
						TempData.put("promotion_article", builder.toString());

						Intent data = new Intent();
						mActivity.setResult(RESULT_PROMOTION_ARTICLE, data);
						NaviEngine.doJumpBack(mActivity);
					}
				});
			}

			if (mTitleBarView != null && mResObj != null
					&& mResObj.getResData() != null) {
				// resdesc is read as JSON: {"isFullScreen":"Y"} hides the title bar, any other
				// value keeps it, and text that is not valid JSON is only printed.
				String extendinfo = mResObj.getResData().getResdesc();
				try {
					JSONObject json = new JSONObject(extendinfo);
					if (json.has("isFullScreen")) {
						if ("Y".equals(json.getString("isFullScreen"))) {

							mTitleBarView
									.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 显示X（关闭），在首页不显示，从其他页面跳转过来显示
	 * 
	 * @param show
	 */
	private void showCloseButton(boolean show) {
		// Both the caller's condition and the resource flag must hold; inside
		// MainTabFragmentActivity the button stays hidden even then.
		if (show && mIsShowCloseBtn) {
			if (mActivity instanceof MainTabFragmentActivity) {
				mTitleBarView
						.setCloseVisibility(WinWebView.GONE);
			} else {
				mTitleBarView
						.setCloseVisibility(WinWebView.VISIBLE);
				mTitleBarView.setCloseOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing leaves this screen and also exits the web content tracked by
						// WebContentManager.
						NaviEngine.doJumpBack(mActivity);
						WebContentManager.exitWebContent();
					}
				});
			}
		} else {
			mTitleBarView.setCloseVisibility(WinWebView.GONE);
		}
	}

	/**
	 * 获取Token值，拼接到url后加载
	 *
	 * @param url
	 */
	private void getToken(final String url) {
		// Requests a token and appends it to a URL that ends in "token=", e.g. "...?token=" plus
		// "abc" gives "...?token=abc". The result no longer ends with "token=", so
		// loadWebViewContent does not come back here.
		String path = "/api/traceability/auth/loginForB2BRetToken";
		WinProtocol2682 lctClient = new WinProtocol2682(mActivity, path);
		lctClient.setCallback(getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int error, final Response response,
					String userObj) {
				removeStrongReference(this);
				UtilsTask.fore(new Runnable() {
					@Override
					public void run() {
						// A non-zero error shows a toast and loads nothing; a JSON failure is
						// printed and also loads nothing.
						if(response.mError == 0){
							try {
								String result = new JSONObject(response.mContent).getJSONObject("data")
										.optString("token");
								String newUrl = url + result;
								loadWebViewContent(newUrl);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
						}
					}
				});
			}
		}));
		lctClient.sendRequest(true);
	}

	/**
	 * 加载URL以及PostData
	 * @param url
	 */
	@SuppressWarnings("deprecation")
	protected void loadWebViewContent(String url) {

		if (url == null) {
			// With no URL, an error page is shown and tagged with the reload request code.
			mWebView.loadErrorUrl(WebActionCommonFragment.REQUEST_RELOAD_CODE);
			return;
		}

		if (url.endsWith("token=")) {
			getToken(url);
			return;
		}

		// Default resources loaded remotely get URL-encoded userid, cardNo and nickName, joined
		// with "&" when a query already exists: "a?x=1" becomes "a?x=1&userid=…". Any failure is
		// logged and loading carries on.
		if ("1".equals(mResObj.getResData().getDefault()) && !mIsLocal) {
			try {
				IWinUserInfo user = mUserMgr.getUserInfo();
				if (url.contains("?")) {
					url = url + "&";
				} else {
					url = url + "?";
				}
				url = url + "userid=" + Uri.encode(String.valueOf(user.getId())) + "&cardNo="
						+ Uri.encode(user.getString("cardNo")) + "&nickName="
						+ Uri.encode(user.getString("nickName"));
			} catch (Exception err) {
				WinLog.e(err);
			}
		}
		// Recorded before post data is appended, so it holds the URL with user parameters but
		// without the TempData query.
		mReloadUrl = url;
		if (mIsLocal) {
			// Local packages and remote pages are loaded with different first arguments, 0 and 2.
			mWebView.loadUrl(0, url, mActivity,
					false, mFcCode);
		} else {
			// Post data stored in TempData under this resource's tree code is appended as query
			// text.
			String postData = TempData.getString(mTreeCode);
			if (postData != null && postData.length() > 0) {
				if (url.contains("?")) {
					url = url + "&" + postData;
				} else {
					url = url + "?" + postData;
				}
			}

			mWebView.loadUrl(2, url, mActivity,
					false, mFcCode);
		}

		// Page statistics use the final URL, including any appended parameters.
		JSONObject jo = new JSONObject();
		UtilsEvent.getEventExtra(jo, "url", url);
		UtilsEvent.getEventExtra(jo,"title",mTitleBarView.getCenterTitle());
		setPageInfo("page_h5", "", "", getString(R.string.page_h5), jo);
	}

	public void reLoadUrl() {
        // Runs only once a URL has been recorded. It loads mDownLoadUrl through
        // loadWebViewContent, which rebuilds the token, user parameters and post data.
        if (!TextUtils.isEmpty(mReloadUrl)) {
            mIsReloaded = true;
            mLoadState404 = false;
			WinLog.t("stone","909:"+mReloadUrl);
            loadWebViewContent(mDownLoadUrl);
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
        // A non-empty product code makes each return to this screen reload the page from scratch.
        if (!TextUtils.isEmpty(mLoadAgain)) {
            mReloadUrl = mDownLoadUrl;
            reLoadUrl();
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		if (mWebView != null) {
			// Listeners and the client are detached before handleDestroy so that no callbacks
			// reach this fragment during teardown.
			mWebView.removeLoadStateListener();
			mWebView.setWebViewClient(null);
			mWebView.setDownloadListener(null);
			mWebView.handleDestroy();
		}
		
		if (mWebViewHolder != null) {
			mWebViewHolder.removeView(mWebView);
		}
		
		if (mCookieWebview != null) {
			mCookieWebview.handleDestroy();
		}
		
		WebContentManager.removeWebContent(mActivity);
		if (mHandler != null) {
			// Drops any pending bottom-scroll runnable posted by onPageFinished so it cannot run
			// against the destroyed WebView.
			mHandler.removeCallbacksAndMessages(null);
		}

		TempData.remove("promotion_article");// 退出后清除推送的资讯数据
        TempData.remove("getAwardId");
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		mWebView.onActivityResult(requestCode, resultCode, intent);
		// On cancel, a pending file chooser callback receives null (old API) or an empty array
		// (newer API) so the page's file input stops waiting. The method then returns, so nothing
		// else sees the result.
		if (resultCode == Activity.RESULT_CANCELED) {
			ValueCallback<Uri> callback = mWebView.getWebChromeClient()
					.getValueCallback();
			
			ValueCallback<Uri[]> callBackAboveL = mWebView.getUploadCallbackAboveL();

			if (callback != null || callBackAboveL != null) {
				if (callback != null) {
					callback.onReceiveValue(null);
				} else {
					callBackAboveL.onReceiveValue(new Uri[0]);
				}
			}

			return;
		}
		if (requestCode == REQUEST_RELOAD_CODE && resultCode == Activity.RESULT_OK) {
			reLoadUrl();
		} else if (requestCode == 6788 && resultCode == Activity.RESULT_OK) {
			String url = intent
					.getStringExtra("extra_mall_url");
			if (!TextUtils.isEmpty(url)) {
				mIsReloaded = true;
				loadWebViewContent(url);
			}
		} else if (mCordovaPlugin != null) {
			mCordovaPlugin.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates inside the WebView while it has history; otherwise the base class handles
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.handleBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResourceDownloadSuccess() {
		// Only resources with this code are treated as local packages.
		if ("FC_7500".equals(mFcCode)) {
			mIsLocal = true;
		}
		// A colour value of 0 makes the window background transparent.
		mActivity.getWindow().getDecorView().setBackgroundColor(0);
		mDownLoadUrl = mResObj.getAction().getDownloadUrl();
        String sapCode;
        ResourceObjData resObjData = mResObj.getResData();
        String specifyUrl = resObjData.getSpec();
        mLoadAgain = mResObj.getResData().getProductCode();
		// Without a download URL, the URL and title come from the intent's "bundledata" bundle.
		if (TextUtils.isEmpty(mDownLoadUrl)) {
			Bundle bundle = getIntent().getBundleExtra("bundledata");
			if (bundle != null) {
				mDownLoadUrl = bundle.getString("contentdir");
				String title = bundle.getString("contenttitle");
				if (!TextUtils.isEmpty(title)) {
					mTitleBarView
							.setTitle(title);
				}
			}
		}

        // A non-empty spec value clears the WebView cache, including disk files, before loading.
        if (!TextUtils.isEmpty(specifyUrl)) {
            // 清除缓存
            mWebView.clearCache(true);
        }

        mWebView.setmLocalUrl(mResObj.getResData().getLongDesc());
		loadWebViewContent(mDownLoadUrl);
		// The close-button flag is set after loading has started; onPageFinished reads it when
		// pages finish loading.
		mIsShowCloseBtn = mResObj.getResData().getDesc().equals("1");

        if (null != mResObj && null != resObjData) {
            sapCode = resObjData.getSapCode();
        } else {
            sapCode = "";
        }

        // Stored under "getAwardId" for other screens and removed in onDestroy; a non-empty
        // sapCode also enables the auto-scroll in onPageFinished.
        TempData.put("getAwardId", sapCode);

		showCloseButton(mIsShowCloseBtn);
	}

	/**
	 * 处理ResourceObject的执行事件
	 */
	@Override
	protected void onExecuteAction(ResourceObject resourceObject) {
		ResourceObjAction action = resourceObject.getAction();
		// A collect action saves the current resource's tree code as a favourite. A duplicate, a
		// success and a failure each show their own toast, and only a success is reported as a
		// click event.
		if (action != null
				&& action.getExecuteType() == ResourceObjAction.ActionExecuteType.collect) {
			ResourceObject obj = mResObj;
			if (obj != null) {
				// 如果收藏已存在，提示“收藏已存在”；如果收藏夹不存在，在表内新增一行并提示结果为“收藏成功”
				// 如果收藏成功，上报code码 FV-1P00-COLLECT

				TreeCodeFavoriteRecord record = new TreeCodeFavoriteRecord();
				if (record.isExist(obj.getTreeCode())) {
					WinToast.show(this.mActivity,
							R.string.mmbr_collect_repeat);
				} else {
					if (record.addToTable(obj.getTreeCode())) {
						WinToast.show(this.mActivity,
								R.string.mmbr_collect_succ);
						addClickEvent(mActivity, "FV-1P00-COLLECT", "",
								"", obj.getTitle().getCenterTitle());
					} else {
						WinToast.show(this.mActivity,
								R.string.mmbr_collect_fail);
					}

				}
			}

			return;
		}
		// Every other action type falls through to the base class.
		super.onExecuteAction(resourceObject);
	}

	@Override
	public ExecutorService getThreadPool() {
		return mThreadPool;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		mCordovaPlugin = plugin;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	/**
	 * WebViewClient 监听web 页面加载状态
	 */
	private class MyCordovaWebViewClient extends CordovaWebViewClient {
		public MyCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
			super(cordova, view);
		}

		/**
		 * 用于页面的统计到处
		 */
		private WinStatHelper.Event mClientEvent;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The page's own title is used only when the resource has no title text.
			if (mWebView.getTitle() != null && mResObj != null && TextUtils.isEmpty(UtilsGetResTitleOrActionName.getTitleText(mResObj))) {
				mTitleBarView.setTitle(mWebView.getTitle());
			}
			if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}

			// Clearing history after a reload means back cannot return to the error or earlier
			// page.
			if (mIsReloaded) {
				mWebView.clearHistory();
				mIsReloaded = false;
			}

			if (TextUtils.isEmpty(mFirstUrl)) {
                mFirstUrl = url;
            }
			// The close button appears once a page other than the first one finishes, unless
			// mIsInWebViewBack is set.
			if (!mIsInWebViewBack) {
                showCloseButton(!TextUtils.equals(mFirstUrl, url));
            }
			hideProgressDialog();
			mWebView.hideWebViewProgressDialog();

			// Completes the timing event begun in onPageStarted and reports it.
			if (mClientEvent != null) {
				mClientEvent.mEventEndTime = System.currentTimeMillis();
				WinStatHelper.getInstance().addClientViewEvent(mActivity,
						mClientEvent);
			}

			if (mWebView != null) {
				// 滚动到底部操作
                if (null != mResObj && null != mResObj.getResData() && !TextUtils.isEmpty(mResObj.getResData().getSapCode())) {
                    String webViewUrl = mWebView.getUrl();
                    if (null == mUrl) {
                        mUrl = webViewUrl;
                    } else {
                        if (!mUrl.equals(webViewUrl)) {
                            mCanSmooth = false;
                        }
                    }

                    if (mCanSmooth) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Scaled content height minus view height: content 1000 at scale
                                // 1.5 gives 1500, and a 600-pixel view scrolls by 900. Pages with
                                // a content height of 800 or less are not scrolled.
                                int h = (int) (mWebView.getContentHeight() * mWebView.getScale());
                                int webH = mWebView.getHeight();

                                if (mWebView.getContentHeight() > 800) {
                                    mWebView.scrollBy(0, h - webH);
                                }

                            }
                        }, 500);
                    }
                }
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new timing event starts with each page load and is closed in onPageFinished.
			mClientEvent = new WinStatHelper.Event();
			mClientEvent.mEventStartTime = System.currentTimeMillis();
			mClientEvent.mDescription = url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
			// Matching works on the lower-cased URL. tel: and sms: open the dialler or the
			// messaging app and return true, so the WebView does not load them; other URLs return
			// false and load normally.
			String url = requestUrl.toLowerCase();
			if (url.startsWith("tel:")) {
				Uri tel = Uri.parse(url);
				Intent telIntent = new Intent(Intent.ACTION_DIAL, tel);
				NaviEngine.doJumpForward(mActivity, telIntent);
				return true;
			} else if (url.startsWith("sms:")) {
				Uri sms = Uri.parse(url);
				Intent telIntent = new Intent(Intent.ACTION_SENDTO, sms);
				NaviEngine.doJumpForward(mActivity, telIntent);
				return true;
			} else if (url.contains("soid")) {
				url.substring(url.indexOf("soid") + "soid".length() + 1,
						url.length());
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The error page replaces the view only when loading had not progressed at all.
			if (mWebView.mProgressBar.getProgress() == 0)
				mWebView.loadErrorUrl(REQUEST_RELOAD_CODE);
		}
	}

}
