/*
 * Puts one EditText in a horizontal LinearLayout, sets it to a masked number password, caps it at
 * six characters with a length filter, and passes every text change to one optional listener.
 * getPassWord reads the field's current text on demand.
 */
package solridor.zct.hsgd.wincrm.frame.view.gridpsdview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry for the six-digit pay password: one masked number field limited to six digits that
 * reports each change to its listener.
 */
public class GridPasswordView extends LinearLayout {

    /**
     * The most characters the LengthFilter lets in; longer typed or pasted input is cut to this
     * many.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final EditText mInput;
    private IOnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        // Passes null attributes so both constructors build the same single field.
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mInput.setGravity(Gravity.CENTER);
        mInput.setTextColor(Color.parseColor("#333333"));
        // Letter spacing is in ems, so 1f puts a full character width between digits.
        mInput.setLetterSpacing(1f);
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onChanged(s.toString());
                }
            }
        });
    }

    /**
     * Only one listener is kept: a second call replaces the first, and null stops the callbacks.
     */
    public void lsetOnPasswordChangedListener(IOnPasswordChangedListener listener) {
        mListener = listener;
    }

    /**
     * Returns whatever is typed, from empty up to six digits; no length check is made here.
     */
    public String getPassWord() {
        return mInput.getText().toString();
    }

    public interface IOnPasswordChangedListener {
        void onChanged(String psw);
    }
}
