/*
 * Shows a message with one confirm button. Once setDelayed starts the countdown, the button stays
 * disabled and counts down one second per tick, then is enabled and clicked by the code itself,
 * which runs the OK runnable and dismisses the dialog. setTimeOut and setBtnOnClickListener must
 * be called before setDelayed, because the countdown copies timeOut when it starts.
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

public class WinDotCountDownDialog extends WinDialog implements View.OnClickListener {

    private int timeOut = 10;
    private Button mConfirmBtn;
    private TextView mMessageTextView;
    private Runnable mOkRunnable;

    public WinDotCountDownDialog(Context context) {
        super(context, R.style.win_dialog_style);
        setContentView(R.layout.gui_dlg_dot_countdown);

        mMessageTextView = (TextView) findViewById(R.id.message_textview);

        mConfirmBtn = (Button) findViewById(R.id.dialog_confirm_btn);
        mConfirmBtn.setBackground(null);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.black));
        mConfirmBtn.setOnClickListener(this);

        // Width is 80% of the screen, e.g. 864 pixels on a 1080-pixel-wide screen.
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.width = (int) (UtilsScreen.getScreenWidth(context) * 0.8);
        getWindow().setAttributes(layoutParams);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (mMessageTextView != null) {
            mMessageTextView.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
        }

        // Neither the back key nor an outside touch closes it, so only the button ends the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WinLog.t("-----WinCountDownDialog-----");
    }

    /**
     * Trace with timeOut 3: ticks at 0 s, 1 s and 2 s show 3S, 2S and 1S with the button disabled;
     * the tick at 3 s sees 0, enables the button and clicks it. A timeOut of 0 or less clicks on
     * the first tick.
     */
    public void setDelayed() {
        UtilsThread.getUIHandler().postDelayed(new Runnable() {
            int time = timeOut;
            @Override
            public void run() {
                if (time > 0) {
                    mConfirmBtn.setEnabled(false);
                    mConfirmBtn.setText(time + "S");
                    UtilsThread.getUIHandler().postDelayed(this, 1000L);
                } else {
                    mConfirmBtn.setEnabled(true);
                    mConfirmBtn.performClick();
                }
                // This also decrements on the final tick, but nothing is reposted then, so the
                // countdown stops.
                time--;
            }

        }, 0L);
    }

    public void setMsg(String msg) {
        if (mMessageTextView != null) {
            mMessageTextView.setText(msg == null ? "" : msg);
        }
    }

    public void setTimeOut(int time) {
        timeOut = time;
    }

    public void setBtnOnClickListener(Runnable okRunnable) {
        mOkRunnable = okRunnable;
    }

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
