/*
 * Draws a ring made of a background circle and a progress arc whose length is the inherited
 * progress as a percentage of 360°, starting from a side chosen by the location_start attribute.
 * The view is measured square, and the ring is inset by half the stroke width. startAnimProgress
 * drives the progress from 0 to a target with a linear ValueAnimator, pushing each new whole value
 * into setCurProgress and into an optional listener. destroy cancels that animation.
 */
package zct.hsgd.wingui.winprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.R;

/**
 * 简单的圆形进度条
 */

public class WinSimpleCircleProgressView extends WinBaseProgress {

    // 起始位置：1左 2上 3右 4下
    private int mLocationStart;

    /**
     * Both are stroke paints with round caps; the colour setters below can recolour them later.
     */
    private Paint mBgPaint, mProgressPaint;

    private float mProgressWidth;

    private int mRadius;

    // 起始偏转
    private float mStartAngle;

    /**
     * Kept so that a new animation, or destroy, can cancel the running one.
     */
    private ValueAnimator mAnimator;

    /**
     * Last value passed on by the animator; starting at -1 means the first value of the first run,
     * 0, is always forwarded.
     */
    private int mCurrent = -1;

    private IOnAnimProgressListener mOnAnimProgressListener;

    public WinSimpleCircleProgressView(Context context) {
        this(context, null);
    }

    public WinSimpleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinSimpleCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleCircleProgressView);
        // Defaults to 2, the top.
        mLocationStart = array.getInt(R.styleable.SimpleCircleProgressView_location_start, 2);
        mRadius = UtilsScreen.getScreenWidth(context) / 3;
        // Width defaults to 8dp and colour to red when the attributes leave them unset.
        mProgressWidth = array.getDimension(R.styleable.SimpleCircleProgressView_progress_width, UtilsScreen.dip2px(context, 8));
        mProgressBarColor = array.getColor(R.styleable.SimpleCircleProgressView_progress_color, Color.RED);
        array.recycle();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(mProgressWidth);
        mBgPaint.setStyle(Paint.Style.STROKE);
        // Falls back to a resource colour when the inherited background colour is 0 at
        // construction time.
        if (mBackgroundColor != 0) {
            mBgPaint.setColor(mBackgroundColor);
        } else {
            mBgPaint.setColor(ContextCompat.getColor(context, R.color.C40));
        }
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);
        mProgressPaint.setColor(mProgressBarColor);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Maps the start location to a drawArc angle: 1 gives -180 (left), 2 gives -90 (top), 3
        // gives 0 (right), 4 gives 90 (bottom); any other value leaves 0.
        if (mLocationStart == 1) {
            mStartAngle = -180;
        } else if (mLocationStart == 2) {
            mStartAngle = -90;
        } else if (mLocationStart == 3) {
            mStartAngle = 0;
        } else if (mLocationStart == 4) {
            mStartAngle = 90;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode and keeps the smaller, e.g. 300x500 gives
        // 300x300.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size = widthSize < heightSize ? widthSize : heightSize;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Insetting by half the stroke keeps the whole stroke inside the view bounds.
        final RectF oval = new RectF(mProgressWidth / 2, mProgressWidth / 2, getWidth() - mProgressWidth / 2, getHeight() - mProgressWidth / 2);

        canvas.drawArc(oval, 0, 360, false, mBgPaint);
        // Integer arithmetic truncates: progress 33 gives 11880 / 100 = 118°, and 100 gives a full
        // 360°.
        float sweepAngle = mCurProgress * 360 / 100;
        canvas.drawArc(oval, mStartAngle, sweepAngle, false, mProgressPaint);
    }

    /**
     * 开启动画
     *
     * @param maxProgress 进度条结束的进度值
     * @param duration    动画时间
     */
    public void startAnimProgress(final int maxProgress, int duration) {
        // Cancelling first stops an earlier animator from continuing to write progress.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Counts from 0 to maxProgress in whole steps over duration milliseconds at a constant
        // rate.
        mAnimator = ValueAnimator.ofInt(0, maxProgress);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Several frames can yield the same int; only changes are forwarded, so the
                // listener sees each value once per run.
                if (mCurrent != progress) {
                    mCurrent = progress;
                    // setCurProgress is declared to throw Throwable; a failure is printed and the
                    // animation keeps running.
                    try {
                        setCurProgress(mCurrent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (mOnAnimProgressListener != null) {
                        mOnAnimProgressListener.valueUpdate(mCurrent);
                    }
                }
            }
        });
        mAnimator.start();

    }


    @Override
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        super.setProgressBackgroundColor(progressBackgroundColor);
        // The paint takes the inherited mBackgroundColor after the base call, so later draws use
        // the new colour.
        mBgPaint.setColor(mBackgroundColor);
    }

    @Override
    public void setProgressBarColor(int progressBarColor) {
        super.setProgressBarColor(progressBarColor);
        mProgressPaint.setColor(mProgressBarColor);
    }

    /**
     * May be set before or during an animation; null stops the callbacks.
     */
    public void setOnAnimProgressListener(IOnAnimProgressListener onAnimProgressListener) {
        mOnAnimProgressListener = onAnimProgressListener;
    }

    public void destroy() {
        // Only stops the animation; the progress value reached so far is kept.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }


    /**
     * 定义进度回调
     */
    public interface IOnAnimProgressListener {

        /**
         * Receives each distinct animated progress value, from 0 up to the target.
         */
        void valueUpdate(int value);

    }

}
