/*
 * A horizontal strip of text tabs, one per page of a ViewPager's adapter. setViewPager makes the
 * strip the pager's page-change listener and builds the tabs; notifyDataSetChanged rebuilds them
 * from the adapter's count and titles. A page selection recolors the tabs and scrolls the chosen
 * one toward the middle, and every pager callback is then passed on to the listener set by
 * lsetOnPageChangeListener. A tap on a tab moves the pager, which comes back here as
 * onPageSelected.
 */
package zct.hsgd.component.widget.floatingnavigation.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs of a view pager: one tab per page with the page's title; a tap shows the page and the
 * current page's tab is selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Row that holds the tab TextViews, so getChildAt(i) is the tab of page i.
     */
    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unhooks the previous pager so it no longer drives this strip after the switch.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * The strip keeps the pager's listener slot for itself; this listener gets each callback after
     * the strip has handled it.
     */
    public void lsetOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Call after the adapter's pages change; without a pager or adapter the count is 0 and no tabs
     * are built.
     */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 dp of side padding in pixels: at density 2.0 that is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // Untitled pages get their 1-based number, so page 0 shows "1".
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager field at click time, so a tab always acts on the pager set
                    // most recently.
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == position);
            // The current tab gets the highlight color and the others the plain one; the selected
            // state is set too, so drawable selectors can react.
            tab.setTextColor(i == position ? Color.parseColor("#E5383B") : Color.parseColor("#333333"));
        }
        View current = mTabs.getChildAt(position);
        if (current != null) {
            // Centers the tab: in a 400 px strip, a 100 px tab at left 600 gives the target 600 -
            // 150 = 450. smoothScrollTo keeps the target within the scroll range, so the leftmost
            // tabs stop at 0; an index past the last tab gives null and no scroll.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated before forwarding, so the outer listener already sees the new
        // selection.
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
