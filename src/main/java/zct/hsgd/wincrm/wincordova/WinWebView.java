/*
 * initWinWebView must run before the view is used: it turns on scripts, adds the loading bar and
 * installs the chrome client, and the other methods check both for null. A page load shows the
 * bar, the chrome client moves it with progress and hides it at 100, and loadErrorUrl swaps in an
 * inline error page and tells the screen. Touches and scrolls are passed to the screen's
 * listeners. For uploads, the chrome client stores the page's callback and starts a chooser with
 * FILECHOOSER_RESULTCODE. The screen must route that result into onActivityResult, which answers
 * the callback once and clears it. handleDestroy ends the view's use.
 */
package zct.hsgd.wincrm.wincordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

import zct.hsgd.winbase.utils.UtilsWebViewLocale;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The web view of the Cordova web screen: loads local and remote pages, reports a failed page,
 * shows a loading bar, hands page scrolling to the screen and serves the page's file chooser.
 */
public class WinWebView extends CordovaWebView {

    /**
     * The host activity must pass results with this request code to onActivityResult here.
     */
    public static final int FILECHOOSER_RESULTCODE = 7124;
    /**
     * Has no script of its own; taps on it reach the screen through the onTouchEvent forwarding.
     */
    private static final String ERROR_PAGE = "<html><body style=\"text-align:center;padding-top:40%;color:#666666\">"
            + "<p>页面加载失败，点击屏幕重新加载</p></body></html>";

    /**
     * Page load events for the screen.
     */
    public interface ILoadStateListener {
        void loadStateError404();

        void onTouchEvent(MotionEvent event);
    }

    /**
     * Told when the page scrolls.
     */
    public interface IScrollInterface {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ILoadStateListener mLoadStateListener;
    private IScrollInterface mScrollInterface;
    private CordovaInterface mCordova;
    private WinWebChromeClient mChromeClient;
    /**
     * Package-visible and null until initWinWebView runs.
     */
    ProgressBar mProgressBar;
    private String mLocalUrl;

    public WinWebView(Context context) {
        super(context);
    }

    public WinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds the view to its Cordova host and scroll listener and sets up scripts and the chrome
     * client (title, progress, file chooser).
     */
    public void initWinWebView(CordovaInterface cordova, IScrollInterface scrollInterface) {
        mCordova = cordova;
        mScrollInterface = scrollInterface;
        // Scripts and DOM storage are on for every page loaded after init.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // WebView layout params take width, height, x and y: full width, 6 pixels high, at the top
        // left.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(mProgressBar);
        mChromeClient = new WinWebChromeClient();
        setWebChromeClient(mChromeClient);
    }

    public void lsetLoadStateListener(ILoadStateListener listener) {
        mLoadStateListener = listener;
    }

    public void removeLoadStateListener() {
        mLoadStateListener = null;
    }

    public void setmLocalUrl(String localUrl) {
        mLocalUrl = localUrl;
    }

    /**
     * Only reports whether there is history; it does not go back.
     */
    public boolean handleBack() {
        return canGoBack();
    }

    /**
     * Loads a local (type 0) or remote (type 2) page with the app's locale added to the address.
     */
    public void loadUrl(int type, String url, Activity activity, boolean clearHistory, String fcCode) {
        WinLog.t(type, url);
        if (clearHistory) {
            clearHistory();
        }
        // Shown at the start of each load and hidden when progress reaches 100 or the error page
        // is shown.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // The address gets the locale for fcCode added before loading.
        loadUrl(UtilsWebViewLocale.addLocale2WebViewUrl(url, fcCode));
    }

    /**
     * Shows the error page; a tap on it asks the screen to load again (through the load state
     * listener).
     */
    public void loadErrorUrl(int requestCode) {
        WinLog.t("error page", requestCode);
        // With a null base URL, the HTML is loaded as UTF-8 so the Chinese text shows correctly.
        loadDataWithBaseURL(null, ERROR_PAGE, "text/html", "UTF-8", null);
        // The bar is hidden at once instead of waiting for progress to reach 100.
        hideWebViewProgressDialog();
        if (mLoadStateListener != null) {
            mLoadStateListener.loadStateError404();
        }
    }

    public void hideWebViewProgressDialog() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are dropped first so no callbacks reach the screen during teardown; the view must
     * not be used after destroy.
     */
    public void handleDestroy() {
        mLoadStateListener = null;
        mScrollInterface = null;
        stopLoading();
        removeAllViews();
        destroy();
    }

    @Override
    public WinWebChromeClient getWebChromeClient() {
        return mChromeClient;
    }

    /**
     * Null before init and when no chooser request is open.
     */
    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return mChromeClient != null ? mChromeClient.mUploadCallbackAboveL : null;
    }

    /**
     * Hands a file chosen for the page back to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mChromeClient == null) {
            return;
        }
        // A cancel or an empty reply gives null; for the array callback that becomes new Uri[0],
        // so pressing back in the chooser answers with no files.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        // Only one callback is answered per result, the single-Uri one first, and each is cleared
        // so it is answered once.
        if (mChromeClient.mUploadMessage != null) {
            mChromeClient.mUploadMessage.onReceiveValue(result);
            mChromeClient.mUploadMessage = null;
        } else if (mChromeClient.mUploadCallbackAboveL != null) {
            mChromeClient.mUploadCallbackAboveL.onReceiveValue(result == null ? new Uri[0] : new Uri[]{result});
            mChromeClient.mUploadCallbackAboveL = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees every touch before the view handles it; the view's own result is
        // returned.
        if (mLoadStateListener != null) {
            mLoadStateListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The screen is told after the view's own scroll handling has run.
        if (mScrollInterface != null) {
            mScrollInterface.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Progress bar and the page's file chooser.
     */
    public class WinWebChromeClient extends WebChromeClient {
        private ValueCallback<Uri> mUploadMessage;
        private ValueCallback<Uri[]> mUploadCallbackAboveL;

        public ValueCallback<Uri> getValueCallback() {
            return mUploadMessage;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // For example, 45 keeps the bar visible at 45, and 100 hides it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stored before the activity check and cleared again if there is no activity;
            // returning false then tells the web view that no chooser was opened.
            mUploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any file type, limited to content that can be opened as a stream.
            intent.setType("*/*");
            Activity activity = mCordova != null ? mCordova.getActivity() : null;
            if (activity == null) {
                mUploadCallbackAboveL = null;
                return false;
            }
            // Started on the activity itself, so the result arrives in the activity's
            // onActivityResult, which must hand it to this view.
            activity.startActivityForResult(Intent.createChooser(intent, null), FILECHOOSER_RESULTCODE);
            return true;
        }
    }
}
