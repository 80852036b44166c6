package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import zct.hsgd.wingui.winedittext.clearableedittext.ClearableEditText;

/**
 * Adapts the ClearableEditText hooks to the IWinEditText listeners. Each hook does nothing until
 * the matching listener is set.
 */
public class WinClearableEditTextImpl extends ClearableEditText implements IWinEditText{
    private IStatuChangeListener mOnStatusChagerListener;
    private IWinTextChangeListener mOnTextChangeListener;
    private TextView.OnEditorActionListener mOnEditorActionListener;
    private View.OnClickListener mOnClickListener;
    private int mViewId;

    public WinClearableEditTextImpl(Context context) {
        super(context);
    }

    public WinClearableEditTextImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinClearableEditTextImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lsetOnStatusChagerListener(IStatuChangeListener listener) {
        mOnStatusChagerListener = listener;
    }

    @Override
    public void lsetOnTextChangeListener(IWinTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener){
        mOnEditorActionListener = listener;
    }

    @Override
    public void setOnEditTextClickListener(View.OnClickListener listener, int viewid){
        mOnClickListener = listener;
        mViewId = viewid;
    }

    @Override
    protected void onWinFocusChanged(boolean focused) {
        super.onWinFocusChanged(focused);
        if(null==mOnStatusChagerListener){
            return;
        }

        // A null message makes WinEditText hide its message view, so gaining or losing focus
        // clears any warning or error text.
        if(focused){
            mOnStatusChagerListener.onStatusChange(WinEditText.STATUS_FOCUSED,null);
        }else{
            mOnStatusChagerListener.onStatusChange(WinEditText.STATUS_NORMAL,null);
        }

    }

    @Override
    public boolean isOnFocus() {
        // mEditText belongs to the superclass. While it is null, the field reports no focus.
        if(null==mEditText){
            return false;
        }else{
            return mEditText.isFocused();
        }
    }

    @Override
    protected void onWinTextChanged(CharSequence s, int start, int before, int count) {
        if(null==mOnTextChangeListener){
            return;
        }

        mOnTextChangeListener.onTextChanged(s,start,before,count);
    }

    @Override
    protected void afterWinTextChanged(Editable s) {
        if(null==mOnTextChangeListener){
            return;
        }

        mOnTextChangeListener.afterTextChanged(s);
    }

    @Override
    protected void beforeWinTextChanged(CharSequence s, int start, int count, int after) {
        if(null==mOnTextChangeListener){
            return;
        }

        mOnTextChangeListener.beforeTextChanged(s,start,count,after);
    }

    @Override
    public boolean onWinEditorAction(TextView v, int actionId, KeyEvent event) {
        if(null==mOnEditorActionListener){
            return false;
        }

        return mOnEditorActionListener.onEditorAction(v,actionId,event);
    }

    @Override
    public void setMinLines(int minLines) {

    }

    @Override
    public void onEditClick(View view) {
        super.onEditClick(view);

        if(null==mOnClickListener){
            return;
        }

        // The clicked view keeps this id after the callback, so the listener sees the id given in
        // setOnEditTextClickListener.
        view.setId(mViewId);
        mOnClickListener.onClick(view);
    }
}
