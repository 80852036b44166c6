/*
 * Draws a rounded horizontal bar with a filled part and the current percentage as text to its
 * right. On each draw, onDraw applies the inherited colours and sizes, measures the label,
 * shortens the track so that the label and a 40 px gap fit, and fills a share of the track given
 * by mCurProgress.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import zct.hsgd.winbase.winlog.WinLog;

class  WinHorizontalProgress extends WinBaseProgress {

	public static final String TAG = WinHorizontalProgress.class.getSimpleName();
	public static final int DEFAULT_PROGRESS_HEIGHT = 30;
	private Paint mBgPaint;
	private Paint mProgressPaint;
	private Paint mTextPaint;

	private int mProgressHeight = 30;

	/**
	 * Gap left between the track's right end and the label.
	 */
	private int mGraps = 40;
	private int mProgressMarginLeft = 40;

	private PointF mPointF;
    private float mTextHeight;
    private float mTextWidth;


	public WinHorizontalProgress(Context context) {
		super(context);
		initLinePaint();
	}

	public WinHorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLinePaint();
	}

	public WinHorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLinePaint();
	}

	private void initLinePaint() {

		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setStrokeJoin(Paint.Join.ROUND);
		mBgPaint.setStrokeCap(Paint.Cap.ROUND);

		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setStyle(Paint.Style.FILL);
		mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setStyle(Paint.Style.FILL);
		// The bar's centre line is half its height below the top padding, so the 30 px stroke
		// starts at the top.
		mPointF = new PointF(mProgressMarginLeft, mProgressHeight / 2.0f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mBgPaint.setColor(mBackgroundColor);
		mBgPaint.setStrokeWidth(mProgressHeight);
		mProgressPaint.setColor(mProgressBarColor);
		mProgressPaint.setStrokeWidth(mProgressHeight);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
		float startX = mPointF.x + getPaddingLeft();
		float startY = mPointF.y + getPaddingTop();
		mTextWidth = mTextPaint.measureText(mCurProgress + "%");
        // The sum is negative, since ascent is negative, and the baseline below uses half of it to
        // centre the text on the bar's centre line.
        mTextHeight = mTextPaint.getFontMetrics().ascent + mTextPaint.getFontMetrics().descent;
        WinLog.t(TAG, "width--:" + mTextWidth + "height--:" + mTextHeight);
        // The track ends at the width minus the label and the gap: a 500 px view with a 30 px
        // "50%" ends at 430.
        canvas.drawLine(startX, startY, getWidth() - mTextWidth - mGraps, startY, mBgPaint);
        // Fill length is a share of the track: from startX 40 to 430 at 50 percent, it ends at
        // 235.
        canvas.drawLine(startX, startY, startX + ((getWidth() - mTextWidth - mGraps - startX) * mCurProgress / 100.0f), startY, mProgressPaint);
        canvas.drawText(mCurProgress + "%", getWidth() - mTextWidth, startY - (mTextHeight / 2), mTextPaint);
	}
}
