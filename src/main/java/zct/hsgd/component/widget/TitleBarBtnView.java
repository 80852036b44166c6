/*
 * A text view used as a title-bar button that sets its text and builds a state background from a
 * normal and a pressed picture. setBackgroundBitmap wraps bitmaps as drawables and hands them to
 * the three-argument setBackgroundDrawable, which does the work.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button of the title bar: a text, or an image whose pressed state has its own picture.
 */
public class TitleBarBtnView extends TextView {

    public TitleBarBtnView(Context context) {
        super(context);
    }

    public TitleBarBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackgroundDrawable(String text, Drawable normal, Drawable pressed) {
        setText(text);
        // With neither picture the text changes but the current background is left in place.
        if (normal == null && pressed == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            // The pressed picture also serves the selected state.
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        if (normal != null) {
            // The empty state set matches any state, so it goes last; a StateListDrawable takes
            // the first match in the order added.
            states.addState(new int[0], normal);
        }
        // Calls the platform one-argument method, not this overload.
        setBackgroundDrawable(states);
    }

    public void setBackgroundBitmap(String text, Bitmap normal, Bitmap pressed) {
        setBackgroundDrawable(text,
                normal == null ? null : new BitmapDrawable(getResources(), normal),
                pressed == null ? null : new BitmapDrawable(getResources(), pressed));
    }
}
