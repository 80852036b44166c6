package zct.hsgd.wingui.wincompoundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for a two-state control: the subclass builds the control in initView, and this class
 * forwards the IWinCompoundButton calls to it. The listener is told about this container.
 */
public abstract class WinCompoundBotton extends FrameLayout implements IWinCompoundButton {

    private IWinCompoundButton mImpl;

    public WinCompoundBotton(Context context) {
        super(context);
        mImpl = initView(context, null);
    }

    public WinCompoundBotton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinCompoundBotton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mImpl = initView(context, attrs);
    }

    /**
     * Builds the control (adding it to this view) and returns it.
     */
    protected abstract IWinCompoundButton initView(Context context, AttributeSet attrs);

    @Override
    public void setWinChecked(boolean checked) {
        if (mImpl != null) {
            mImpl.setWinChecked(checked);
        }
    }

    @Override
    public boolean isWinChecked() {
        return mImpl != null && mImpl.isWinChecked();
    }

    @Override
    public void lsetWinOnCheckedChangeListener(final IOnWinCheckedChangeListener listener) {
        if (mImpl == null) {
            return;
        }
        if (listener == null) {
            mImpl.lsetWinOnCheckedChangeListener(null);
            return;
        }
        mImpl.lsetWinOnCheckedChangeListener(new IOnWinCheckedChangeListener() {
            @Override
            public void onStatusChange(IWinCompoundButton winCompoundButton, boolean isChecked) {
                listener.onStatusChange(WinCompoundBotton.this, isChecked);
            }
        });
    }

    public interface IOnWinCheckedChangeListener {
        void onStatusChange(IWinCompoundButton winCompoundButton, boolean isChecked);
    }
}
