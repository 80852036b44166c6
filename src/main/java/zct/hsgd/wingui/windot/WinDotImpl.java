package zct.hsgd.wingui.windot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain red dot without a number (the dot type of WinDot); the count only decides, in WinDot,
 * whether it shows.
 */
public class WinDotImpl extends View implements IWinDot {

    public WinDotImpl(Context context) {
        this(context, null);
    }

    public WinDotImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xFFE53935);
        setBackground(bg);
    }

    @Override
    public void setWinCount(int count) {
        // the dot shows no number
    }
}
