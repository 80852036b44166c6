/*
 * Draws a round dial for the inherited progress value. It shows a centred number followed by a
 * unit, "%" or "S". Around it sits a ring of mCopy dots, filled in proportion to the progress.
 * Inside that, a background ring is split by two gaps into a long and a short arc, and the
 * progress bar grows anticlockwise from the top, skipping those gaps and ending in a knob. All
 * geometry is recomputed in onDraw from the current size and padding, so each setter only stores a
 * value and calls invalidate. The paints are built once in init, and mPaintProgress is restyled on
 * every draw.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import zct.hsgd.wingui.R;

class WinLoadProgress extends WinBaseProgress {

    /**
     * Selects "%" as the unit after the number; any other value of mShowModel shows "S".
     */
    public static final int MODEL_PROGRESS = 1;//显示百分比
    public static final int MODEL_TIME = 2;//显示倒计时
    private Paint mPaint;
    private PointF mCenterPointF;
    private float mDotRadius = 5f;//小圆点的半径
    private float mMaxCircleRadius;//大圆的半径
    private int mCopy = 10;//小圆点的总数
    private float mMarginDotWihtProgress = 30;//小圆点外边与弧形之间的距离
    private float mProgressRadius;//弧形的半径
    private float mStartAngle = -90;//从哪里开始画进度
    private float mOffset = 5;//进度条画进度的时候最长弧形的右右偏移位置
    private float mSweepAngle = 330;//圆弧的总跨度
    /**
     * Angular size in degrees of each of the two breaks in the background ring.
     */
    private float mProgressGaps = 7;//进度条分段
    private RectF mProgressRectF;
    private Paint mPaintBg;
    private Paint mPaintText;
    private int mShowModel = MODEL_TIME;
    private Paint mPaintProgress;
    private float mProgressWidth = 10;

    public WinLoadProgress(Context context) {
        this(context, null);
    }

    public WinLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinLoadProgress(Context context, AttributeSet attr, int defstyle) {
        super(context, attr, defstyle);
        init();
    }

    /**
     * Dot, background and text paints get fixed settings here; the text colour, text size and bar
     * colour are applied again in onDraw from inherited fields.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.C5));
        mPaint.setStyle(Paint.Style.FILL);
        mCenterPointF = new PointF();

        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBg.setColor(getResources().getColor(R.color.C13));
        mPaintBg.setStyle(Paint.Style.STROKE);
        mPaintBg.setStrokeWidth(mProgressWidth);
        mPaintBg.setStrokeJoin(Paint.Join.ROUND);
        mPaintBg.setStrokeCap(Paint.Cap.ROUND);

        mPaintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintProgress.setColor(mProgressBarColor);
        mPaintProgress.setStrokeWidth(mProgressWidth);
        mPaintProgress.setStrokeJoin(Paint.Join.ROUND);
        mPaintProgress.setStrokeCap(Paint.Cap.ROUND);


        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mProgressRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is shifted by half the difference between the left and right (or top and
        // bottom) padding.
        mCenterPointF.x = getWidth() / 2f + (getPaddingLeft() - getPaddingRight()) / 2f;
        mCenterPointF.y = getHeight() / 2f + (getPaddingTop() - getPaddingBottom()) / 2f;
        // Outer dot-ring radius is half the smaller content dimension less a quarter dot radius,
        // e.g. a 300x200 content area with dot radius 5 gives (200 - 2.5) / 2 = 98.75.
        mMaxCircleRadius = (Math.min(getHeight() - getPaddingBottom() - getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight()) - mDotRadius / 2f) / 2f;
        // With the defaults this is 98.75 - 5 - 30 = 63.75, which keeps the arc inside the dots.
        mProgressRadius = mMaxCircleRadius - mDotRadius - mMarginDotWihtProgress;


        // The top works out to centre.y - mProgressRadius, so the rectangle is a square of
        // half-side mProgressRadius around the centre.
        mProgressRectF.top = mCenterPointF.y - mMaxCircleRadius + mMarginDotWihtProgress + mDotRadius;
        mProgressRectF.bottom = mCenterPointF.y + mProgressRadius;
        mProgressRectF.left = mCenterPointF.x - mProgressRadius;
        mProgressRectF.right = mCenterPointF.x + mProgressRadius;

        mPaintText.setColor(mTextColor);
        mPaintText.setTextSize(mTextSize);
        String num = Integer.toString(mCurProgress);
        String text = mShowModel == MODEL_PROGRESS ? "%" : "S";
        int middleWidth = (int) mPaintText.measureText(text, 0, text.length());
        // Ascent is negative and larger in size than descent, so subtracting half of this sum
        // moves the baseline down and centres the digits vertically.
        float fontTotalHeight = mPaintText.getFontMetrics().ascent + mPaintText.getFontMetrics().descent;
        int numTextWidth = (int) mPaintText.measureText(num, 0, num.length());
        canvas.drawText(num, mCenterPointF.x, mCenterPointF.y - fontTotalHeight / 2f, mPaintText);
        // The unit is drawn at half size, but its width was measured at full size before this
        // change, and that width is what the x offset uses.
        mPaintText.setTextSize(mTextSize / 2f);
        // With centre alignment, the unit's middle sits (numWidth + unitWidth) / 2 right of the
        // centre, just past the right edge of the number.
        canvas.drawText(text, mCenterPointF.x + (numTextWidth + middleWidth) / 2f, mCenterPointF.y - fontTotalHeight / 2f, mPaintText);
        // Each step rotates by 360 - 360/mCopy, i.e. 36° anticlockwise for 10 dots, so the dots
        // run anticlockwise from the top; ten steps total 3240°, nine full turns, leaving the
        // canvas unrotated for the arcs.
        for (int i = 0; i < mCopy; i++) {
            // The filled count is progress * mCopy / 100 + 1 in integer maths, and none at 0:
            // progress 45 with 10 dots fills 5 dots, while 100 gives 11, so every dot is filled.
            if (i < (mCurProgress * mCopy) / 100 + 1 && mCurProgress != 0) {
                mPaint.setColor(getResources().getColor(R.color.C16));
                canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mMaxCircleRadius + mDotRadius, mDotRadius, mPaint);
                canvas.rotate(360f - 360f / mCopy, mCenterPointF.x, mCenterPointF.y);
            } else {
                mPaint.setColor(getResources().getColor(R.color.C13));
                canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mMaxCircleRadius + mDotRadius, mDotRadius, mPaint);
                canvas.rotate(360f - 360f / mCopy, mCenterPointF.x, mCenterPointF.y);
            }
        }
        // With the defaults the long background arc starts at -95° and sweeps 330° to end at 235°.
        canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mSweepAngle, false, mPaintBg);
        // The short arc starts after a 7° break at 242° and sweeps 360 - 330 - 14 = 16° to 258°,
        // leaving a second 7° break before -95°.
        canvas.drawArc(mProgressRectF, mStartAngle - mOffset + mSweepAngle + mProgressGaps, 360 - mSweepAngle - mProgressGaps * 2, false, mPaintBg);

        // The knob drawing below leaves this paint filled and grey, so stroke style and bar colour
        // are reset before every bar.
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setColor(mProgressBarColor);
        // The bar grows anticlockwise at 3.6° per percent, e.g. 50 gives 180°; with the defaults
        // the branch limits below fall at 5, 12, 28 and 35 degrees.
        float proSweepAngle = mCurProgress / 100f * 360;
        float geniuneSweepAngle = 360 - mSweepAngle - mProgressGaps * 2;
        // Up to 5°, only part of the small piece just right of the top (-95° to -90°) is covered.
        if (0 <= proSweepAngle && proSweepAngle <= mOffset) {
            canvas.drawArc(mProgressRectF, mStartAngle - proSweepAngle, proSweepAngle, false, mPaintProgress);
        } else if (mOffset < proSweepAngle && proSweepAngle < (mOffset + mProgressGaps)) {
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
        } else if (mOffset + mProgressGaps <= proSweepAngle && proSweepAngle <= (mOffset + mProgressGaps + geniuneSweepAngle)) {
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
            canvas.drawArc(mProgressRectF, mStartAngle - proSweepAngle, proSweepAngle - mProgressGaps - mOffset, false, mPaintProgress);
        } else if (360 - mSweepAngle - mProgressGaps + mOffset < proSweepAngle && proSweepAngle < (360 - mSweepAngle + mOffset)) {
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset - mProgressGaps - geniuneSweepAngle, geniuneSweepAngle, false, mPaintProgress);
        } else {
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset - mProgressGaps - geniuneSweepAngle, geniuneSweepAngle, false, mPaintProgress);
            canvas.drawArc(mProgressRectF, mStartAngle - proSweepAngle, proSweepAngle - 2 * mProgressGaps - mOffset - geniuneSweepAngle, false, mPaintProgress);
        }

        // The knob is skipped at 0 and 100 percent; rotating by 360 - sweep moves the top point to
        // the bar's leading end, e.g. a 90° sweep rotates 270° clockwise.
        if (proSweepAngle != 0 && proSweepAngle != 360) {
            canvas.rotate(360 - proSweepAngle, mCenterPointF.x, mCenterPointF.y);
            // A translucent halo of radius 20 is drawn first, then a solid dot of radius 10, both
            // in fixed pixels.
            mPaintProgress.setColor(Color.parseColor("#55d7d7d7"));
            mPaintProgress.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mProgressRadius, 20, mPaintProgress);
            mPaintProgress.setColor(getResources().getColor(R.color.C14));
            canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mProgressRadius, 10, mPaintProgress);
        }

    }

    public void setShowModel(int showModel) {
        mShowModel = showModel;
        invalidate();
    }

    /**
     * Changes both the number of dots and the angle step between them; the fill threshold scales
     * with it.
     */
    public void setCopy(int copy) {
        mCopy = copy;
        invalidate();
    }

    public void setMarginDotWithProgress(float marginDotWithProgress) {
        mMarginDotWihtProgress = marginDotWithProgress;
        invalidate();
    }

    public void setDotRadius(float dotRadius) {
        mDotRadius = dotRadius;
        invalidate();
    }

    public void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    public void setProgressGaps(float progressGaps) {
        mProgressGaps = progressGaps;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * The parameter shadows the field, so only the two stroke paints change and the stored
     * mProgressWidth keeps its value.
     */
    public void setProgressWidth(float mProgressWidth) {
        mPaintProgress.setStrokeWidth(mProgressWidth);
        mPaintBg.setStrokeWidth(mProgressWidth);
        invalidate();
    }
}
