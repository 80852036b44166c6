/*
 * Fades a given drawable from clear to opaque over the first 200 dp of vertical scroll.
 * setTransView stores it and applies the current position at once; each later scroll change sets
 * its alpha again.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that fades a drawable in (a title background) as the content scrolls up.
 */
public class TranslucentScrollView extends ScrollView {

    private Drawable mTransView;
    private int mFadeDistance;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTransView(Drawable drawable) {
        mTransView = drawable;
        // The fade distance is fixed when the drawable is set.
        mFadeDistance = (int) (200 * getResources().getDisplayMetrics().density);
        updateAlpha(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateAlpha(t);
    }

    private void updateAlpha(int scrollY) {
        if (mTransView != null && mFadeDistance > 0) {
            // Alpha grows in step with the scroll and is clamped to 0..255; e.g. at density 2 the
            // fade spans 400 px, so a scroll of 200 px gives alpha 127.
            mTransView.setAlpha(Math.max(0, Math.min(255, scrollY * 255 / mFadeDistance)));
        }
    }
}
