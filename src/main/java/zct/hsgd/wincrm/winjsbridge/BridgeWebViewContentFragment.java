/*
 * Hosts a BridgeWebView whose page is set by the activity's intent extras: a remote URL, a local
 * folder's index.html, or inline HTML. Once loaded, and again after each forward navigation, the
 * page is asked for its action names through "getInterfaceInfo". Each name is registered as a
 * BridgeToHandler that routes calls back to handler(), and then "ready" is sent. handler() deals
 * with loadUrl, showTitle and backMonitor itself and passes any other action to the base class.
 * The back key and the title bar's back button make the same choice: show a dialog, step back in
 * the web history, or leave the screen.
 */
package zct.hsgd.wincrm.winjsbridge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResFragmentActivity1;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.winjsbridge.library.BridgeHandler;
import zct.hsgd.wincrm.winjsbridge.library.BridgeToHandler;
import zct.hsgd.wincrm.winjsbridge.library.BridgeUtil;
import zct.hsgd.wincrm.winjsbridge.library.BridgeWebView;
import zct.hsgd.wincrm.winjsbridge.library.DefaultHandler;
import zct.hsgd.wincrm.winjsbridge.library.ExpectUrl;

public class BridgeWebViewContentFragment extends WebBridgeBaseFragment implements BridgeHandler {

    private BridgeWebView mWebView;
    /**网页主地址*/
    private String mWebPageDir;
    /**从html入口进入，传递的标题*/
    private String mContentTitle;

    /**
     * Defaults to true, so without extras the page loads from a local folder or from inline
     * content.
     */
    private Boolean mIsLocal = true;
    /**从html入口进入，传递的网页内容*/
    private String mPageContent;

    /**
     * Set when the listener reports a 404 and cleared by the next touch-up, which reloads the
     * page.
     */
    private boolean mLoadState404;

    private static final String ROOT_INDEX = "index.html";
    /**
     * Stays false until the first onResume, so the page gets "webReloadAction" only when the
     * screen returns, not when it first appears.
     */
    private boolean mIsActive = false;
    private static final String HIDETITLE = "1";
    /**是否返回上一页销毁activity，1为销毁*/
    private int mIsBackFinish;

    /**是否屏蔽webview onkeydown事件,不执行返回上一层*/
    private boolean mReturnIgnoreWebView = false;
    /**返回时弹出的提示消息内容*/
    private String mBackMessage;

    public static Class<?> getActivityClass() {
        return WinResFragmentActivity1.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.bridge_frgt_webcontent);

        // Reset to 0 so that, without extras, the back action uses the web history.
        mIsBackFinish = 0;

        Bundle bundle = mActivity.getIntent().getExtras();
        if (null != bundle) {
            mWebPageDir = bundle.getString("contentdir");
            WinLog.t(mWebPageDir);
            mContentTitle = bundle.getString("contenttitle");
            mIsLocal = bundle.getBoolean("islocal", true);
            mPageContent = bundle.getString("contentarticle");
            mIsBackFinish = bundle.getInt("back_finish");

            if(!TextUtils.isEmpty(mContentTitle)){
                // Runs only when a title was passed, and uses "FC_7601" when no function code is
                // set yet; the combined label looks like "dir&&title".
                setPageInfo(TextUtils.isEmpty(mFcCode) ? "FC_7601" : mFcCode, mTreeCode, mPFcCode,
                    mWebPageDir + "&&" + mContentTitle);
            }
        }

        mWebView = (BridgeWebView) findViewById(R.id.webView);

        // The listener, the default handler and this fragment are attached before the first load
        // so that its events and calls reach them.
        mWebView.lsetLoadStateListener(mLoadStateListener);
        mWebView.lsetDefaultHandler(new DefaultHandler());
        mWebView.lsetHandller(this);
        loadWebViewContent();

        // The reply is expected as {"interfaceinfo":[names]} and goes to registerMethod.
        mWebView.callHandler("getInterfaceInfo", "", new CallBackFunction() {
            @Override
            public void onCallBack(final String data) {
                registerMethod(data);
            }
        });

        Intent intent = mActivity.getIntent();
        if (intent != null) {
            Bundle bundleExtra = intent.getBundleExtra("bundledata");
            // A "bundledata" extra overwrites the codes and calls setPageInfo again, replacing any
            // info set from "contenttitle" above.
            if(bundleExtra != null){
                mTreeCode = bundleExtra.getString("treecode");
                mTitle = bundleExtra.getString("title");
                mFcCode = bundleExtra.getString("fccode");
                mFvCode = bundleExtra.getString("fvcode");
                mPFcCode = intent.getStringExtra("pfc");
                setPageInfo(mFcCode, mTreeCode, mPFcCode, mTitle);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * For {"interfaceinfo":["loadUrl","showTitle"]}, two handlers are registered and then "ready"
     * is sent. An empty array still sends "ready". A parse error is logged and "ready" is not
     * sent.
     */
    private void registerMethod(final String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONArray jsonArray = object.getJSONArray("interfaceinfo");
            final int arrayLength = jsonArray.length();
            if (arrayLength > 0) {
                for (int i = 0; i < arrayLength; i++) {
                    String action = jsonArray.getString(i);
                    BridgeToHandler toHandler = new BridgeToHandler(action);
                    toHandler.setBridgeHandler(BridgeWebViewContentFragment.this);
                    mWebView.registerHandler(toHandler);
                }
            }
            mWebView.callHandler("ready", "", null);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public void loadWebViewContent() {
        if (!mIsLocal) {
            if (!TextUtils.isEmpty(mWebPageDir)) {
                mWebView.loadUrl(2, mWebPageDir, mActivity, false, mFcCode);
            }
        } else {
            if (!TextUtils.isEmpty(mWebPageDir)) {
                mWebView.loadUrl(1,
                        "file://" + mWebPageDir + ROOT_INDEX, mActivity, false, mFcCode);
            } else if (!TextUtils.isEmpty(mPageContent)) {
                //后台可以携带h5文件的内容，直接加载。
                mWebView.loadData(mPageContent, "text/html;charset=UTF-8", null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView != null){
            mWebView.onResume();
        }

        if(mIsActive && mWebView != null){
            mWebView.callHandler("webReloadAction", "", null);
        }
        mIsActive = true;

        hideProgressDialog();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        initTitleBar();
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        initTitleBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.executeOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Actions arrive with data shaped like {"getInterfaceInfo":[...]}. The actions handled here
     * never call the callback function.
     */
    @Override
    public void handler(String action, String data, CallBackFunction function) {
        try {
            if ("loadUrl".equals(action)) {
                JSONObject object = new JSONObject(data);
                JSONArray jsonArray = object.getJSONArray("getInterfaceInfo");
                String parameter = null;
                if (jsonArray != null) {
                    // The second element, when present, becomes the title and is the value checked
                    // by ExpectUrl.
                    if (jsonArray.length() > 1) {
                        parameter = jsonArray.getString(1);
                        mTitleBarView.setTitle(parameter);
                    }
                    // With an empty array, or when ExpectUrl accepts the parameter, the page does
                    // not run the action. Instead it broadcasts a refresh and closes.
                    if(jsonArray.length() > 0 && !ExpectUrl.expectUrl(parameter)){
                        WinLog.t();
                        super.executeAction(action, data, function);
                    }else{
                        WinLog.t();
                        LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                                .sendBroadcast(new Intent("zct.hsgd.action.ACTION_WEBVIEW_REFRESH"));
                        NaviEngine.doJumpBack(mActivity);
                    }

                }
            } else if ("showTitle".equals(action) && !TextUtils.isEmpty(data)) {
                JSONObject object = new JSONObject(data);
                JSONArray jsonArray = object.getJSONArray("getInterfaceInfo");
                // The title bar is hidden only when the first element is "1". Nothing in this
                // class shows it again.
                if (jsonArray != null  && TextUtils.equals(HIDETITLE, jsonArray.getString(0))) {
                    mTitleBarView.setVisibility(View.GONE);
                }
            } else if ("backMonitor".equals(action)){
                // Both values are cleared before parsing, so a backMonitor call with no array
                // cancels an earlier one. For [true,"Leave?"], the next back shows "Leave?"
                // instead of navigating.
                mBackMessage = null;
                mReturnIgnoreWebView = false;

                JSONObject object = new JSONObject(data);
                JSONArray jsonArray = object.optJSONArray("getInterfaceInfo");
                if(jsonArray != null){
                    if(jsonArray.length() > 0){
                        mReturnIgnoreWebView = jsonArray.getBoolean(0);
                    }
                    if(jsonArray.length() > 1){
                        mBackMessage = jsonArray.getString(1);
                    }
                }
            } else if (super.executeAction(action, data, function)) {
                return;
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    private BridgeWebView.ILoadStateListener mLoadStateListener = new BridgeWebView.ILoadStateListener() {
        @Override
        public void loadUrlForward(String contentView) {
            WinLog.t(contentView);
            // Handlers are requested again after a forward navigation so that the new page's
            // actions get registered and it receives "ready".
            mWebView.callHandler("getInterfaceInfo", "", new CallBackFunction() {
                @Override
                public void onCallBack(final String data) {
                    registerMethod(data);
                }
            });
        }

        @Override
        public void loadStateError404() {
            mLoadState404 = true;
        }

        @Override
        public void onTouchEvent (MotionEvent ev) {
            // The reload needs a folder, so inline HTML is not retried here. Clearing the flag
            // first keeps later touches from reloading again.
            if(mLoadState404 && ev.getAction() == MotionEvent.ACTION_UP && !TextUtils.isEmpty(mWebPageDir)){
                mLoadState404 = false;
               //在加载404后，只需要重新加载首页即可。
                WinLog.t(mWebPageDir);
                loadWebViewContent();
            }
        }
    };

    /**
     * Uses the same choice as onKeyDown for the title bar's back button, but returns nothing.
     */
    private void leaveWebView(){
        //判断是否是返回操作
        if(returnIgnoreWebView()){
            //如果设置了返回，则不执行页面内容,弹出提示消息
            BridgeUtil.showReturnDialog(mBackMessage, mActivity);
        }else{
            //如果不是返回，则交给webview处理
            if (mWebView != null && mWebView.handleBack() && 1 != mIsBackFinish) {
                mWebView.goBack();//webview后退上一个页面
            } else {
                NaviEngine.doJumpBack(mActivity);
            }
        }
    }

    private boolean returnIgnoreWebView(){
        // Both the flag and a non-empty message are required. A flag with no message falls through
        // to normal back handling.
        if(mReturnIgnoreWebView && !TextUtils.isEmpty(mBackMessage)){
            return true;
        }
        return false;
    }

    /**
     * Runs on first title bar setup and after a resource download. It sets the title from
     * "contenttitle" and sends the back button to leaveWebView.
     */
    private void initTitleBar() {
        mTitleBarView.setTitle(mContentTitle);
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveWebView();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and other keys go to the base class. Unlike
        // leaveWebView, this path does not check that the web view is non-null.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(returnIgnoreWebView()){
                //如果设置了返回，则不执行页面内容,弹出提示消息
                BridgeUtil.showReturnDialog(mBackMessage, mActivity);
                return true;
            }
            if(mWebView.handleBack() && 1 != mIsBackFinish){
                mWebView.goBack();
                return true;
            }
            NaviEngine.doJumpBack(mActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
