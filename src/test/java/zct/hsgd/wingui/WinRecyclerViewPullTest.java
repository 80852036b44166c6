/*
 * Checks the pull gestures of WinRecyclerView on an empty list laid out at 480x800. Pulling down
 * calls onRefresh, pulling up calls onLoadMore, and each state holds until stopRefresh or
 * stopLoadMore. The listener set before each test records its calls in order in mCalls, so a test
 * can check both which callbacks ran and their sequence. A separate test adds a header view to an
 * adapter of three rows, then hides it, and counts the laid-out children.
 */
package zct.hsgd.wingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Pulling the list down past its header refreshes, up past its footer loads more; stopRefresh /
 * stopLoadMore end the state; a disabled direction does nothing. A header view added to the list
 * and taken away again leaves the rows in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinRecyclerViewPullTest {

    /**
     * Built fresh before each test with a listener that appends "refresh" or "more" to mCalls.
     */
    private WinRecyclerView mList;
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        mList = new WinRecyclerView(RuntimeEnvironment.getApplication());
        mList.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                mCalls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                mCalls.add("more");
            }
        });
        // Measured and laid out at a fixed 480x800, so the drags below have a real height to move
        // within.
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down at fromY, ten evenly spaced moves 10 ms apart, and an up 120 ms after the down,
     * all at x 100. For example, drag(100, 700) moves 60 px per step: 160, 220, and so on up to
     * 700. Events go to the RecyclerView's parent so that layout sees the gesture first, as a
     * touch would.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        View target = mList.getRecyclerView();
        View layout = (View) target.getParent();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        layout.dispatchTouchEvent(down);
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10f;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesPullUpLoadsMore() {
        // A 600 px downward pull gives exactly one refresh call, and the list stays refreshing
        // until stopRefresh.
        drag(100, 700);
        assertEquals(1, mCalls.size());
        assertEquals("refresh", mCalls.get(0));
        assertTrue(mList.isRefreshing());
        mList.stopRefresh();
        assertFalse(mList.isRefreshing());

        // The upward pull is the second call, "more", and holds the loading state until
        // stopLoadMore.
        drag(700, 100);
        assertEquals("more", mCalls.get(1));
        assertTrue(mList.isLoadingMore());
        mList.stopLoadMore();
        assertFalse(mList.isLoadingMore());
    }

    @Test
    public void disabledPullDoesNothing() {
        // With both directions off, neither drag reaches the listener.
        mList.setPullRefreshEnable(false);
        mList.setPullLoadEnable(false);
        drag(100, 700);
        drag(700, 100);
        assertTrue(mCalls.isEmpty());
    }

    /**
     * An adapter of three strings; each row is a plain TextView showing its string.
     */
    private static class Rows extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {
        Rows() {
            super(new ArrayList<>(Arrays.asList("a", "b", "c")));
        }

        @Override
        public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            return new BaseRecyclerViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * Lays out again at the same size; needed after adapter or header changes so the RecyclerView
     * creates or drops its child views.
     */
    private void layout() {
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
    }

    @Test
    public void headerViewAddedThenRemovedLeavesTheRows() {
        mList.setCustomAdapter(new Rows());
        TextView header = new TextView(RuntimeEnvironment.getApplication());
        header.setText("header");
        mList.addHeaderView(header);
        layout();
        // The header plus three rows gives four children.
        assertEquals(4, mList.getRecyclerView().getChildCount());

        mList.setHeadViewGone();
        layout();
        // Removal may be animated; ending the animations and laying out again leaves only the row
        // views.
        mList.getRecyclerView().getItemAnimator().endAnimations();
        layout();
        assertEquals(3, mList.getRecyclerView().getChildCount());
        // The first child is row "a", so the rows were neither shifted nor lost.
        assertEquals("a", ((TextView) mList.getRecyclerView().getChildAt(0)).getText().toString());
    }
}
