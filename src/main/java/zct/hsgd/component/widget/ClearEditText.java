/*
 * Shows a clear mark at the end of the field while it is enabled and holds text, and empties the
 * field when a finger lifts over that mark. Each constructor calls init, which hooks a text
 * watcher so every edit recomputes the mark through updateClearMark, and sets the mark once for
 * any preset text. The touch handler reads the end drawable back from the view, so it reacts only
 * while updateClearMark has put one there.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear mark at its end while it holds text; a tap on the mark clears it.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the one made by setText("") on a tap, which
                // removes the mark again.
                updateClearMark();
            }
        });
        updateClearMark();
    }

    private void updateClearMark() {
        // Start, top and bottom drawables are kept as they are; only the end slot (index 2) is
        // replaced.
        Drawable[] d = getCompoundDrawablesRelative();
        Drawable clear = isEnabled() && length() > 0
                ? getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        if (clear != null) {
            // Sized from the text size; e.g. a 40 px text gives a 48 px square mark. Bounds must
            // be set because setCompoundDrawablesRelative uses them as they stand.
            int size = (int) (getTextSize() * 1.2f);
            clear.setBounds(0, 0, size, size);
        }
        setCompoundDrawablesRelative(d[0], d[1], clear, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawablesRelative()[2];
        // Only the lift of a touch counts, and only when its x lies in the strip at the right
        // edge, inside the right padding, as wide as the mark.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
