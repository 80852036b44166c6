/*
 * Watches touches on a RecyclerView and turns single taps on drawn headers into listener calls. A
 * GestureDetector gets events only through onInterceptTouchEvent, and only while a listener is
 * set. On a tap it asks the decoration for the header under the point. If one is found it reports
 * the adapter position, then that position's header id.
 */
package zct.hsgd.component.widget.stickyheadersrecyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * Reports taps on the group headers drawn by a StickyRecyclerHeadersDecoration: onHeaderClick with
 * the adapter position under the header, changeClick with that header's section (its header id).
 */
public class WinStickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    public interface IOnHeaderClickListener {
        void onHeaderClick(int position);

        void changeClick(int section);
    }

    private final StickyRecyclerHeadersDecoration mDecoration;
    private final GestureDetector mDetector;
    private IOnHeaderClickListener mListener;

    public WinStickyRecyclerHeadersTouchListener(WinRecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        mDecoration = decoration;
        mDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                // Taps outside every header, or before any header has been drawn, return false and
                // leave the event to the list.
                if (position >= 0 && mListener != null) {
                    mListener.onHeaderClick(position);
                    // The long header id is narrowed to int for the section argument.
                    mListener.changeClick((int) mDecoration.getHeaderId(position));
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHeaderClickListener(IOnHeaderClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // True only for the tap that hit a header, so the RecyclerView claims that gesture instead
        // of passing it to the item views; with no listener the detector never sees events.
        return mListener != null && mDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
