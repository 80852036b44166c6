/*
 * Builds a single-button message dialog entirely from a WinDialogParam inside its constructor. It
 * picks a layout from the type code, sizes and flags the window, then copies the title, message,
 * custom views, colors, callbacks and cancel rules onto whichever views the layout contains. Most
 * values are applied only when non-zero or non-empty, so the layout's defaults survive. An
 * OnShowListener makes last-moment title and gravity adjustments, and onClick sends the button
 * either to the IWinDialogOnClick listener or to the OK runnable followed by dismiss.
 */
package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.R;

public class WinMessageDialog extends WinDialog implements View.OnClickListener{
    private TextView mMsgView;
    private ImageView mMsgViewIV;
    private LinearLayout mMainLayout;
    private LinearLayout mTitleLayout;
    private LinearLayout mBottomLayout;
    private TextView mTitleView;
    private ImageView mTitleLeftIcon;
    private View mMessageBtn;
    private WinDialog.IWinDialogOnClick mOkOnClickListener;
    private WinDialogParam mWdp;
    private Runnable mOkRunnable;

    public WinMessageDialog(Context context, int layoutResid, WinDialogParam wdp) {
        super(context, R.style.win_dialog_style);
        mWdp = wdp;
        int layoutResId = 0;
        // Types 12, 13 and 14 have dedicated layouts; 11 and any other code fall back to the
        // default layout.
        switch (wdp.type){
            case WinDialogParam.MESSAGE_SCROLLABLE_MSG:
                layoutResId = R.layout.gui_dlg_message_msgscrollable_layout;
                break;
            case WinDialogParam.MESSAGE_SCROLLABLE_MSG_CANCEL_BTN_PLACED_ON_RIGHTTOP:
                layoutResId = R.layout.gui_dlg_message_msgscrollable_leftbtnonrighttop_layout;
                break;
            case WinDialogParam.MESSAGE_NORMAL_HXD_SIMPLE:
                layoutResId = R.layout.gui_dlg_message_hxd_simple;
                break;
            default:
                layoutResId = R.layout.gui_dlg_message_default_layout;
                break;
        }

        // an explicit layout overrides the one chosen by type
        if (layoutResid != 0){
            layoutResId = layoutResid;
        }
        // Content must be set before any findViewById below. The chosen layout has to contain
        // win_dialog_one_btn, since its listener is attached without a null check.
        setContentView(layoutResId);
        mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);
        mBottomLayout = (LinearLayout) findViewById(R.id.dlg_cmmn_bottom_layout);
        mMessageBtn = findViewById(R.id.win_dialog_one_btn);
        mMessageBtn.setOnClickListener(this);
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        // Trace on a 1080-pixel-wide screen: a ratio of 0.5 gives 540, and a ratio of 0 gives 810
        // from the 0.75 default. The height keeps the window's own value unless a ratio is set.
        if (wdp.getWidthratio() != 0){
            layoutParams.width = (int) (UtilsScreen.getScreenWidth(context) * wdp.getWidthratio());
        } else {
            layoutParams.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        }
        if (wdp.getHeighratio() != 0){
            layoutParams.height = (int) (UtilsScreen.getScreenHeight(context) * wdp.getHeighratio());
        }

        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);
        mTitleLeftIcon =  (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
        mTitleLayout =  (LinearLayout) findViewById(R.id.dlg_cmmn_title_layout);

        // The title view is used without a null check, so a layout lacking dlg_cmmn_alert_title
        // needs an empty titleTxt.
        if (!TextUtils.isEmpty(wdp.titleTxt)){
            setTitle(wdp.titleTxt);
        }

        // The system-alert type set here is replaced further down if windowType is non-zero.
        if (wdp.mSysWindowType){
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (wdp.titleLeftIcon != 0){
            getmTitleLeftIcon().setImageResource(wdp.titleLeftIcon);
        }

        // setView clears the main layout. If the message view was one of its children, the lookup
        // below no longer finds it unless the new view carries the same id, and the message
        // settings then pass through their null checks.
        if (wdp.mMainView != null){
            setView(wdp.mMainView);
        }
        if (wdp.mBottomView != null){
            setBottomView(wdp.mBottomView);
        }
        mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if (mMsgView != null) {
            // Lets text longer than the view's height scroll inside the TextView.
            mMsgView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(wdp.msgTxt)){
            setMsg(wdp.msgTxt);
        }

        if (wdp.windowType != 0){
            getWindow().setType(wdp.windowType);
        }
        if (!TextUtils.isEmpty(wdp.okBtnTxt)){
            setOneBtnText(wdp.okBtnTxt);
        }

        if (wdp.onOK != null){
            setBtnOnClickListener(wdp.onOK);
        }

        if (wdp.onDismiss != null){
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    wdp.onDismiss.run();
                }
            });
        }

        // Both flags default to false in WinDialogParam.
        setCancelable(wdp.cancelableonback);
        setCanceledOnTouchOutside(wdp.cancelableonoutside);

        if (!wdp.showTitleLayout){
            setTitleLayoutVisibility(View.GONE);
        }
        // These zero checks mean a background, color or gravity of 0 is never applied.
        if (wdp.mainViewBgResId != 0){
            setMainViewBackground(wdp.mainViewBgResId);
        }
        if (wdp.msgViewTextColor != 0){
            setMsgViewTextColor(wdp.msgViewTextColor);
        }
        if (wdp.mOkBtnTextColor != 0){
            setOkButtonTextColor(wdp.mOkBtnTextColor);
        }
        if (wdp.mMsgViewGravity != 0){
            setMsgViewGravity(wdp.mMsgViewGravity);
        }



        // Runs when the dialog is shown, after every constructor setting. An empty title text
        // hides only the title view, while showTitleLayout false above hides the whole row.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mTitleView != null) {
                    if (TextUtils.isEmpty(mTitleView.getText().toString())) {
                        mTitleView.setVisibility(View.GONE);
                    } else {
                        mTitleView.setVisibility(View.VISIBLE);
                    }
                }
                // Unless disabled, this overrides any gravity from mMsgViewGravity other than
                // CENTER. For example, Gravity.RIGHT on a three-line message becomes
                // LEFT|CENTER_VERTICAL, and any one-line message becomes centered.
                if (!wdp.isDisablemsgviewgravity()) {
                    if (mMsgView != null) {
                        // single-line messages are centered, multi-line ones left aligned
                        if (mMsgView.getLineCount() == 1 || mMsgView.getGravity() == Gravity.CENTER) {
                            mMsgView.setGravity(Gravity.CENTER);
                        } else {
                            mMsgView.setGravity(Gravity.LEFT 
                                    | Gravity.CENTER_VERTICAL);
                        }
                    }
                }
            }
        });
        
        if (wdp.okOnClick != null){
            setOkOnClickListener(wdp.okOnClick);
        }
    }


    /**
     * Once set, onClick calls this with the dialog and neither runs the OK runnable nor dismisses.
     */
    protected void setOkOnClickListener(IWinDialogOnClick listener) {
        this.mOkOnClickListener = listener;
    }


    private void setTitle(String title) {
        mTitleView.setText(title == null ? "" : title);
    }

    private ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    /**
     * A text size from the param is applied in sp after the text, so 16 gives 16sp scaled by the
     * user's font setting.
     */
    private void setMsg(String text) {
        if (mMsgView != null){
            mMsgView.setText(text == null ? "" : text);
            if (mWdp.msgtxtsize != 0) {
                mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
            }
        }
    }

    @SuppressWarnings("unused")
    private void setMsg(int resid){
        if (mMsgView != null){
            mMsgView.setText(resid);
            if (mWdp.msgtxtsize != 0) {
                mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
            }
        }
    }

    /**
     * There is no null check, so a layout without dlg_cmmn_title_layout must keep showTitleLayout
     * true.
     */
    private void setTitleLayoutVisibility(int visibility){
        mTitleLayout.setVisibility(visibility);
    }

    @SuppressWarnings("unused")
    private void setMsgImage(int resid){
        if (mMsgViewIV != null){
            mMsgViewIV.setBackgroundResource(resid);
            mMsgViewIV.setVisibility(View.VISIBLE);
        }
    }

    private void setMsgViewTextColor(int color){
        if (mMsgView != null){
            mMsgView.setTextColor(color);
        }
    }

    private void setMsgViewGravity(int gravity){
        if (mMsgView != null){
            mMsgView.setGravity(gravity);
        }
    }
    private void setOkButtonTextColor(int color){
        // The button may be any View in the layout; text color and text are applied only when it
        // is a Button.
        if (mMessageBtn instanceof Button){
            ((Button) mMessageBtn).setTextColor(color);
        }
    }

    protected void setView(View view) {
        if (mMainLayout != null){
            mMainLayout.removeAllViews();
            mMainLayout.addView(view, 0);
        }
    }

    /**
     * Also makes the bottom layout visible, in case the layout starts with it hidden.
     */
    protected void setBottomView(View view){
        if (mBottomLayout != null){
            mBottomLayout.removeAllViews();
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(view, 0);
        }
    }

    /**
     * There is no null check, so the layout must contain win_dialog_main whenever mainViewBgResId
     * is set.
     */
    private void setMainViewBackground(int bgresid){
        mMainLayout.setBackgroundResource(bgresid);
    }

    @SuppressWarnings("unused")
    private View getOneBtn() {
        return mMessageBtn;
    }

    @SuppressWarnings("unused")
    private void setOneBtnText(int resId) {
        if (mMessageBtn instanceof Button){
            ((Button) mMessageBtn).setText(resId);
        }
    }

    public void setOneBtnText(String text) {
        if (mMessageBtn instanceof Button){
            ((Button) mMessageBtn).setText(text);
        }
    }

    private void setBtnOnClickListener(Runnable okRunnable) {
        mOkRunnable = okRunnable;
    }

    /**
     * Only the single button is handled. With a listener set, dismissing is left to it; otherwise
     * the runnable runs first and the dialog is dismissed afterwards, which also fires the param's
     * onDismiss if one was given.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.win_dialog_one_btn) {
            if (mOkOnClickListener != null) {
                mOkOnClickListener.onClick(this);
            } else {
                if (mOkRunnable != null) {
                    mOkRunnable.run();
                }
                dismiss();
            }
        }
    }

}
