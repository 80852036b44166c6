/*
 * Draws one dot per pager page and follows the pager. setViewPager registers this view as the
 * pager's page-change listener, keeps the selected position in mCurrentPage, and each selection
 * triggers a redraw. The dot count and the current dot are worked out from the adapter at draw
 * time; loop mode drops the two wrap-around pages and shifts the index by one. Page events are
 * also passed on to one optional outside listener. Setters only store a value and invalidate, so
 * they can be called in any order.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a view pager, the current page's dot filled in the selected colour. With
 * loop on, the pager's first and last pages are the wrap-around copies and get no dot.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Only one outside listener is kept, and setting a new one replaces it.
     */
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private int mFillColor = Color.LTGRAY;
    private int mSelectedColor = Color.DKGRAY;
    private int mIndicatorColor = Color.TRANSPARENT;
    private boolean mLoop;
    private boolean mShowPageNum = true;
    /**
     * The background colour is drawn only when this is true and mIndicatorColor is not
     * transparent.
     */
    private boolean mBottomViewVisiable;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing this view from the old pager first stops a replaced pager from still moving the
        // dots. Passing null detaches and leaves zero dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void lsetOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // mCurrentPage is also set directly, so the dots update even when no pager is attached.
        mCurrentPage = item;
        invalidate();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        mFillColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        invalidate();
    }

    /** Whether the dots show at all when there is one page only. */
    public void setShowPageNum(boolean show) {
        mShowPageNum = show;
        invalidate();
    }

    public void setBottomViewVisiable(boolean visible) {
        mBottomViewVisiable = visible;
        invalidate();
    }

    private int getDotCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // For example, 5 adapter pages in loop mode give 3 dots. With 1 or 2 pages nothing is
        // removed.
        if (mLoop && count > 2) {
            count -= 2;
        }
        return count;
    }

    private int getDotIndex() {
        int count = getDotCount();
        if (count == 0) {
            return 0;
        }
        // In loop mode page 1 is the first real page, so the index shifts down by one. The double
        // modulo then wraps the copies: with 3 dots, page 0 gives -1, which maps to dot 2, and
        // page 4 gives 3, which maps to dot 0. The early return for a count of 0 avoids dividing
        // by zero.
        int index = mLoop && mViewPager.getAdapter().getCount() > 2 ? mCurrentPage - 1 : mCurrentPage;
        return ((index % count) + count) % count;
    }

    /**
     * The radius is 3 dp, and each dot takes a cell four radii wide.
     */
    private float radius() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        // The view asks for 4r of width per dot and 4r of height, plus padding; resolveSize lets
        // the parent cap or fix that size. For example, at density 2 with 3 dots, r is 6 px and
        // the width is 72 px plus padding.
        int w = (int) (getDotCount() * r * 4 + getPaddingLeft() + getPaddingRight());
        int h = (int) (r * 4 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicatorColor != Color.TRANSPARENT && mBottomViewVisiable) {
            canvas.drawColor(mIndicatorColor);
        }
        int count = getDotCount();
        // Nothing is drawn when there are no pages, and a single dot is hidden when mShowPageNum
        // is off.
        if (count == 0 || (count == 1 && !mShowPageNum)) {
            return;
        }
        float r = radius();
        float step = r * 4;
        // The row of dots is centred in the full width, and each centre sits half a step into its
        // cell. For example, with width 100, 3 dots and a step of 12: left = (100-36)/2+6 = 38, so
        // the centres are at 38, 50 and 62.
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        int current = getDotIndex();
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == current ? mSelectedColor : mFillColor);
            canvas.drawCircle(left + i * step, cy, r, mPaint);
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
        // The raw pager position is stored here, and getDotIndex maps it to a dot at draw time.
        mCurrentPage = position;
        invalidate();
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
