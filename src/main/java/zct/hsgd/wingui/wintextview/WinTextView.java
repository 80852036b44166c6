/*
 * Extends TextView with two extras. setSolid recolours one shared GradientDrawable with 4dp
 * corners and installs it as the background, and setShowState toggles a two-segment check mark
 * painted in onDraw on top of the normal text. The mark's position comes from
 * setStateDrawableMode, and its colour is taken from the current text colour at each draw.
 */
package zct.hsgd.wingui.wintextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text view with a rounded solid background (setSolid) and an optional check mark (setShowState)
 * drawn at the centre or at the right edge (setStateDrawableMode).
 */
public class WinTextView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();
    private final Paint mStatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStatePath = new Path();
    private boolean mShowState;
    private int mStateGravity = Gravity.RIGHT;

    public WinTextView(Context context) {
        this(context, null);
    }

    public WinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(4 * density);
        // Round-capped 2dp stroke; the white colour set here is replaced by the text colour in
        // onDraw.
        mStatePaint.setStyle(Paint.Style.STROKE);
        mStatePaint.setStrokeWidth(2 * density);
        mStatePaint.setStrokeCap(Paint.Cap.ROUND);
        mStatePaint.setColor(Color.WHITE);
    }

    /**
     * Fills the background with the colour, keeping rounded corners.
     */
    public void setSolid(int color) {
        mBackground.setColor(color);
        // The same drawable is reused on every call, so each call only changes its colour.
        setBackground(mBackground);
    }

    public void setShowState(boolean showState) {
        mShowState = showState;
        invalidate();
    }

    /**
     * Gravity.CENTER draws the check mark in the middle; anything else at the right edge.
     */
    public void setStateDrawableMode(int gravity) {
        mStateGravity = gravity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowState) {
            return;
        }
        // Example: a 200 x 40 view with 10 px right padding gives size 20, cy = 20, and cx = 200 -
        // 10 - 10 = 180 at the right edge, or cx = 100 for Gravity.CENTER.
        float size = Math.min(getWidth(), getHeight()) * 0.5f;
        // Only an exact Gravity.CENTER value selects the centre; a value such as
        // Gravity.CENTER_HORIZONTAL falls through to the right edge.
        float cx = mStateGravity == Gravity.CENTER ? getWidth() / 2f : getWidth() - getPaddingRight() - size / 2f;
        float cy = getHeight() / 2f;
        mStatePaint.setColor(getCurrentTextColor());
        mStatePath.reset();
        mStatePath.moveTo(cx - size / 2f, cy);
        mStatePath.lineTo(cx - size / 8f, cy + size * 3f / 8f);
        // With the example numbers the path runs from (170,20) to (177.5,27.5) to (190,12.5): a
        // short stroke down, then a long one up.
        mStatePath.lineTo(cx + size / 2f, cy - size * 3f / 8f);
        canvas.drawPath(mStatePath, mStatePaint);
    }
}
