/*
 * Shows a message with a single confirm button that stays disabled and grey while it counts down
 * once per second, then turns blue and becomes clickable. The countdown runs on the UI handler,
 * and the dialog cannot be cancelled by back press or an outside touch, so the button is the only
 * way to close it.
 */
package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;

public class WinCountDownDialog extends WinDialog implements View.OnClickListener {
    private TextView mMessageTextView;
    private Button mConfirmBtn;

    private Runnable   mOkRunnable;
    /**
     * Number of seconds counted down; setTimeOut must be called before setMessageBtnText, because
     * the Runnable copies this value when it is created.
     */
    private int timeOut =10;

    public WinCountDownDialog(Context context) {
        super(context, R.style.win_dialog_style);

        setContentView(R.layout.gui_dlg_message_countdown);
        mMessageTextView = (TextView) findViewById(R.id.message_textview);
        mConfirmBtn = (Button) findViewById(R.id.dialog_confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (UtilsScreen.getScreenWidth(context) * 0.8);
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (null != this.mMessageTextView) {
            mMessageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WinLog.t("-----WinCountDownDialog-----");
    }

    /**
     * Starts the countdown: with timeOut 10 the button reads "text(10)" down to "text(1)", one
     * second apart; at 0 it shows the plain text and is enabled. Each call starts a separate
     * countdown.
     */
    public void setMessageBtnText(final String text) {
        final Runnable run = new Runnable() {
            int time = timeOut;
            @Override
            public void run() {
                // The Runnable reposts itself only while time > 0, so it stops after the enabled
                // state is applied.
                if (time > 0) {
                    mConfirmBtn.setEnabled(false);
                    mConfirmBtn.setText(null != text ? (text + "(" + time + ")") : "");
                    mConfirmBtn.setBackgroundResource(R.drawable.gui_shape_bg_gray);
                    mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.gray_5b5a5a));
                    UtilsThread.getUIHandler().postDelayed(this, 1000);
                } else {
                    mConfirmBtn.setEnabled(true);
                    mConfirmBtn.setText(null != text ? text : "");
                    mConfirmBtn.setBackgroundResource(R.drawable.gui_shape_bg_blue_simple);
                    mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.black));
                }
                // The decrement comes after the check, so the last counted label is (1) and the
                // enabled state follows one second later.
                time--;
            }
        };
        UtilsThread.getUIHandler().postDelayed(run, 0);
    }


    public void setMsg(String txt) {
        if (null != this.mMessageTextView) {
            mMessageTextView.setText(null == txt ? "" : txt);
        }
    }

    /**
     * Takes effect only for countdowns started after this call.
     */
    public void setTimeOut(int time){
        this.timeOut=time;
    }

    public void setBtnOnClickListener(Runnable runnable) {
        this.mOkRunnable = runnable;
    }

    /**
     * Runs the optional Runnable and then always dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm_btn) {
            if (mOkRunnable != null) {
                mOkRunnable.run();
            }
            dismiss();
        }
    }
}
