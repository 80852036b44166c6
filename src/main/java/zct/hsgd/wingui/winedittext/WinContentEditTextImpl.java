package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * A plain EditText. Listener, title, length, clear-button and gravity calls are ignored, and
 * isOnFocus is always false, so a wrapping WinEditText starts in STATUS_NORMAL and gets no focus
 * callbacks. Text, hint, input type and selection come from TextView itself.
 */
public class WinContentEditTextImpl extends EditText implements IWinEditText {
    public WinContentEditTextImpl(Context context) {
        super(context);
    }

    public WinContentEditTextImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinContentEditTextImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lsetOnStatusChagerListener(IStatuChangeListener listener) {

    }

    @Override
    public void lsetOnTextChangeListener(IWinTextChangeListener listener) {

    }

    @Override
    public void setOnEditTextClickListener(View.OnClickListener listener, int viewid) {

    }

    @Override
    public boolean isOnFocus() {
        return false;
    }

    @Override
    public void setMaxLength(int maxLength) {

    }

    @Override
    public void setShowClearBtn(boolean isShow) {

    }

    @Override
    public void setTitleText(CharSequence title) {

    }

    @Override
    public void setTitleText(int titleResId) {

    }

    /**
     * An int argument selects this overload, which ignores it. TextView.setTextSize(float) still
     * changes the size.
     */
    @Override
    public void setTextSize(int size) {

    }

    @Override
    public void setTextGravity(int gravity) {

    }
}
