package zct.hsgd.component.widget.floatingnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The column of a page with a top part, a tab indicator and a pager below it. The height given
 * by setTittleBottomHeight (title and bottom bars) is kept free for them.
 */
public class StickyNavLayout extends LinearLayout {

    private int mTittleBottomHeight;

    public StickyNavLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTittleBottomHeight(int height) {
        mTittleBottomHeight = height;
        requestLayout();
    }

    public int getTittleBottomHeight() {
        return mTittleBottomHeight;
    }
}
