/*
 * A LinearLayout base that holds the child views a subclass creates and exposes public methods
 * that forward to its EditText, clear button and title. It also declares empty hook methods that
 * the subclass's listeners call on focus, text changes and clicks, and that further subclasses can
 * override. Methods touching mEditText or mClearButton need the subclass to have assigned them
 * first; the title setters do nothing while mTitleTV is null.
 */
package zct.hsgd.wingui.winedittext.clearableedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClearableEditTextBase extends LinearLayout {

    /**
     * Assigned by the subclass constructor; every forwarding method below dereferences it.
     */
    protected EditText mEditText;
    protected ImageView mClearButton;
    protected CheckBox mCheckBox;    ///< Used for showing/hiding password
    protected TextView mTitleTV;

    public ClearableEditTextBase(Context context) {
        super(context);
    }

    public ClearableEditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditTextBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by the focus listener, and skipped while the clear button is GONE.
     */
    protected void onWinFocusChanged(boolean hasFocus) {

    }

    /**
     * Called by the text watcher after the clear-button update, and skipped while the button is
     * GONE.
     */
    protected void onWinTextChanged(CharSequence s, int start, int before, int count) {

    }

    protected void afterWinTextChanged(Editable editable) {

    }

    protected void beforeWinTextChanged(CharSequence text, int beforeLength, int onLength,
                                        int afterLength) {

    }

    public boolean onWinEditorAction(TextView view, int actionId, KeyEvent event) {
        return true;
    }

    /**
     * Receives taps on both the EditText and the whole row.
     */
    public void onEditClick(View v) {

    }

    @Override
    public void setFocusable(boolean etb) {
        mEditText.setFocusable(etb);
    }

    /**
     * Get the EditText's selection end index
     */
    public int getSelectionEnd() {
        return mEditText.getSelectionEnd();
    }

    /**
     * Get the EditText's selection start index
     */
    public int getSelectionStart() {
        return mEditText.getSelectionStart();
    }

    public void setTitleText(CharSequence text) {
        // No-op when the row was built without a title.
        if (mTitleTV != null) {
            mTitleTV.setText(text);
        }
    }

    public void setTitleText(int rid) {
        if (mTitleTV != null) {
            mTitleTV.setText(rid);
        }
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence string) {
        mEditText.setText(string);
    }

    public void setText(int rid) {
        mEditText.setText(rid);
    }

    public CharSequence getHint() {
        return this.mEditText.getHint();
    }

    public void setHint(CharSequence string) {
        mEditText.setHint(string);
    }

    public void setHint(int resid) {
        mEditText.setHint(resid);
    }

    public void setFilters(InputFilter[] filters) {
        mEditText.setFilters(filters);
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public void setSelection(int start) {
        mEditText.setSelection(start);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing filter with a single LengthFilter, so a later setFilters call
        // discards this limit, and this call discards earlier filters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        mEditText.setFilters(FilterArray);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setMaxLines(int maxLines) {
        mEditText.setMaxLines(maxLines);
    }

    /**
     * Show clear button or not
     *
     * @param show : true, show clear button, false, not
     */
    public void setShowClearBtn(boolean show) {
        // false always gives GONE; true turns GONE into INVISIBLE and leaves a VISIBLE or
        // INVISIBLE button as it is.
        if (!show) {
            mClearButton.setVisibility(GONE);
        } else if (mClearButton.getVisibility() == GONE) {
            // Back to the enabled state; the focus and text listeners show it from there.
            mClearButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Call this function to set IME action
     *
     * @param imeOptions : IME options of the EditText
     */
    public void setImeOptions(int imeOptions) {
        mEditText.setImeOptions(imeOptions);
    }

    /**
     * Request focus on the EditText.
     */
    public void requestFocusOnEditText() {
        mEditText.requestFocus();
    }

    /**
     * Force the keyboard to open up.
     */
    public void showKeyboard() {
        // Focus is requested first so the forced soft input targets this field.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Close the keyboard.
     */
    public void hideKeyboard() {
        // Clearing focus first also hides the clear button through the focus listener unless it is
        // GONE.
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

}
