/*
 * Draws a circular progress ring. It draws a full circle in the background color and, once
 * progress is above zero, an arc clockwise from the top in proportion to progress out of 100, with
 * the percentage text in the centre. init creates the paints and the arc rectangle once. onDraw
 * works out the centre and radius from the current view size on every pass, so the ring follows
 * any size change.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆环形进度条
 */
public class WinCircleProgress extends WinBaseProgress {
    private Paint mTextPaint;//绘制进度值
    private Paint mProgressbarPaint;//绘制进度条
    private RectF mOval;

    private float mCenterX;
    private float mCenterY;
    private float mTxtWidth;
    private float mTxtHeight;
    private Paint mProBackgroundPaint;
    /**
     * Shared by both ring paints and also subtracted from the radius in onDraw.
     */
    private float mStrokeWidth = 5; //默认线的宽度
    private float mRadius = 20;  //默认圆环的半径

    public WinCircleProgress(Context context) {
        this(context, null);
    }

    public WinCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProBackgroundPaint = new Paint();
        mProBackgroundPaint.setStyle(Paint.Style.STROKE);
        mProBackgroundPaint.setAntiAlias(true);
        mProBackgroundPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mProgressbarPaint = new Paint();
        mProgressbarPaint.setStrokeWidth(mStrokeWidth);
        mProgressbarPaint.setStyle(Paint.Style.STROKE);
        mProgressbarPaint.setAntiAlias(true);

        mOval = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCenterX = getWidth() / 2; //获取圆心的x坐标
        mCenterY = getHeight() / 2; //获取圆心的y坐标
        // Half the smaller side minus the stroke width keeps the centred stroke inside the view; a
        // 200x120 view gives centre (100, 60) and radius 60 - 5 = 55.
        mRadius = Math.min(mCenterX, mCenterY) - mStrokeWidth;
        //画圆形背景条
        mProBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mProBackgroundPaint);

        // At zero progress only the background circle is drawn, with no arc and no text.
        if (mCurProgress > 0) {
            mOval.set(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius); //用于定义的圆弧的形状和大小的界限
            mProgressbarPaint.setColor(mProgressBarColor);
            // The sweep is progress out of 100 times 360 degrees, starting at -90 (the top);
            // progress 25 gives a 90 degree arc from the top to the right side.
            canvas.drawArc(mOval, -90, ((float) mCurProgress / 100f) * 360, false, mProgressbarPaint); //根据进度画圆弧

            String text = mCurProgress + "%";
            mTxtWidth = mTextPaint.measureText(text, 0, text.length());
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so descent - ascent is the full line height, rounded up.
            mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
            mTextPaint.setColor(mTextColor);
            mTextPaint.setTextSize(mTextSize);
            // The baseline sits half a line height below the centre, and the text starts half its
            // width left of it.
            canvas.drawText(text, mCenterX - mTxtWidth / 2, mCenterY + mTxtHeight / 2, mTextPaint);
        }
    }
}
