/*
 * Inflates a layout that holds a swipe-to-load container with a refresh header, a load-more footer
 * and the target RecyclerView, and passes refresh and load-more state, adapter and decorations
 * through to them. A linear layout manager is set on creation, and each setLayoutManager call
 * installs a scroll listener. That listener reports the visible range to an optional IOnScroll
 * callback and completes moveToPosition. When the target lies below the screen, moveToPosition
 * scrolls it into view and sets mIsMove; the next onScrolled uses mIndex to scroll it to the top.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zct.hsgd.wingui.R;
import zct.hsgd.wingui.winlistview.IOnScrollListener;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;

public class SuperRefreshRecyclerView extends FrameLayout {

    public SuperRefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private SwipeRefreshHeaderLayout mRereshHeaderLayout;
    private SwipeLoadMoreFooterLayout mSwipeLoadMoreFooterLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private IOnScroll mOnScroll;
    private TextView mHeaderTimeView;
    /**
     * 控制是否显示刷新时间
     */
    private LinearLayout mUpdateTimeLinearLayout;

    /**
     * Target adapter position for the pending second step of moveToPosition; read only while
     * mIsMove is set.
     */
    private int mIndex;
    private boolean mIsMove;

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.gui_recycler_refresh_layout, this);
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load);
        mRereshHeaderLayout = (SwipeRefreshHeaderLayout) view.findViewById(R.id.swipe_refresh_header);
        mSwipeLoadMoreFooterLayout = (SwipeLoadMoreFooterLayout) view.findViewById(R.id.swipe_load_more_footer);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        mHeaderTimeView = (TextView) mRereshHeaderLayout.findViewById(R.id.xlistview_header_time);
        mUpdateTimeLinearLayout = (LinearLayout) mRereshHeaderLayout.findViewById(R.id.xlist_llupdate_time);

        setLayoutManager(new LinearLayoutManager(mContext));

    }

    public IOnScroll getOnScroll() {
        return mOnScroll;
    }

    public void setOnScroll(IOnScroll onScroll) {
        mOnScroll = onScroll;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        mLayoutManager = layoutManager;
        // setOnScrollListener replaces any listener set the same way, so each manager change
        // leaves one internal listener; listeners from addOnScrollListener are kept separately.
        mRecyclerView.setOnScrollListener(new RecyclerViewListener());
    }

    public void setListener(IPullRefreshListViewListener listener) {
        // The same listener receives both pull-to-refresh and load-more callbacks.
        mSwipeToLoadLayout.setOnRefreshOrLoadMoreListener(listener);
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public void setHeadViewBackgroundColor(int color) {
        mRereshHeaderLayout.setBackgroundColor(color);
    }

    public void setLoadMoreViewReadyText(int resId) {
        if (mSwipeLoadMoreFooterLayout != null) {
            mSwipeLoadMoreFooterLayout.setFootViewReadyText(resId);
        }
    }

    public void setLoadMoreViewNormalText(int resId) {
        if (mSwipeLoadMoreFooterLayout != null) {
            mSwipeLoadMoreFooterLayout.setFootViewNormalText(resId);
        }
    }

    public boolean isRefreshing() {
        return mSwipeToLoadLayout.isRefreshing();
    }

    public void setRefreshing(boolean refresh) {
        mSwipeToLoadLayout.setRefreshing(refresh);
    }

    public boolean isLoadingMore() {
        return mSwipeToLoadLayout.isLoadingMore();
    }

    public void setLoadingMore(boolean loadMore) {
        mSwipeToLoadLayout.setLoadingMore(loadMore);
    }

    public void setLoadingMoreEnable(boolean enable) {
        mSwipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    public void setRefreshEnabled(boolean enable) {
        mSwipeToLoadLayout.setRefreshEnabled(enable);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Accepts a View visibility constant such as View.GONE for the row showing the refresh time.
     */
    public void setRefushTimeVisibility(int visibility) {
        if (mRereshHeaderLayout != null) {
            mUpdateTimeLinearLayout.setVisibility(visibility);
        }

    }


    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mOnScroll != null) {
                // Only LinearLayoutManager and its subclasses report scroll ranges; other managers
                // skip the callback.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    // If positions 3 to 7 are visible, the count is 7 + 1 - 3 = 5.
                    int visibleItemCount = manager.findLastVisibleItemPosition() + 1 - firstVisibleItem;
                    int totalItemCount = manager.getItemCount();
                    mOnScroll.onScroll(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
            // The flag is cleared first, so the correction runs once, on the scroll that
            // scrollToPosition causes.
            if (mIsMove) {
                mIsMove = false;
                LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
                // 获取第n个item在当前屏幕的位置索引
                int index = mIndex - manager.findFirstVisibleItemPosition();
                if (index >= 0 && index < recyclerView.getChildCount()) {
                    // 如果在当前屏幕，获取该view顶部距离顶部的距离
                    View child = recyclerView.getChildAt(index);
                    int top = child.getTop();
                    // 最后滑动到顶部
                    recyclerView.scrollBy(0, top);
                }
            }
        }

    }

    public interface IOnScroll {

        /**
         * Callback method to be invoked when the RecyclerView has been scrolled.
         *
         * @param view             The RecyclerView which scrolled.
         * @param firstVisibleItem The position of the first visible item.
         * @param visibleItemCount The number of visible items.
         * @param totalItemCount   The total number of items.
         */
        void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Positions are adapter positions, so a header counts as one. With rows 5 to 12 visible, n = 3
     * uses scrollToPosition, which brings it in at the top. n = 8 scrolls by the top of child 8 -
     * 5 = 3. n = 20 first brings the row in at the bottom, and the scroll listener then moves it
     * to the top.
     */
    public void moveToPosition(int n) {
        mIndex = n;
        LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
            mIsMove = true;
        }
    }

    public void addOnScrollListener(final IOnScrollListener listener) {
        // Only scroll-state changes are forwarded; scroll offsets go to IOnScroll instead.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        });
    }
}
