/*
 * A list view that asks its owner to refresh after a long downward drag at the top, and to load
 * more when its last row comes to rest in view or the footer is tapped. A touch drag goes from
 * onTouchEvent to startRefresh, and scroll-idle or a footer tap goes to startLoadMore. Both call
 * the IXListViewListener and then stay blocked until the owner calls stopRefresh or stopLoadMore.
 * The list is its own scroll listener and forwards every scroll callback to the listener the
 * caller set.
 */
package zct.hsgd.component.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more when its end comes into view
 * (or its footer is tapped). The owner calls stopRefresh / stopLoadMore when done.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Drag distance in dp that an up event must exceed to refresh; at density 3 this is 180 px.
     */
    private static final float PULL_DP = 60f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private final TextView mHeader;
    private final TextView mFooter;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Raw Y of the current down event, or -1 when no gesture is being tracked.
     */
    private float mDownY = -1;
    /**
     * Text shown in the header while refreshing; when null the header shows "...".
     */
    private String mRefreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical padding of 12 dp in pixels, for example 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        mHeader.setPadding(0, pad, 0, pad);
        mHeader.setVisibility(GONE);
        // The header is added even while hidden, so it always takes adapter position 0.
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(Color.GRAY);
        mFooter.setPadding(0, pad, 0, pad);
        mFooter.setText("...");
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // This goes through super because this class's setOnScrollListener only stores the
        // caller's listener. That keeps this view as the real listener, which is needed for
        // load-more.
        super.setOnScrollListener(this);
    }

    /**
     * Without a listener, neither startRefresh nor startLoadMore does anything.
     */
    public void lsetXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeader.setVisibility(GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        // The footer stays visible; this only unblocks the next load and resets its text.
        mFooter.setText("...");
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void startRefresh() {
        // A refresh already running blocks a second one until stopRefresh.
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        mHeader.setText(mRefreshTime == null ? "..." : mRefreshTime);
        mListener.onRefresh();
    }

    private void startLoadMore() {
        // Loading is refused while a refresh runs, so the two callbacks never overlap through this
        // path.
        if (!mPullLoadEnable || mLoading || mRefreshing || mListener == null) {
            return;
        }
        mLoading = true;
        mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A positive value means the finger moved down. For example, down at 300 and up at
                // 520 gives 220 px, which refreshes at density 3.
                float pulled = mDownY < 0 ? 0 : ev.getRawY() - mDownY;
                mDownY = -1;
                // Position 0 is the header slot, so this holds only when the top of the list is on
                // screen.
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0
                        && pulled > PULL_DP * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and clicks still work after the
        // checks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the header and footer. With 20 items the count is 22, and the check
        // passes once position 21, the footer slot, is visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
