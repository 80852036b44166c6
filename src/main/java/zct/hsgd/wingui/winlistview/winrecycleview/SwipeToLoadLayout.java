/*
 * Moves a scrolling target up or down to reveal a refresh header or a load-more footer.
 * onInterceptTouchEvent takes a vertical drag only when the target cannot scroll further that way.
 * onTouchEvent turns the finger's travel into mOffset, and onLayout places all three children
 * around that offset. On release past the header or footer height, setRefreshing or setLoadingMore
 * fixes the offset and calls the listener. The offset stays there until the caller clears that
 * state.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import zct.hsgd.wingui.R;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;

/**
 * Holds a scrolling target (id swipe_target) with a refresh header (swipe_refresh_header) above
 * it and a load-more footer (swipe_load_more_footer) below it. Pulling the target down from its
 * top past the header's height and releasing starts a refresh; pulling it up from its end past
 * the footer's height starts a load-more. The header or footer stays out until
 * setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Finger travel is halved, so a 200px drag moves the target 100px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Looked up by id in onFinishInflate; any of them stays null if the layout lacks that id, and
     * each use checks for this.
     */
    private View mHeader;
    private View mTarget;
    private View mFooter;
    private IPullRefreshListViewListener mListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    /**
     * Start of the pull; moved by the touch slop once a drag is taken, so the offset grows from 0
     * instead of jumping.
     */
    private float mDownY;
    /** 1 pulling down, -1 pulling up, 0 none */
    private int mDrag;
    /** target's vertical offset: > 0 shows the header, < 0 the footer */
    private int mOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = findViewById(R.id.swipe_refresh_header);
        mTarget = findViewById(R.id.swipe_target);
        mFooter = findViewById(R.id.swipe_load_more_footer);
    }

    public void setOnRefreshOrLoadMoreListener(IPullRefreshListViewListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /**
     * true keeps the header out in its refreshing state; false puts it back.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // The offset is set to exactly the header height, showing the whole header whatever the
        // pull reached.
        if (refreshing) {
            if (mHeader instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) mHeader).onRefreshing();
            }
            setOffset(headerHeight());
        } else {
            if (mHeader instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) mHeader).onReset();
            }
            // If a load-more is still running, its footer offset is kept rather than reset to 0.
            if (!mLoadingMore) {
                setOffset(0);
            }
        }
    }

    /**
     * true keeps the footer out in its loading state; false puts it back.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        if (loadingMore) {
            if (mFooter instanceof SwipeLoadMoreFooterLayout) {
                ((SwipeLoadMoreFooterLayout) mFooter).onLoading();
            }
            // A negative offset moves the target up by the footer's height.
            setOffset(-footerHeight());
        } else {
            if (mFooter instanceof SwipeLoadMoreFooterLayout) {
                ((SwipeLoadMoreFooterLayout) mFooter).onReset();
            }
            // Kept if a refresh is still running, for the same reason as in setRefreshing.
            if (!mRefreshing) {
                setOffset(0);
            }
        }
    }

    private int headerHeight() {
        // The measured height is 0 before the first measure pass, so a refresh or load-more
        // started earlier shows no header or footer.
        return mHeader == null ? 0 : mHeader.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getMeasuredHeight();
    }

    private void setOffset(int offset) {
        // Layout is requested only when the value changes; onLayout reads mOffset to place every
        // child.
        if (mOffset != offset) {
            mOffset = offset;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        // Header and footer get an unbounded height, so each takes its natural height, which sets
        // how far a pull must go.
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) {
            mHeader.measure(childWidth, wrap);
        }
        if (mFooter != null) {
            mFooter.measure(childWidth, wrap);
        }
        if (mTarget != null) {
            // The target fills the padded height, except when the parent gives no limit; then it
            // is measured at its own size.
            int targetHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? wrap
                    : MeasureSpec.makeMeasureSpec(
                    Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            mTarget.measure(childWidth, targetHeight);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                // When the height is not exact, this view wraps the target plus padding, capped by
                // an AT_MOST limit when there is one.
                height = Math.min(mTarget.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),
                        MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? height : Integer.MAX_VALUE);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        // Example with a 120px header and mOffset 120: the target's top drops by 120, and the
        // header spans from the padded top down to the target's top.
        int top = getPaddingTop() + mOffset;
        int bottom = b - t - getPaddingBottom() + mOffset;
        if (mTarget != null) {
            mTarget.layout(left, top, right, bottom);
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), right, top);
        }
        if (mFooter != null) {
            mFooter.layout(left, bottom, right, bottom + mFooter.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new pull starts while a refresh or load-more is showing.
        if (!isEnabled() || mTarget == null || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) is false when the target is at its top, so a pull down
                // starts only then. The check below with 1 does the same at the end.
                if (dy > mTouchSlop && mRefreshEnabled && !mTarget.canScrollVertically(-1)) {
                    mDrag = 1;
                    mDownY += mTouchSlop;
                    return true;
                }
                if (dy < -mTouchSlop && mLoadMoreEnabled && !mTarget.canScrollVertically(1)) {
                    mDrag = -1;
                    mDownY -= mTouchSlop;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pull in progress it still claims the events while either pull is enabled, but
        // does nothing with them.
        if (mDrag == 0) {
            return mRefreshEnabled || mLoadMoreEnabled;
        }
        // Measured from the slop-adjusted down point, e.g. 260px of travel gives an offset of 130.
        int pulled = (int) ((event.getY() - mDownY) * DRAG_RATE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDrag > 0) {
                    // Clamped so a pull down never shows the footer, and a pull up below never
                    // shows the header.
                    setOffset(Math.max(0, pulled));
                    if (mHeader instanceof SwipeRefreshHeaderLayout) {
                        ((SwipeRefreshHeaderLayout) mHeader).onPull(mOffset >= headerHeight());
                    }
                } else {
                    setOffset(Math.min(0, pulled));
                    if (mFooter instanceof SwipeLoadMoreFooterLayout) {
                        ((SwipeLoadMoreFooterLayout) mFooter).onPull(-mOffset >= footerHeight());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mDrag is cleared first so the next gesture starts fresh; the saved copy decides
                // the outcome.
                int drag = mDrag;
                mDrag = 0;
                // Only a real release can trigger; a cancel always snaps back.
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (drag > 0 && up && mOffset >= headerHeight()) {
                    // With a 120px header, an offset of 130 triggers a refresh and settles at 120.
                    // The state is set before onRefresh, so isRefreshing() is already true inside
                    // the callback.
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (drag < 0 && up && -mOffset >= footerHeight()) {
                    setLoadingMore(true);
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                } else {
                    // A pull that falls short jumps straight back to 0, with no animation.
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
