/*
 * Moves a horizontal row of added views across this view in an endless loop, entering at one side
 * and leaving at the other. Views go into the inner row through addViewInQueue; startScroll
 * measures the row, then runs a repeating translate animation whose length keeps the speed near 40
 * dp per second; stopScroll ends it. The row is measured with no width limit, so it may be wider
 * than this view. setScrollDirection takes effect on the next startScroll.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Scrolls a row of views (a notice) across itself, again and again, in the given direction
 * (1 to the right, 2 to the left).
 */
public class MarqueeView extends LinearLayout {

    /**
     * Any value other than DIRECTION_RIGHT scrolls to the left.
     */
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_LEFT = 2;
    private static final int SPEED_DP_PER_SECOND = 40;

    private final LinearLayout mRow;
    private int mDirection = DIRECTION_LEFT;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The row takes its whole width, wider than this view if need be, so its tail scrolls into sight. */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // An unspecified width lets the row take its full content width instead of being clipped
        // to this view.
        super.measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    public void addViewInQueue(View view) {
        mRow.addView(view);
    }

    public void setScrollDirection(int direction) {
        mDirection = direction;
    }

    public void startScroll() {
        // Two zero specs are UNSPECIFIED, so the row reports its full width even before layout.
        mRow.measure(0, 0);
        // The row travels its own width plus this view's width, from just outside one edge to just
        // outside the other.
        int distance = mRow.getMeasuredWidth() + getWidth();
        float density = getResources().getDisplayMetrics().density;
        // Example: row 600 px, view 400 px, density 2: 1000 * 1000 / 80 = 12500 ms.
        long duration = (long) (distance * 1000L / (SPEED_DP_PER_SECOND * density));
        float from = mDirection == DIRECTION_RIGHT ? -mRow.getMeasuredWidth() : getWidth();
        float to = mDirection == DIRECTION_RIGHT ? getWidth() : -mRow.getMeasuredWidth();
        TranslateAnimation anim = new TranslateAnimation(from, to, 0, 0);
        // Floors the loop at one second, e.g. when the row is empty and the view still has zero
        // width before layout.
        anim.setDuration(Math.max(1000L, duration));
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        mRow.startAnimation(anim);
    }

    public void stopScroll() {
        mRow.clearAnimation();
    }
}
