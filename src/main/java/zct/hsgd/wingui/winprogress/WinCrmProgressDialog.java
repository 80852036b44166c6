/*
 * A waiting dialog on WinDialog with a title, a message, a spinning image, optional percentage
 * text and one button. The one-argument constructor sets the layout and looks up the views. The
 * other constructors then fill the title and message through the setters. show() starts the
 * spinner after the dialog appears, and dismiss() and cancel() stop it. Any exception thrown while
 * showing or closing is logged with WinLog and not rethrown.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;
import zct.hsgd.wingui.windialog.WinDialog;

/**
 * 系统等待对话框
 */
public class WinCrmProgressDialog extends WinDialog {
    private static final String TAG = WinCrmProgressDialog.class.getSimpleName();
    public Context mContext;
    public LayoutInflater mInflater;
    public TextView mTitle;
    public TextView mMessage;
    public ImageView mProgress;
    public TextView mProgressValue;
    public Button mOkButton;
    public Animation mOperatingAnim;

    public WinCrmProgressDialog(Context context) {
        super(context, R.style.dialog);
        // The findViewById lookups below depend on this layout being set first.
        setContentView(R.layout.gui_dlg_cmmn_progress);

        mContext = context;
        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.message);
        mProgress = (ImageView) findViewById(R.id.progress_bar);
        mProgressValue = (TextView) findViewById(R.id.progress_value);
        mOkButton = (Button) findViewById(R.id.win_dialog_one_btn);
    }

    public WinCrmProgressDialog(Context context, String title, String message) {
        this(context);
        setMessage(message);
        setTitle(title);
    }

    public WinCrmProgressDialog(Context context, int title, int message) {
        this(context);
        setTitle(title);
        setMessage(message);
    }

    public void initProgressDialog() {
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setMessage(int message) {
        mMessage.setText(message);
    }

    public void setTitle(String title) {
        // A null or empty title hides the title view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(int title) {
        // Any value of 0 or below is treated as no title and hides the view.
        if (title > 0) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    public void setButtonText(int textId) {
        mOkButton.setText(textId);
    }

    public void setButtonText(String text) {
        mOkButton.setText(text);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, passed straight
     * through.
     */
    public void setButtonVisible(int isVisible) {
        mOkButton.setVisibility(isVisible);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        mOkButton.setOnClickListener(listener);
    }

    /**
     * Clamps to 0..100, so 150 shows as "100%" and -3 as "0%". The text is made visible here, and
     * nothing in this class hides it again.
     */
    public void setProgress(int progressValue) {
        if (progressValue < 0) {
            progressValue = 0;
        }
        if (progressValue > 100) {
            progressValue = 100;
        }
        mProgressValue.setVisibility(View.VISIBLE);
        mProgressValue.setText(String.valueOf(progressValue) + "%");
    }

    public void startRotateAnimation() {
        // A new animation is loaded on each call, and the field keeps the latest one so dismiss()
        // and cancel() can stop it.
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.component_progress_rotate);
        StepLinearInterpolator stepLinearInterpolator = new StepLinearInterpolator();
        mOperatingAnim.setInterpolator(stepLinearInterpolator);
        mProgress.startAnimation(mOperatingAnim);
    }

    @Override
    public void show() {
        try {
            super.show();
            startRotateAnimation();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Still null if the dialog was never shown.
            if (mOperatingAnim != null) {
                mOperatingAnim.cancel();
            }
            super.dismiss();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void cancel() {
        try {
            // Here the dialog is cancelled first and the animation stopped after, the reverse of
            // the order in dismiss().
            super.cancel();
            if (mOperatingAnim != null) {
                mOperatingAnim.cancel();
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }


    /**
     * Holds the output at one of twelve levels, so the image jumps between fixed angles rather
     * than turning smoothly.
     */
    public static class StepLinearInterpolator extends LinearInterpolator {
        // 以 1/12 为步长分段旋转
        @Override
        public float getInterpolation(float input) {
            // The step is the number of whole twelfths in input; for input 0.3, 0.3 / (1/12) = 3.6
            // truncates to 3, giving 3/12 = 0.25.
            final int step = (int) (input / (1f / 12));
            return step * (1f / 12);
        }
    }


}
