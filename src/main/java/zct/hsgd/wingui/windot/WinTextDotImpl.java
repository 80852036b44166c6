/*
 * A count badge drawn as a red pill or circle with centred text. White text is used unless the
 * layout XML sets its own textColor.
 */
package zct.hsgd.wingui.windot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red round badge with the count in white; counts above 99 show "99+".
 */
public class WinTextDotImpl extends TextView implements IWinDot {

    public WinTextDotImpl(Context context) {
        this(context, null);
    }

    public WinTextDotImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE53935);
        // A 100dp radius is larger than half the height of any normal badge, so the ends are fully
        // rounded: a circle when the view is square, a pill otherwise.
        bg.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
        setBackground(bg);
        setGravity(Gravity.CENTER);
        if (!hasTextColor(attrs)) {
            setTextColor(Color.WHITE);
        }
    }

    private static boolean hasTextColor(AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // The attribute is matched by its resource id, so only android:textColor counts and
            // other colour attributes do not.
            if (attrs.getAttributeNameResource(i) == android.R.attr.textColor) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWinCount(int count) {
        // 120 shows "99+" and 7 shows "7"; 0 and negative counts are shown as they are, e.g. "0"
        // or "-3".
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
