/*
 * Hosts a WebView page with a JavaScript bridge inside a fragment. The URL and title come from the
 * activity intent, the fragment arguments or a downloaded resource, and the page is loaded with
 * locale information added. After each forward load the page is asked which action names it wants,
 * and each one is registered as a handler that routes back into handler(). That method offers
 * every call to the base class first, then handles setTitle, showTitle and backMonitor, which
 * change the title bar and the back behaviour shared by the key handler and the title bar back
 * button. Refresh broadcasts, unlocking and later resumes reload the page or ask it to reload, and
 * onDestroy tears down the WebView and both receiver registrations.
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
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.component.usermgr.IWinUserInfo;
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
 * Serves as the bridge handler for page actions and as the title callback for the chrome client,
 * which is registered in onCreateView and removed in onDestroy.
 */
public class BridgewebViewFragment extends WebBridgeBaseFragment implements BridgeHandler, BridgeTcCallback {
    /**
     * A first showTitle parameter equal to this hides the title bar outright; any other value
     * turns on swipe-driven showing and hiding instead.
     */
    private static final String HIDETITLE = "1";
    private String mParamTreeCode; //接口的productTreecode
    private String mTitle;
    private String mRightTitle;
    /**
     * Text for the return dialog; null until backMonitor sets it, and monitoring only takes effect
     * while it is non-empty.
     */
    private String mBackMessage;

    private BridgeWebView mWebView;
    private String mUrl;
    /**
     * Set by backMonitor; together with a non-empty mBackMessage it makes back presses show a
     * dialog instead of leaving the page.
     */
    private boolean mReturnIgnoreWebView;
    /**
     * Raw Y of the previous touch event, used to measure finger movement between MOVE events; -1
     * before any touch.
     */
    private float mLastY;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    /**
     * False until the first onResume, so only later resumes refresh the page.
     */
    private boolean mIsActive;

    private BridgeWebChromeClient mWebChromeClient;
    private ViewGroup mWebViewContainer;
    private ViewGroup mFullScreenContainer;
    private ImageView mImageCloseVideo;

    public BridgewebViewFragment()
    {
        mParamTreeCode = "";
        mTitle = "";
        mRightTitle = "";

        mReturnIgnoreWebView = false;
        mLastY = -1;
        mIsActive = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.bridge_frgt_webview);

        mWebView = (BridgeWebView) findViewById(R.id.webView);
        mWebViewContainer = (ViewGroup) findViewById(R.id.video_container);
        mFullScreenContainer = (ViewGroup) findViewById(R.id.videoFullScreen_container);
        mImageCloseVideo = (ImageView) findViewById(R.id.videoFullScreen_close);
        // mWebChromeClient is created a few lines below; the listener only reads it when clicked,
        // after onCreateView has finished.
        mImageCloseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebChromeClient.onBackPressed();
            }
        });

        mWebChromeClient = new BridgeWebChromeClient(mWebView,mWebViewContainer,mFullScreenContainer,mActivity);
        mWebChromeClient.setmBridgeTcCallback(this);
        // Entering full screen shows the close button, hides the system bars and forces landscape;
        // leaving hides the button and forces portrait.
        mWebChromeClient.setOnToggledFullscreen(new BridgeWebChromeClient.IToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                mImageCloseVideo.setVisibility(fullscreen?View.VISIBLE:View.GONE);
                if (fullscreen)
                {
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    // The doubled flag shares no bit with the FLAG_FULLSCREEN mask, so setFlags
                    // leaves that bit unset, which clears full screen.
                    mActivity.getWindow ().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN*2,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });
        mWebView.setWebChromeClient(mWebChromeClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // One receiver serves the two refresh actions, unlocking and the register step, and its
        // onReceive switch picks the behaviour for each.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zct.hsgd.action.ACTION_WEBVIEW_REFRESH");

        intentFilter.addAction(Intent.ACTION_USER_PRESENT); // 监听解锁事件

        intentFilter.addAction("zct.hsgd.action.ACTION_WEBVIEW_REFRESH_H5");
        intentFilter.addAction("go_to_register_last_step");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(
                mReceiver, intentFilter);
        // ACTION_USER_PRESENT is a system broadcast, which the local manager does not deliver, so
        // the same receiver is also registered with the activity; onDestroy unregisters it from
        // both.
        mActivity.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        // Values come from the intent first; without a contentdir extra nothing is loaded here,
        // and the page waits for the arguments, onResourceDownloadSuccess or a refresh broadcast.
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("contentdir");
            mTitle = intent.getStringExtra("contenttitle");

            if (!TextUtils.isEmpty(mUrl)) {
                initBridgeWebView();
                loadUrl();
            }

            // FC_7601 is the page name used when mFcCode is empty; page info is only recorded when
            // a title exists.
            String pageName = TextUtils.isEmpty(mFcCode)?"FC_7601":mFcCode;
            if (!TextUtils.isEmpty(mTitle)) {
                setPageInfo(pageName, mTreeCode, mPFcCode, mTitle);
            }
        }

        // Arguments, when present, replace both values read from the intent, even with null, and
        // load the page again if they carry a URL.
        if (getArguments() != null) {
            mUrl = getArguments().getString("contentdir");
            mTitle = getArguments().getString("contenttitle");
            if (!TextUtils.isEmpty(mUrl)) {
                initBridgeWebView();
                loadUrl();
            }
        }

        // The activity is registered with WebContentManager here and removed again in onDestroy.
        WebContentManager.addActivity(mActivity);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Visibility is settled in steps where later checks win: shown only when a title exists, then
     * hidden when the resource description is JSON with isFullScreen set to Y, then hidden when
     * the URL contains hiddenTitle=1.
     */
    @Override
    public void onInitTitleBar() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleBarView.setVisibility(View.VISIBLE);
            String tmpTitle = mActivity.getIntent().getStringExtra("contenttitle");
            if (!TextUtils.isEmpty(tmpTitle)) {
                mTitleBarView.setTitle(tmpTitle);
            }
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
        // This runs after the intent title check above, so the bar ends up showing mTitle.
        mTitleBarView.setTitle(mTitle);

        // 判断是否需要显示titlebar
        if(mTitleBarView != null) {
            if (mResObj != null && mResObj.getResData() != null) {
                String resdesc = mResObj.getResData().getResdesc();

                try {
                    // A resdesc that is not a JSON object only prints the exception and leaves
                    // visibility unchanged.
                    JSONObject ja = new JSONObject(resdesc);
                    if (ja.has("isFullScreen") && "Y".equals(ja.getString("isFullScreen"))) {
                        mTitleBarView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mUrl != null && mUrl.contains("hiddenTitle=1")) {
            mTitleBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads resdesc from the mResObj field. The plain string FullScreen hides the bar and returns
     * before the URL check, while JSON with isFullScreen set to Y hides it and continues.
     */
    @Override
    public void onInitTitleBar(ResourceObjTitle resObj) {
        if(mTitleBarView != null)
        {
            String resdesc = mResObj.getResData().getResdesc();

            // 兼容于“FullScreen”为参的指令：全屏显示且不显示title bar
            if("FullScreen".equals(resdesc)) {
                mTitleBarView.setVisibility(View.GONE);
                return;
            }
            
            try
            {
                JSONObject ja = new JSONObject(resdesc);
                if(ja.has("isFullScreen") && "Y".equals(ja.getString("isFullScreen")))
                    mTitleBarView.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mUrl != null && mUrl.contains("hiddenTitle=1")) {
            mTitleBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the title bar back button. With backMonitor active it only shows the dialog;
     * otherwise it reports RESULT_OK, jumps back and exits the web content.
     */
    private void leaveWebView() {
        if (returnIgnoreWebView()) {
            BridgeUtil.showReturnDialog(mBackMessage, mActivity);
        } else {
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(mActivity);
            WebContentManager.exitWebContent();
        }
    }

    /**
     * Back is handled in order: the backMonitor dialog consumes it; then WebView history consumes
     * it when handleBack reports a page to return to; only then does the fragment report RESULT_OK
     * and jump back, still passing the key to the base class afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (returnIgnoreWebView()) {
                BridgeUtil.showReturnDialog(mBackMessage, mActivity);
                return true;
            }

            if(mWebView.handleBack()){
                mWebView.goBack();
                return true;
            }
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(mActivity);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both conditions are needed: backMonitor set to true without a message leaves normal back
     * handling in place.
     */
    private boolean returnIgnoreWebView()
    {
        return mReturnIgnoreWebView && !TextUtils.isEmpty(mBackMessage);
    }

    /**
     * data carries the action name, and functionName carries a JSON object whose getInterfaceInfo
     * array holds the parameters. When the base class's executeAction returns true, handling ends
     * here.
     */
    @Override
    public void handler(String data, String functionName, CallBackFunction function) {
        WinLog.t(data);
        if(super.executeAction(data, functionName, function))
            return;

        WinLog.t(data);
        try {
            if ("setTitle".equals(data)) {

                // Example: getInterfaceInfo [Orders, More, T1] sets the title to Orders, shows a
                // right button titled More and stores T1 for it. A missing or empty array keeps
                // the previous values but still shows the bar.
                JSONArray params = new JSONObject(functionName).optJSONArray("getInterfaceInfo");
                if(params!=null&&params.length()>=1) {
                    mTitle = params.getString(0);
                    if(params.length()>1)
                        mRightTitle = params.getString(1);
                    if(params.length()>2)
                        mParamTreeCode = params.getString(2);
                }
                WinLog.t();
                mTitleBarView.setVisibility(View.VISIBLE);
                mTitleBarView.setTitle(mTitle);
                if (!TextUtils.isEmpty(mRightTitle)) {
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                    mTitleBarView.setRightBtnTitle(mRightTitle);
                    // The listener reads mParamTreeCode only when clicked, so a later setTitle
                    // call with a different third parameter changes where the button jumps.
                    mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mParamTreeCode)) {
                                NaviTreecodeJump jumpUtil = new NaviTreecodeJump(mActivity);
                                jumpUtil.doJump(mParamTreeCode);
                            } else {
                                WinLog.t("There is no producttreecode");
                            }
                        }
                    });
                }

            }else if ("showTitle".equals(data)) {
                JSONObject jsonObject = new JSONObject(functionName);
                JSONArray parameters = jsonObject.getJSONArray("getInterfaceInfo");
                // getJSONArray and getString throw when the array or its first item is missing,
                // and the JSONException catch only logs it.
                if(TextUtils.equals(HIDETITLE,parameters.getString(0))){
                    mTitleBarView.setVisibility(View.GONE);
                }else {
                    // Any other value installs slide animations, whose end callbacks set the final
                    // visibility, plus a touch listener that starts them.
                    mOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.component_push_bottom_out);
                    mInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.component_push_bottom_in);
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

                    mWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    mLastY = event.getRawY();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // off is the vertical movement since the previous event. A
                                    // move from raw Y 200 to 270 gives 70, which is above 60, so a
                                    // hidden bar slides in. A move from 200 to 160 gives -40, and
                                    // 40 is above 30, so a shown bar slides out. Smaller moves
                                    // change nothing but still update mLastY.
                                    float off = event.getRawY() - mLastY;
                                    mLastY = event.getRawY();
                                    if (off > 60) {
                                        if (!mTitleBarView.isShown()) {
                                            mTitleBarView.startAnimation(mInAnimation);
                                        }
                                    } else if (-off > 30) {
                                        if (mTitleBarView.isShown()) {
                                            mTitleBarView.startAnimation(mOutAnimation);
                                        }
                                    }
                                    break;
                            }
                            // Returning false leaves the event to the WebView, so the page still
                            // scrolls.
                            return false;
                        }
                    });
                }
            }
            else if ("backMonitor".equals(data)) {
                // State is cleared first, so a backMonitor call without a getInterfaceInfo array
                // turns monitoring off.
                mBackMessage = null;
                mReturnIgnoreWebView = false;
                JSONObject jsonObject = new JSONObject(functionName);
                JSONArray parameters = jsonObject.optJSONArray("getInterfaceInfo");
                if(parameters == null )
                    return;
                // getBoolean accepts a boolean or the strings true and false. Any other value
                // throws, leaving the flag false and the message null.
                if(parameters.length()>0)
                    mReturnIgnoreWebView = parameters.getBoolean(0);
                if(parameters.length()>1)
                    mBackMessage = parameters.getString(1);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Attaches the default handler, this fragment as the action handler, and the load listener. It
     * is called before every load, including broadcast refreshes and resource downloads.
     */
    private void initBridgeWebView() {
        mWebView.lsetDefaultHandler(new DefaultHandler());
        mWebView.lsetHandller(this);
        mWebView.lsetLoadStateListener(mLoadStateListener);
    }

    /**
     * The WebView gets the URL with locale information for mFcCode added, while the page event
     * records the URL as given and the current centre title.
     */
    private void loadUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(UtilsWebViewLocale.addLocale2WebViewUrl(mUrl,mFcCode));
            JSONObject eventObj = new JSONObject();

            UtilsEvent.getEventExtra(eventObj,"url", mUrl);
            UtilsEvent.getEventExtra(eventObj,"title",mTitleBarView.getCenterTitle());
            setPageInfo("page_h5","","", getString(R.string.page_h5),eventObj);
        }
    }


    /**
     * After a forward load it asks the page for getInterfaceInfo. Each name in the reply's
     * interfaceinfo array is registered as a BridgeToHandler that calls back into handler(). The
     * page is sent ready only when at least one name arrives, and a reply that is not JSON is only
     * logged.
     */
    private BridgeWebView.ILoadStateListener mLoadStateListener = new BridgeWebView.ILoadStateListener() {
        @Override
        public void loadUrlForward(String data) {
            WinLog.t(data);
            mWebView.callHandler("getInterfaceInfo", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray actions = jsonObject.optJSONArray("interfaceinfo");
                        if (actions != null&&actions.length()>0) {
                            for(int i=0; i<actions.length(); i++) {
                                String action = actions.getString(i);
                                BridgeToHandler be = new BridgeToHandler(action);
                                be.setBridgeHandler(BridgewebViewFragment.this);
                                mWebView.registerHandler(be);
                            }
                            WinLog.t(data);
                            mWebView.callHandler("ready","",new CallBackFunction(){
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

        @Override
        public void onTouchEvent(MotionEvent event) {

        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The refresh action re-attaches the bridge and reloads the URL, while unlocking and
            // the H5 refresh only ask the page to reload itself.
            switch (action)
            {
                case "zct.hsgd.action.ACTION_WEBVIEW_REFRESH":
                    initBridgeWebView();
                    loadUrl();
                    break;
                case Intent.ACTION_USER_PRESENT:
                case "zct.hsgd.action.ACTION_WEBVIEW_REFRESH_H5":
                    refreshWebView();
                    break;
                case "go_to_register_last_step":
                    // Showing the progress dialog is posted to the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog();
                        }
                    });
                    break;
            }
        }
    };

    /*刷新页面*/
    private void refreshWebView() {
        // Calls the page's webReloadAction bridge handler with no callback rather than reloading
        // the WebView, and does nothing before the view exists.
        if(mWebView != null) {
           mWebView.callHandler("webReloadAction", "", null);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        String downloadUrl = mResObj.getAction().getDownloadUrl();
        mTitle = UtilsGetResTitleOrActionName.getTitleText(mResObj);
        
        // When the resource is marked default with 1, userid and any commonId from the intent's
        // bundledata are appended. For user 42 and commonId 7, page?a=1 becomes
        // page?a=1&userid=42&commonId=7, and page becomes page?userid=42&commonId=7.
        if("1".equals(mResObj.getResData().getDefault()))
        {
            try {
                IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

                if (downloadUrl.contains("?")) {
                    downloadUrl += "&";
                } else {
                    downloadUrl += "?";
                }
                downloadUrl += "userid=" + userInfo.getId();
                Bundle bd = mActivity.getIntent().getBundleExtra("bundledata");
                String commonId = null;
                if (bd != null) {
                    commonId = bd.getString("commonId");
                }
                if (!TextUtils.isEmpty(commonId)) {
                    downloadUrl += "&commonId=" + commonId;
                }

            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        // When the resulting URL equals the one already loaded, the title is updated but the page
        // is not reloaded.
        if (!TextUtils.isEmpty(mUrl) && TextUtils.equals(mUrl, downloadUrl))
            return;
        mUrl = downloadUrl;

        WinLog.t(downloadUrl);

        // The back button is rebound to leaveWebView, so backMonitor still governs it after this
        // load.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveWebView();
            }
        });

        initBridgeWebView();
        loadUrl();
    }

    @Override
    public void handGetTitle(String text)
    {
        // Titles that are empty or start with http are ignored, so a page title that is a URL does
        // not replace the current title.
        if (!TextUtils.isEmpty(text) &&
                !text.startsWith("http")) {
            mTitle = text;
            mTitleBarView.setTitle(mTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mIsActive) // 本页面为回显页面，需要进行自动换新处理
        {
            refreshWebView();
        }
        // Set after the check, so the first resume after creation never triggers a refresh.
        mIsActive = true;
    }

    @Override
    public void onDestroy() {
        // Callbacks, the load listener and the handler are detached, and the WebView is removed
        // from its parent, before destroy is called.
        if(mWebView!=null){
            mWebChromeClient.removeBridgeTcCallback();
            mWebView.removeLoadStateListener();
            ViewGroup viewGroup = (ViewGroup)mWebView.getParent();
            if( viewGroup!=null ){
                viewGroup.removeView(mWebView);
            }
            mWebView.lsetHandller(null);
            mWebView.removeAllViews();
            mWebView.clearCollections();
            mWebView.destroy();
        }

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
                mReceiver);
        // Both registrations made in onCreateView are undone, the local one and the activity one.
        mActivity.unregisterReceiver(mReceiver);

        WebContentManager.removeWebContent(mActivity);

        // When executeOnActivityDestory returns true, super.onDestroy is skipped.
        if(super.executeOnActivityDestory())
            return;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7123) {
            WinLog.t("Request code = " + requestCode);
            ValueCallback<Uri> mUploadCallbackBelow = mWebChromeClient.getValueCallback();
            ValueCallback<Uri[]> mUploadCallbackAboveL = mWebChromeClient.getUploadCallbackAboveL();
            // With neither upload callback held there is nothing to answer, and the base result
            // handling is skipped as well.
            if (mUploadCallbackBelow == null && mUploadCallbackAboveL == null) {
                return;
            }
            // result is the returned Uri only for RESULT_OK with data. With no data at all, the
            // captured image Uri is used when the result is OK, and the stored capture Uri is
            // cleared either way.
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            // 没有返回数据时取拍照图片的地址
            if (result == null && data == null) {
                result = resultCode == Activity.RESULT_OK ? mWebChromeClient.getCapturedImageURI() : null;
                mWebChromeClient.setCapturedImageURI(null);
            }
            WinLog.t("result = " + result);

            // The single-Uri callback takes precedence and may receive null. Otherwise the array
            // callback gets the Uri in a one-item array, or an empty array when there is none.
            if (mUploadCallbackBelow != null) {
                WinLog.t();
                mUploadCallbackBelow.onReceiveValue(result);
            } else if (result != null) {
                WinLog.t();
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            } else {
                WinLog.t();
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            }

        }

        // Every other request code, and 7123 once its callback is answered, is also offered to the
        // base class, and a true result skips super.
        if (super.executeOnActivityResult(requestCode, resultCode, data))
            return;

        super.onActivityResult(requestCode, resultCode, data);
    }
}
