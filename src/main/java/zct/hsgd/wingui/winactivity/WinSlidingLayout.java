/*
 * Lets the user swipe an activity away from the left edge. bindActivity moves the window's content
 * into this layout. onInterceptTouchEvent takes over a gesture once it becomes a rightward drag
 * that began near the left edge. onTouchEvent then shifts the content by the finger's travel and,
 * on release, finishes the activity or snaps the content back. mDownX and mDragging carry each
 * gesture from interception to the touch handling.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content: a drag to the right that starts at the left edge slides the
 * content along, and releasing it past a third of the width finishes the activity.
 */
public class WinSlidingLayout extends FrameLayout {

    private Activity mActivity;
    private final int mTouchSlop;
    private final int mEdgeSize;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public WinSlidingLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 24dp in pixels, e.g. 72px at density 3; only a down at or left of this x can start a
        // swipe.
        mEdgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the decor view's first child into this layout and puts this layout in its place.
     */
    public void bindActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null) {
            return;
        }
        // A view can have only one parent, so the content has to leave the decor before it is
        // added here.
        decor.removeView(content);
        addView(content);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                // With a slop of 24px, a down at x=10 that moves to x=50 with a y change of 15
                // gives dx 40, which beats both 24 and 15, so the gesture is taken; a steeper move
                // stays with the children.
                if (mDownX <= mEdgeSize && dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (!mDragging || content == null) {
            return super.onTouchEvent(event);
        }
        // Leftward travel is clamped to 0, so the content never moves left of its start.
        float dx = Math.max(0, event.getX() - mDownX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // On a 1080px-wide layout, a release at dx 400 passes 360 and finishes the
                // activity, while dx 300 snaps back; a cancel is judged the same way as a release.
                if (dx > getWidth() / 3f && mActivity != null) {
                    mActivity.finish();
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
