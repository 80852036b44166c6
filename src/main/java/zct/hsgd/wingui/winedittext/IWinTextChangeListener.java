package zct.hsgd.wingui.winedittext;

import android.text.Editable;

/**
 * Text changes of an edit field, as TextWatcher reports them.
 */
public interface IWinTextChangeListener {

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
