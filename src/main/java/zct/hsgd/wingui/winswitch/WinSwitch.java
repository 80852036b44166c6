/*
 * Wraps a platform Switch in the WinCompoundBotton container: initView creates the inner switch,
 * adds it vertically centred at the end edge and returns it as the IWinCompoundButton
 * implementation. The inner switch forwards user toggles to a single IOnWinCheckedChangeListener.
 * Changes made through setWinChecked are hidden from that listener by a flag set around the
 * setChecked call.
 */
package zct.hsgd.wingui.winswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.Switch;

import zct.hsgd.wingui.wincompoundbutton.IWinCompoundButton;
import zct.hsgd.wingui.wincompoundbutton.WinCompoundBotton;

/**
 * On/off switch. setWinChecked sets the state quietly; the listener hears only the user's
 * toggles.
 */
public class WinSwitch extends WinCompoundBotton {

    public WinSwitch(Context context) {
        super(context);
    }

    public WinSwitch(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WinSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected IWinCompoundButton initView(Context context, AttributeSet attrs) {
        SwitchImpl impl = new SwitchImpl(context);
        addView(impl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.END));
        return impl;
    }

    private static class SwitchImpl extends Switch implements IWinCompoundButton {
        private boolean mSetByCode;
        private IOnWinCheckedChangeListener mListener;

        SwitchImpl(Context context) {
            super(context);
            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!mSetByCode && mListener != null) {
                        // The listener receives the inner switch, not the outer WinSwitch, as the
                        // source view.
                        mListener.onStatusChange(SwitchImpl.this, isChecked);
                    }
                }
            });
        }

        @Override
        public void setWinChecked(boolean checked) {
            // setChecked calls the checked-change listener synchronously, so raising the flag
            // before and clearing it right after hides exactly this change from mListener.
            mSetByCode = true;
            setChecked(checked);
            mSetByCode = false;
        }

        @Override
        public boolean isWinChecked() {
            return isChecked();
        }

        @Override
        public void lsetWinOnCheckedChangeListener(IOnWinCheckedChangeListener listener) {
            mListener = listener;
        }
    }
}
