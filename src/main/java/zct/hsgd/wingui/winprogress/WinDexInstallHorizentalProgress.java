/*
 * Draws a horizontal progress bar as a thick line with round ends. It draws a track in the
 * background color, a filled part from the left margin to the progress point, a dot at that point,
 * a small dot at the track's end and a bitmap marker above the progress point. The constructors
 * set up the paints, the bitmap and fixed vertical positions. onMeasure sets the track's right end
 * and width from the measured width. onDraw maps progress out of 100 onto that width, so it relies
 * on onMeasure having run first.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import zct.hsgd.wingui.R;

/**
 * 横向进度条（dex文件安装用）
 */
class WinDexInstallHorizentalProgress extends WinBaseProgress {
    /**
     * Used as the stroke width of both the track and progress lines, so it is their thickness in
     * pixels.
     */
    public static final int DEFAULT_PROGRESS_HEIGHT = 31;//此页面进度条的高度
    public static final String TAG = WinDexInstallHorizentalProgress.class.getSimpleName();

    private Paint mProgressPaint;//进度绘制画笔
    private Paint mBgPaint;//背景绘制画笔
    private Paint mTextPaint;//进度文字绘制画笔
    private Paint mBmpPaint;//图片绘制画笔
    private Paint mBigCirclePaint;
    private Paint mSmallCirclePaint;
    private int mSmallCircleColor;

    private int mProgressHeight = DEFAULT_PROGRESS_HEIGHT;

    private int mStartx;
    private int mStarty;
    private int mTexty;
    /**
     * The track is inset this many pixels from each side of the view.
     */
    private int mProgressMarginLeft = 100;
    private int mProgressMarginRight = 100;

    private int mEndx;
    private int mWidthSize;
    private int mProcessx;
    private int mProcessWidth;

    private int mHeightSize;
    private Bitmap mBmp;
    private int mBmpY;
    private int mBmpWidth;
    private int mBmpHeight;

    public WinDexInstallHorizentalProgress(Context context) {
        super(context);
        initLinePaint(context);
    }

    public WinDexInstallHorizentalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinePaint(context);
    }

    public WinDexInstallHorizentalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLinePaint(context);
    }

    private void initLinePaint(Context context) {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeJoin(Paint.Join.ROUND);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        // With round caps, each line end reaches half the stroke width past its start and end
        // points.
        mBgPaint.setStrokeWidth(mProgressHeight);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(mProgressHeight);

        mBigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBigCirclePaint.setStyle(Paint.Style.FILL);
        mBigCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mBigCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mBigCirclePaint.setStrokeWidth(0);

        mSmallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSmallCirclePaint.setStyle(Paint.Style.FILL);
        mSmallCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mSmallCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mSmallCirclePaint.setStrokeWidth(0);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);

        mBmpPaint = new Paint();
        mBmpPaint.setColor(0xFFFFFFFF);

        // Decoded once per view; its height fixes the marker's vertical position below.
        mBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.gui_img_dexinstall_process);
        mBmpHeight = mBmp.getHeight();
        mBmpWidth = mBmp.getWidth();

        // The track's centre line sits at a fixed y of 80, whatever the view's height.
        mStarty = 80;
        mStartx = mProgressMarginLeft;

        // Puts the marker's bottom edge 23 px above the track line; a 40 px tall bitmap gives top
        // y = 80 - 40 - 23 = 17.
        mBmpY = mStarty - mBmpHeight - 23;

        // The reduced width is used only when placing the marker in onDraw, so its right edge
        // lands 5 px past the progress point.
        mBmpWidth -=5;


        mSmallCircleColor = context.getResources().getColor(R.color.C16);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A measured width of 720 gives an end at 620 and a track width of 620 - 100 = 520.
        mEndx = mWidthSize - mProgressMarginRight;

        mProcessWidth = mEndx - mStartx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mBgPaint.setColor(mBackgroundColor);
        mProgressPaint.setColor(mProgressBarColor);
        mBigCirclePaint.setColor(mBackgroundColor);
        mSmallCirclePaint.setColor(mSmallCircleColor);

        canvas.drawLine(mStartx, mStarty, mEndx, mStarty, mBgPaint);

        // Multiplying before dividing keeps integer precision; width 520 at progress 37 gives
        // 19240 / 100 = 192, so the point is at x = 292.
        mProcessx = mStartx + (mProcessWidth * mCurProgress / 100);
        canvas.drawLine(mStartx, mStarty, mProcessx, mStarty, mProgressPaint);


        // A radius-5 dot in the background color marks the progress point, and a radius-2 dot in
        // the C16 color marks the track end.
        canvas.drawCircle(mProcessx, mStarty, 5, mBigCirclePaint);
        canvas.drawCircle(mEndx, mStarty, 2, mSmallCirclePaint);

        canvas.drawBitmap(mBmp, mProcessx - mBmpWidth, mBmpY, mBmpPaint);
    }
}
