/*
 * Lays out header views and then adapter items in rows of fixed columns, all inside one vertical
 * scroll view with no view recycling. Its content stacks a header column above a grid column; each
 * setter of columns, item size, margins, spacing, empty view or adapter rebuilds the grid at once
 * through layoutItems, and so does any change the adapter reports through the registered observer.
 * Every rebuild asks the adapter for a fresh view of each item. Clicks on item views are forwarded
 * to the item click listener with a null parent.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header views above it, laid out as one vertical scroll: headers first, then the
 * adapter's items in rows of the column count, each item of the given size.
 */
public class WinHeaderGridView extends ScrollView {

    private final LinearLayout mContent;
    private final LinearLayout mHeaders;
    private final LinearLayout mGrid;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private ListAdapter mAdapter;
    /**
     * At least 1, kept by setNumColumns, so the modulo in layoutItems never divides by zero.
     */
    private int mNumColumns = 1;
    /**
     * Applied to every item; WRAP_CONTENT until setItemSize is called.
     */
    private int mItemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mItemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Outer margins: mMarginH before the first item of each row, mMarginV above the first row
     * only; the spacing fields apply between items and between rows.
     */
    private int mMarginH;
    private int mMarginV;
    private View mEmptyView;
    private android.widget.AdapterView.OnItemClickListener mItemClickListener;
    private final android.database.DataSetObserver mObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }
    };

    public WinHeaderGridView(Context context) {
        this(context, null);
    }

    public WinHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mHeaders = new LinearLayout(context);
        mHeaders.setOrientation(LinearLayout.VERTICAL);
        mGrid = new LinearLayout(context);
        mGrid.setOrientation(LinearLayout.VERTICAL);
        mContent.addView(mHeaders);
        mContent.addView(mGrid);
        // One child holding headers then grid, since a ScrollView takes a single child.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // Headers go above the grid in the order added; the grid is not rebuilt.
        mHeaders.addView(view);
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = Math.max(1, numColumns);
        layoutItems();
    }

    public void setItemSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
        layoutItems();
    }

    public void setChildMargin(int horizontal, int vertical) {
        mMarginH = horizontal;
        mMarginV = vertical;
        layoutItems();
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        layoutItems();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        layoutItems();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        layoutItems();
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnScrollListener(android.widget.AbsListView.OnScrollListener listener) {
        // Scroll state changes of a plain scroll view are not reported.
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The old adapter is unregistered first so its changes no longer rebuild this grid.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutItems();
    }

    private void layoutItems() {
        // Throws away every item view each time, so no state held in an old item view survives a
        // rebuild.
        mGrid.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mEmptyView != null) {
            // The empty view is only shown or hidden here; the caller has to place it in the
            // layout.
            mEmptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        }
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of the column count; e.g. 3 columns and 7 items
            // give rows of 3, 3 and 1.
            if (i % mNumColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first row gets the outer vertical margin, later rows the vertical spacing.
                rp.topMargin = i == 0 ? mMarginV : mVerticalSpacing;
                mGrid.addView(row, rp);
            }
            final int position = i;
            // No convertView is passed, so the adapter always builds a new view.
            final View item = mAdapter.getView(i, null, row);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
            // Same pattern across a row: outer margin on the first column, spacing before the
            // others.
            lp.leftMargin = i % mNumColumns == 0 ? mMarginH : mHorizontalSpacing;
            row.addView(item, lp);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The parent argument is null here, so a listener must not rely on it; the
                        // id is read from the adapter at click time.
                        mItemClickListener.onItemClick(null, item, position, mAdapter.getItemId(position));
                    }
                }
            });
        }
    }
}
