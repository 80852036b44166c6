/*
 * A ListView that is its own scroll listener and adds pull-to-refresh and load-more detection. A
 * non-selectable text header becomes the first row. A touch that starts while row 0 is the first
 * visible row and ends more than 60 dp lower calls pull_down. Scrolling that stops with the last
 * row in view calls upglide. Both calls go to the single listener set through
 * lsetDListViewListener and are skipped while none is set.
 */
package zct.hsgd.wincrm.frame.article.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for a refresh when pulled down at its top (the first row is the pull hint)
 * and for more rows when scrolled to its end.
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

    private static final int PULL_DISTANCE_DP = 60;

    /**
     * Told to load the next page (upglide) or to reload from the first page (pull_down).
     */
    public interface IDragListViewListener {
        void upglide();

        void pull_down();
    }

    private IDragListViewListener mListener;
    private final TextView mHeader;
    private float mDownY = -1;
    private boolean mAtBottom;

    public DragListView(Context context) {
        super(context);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xFF999999);
        mHeader.setTextSize(12);
        mHeader.setText("下拉刷新");
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, pad, 0, pad);
        addHeaderView(mHeader, null, false);
        setOnScrollListener(this);
    }

    public void lsetDListViewListener(IDragListViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // -1 marks a gesture that did not start at the top, so the up event ignores it.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && mListener != null) {
                    mListener.pull_down();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event always reaches ListView as well, so normal scrolling and row clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mAtBottom && mListener != null) {
            mListener.upglide();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header counts in totalItemCount, so a list holding only the header reads as at
        // bottom, and going idle then calls upglide.
        mAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
