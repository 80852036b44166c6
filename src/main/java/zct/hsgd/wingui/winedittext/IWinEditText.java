package zct.hsgd.wingui.winedittext;

import android.view.View;
import android.widget.TextView;

/**
 * Shared by WinEditText and the views it inflates. WinEditText forwards each call to the inner
 * implementation.
 */
public interface IWinEditText {
    public void lsetOnStatusChagerListener(IStatuChangeListener listener);

    public void lsetOnTextChangeListener(IWinTextChangeListener listener);

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener);

    /**
     * viewid is the id the clicked view is given before the listener runs. Implementations may
     * ignore both arguments.
     */
    public void setOnEditTextClickListener(View.OnClickListener listener, int viewid);

    public boolean isOnFocus();

    public CharSequence getText();

    public void setText(CharSequence text);

    public void setText(int resId);

    public void setHint(CharSequence hint);

    public void setHint(int hintResId);

    public void setMaxLength(int maxLength);

    public void setInputType(int type);

    public void setMaxLines(int maxLines);

    public void setMinLines(int minLines);

    public void setShowClearBtn(boolean isShow);

    public void setSelection(int index);

    public void setFocusable(boolean isFocusable);

    public int getSelectionEnd();

    public int getSelectionStart();

    public void setTextColor(int color);

    public void setTitleText(CharSequence title);

    public void setTitleText(int titleResId);

    public void setTextSize(int size);

    public void setTextGravity(int gravity);
}
