/*
 * Adapts the platform CheckBox to IWinCheckBox. It keeps one internal change listener that passes
 * toggles on to the IOnWinCheckedChangeListener, but only while mSetByCode is false.
 */
package zct.hsgd.wingui.wincheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import zct.hsgd.wingui.wincompoundbutton.WinCompoundBotton;

/**
 * The platform check box as IWinCheckBox (the view with id checkbox in WinCheckBox's layouts).
 * Only the user's taps reach the listener.
 */
public class WinCheckBoxImpl extends CheckBox implements IWinCheckBox {

    /**
     * Set only for the length of setWinChecked's setChecked call, so the internal listener can
     * tell a code change from a tap.
     */
    private boolean mSetByCode;
    private WinCompoundBotton.IOnWinCheckedChangeListener mListener;

    public WinCheckBoxImpl(Context context) {
        this(context, null);
    }

    public WinCheckBoxImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is installed once here; lsetWinOnCheckedChangeListener only swaps
        // its target, so a null target silences callbacks.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSetByCode && mListener != null) {
                    mListener.onStatusChange(WinCheckBoxImpl.this, isChecked);
                }
            }
        });
    }

    @Override
    public void setWinChecked(boolean checked) {
        // setChecked calls the listener synchronously, so the flag has to be raised before the
        // call and cleared after it. Setting the current value fires no callback at all.
        mSetByCode = true;
        setChecked(checked);
        mSetByCode = false;
    }

    @Override
    public boolean isWinChecked() {
        return isChecked();
    }

    @Override
    public void lsetWinOnCheckedChangeListener(WinCompoundBotton.IOnWinCheckedChangeListener listener) {
        mListener = listener;
    }
}
