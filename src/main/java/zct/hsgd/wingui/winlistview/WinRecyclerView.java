/*
 * Keeps the header view and item click listener in step with whichever BaseRecyclerAdapter is
 * current. A header given before any adapter waits in mPendingHeader and goes to the next adapter.
 * The click listener is stored and given to every adapter set later. The refresh and load-more
 * methods rename superclass calls.
 */
package zct.hsgd.wingui.winlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

/**
 * The refreshable list of the screens: SuperRefreshRecyclerView with the list-view style calls
 * (pull refresh / load more switches and stops) and a BaseRecyclerAdapter whose header view and
 * item click listener it manages. A header or click listener given before the adapter is applied
 * when the adapter is set.
 */
public class WinRecyclerView extends SuperRefreshRecyclerView {

    private BaseRecyclerAdapter mCustomAdapter;
    /**
     * Header held until an adapter exists; it is handed over once and then cleared.
     */
    private View mPendingHeader;
    /**
     * Kept even after it is given to an adapter, so a replacement adapter gets the same listener.
     */
    private BaseRecyclerAdapter.OnItemClickListener mItemClickListener;

    public WinRecyclerView(Context context) {
        super(context);
    }

    public WinRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomAdapter(BaseRecyclerAdapter adapter) {
        mCustomAdapter = adapter;
        // Header and listener go on the adapter before setAdapter, so the first layout already has
        // them. A null adapter skips both and keeps any pending header.
        if (adapter != null) {
            if (mPendingHeader != null) {
                adapter.setHeaderView(mPendingHeader);
                mPendingHeader = null;
            }
            if (mItemClickListener != null) {
                adapter.setOnItemClickListener(mItemClickListener);
            }
        }
        setAdapter(adapter);
    }

    public BaseRecyclerAdapter getCustomAdapter() {
        return mCustomAdapter;
    }

    public void setCustomOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
        // With no adapter yet, the listener is only stored and applied in setCustomAdapter.
        if (mCustomAdapter != null) {
            mCustomAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * The header becomes the adapter's item 0.
     */
    public void addHeaderView(View header) {
        // A later call before any adapter replaces the pending header; only the last one is
        // applied.
        if (mCustomAdapter != null) {
            mCustomAdapter.setHeaderView(header);
        } else {
            mPendingHeader = header;
        }
    }

    public void setHeadViewGone() {
        // The pending header is dropped too, so a later setCustomAdapter adds no header.
        mPendingHeader = null;
        if (mCustomAdapter != null) {
            mCustomAdapter.setHeaderViewGone();
        }
    }

    public void setPullRefreshListViewListener(IPullRefreshListViewListener listener) {
        // The remaining methods map the list-view style calls onto the superclass; stopRefresh and
        // stopLoadMore turn the indicators off.
        setListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        setRefreshEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        setLoadingMoreEnable(enable);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        setLoadingMore(false);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // The listener goes on the inner RecyclerView returned by getRecyclerView(), not on this
        // wrapper.
        getRecyclerView().addOnScrollListener(listener);
    }
}
