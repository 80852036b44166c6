/*
 * A ViewPager whose touch handling can be turned off with setNoScroll; pages can still change from
 * code.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping can be switched off; pages then change only from code.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mNoScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While switched off, touches are neither handled nor intercepted, so they fall to the
        // pages' own views and the parent; swiping returns as soon as the flag clears.
        return !mNoScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }
}
