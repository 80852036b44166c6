/*
 * A GridView-based list that lets callers register a scroll listener typed to this class.
 * lsetOnScrollListener wraps that listener in a platform AbsListView.OnScrollListener. The wrapper
 * forwards each call with this view in place of the platform view argument, and passing null
 * removes the current listener.
 */
package zct.hsgd.component.widget.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * The scrolling part of the multi-column list, with its own scroll listener type.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public interface IOnScrollListener {
        /**
         * Same value as the platform idle state, so states reported through the wrapper can be
         * compared with it directly.
         */
        int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public PLA_AbsListView(Context context) {
        super(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Goes through the platform's single scroll-listener slot, so each call replaces the previous
     * listener.
     */
    public void lsetOnScrollListener(final IOnScrollListener listener) {
        if (listener == null) {
            setOnScrollListener(null);
            return;
        }
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
