/*
 * Places visible children in rows from left to right, starting a new row when the next child with
 * its margins would pass the inner width. onMeasure and onLayout run the same wrapping rule over
 * the same children, so the rows measured are the rows laid out; onMeasure also records the first
 * row's height for getFristLineHeight. A row is as tall as its tallest child plus margins, and the
 * whole is as wide as its widest row. Children get margin layout params through the generate and
 * check overrides, which the casts in both passes rely on.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Set during onMeasure, so it reads zero before the first measure.
     */
    private int mFristLineHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Height of the first line of children (with their margins), after layout. */
    public int getFristLineHeight() {
        return mFristLineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit all children stay on one row, since the wrap test below is skipped.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        boolean firstLine = true;
        mFristLineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against the parent specs with nothing used, so a child may take the full
            // width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a child wider than the whole width from leaving an empty row:
            // it takes a row of its own. Example: width 300, children 200 and 150 wide: the second
            // gives 350 > 300, so it opens row two.
            if (!unbounded && x + cw > maxWidth && x > 0) {
                if (firstLine) {
                    mFristLineHeight = lineHeight;
                    firstLine = false;
                }
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += cw;
            // Records the longest row so far, before any wrap resets x.
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, ch);
        }
        // With a single row the loop never wraps, so the first row's height is taken here; zero
        // children leave it at zero.
        if (firstLine) {
            mFristLineHeight = lineHeight;
        }
        // Adds the last row, which no wrap has closed.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final laid-out width; there is no unbounded case here, so rows wrap at this
        // width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + cw > maxWidth && x > 0) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot; x counts from the left padding.
            int cl = getPaddingLeft() + x + lp.leftMargin;
            int ct = y + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Anything else is replaced through generateLayoutParams(LayoutParams), so the casts to
        // MarginLayoutParams hold.
        return p instanceof MarginLayoutParams;
    }
}
