/*
 * Builds a confirm dialog whose layout, window size, message source and buttons all come from a
 * WinDialogParam. The constructor picks a layout by type, sizes the window, fills the title,
 * message, image, bottom view and button texts, and wires the callbacks. The left and right
 * buttons both go through onClick, where a click listener takes precedence over the matching
 * Runnable. A show listener, held through a WeakReference, calls onShowListener to settle title
 * visibility and message gravity once the dialog is on screen.
 */
package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.R;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;

public class WinConfirmDialog extends WinDialog implements View.OnClickListener {


    /**
     * Kept after construction because the setMsg overloads and onShowListener still read
     * msgtxtsize and mMsgViewGravity from it.
     */
    private WinDialogParam mWdp;
    private TextView mTitleView;
    private View mLeftBtn;
    private View mRightBtn;
    /**
     * When set, the listener replaces the Runnable path in onClick, and the dialog is not
     * dismissed automatically, so the listener must dismiss it itself.
     */
    private WinDialog.IWinDialogOnClick mOkOnClickListener;
    private WinDialog.IWinDialogOnClick mCancelOnClickListener;
    private LinearLayout mBtnView;
    /**
     * Runs before dismiss() when no cancel listener is set.
     */
    private Runnable mCancelRunnable;
    private Runnable mOkRunnable;
    private ImageView mTitleLeftIcon;
    private LinearLayout mMainLayout;
    private LinearLayout mBottomLayout;

    public WinConfirmDialog(Context context, int contentLayoutResID, WinDialogParam wdp) {
        super(context, R.style.win_dialog_style);

        mWdp = wdp;
        int defaultContentView;
        // Picks the built-in layout from the type; any other type, including CONFIRM_NORMAL, gets
        // the default layout.
        switch (mWdp.type) {
            case WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP:
                defaultContentView = R.layout.gui_dlg_confirm_leftbtnonrighttop_layout;
                break;
            case WinDialogParam.CONFIRM_SCROLLABLE_MSG:
                defaultContentView = R.layout.gui_dlg_confirm_msgscrollable_layout;
                break;
            case WinDialogParam.CONFIRM_SCROLLABLE_WEBVIEW:
                defaultContentView = R.layout.gui_dlg_webview;
                break;
            default:
                defaultContentView = R.layout.gui_dlg_confirm_default_layout;
                break;
        }
        // A nonzero contentLayoutResID replaces the built-in layout, but the lookups below cast
        // the win_dialog_left_btn and win_dialog_right_btn ids to Button and call them without
        // null checks, so a custom layout must contain both.
        setContentView(0 == contentLayoutResID ? defaultContentView : contentLayoutResID);
        mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);
        mBottomLayout = (LinearLayout) findViewById(R.id.dlg_cmmn_bottom_layout);
        mLeftBtn = (Button) findViewById(R.id.win_dialog_left_btn);
        mLeftBtn.setOnClickListener(WinConfirmDialog.this);
        mRightBtn = (Button) findViewById(R.id.win_dialog_right_btn);
        mRightBtn.setOnClickListener(this);
        mBtnView = (LinearLayout) findViewById(R.id.win_dialog_view);
        mTitleLeftIcon = findViewById(R.id.dlg_cmmn_alert_title_left_icon);
        mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Sizes the window from the screen: with a 1080 px wide screen and no width ratio,
        // CONFIRM_NORMAL gets 1080 * 0.75 = 810 px, and a ratio of 0.9 gives 972 px; height
        // changes only when a ratio is given.
        switch (mWdp.type) {
            case WinDialogParam.CONFIRM_NORMAL:
                if (wdp.getWidthratio() != 0) {
                    attributes.width = (int) (UtilsScreen.getScreenWidth(context) * wdp.getWidthratio());
                } else {
                    attributes.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
                }
                if (wdp.getHeighratio() != 0) {
                    attributes.height = (int) (UtilsScreen.getScreenHeight(context) * wdp.getHeighratio());
                }
                break;
            case WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP:
                // Leaves a fixed 60 px margin, for example 1080 - 60 = 1020 px.
                attributes.width = UtilsScreen.getScreenWidth(context) - 60;
                break;
            case WinDialogParam.CONFIRM_SCROLLABLE_MSG:
                attributes.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
                break;
            case WinDialogParam.CONFIRM_SCROLLABLE_WEBVIEW:
                if (wdp.getWidthratio() != 0) {
                    attributes.width = (int) (UtilsScreen.getScreenWidth(context) * wdp.getWidthratio());
                } else {
                    attributes.width = (int) (UtilsScreen.getScreenWidth(context) * 0.8);
                }
                if (wdp.getHeighratio() != 0) {
                    attributes.height = (int) (UtilsScreen.getScreenHeight(context) * wdp.getHeighratio());
                } else {
                    // With no height ratio, the web view dialog takes half the screen height, for
                    // example 1920 * 0.5 = 960 px.
                    attributes.height = (int) (UtilsScreen.getScreenHeight(context) * 0.5);
                }
                break;
            default:
                break;
        }
        getWindow().setAttributes(attributes);
        // The title is written only when non-empty; onShowListener later hides the title view if
        // its text is still empty.
        if (!TextUtils.isEmpty(wdp.titleTxt)) {
            setTitle(wdp.titleTxt);
        }

        setCancelable(wdp.cancelableonback);
        setCanceledOnTouchOutside(wdp.cancelableonoutside);


        // A nonzero wdp.windowType applied further down is set after this one, so it overrides
        // TYPE_SYSTEM_ALERT.
        if (wdp.mSysWindowType) {
            getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Replaces all children of the main layout, so message views from the chosen layout may be
        // gone before setMsg looks for them.
        if (wdp.mMainView != null) {
            setView(wdp.mMainView);
        }
        if (wdp.mBottomView != null) {
            setBottomView(wdp.mBottomView);
        }

        // The web view type loads a URL instead of a message; a type matching none of these cases
        // gets no message text here.
        switch (mWdp.type) {
            case WinDialogParam.CONFIRM_SCROLLABLE_WEBVIEW:
                loadUrl(context, wdp.mUrl);
                break;
            case WinDialogParam.CONFIRM_NORMAL:
                setMsg(wdp.msgTxt);
                break;
            case WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP:
                if (wdp.msgTxtType != 0) {/** 注意 msgTxtType == Html.FROM_HTML_MODE_LEGACY 返回0*/
                    setMsg(Html.fromHtml(wdp.msgTxt));
                } else {
                    setMsg(wdp.msgTxt);
                }
                break;
            case WinDialogParam.CONFIRM_SCROLLABLE_MSG:
                setMsg(wdp.msgTxt);
                break;
        }
        if (wdp.msgImageResid != 0) {
            setMsgImage(wdp.msgImageResid);
        }
        if (wdp.windowType != 0) {
            getWindow().setType(wdp.windowType);
        }
        if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
            setLeftBtnText(wdp.cancelBtnTxt);
        }
        if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
            setRightBtnText(wdp.okBtnTxt);
        }
        if (wdp.titleLeftIcon != 0) {
            getmTitleLeftIcon().setImageResource(wdp.titleLeftIcon);
        }

        // The Runnables only act when no matching click listener is set, because onClick checks
        // the listener first.
        if (wdp.onCancel != null) setmCancelRunnable(wdp.onCancel);
        if (wdp.onOK != null) setmOkRunnable(wdp.onOK);
        // The dismiss listener runs on every dismissal, whether from a button, back press or
        // outside touch.
        if (wdp.onDismiss != null) setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                wdp.onDismiss.run();
            }
        });
        if (wdp.okOnClick != null) setOkOnClickListener(wdp.okOnClick);
        if (wdp.cancelOnClick != null) setCancelOnClickListener(wdp.cancelOnClick);

        if (0 != wdp.mOkBtnTextColor) setRightBtnColor(wdp.mOkBtnTextColor);

        // The left button doubles as the close button, so its visibility comes from getCloseBtnVis
        // rather than from a field of its own.
        mLeftBtn.setVisibility(wdp.getCloseBtnVis());/*关闭按钮是否显示*/
        setRightBtnVisibility(wdp.rightBtnVisibility);
        // The listener holds only a weak reference, so the dialog's settings are applied at show
        // time without the listener keeping the dialog alive.
        setOnShowListener(new OnShowListenerImpl(this));
    }

    /**
     * Forwards onShow to the dialog while it is still reachable and does nothing once it has been
     * collected.
     */
    private static class OnShowListenerImpl implements DialogInterface.OnShowListener {
        private WeakReference<WinConfirmDialog> mRef;

        public OnShowListenerImpl(WinConfirmDialog dialog) {
            mRef = new WeakReference<>(dialog);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (null != mRef) {
                WinConfirmDialog dlg = mRef.get();
                if (null != dlg) {
                    dlg.onShowListener();
                }
            }

        }
    }

    protected void setOkOnClickListener(IWinDialogOnClick okOnClickListener) {
        mOkOnClickListener = okOnClickListener;
    }

    protected void setCancelOnClickListener(IWinDialogOnClick cancelOnClickListener) {
        mCancelOnClickListener = cancelOnClickListener;
    }

    protected void setTitle(String title) {
        mTitleView.setText(null == title ? "" : title);
    }

    /**
     * An empty URL leaves the web view unloaded, and the button container is then never made
     * visible by this method. Precondition: context must implement IActivityProgressDialog, or the
     * page callbacks throw ClassCastException.
     */
    protected void loadUrl(final Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final WebView view = (WebView) findViewById(R.id.webView);
        // These named JavaScript bridges are removed before JavaScript is enabled and before any
        // page loads.
        view.removeJavascriptInterface("searchBoxJavaBridge_");
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);// 不记住密码
        // With no cache and the app cache disabled, each opening fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存
        settings.setAppCacheEnabled(false);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ((IActivityProgressDialog) context).showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((IActivityProgressDialog) context).hideProgressDialog();
                // The buttons appear only after the page has finished loading.
                mBtnView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WinToast.show(context, context.getString(R.string.load_fail) + errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Refuse pages with invalid SSL certificates
                // The toast appends the numeric primary SSL error code to the message text.
                WinToast.show(context, context.getString(R.string.refresh_fail) + error.getPrimaryError());
            }

        });
        view.loadUrl(url);
    }

    /**
     * Empty or null text leaves the layout's message untouched. Scrolling is enabled so long text
     * stays readable inside a fixed-size window, and msgtxtsize is applied in sp only when
     * nonzero.
     */
    protected void setMsg(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            TextView tv = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
            if (tv != null) {
                tv.setText(null == txt ? "" : txt);
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (0 != mWdp.msgtxtsize) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
                }
            }
        }
    }

    /**
     * Unlike the String and Spanned overloads, this one has no empty check; the resource id is
     * always applied if the view exists.
     */
    protected void setMsg(int resid) {
        TextView tv = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if (tv != null) {
            tv.setText(resid);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (0 != mWdp.msgtxtsize) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
            }
        }
    }

    /**
     * Used for HTML-rendered messages, which keep their spans; empty input is skipped as in the
     * String overload.
     */
    protected void setMsg(Spanned txt) {
        if (!TextUtils.isEmpty(txt)) {
            TextView tv = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
            if (tv != null) {
                tv.setText(txt);
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (0 != mWdp.msgtxtsize) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
                }
            }
        }
    }

    /**
     * The image is set as the view's background, and the view is made visible, so it shows only
     * when an image id is given.
     */
    protected void setMsgImage(int imageid) {
        ImageView msgImg = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
        if (null != msgImg) {
            msgImg.setBackgroundResource(imageid);
            msgImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the main layout first, so the given view becomes its only child.
     */
    protected void setView(View v) {
        if (null != mMainLayout) {
            mMainLayout.removeAllViews();
            mMainLayout.addView(v, 0);

        }
    }

    /**
     * Clears the bottom layout and makes it visible before adding the view, so a layout that
     * starts hidden shows only when a bottom view is given.
     */
    protected void setBottomView(View v) {
        if (null != mBottomLayout) {
            mBottomLayout.removeAllViews();
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(v, 0);
        }
    }

    protected void setLeftBtnText(int resid) {
        if (mLeftBtn instanceof Button) {
            ((Button) mLeftBtn).setText(resid);
        }
    }

    protected void setLeftBtnText(String txt) {
        if (mLeftBtn instanceof Button) {
            ((Button) mLeftBtn).setText(txt);
        }
    }

    protected void setRightBtnText(String txt) {
        if (mRightBtn instanceof Button) {
            ((Button) mRightBtn).setText(txt);
        }
    }

    protected void setRightBtnText(int resid) {
        if (mRightBtn instanceof Button) {
            ((Button) mRightBtn).setText(resid);
        }
    }

    protected void setRightBtnVisibility(int vis) {
        mRightBtn.setVisibility(vis);
    }

    protected void setmCancelRunnable(Runnable r) {
        mCancelRunnable = r;
    }

    protected ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    /**
     * A cancel or OK listener, when set, handles the click fully and must dismiss the dialog
     * itself; otherwise the matching Runnable, if any, runs and the dialog is dismissed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.win_dialog_left_btn) {
            if (null != mCancelOnClickListener) {
                mCancelOnClickListener.onClick(WinConfirmDialog.this);
            } else {
                if (mCancelRunnable != null) {
                    mCancelRunnable.run();
                }
                dismiss();
            }
        } else if (id == R.id.win_dialog_right_btn) {
            if (null != mOkOnClickListener) {
                mOkOnClickListener.onClick(WinConfirmDialog.this);
            } else {
                if (mOkRunnable != null) {
                    mOkRunnable.run();
                }
                dismiss();
            }
        }

    }

    protected void setmOkRunnable(Runnable r) {
        mOkRunnable = r;
    }

    protected void setRightBtnColor(int color) {
        if (mRightBtn instanceof Button) {
            ((Button) mRightBtn).setTextColor(color);
        }
    }

    /**
     * Runs at show time, so it sees the title and message as they stand after every setter call
     * made before show().
     */
    protected void onShowListener() {
        if (TextUtils.isEmpty(mTitleView.getText().toString())) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
        }
        TextView msgtxt = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if (msgtxt != null) {
            // A gravity of 0 falls back to left, vertically centred text.
            if (null != mWdp && 0 != mWdp.mMsgViewGravity) {/** 注意:0 == Gravity.NO_GRAVITY*/
                msgtxt.setGravity(mWdp.mMsgViewGravity);
            } else {
                msgtxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            // Scrolling is set again here, so message text set through any path can scroll.
            msgtxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

}
