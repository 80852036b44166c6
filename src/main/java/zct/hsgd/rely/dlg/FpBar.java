/*
 * A custom View that draws a rounded progress bar: a gray border, a fill painted into an offscreen
 * bitmap, and a centered label. Part of the label is redrawn in white where the fill lies under
 * it. Paints and the bitmap are built in onMeasure, because they need the measured size. The
 * mStarted, mIsStop, mIsFinish and mProgress flags chosen by callers decide the fill color, fill
 * width and label text on each onDraw. Most setters call invalidate(). setStarted and
 * setProgressText do not, so their effect shows at the next redraw that something else causes.
 */
package zct.hsgd.rely.dlg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import zct.hsgd.rely.R;
import zct.hsgd.winbase.WinBase;

public class FpBar extends View {
    /**
     * Height in dp used when the height spec is AT_MOST; at density 3 it measures 105 px.
     */
    private static final int DEFAULTHEIGHTDP = 35;

    private int mTextSize;
    //进度条边框宽度
    private int mBorderWidth;
    // 绘制边框
    private Paint mBgPaint;
    // 绘制进度
    private Paint mPgPaint;

    private Paint mTextPaint;
    private BitmapShader mBitmapShader;
    private Bitmap mPgBitmap;
    private Canvas mPgCanvas;
    private Rect mTextRect;
    private RectF mBgRectf;
    private int mLoadingColor;
    private int mStopColor;
    private int mProgressColor;
    //边框圆角半径
    private int mRadius;
    /**
     * Kept between 0 and mMaxProgress: setProgress clamps anything at or above the maximum.
     */
    private float mProgress;
    private String mProgressText;
    private float mMaxProgress = 100;
    private boolean mIsStop;
    private boolean mIsFinish;
    //当前是否是已经开始下载的状态，用于点击下载时切换显示状态
    private boolean mStarted = false;
    /**
     * Once the bar is started, the first progress draw paints the whole bitmap white and sets this
     * flag. Later draws then fill only the part from the left edge to the progress width.
     */
    private boolean mMeanless = false;

    public FpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public FpBar(Context context) {
        this(context, null, 0);
    }

    public FpBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(AttributeSet attrs) {
        // Defaults when the attribute is absent: text size 12 px, radius 0, border width 1 px, and
        // the two parsed colors. The TypedArray is recycled in finally even if a read throws.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FpBar);
        try {
            mTextSize = (int) ta.getDimension(R.styleable.FpBar_textSize, 12);
            mLoadingColor = ta.getColor(R.styleable.FpBar_loadingColor, Color.parseColor("#40c4ff"));
            mStopColor = ta.getColor(R.styleable.FpBar_stopColor, Color.parseColor("#ff9800"));
            mRadius = (int) ta.getDimension(R.styleable.FpBar_radius, 0);
            mBorderWidth = (int) ta.getDimension(R.styleable.FpBar_borderWidth, 1);
        } finally {
            ta.recycle();
        }

    }

    private void init() {
        //绘制背景边框
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mBorderWidth);

        //填充 绘制进度条 带颜色的
        mPgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);

        mTextRect = new Rect();

        // The background rectangle is inset by the border width on every side, so the stroke stays
        // inside the view.
        mBgRectf = new RectF(mBorderWidth, mBorderWidth, getMeasuredWidth() - mBorderWidth,
                getMeasuredHeight() - mBorderWidth);

        // The fill color follows whatever stop state was set before the first measure.
        if (mIsStop) {
            mProgressColor = mStopColor;
        } else {
            mProgressColor = mLoadingColor;
        }

        initPgBimap();
    }

    /**
     * 初始化画布，用于制作进度条
     */
    private void initPgBimap() {
        // Each side is at least 1 px, because createBitmap rejects a zero width or height on a
        // first measure that reports 0.
        mPgBitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth() - mBorderWidth),
                Math.max(1, getMeasuredHeight() - mBorderWidth), Bitmap.Config.ARGB_8888);
        mPgCanvas = new Canvas(mPgBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizewidth = MeasureSpec.getSize(widthMeasureSpec);
        // Only the height is adjusted. AT_MOST (wrap_content) gets the default height, EXACTLY and
        // UNSPECIFIED keep the spec size, and the width is always the spec size.
        int modeWidth = MeasureSpec.getMode(heightMeasureSpec);
        int sizeheight = MeasureSpec.getSize(heightMeasureSpec);
        switch (modeWidth) {
            case MeasureSpec.AT_MOST:
                //wrap_content
                sizeheight = dp2px(DEFAULTHEIGHTDP);
                break;
            case MeasureSpec.UNSPECIFIED://尽可能大
            case MeasureSpec.EXACTLY://fill_parent或精确值
                break;
            default:
                sizeheight = 0;
                break;
        }
        setMeasuredDimension(sizewidth, sizeheight);
        // Paints and the bitmap need the measured size, so they are built on the first measure;
        // a later measure with another size rebuilds the bitmap and the background rect.
        if (mPgBitmap == null) {
            init();
        } else if (mPgBitmap.getWidth() != Math.max(1, sizewidth - mBorderWidth)
                || mPgBitmap.getHeight() != Math.max(1, sizeheight - mBorderWidth)) {
            // On a resize the rect and bitmap are rebuilt but the paints are kept. The rebuilt
            // bitmap starts empty and is repainted on the next draw.
            mBgRectf.set(mBorderWidth, mBorderWidth, sizewidth - mBorderWidth, sizeheight - mBorderWidth);
            initPgBimap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawProgressText fills mProgressText and mTextRect, which
        // drawColorProgressText then reuses to clip and draw the white copy.
        drawBackGround(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
        drawColorProgressText(canvas);
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {
        mBgPaint.setColor(Color.parseColor("#979797"));
        canvas.drawRoundRect(mBgRectf, mRadius, mRadius, mBgPaint);
    }

    private void drawProgress(Canvas canvas) {
        mPgPaint.setColor(mProgressColor);
        mPgCanvas.save();
        // Not started: the whole bar is filled, so the label sits on solid color. Started: one
        // white clearing pass runs first, and later draws fill 0 up to progress/max of the width.
        // At 40 of 100 on a 300 px view, that is 120 px.
        if(!mStarted){
            mPgCanvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPgCanvas.drawColor(mProgressColor);
        }else if(!mMeanless){
            mMeanless = true;
            mPgCanvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPgCanvas.drawColor(Color.parseColor("#ffffff"));
        }else{
            float currentProgress = (mProgress / mMaxProgress) * getMeasuredWidth();
            mPgCanvas.clipRect(0, 0, currentProgress, getMeasuredHeight());
            mPgCanvas.drawColor(mProgressColor);
        }
        mPgCanvas.restore();

        // Drawing the bitmap through a clamped shader inside the rounded rect clips the square
        // fill to the rounded corners. A new shader is made each frame, after the bitmap has
        // changed.
        mBitmapShader = new BitmapShader(mPgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPgPaint.setShader(mBitmapShader);
        canvas.drawRoundRect(mBgRectf, mRadius, mRadius, mPgPaint);
    }

    /**
     * 绘制带颜色的进度文字
     *
     * @param canvas
     */
    private void drawProgressText(Canvas canvas) {
        mTextPaint.setColor(mProgressColor);

        mProgressText = getProgressText();
        mTextPaint.getTextBounds(mProgressText, 0, mProgressText.length(), mTextRect);

        int textWidth = mTextRect.width();
        int textHeight = mTextRect.height();
        // Centers the label's bounds: with a 400 px view and 60 px text, X starts at 170. The
        // baseline sits half the text height below the middle.
        float textStartX = (getMeasuredWidth() - textWidth) / 2.0f;
        float textStartY = (getMeasuredHeight() + textHeight) / 2.0f;
        canvas.drawText(mProgressText, textStartX, textStartY, mTextPaint);
    }

    /**
     * 绘制带颜色的进度文字
     *
     * @param canvas
     */
    private void drawColorProgressText(Canvas canvas) {
        mTextPaint.setColor(Color.WHITE);

        int textWidth = mTextRect.width();
        int textHeight = mTextRect.height();
        float textStartX = (getMeasuredWidth() - textWidth) / 2.0f;
        float textStartY = (getMeasuredHeight() + textHeight) / 2.0f;

        // Where the fill covers the label, that strip is redrawn in white over the colored text.
        // At 50 of 100 on 400 px, the fill ends at 200, so the clip runs from 170 to 200 and the
        // left half of the text turns white. When not started the bar is full, so all of the text
        // is white.
        float currentProgress = (mProgress / mMaxProgress) * getMeasuredWidth();
        if(!mStarted){
            currentProgress = getMeasuredWidth();
        }
        if (currentProgress > textStartX) {
            canvas.save();
            // 在原有画布上画字体
            canvas.clipRect(textStartX, 0, Math.min(currentProgress, textStartX + textWidth * 1.1f), getMeasuredHeight());
            canvas.drawText(mProgressText, textStartX, textStartY, mTextPaint);
            canvas.restore();
        }
    }

    public void setStarted(boolean started){
        mStarted = started;
    }
    public void finishLoad() {
        mIsFinish = true;
        setStop(true);
    }

    public void toggle() {
        // Once finished, toggle has no effect and the bar stays in the stop color.
        if (!mIsFinish) {
            if (mIsStop) {
                setStop(false);
            } else {
                setStop(true);
            }
        }
    }

    public void reset() {
        // setStop(true) only redraws here: the fields below leave the bar not stopped and in the
        // loading color. mStarted and mMeanless are left as they are.
        setStop(true);
        mProgress = 0;
        mIsFinish = false;
        mIsStop = false;
        mProgressColor = mLoadingColor;
        mProgressText = "";
        initPgBimap();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {

        // While stopped, every value is ignored, which is why callers reset progress before
        // stopping. A repeated value skips the redraw. Reaching 100 or more clamps to 100 and
        // marks the bar finished.
        if (!mIsStop) {
            if (progress == mProgress) {
                return;
            }

            if (progress < mMaxProgress) {
                mProgress = progress;
            } else {
                mProgress = mMaxProgress;
                finishLoad();
            }
            invalidate();
        }
    }

    public boolean isStop() {
        return mIsStop;
    }

    /**
     * Picks the fill and label color; a stopped bar uses the stop color, and a finished bar stays
     * stopped.
     */
    public void setStop(boolean stop) {
        mIsStop = stop;
        if (mIsStop) {
            mProgressColor = mStopColor;
        } else {
            mProgressColor = mLoadingColor;
        }
        invalidate();
    }

    public boolean isFinish() {
        return mIsFinish;
    }

    /**
     * Not started: the caller's text from setProgressText. Started and loading: the truncated
     * percent, for example 37.9 gives "37%". Stopped: a fixed label. Finished: the upgrade_finish
     * string.
     */
    private String getProgressText() {
        if(!mStarted){
            return mProgressText;
        }
        if (!mIsFinish) {
            if (!mIsStop) {
                return (int) mProgress + "%";
            } else {
                return "继续";
            }
        } else {
            return WinBase.getApplication().getString(R.string.upgrade_finish);
        }
    }

    public void setProgressText(String text){
        mProgressText = text;
    }

    private int dp2px(int dpVal) {
        // Truncates: 35 dp at density 2.75 gives 96 px.
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density);
    }
}
