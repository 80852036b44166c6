/*
 * Draws a horizontal download progress bar in layers: a stroked rounded outline, a fill painted
 * into an offscreen bitmap and masked by that outline through a shader, and centered status text
 * drawn twice so the part over the fill appears white. Paints, the outline rectangle and the
 * bitmap are created on the first onMeasure because they need the measured size, and the outline
 * and bitmap are rebuilt when that size changes. Setters such as setProgress, setStop, toggle and
 * finishLoad change flags and the fill color and request a redraw, and onDraw reads those flags.
 * Until setStarted(true) the bar is fully filled and shows caller-set text; after that it shows
 * percentage, paused or finished text.
 */
package zct.hsgd.winupgrade;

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

import zct.hsgd.winbase.WinBase;

/**
 * View for download progress bar.
 */

public class FpBar extends View {

    private boolean mIsStop;        //Stop download.
    private boolean mIsFinish;      //Download finish.
    private int mRadius;            //Outer rectangle radius.
    private int mTextSize;          //Text size.
    private int mBorderWidth;
    private int mLoadingColor;      //Progress color while loading.
    private int mStopColor;         //Progress color while stopped.
    private int mProgressColor;     //Displays according to the download state.
    private String mProgressText;   //The content of the text inner.
    private float mProgress = 0.0f; //Download progress.
    private float mMaxProgress = 100.0f;    // Max download progress.
    /**
     * Before this is true the whole bar is filled and the text from setProgressText is shown;
     * after it, the fill follows mProgress and the text is computed from the state flags.
     */
    private boolean mStarted = false;
    /**
     * One-shot flag: the first draw after starting wipes the bitmap white and sets it, so later
     * draws fill only up to the progress; nothing in this class clears it again.
     */
    private boolean mMeanless = false;

    private Paint mPgPaint; //Paint of progress.
    private Paint mTextPaint;   //Paint of text.
    private Rect mTextRect; //Bounds of the text.
    private RectF mBgRectf; //Rect of background.
    private Paint mBgPaint; //Paint of background.
    /**
     * Offscreen fill drawn through mPgCanvas; fills accumulate across draws because the bitmap is
     * not cleared between them, so only reset or a size change starts it blank.
     */
    private Bitmap mPgBitmap;
    private Canvas mPgCanvas;
    private BitmapShader mBitmapShader;

    private static final int DEFAULTHEIGHTDP = 35;

    public FpBar(Context context) {
        this(context, null);
    }

    public FpBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Init view properties.
     */
    private void initAttrs(AttributeSet attrs) {
        // Attributes missing from XML fall back to the given defaults, e.g. text size 12 px and
        // border width 1 px; the typed array is recycled even if a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FpBar);
        try {
            mTextSize = (int) typedArray.getDimension(R.styleable.FpBar_textSize, 12);
            mLoadingColor = typedArray.getColor(R.styleable.FpBar_loadingColor, Color.parseColor("#40c4ff"));
            mStopColor = typedArray.getColor(R.styleable.FpBar_stopColor, Color.parseColor("#ff9800"));
            mRadius = (int) typedArray.getDimension(R.styleable.FpBar_radius, 0);
            mBorderWidth = (int) typedArray.getDimension(R.styleable.FpBar_borderWidth, 1);
        } finally {
            typedArray.recycle();
        }
    }

    private void init() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mBorderWidth);

        mPgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);

        mTextRect = new Rect();

        // Insetting by the border width on every side keeps the stroke, which is centered on its
        // path, fully inside the view.
        mBgRectf = new RectF(mBorderWidth, mBorderWidth, getMeasuredWidth() - mBorderWidth, getMeasuredHeight() - mBorderWidth);

        if (mIsStop) {
            mProgressColor = mStopColor;
        } else {
            mProgressColor = mLoadingColor;
        }

        initPgBimap();
    }

    private void initPgBimap() {
        // Each side is clamped to at least 1 px because Bitmap.createBitmap rejects zero or
        // negative sizes, which a zero height or a width no larger than the border would give.
        mPgBitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth() - mBorderWidth),
                Math.max(1, getMeasuredHeight() - mBorderWidth), Bitmap.Config.ARGB_8888);
        mPgCanvas = new Canvas(mPgBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken straight from the spec and only the height mode is inspected; AT_MOST
        // uses the 35 dp default, e.g. 70 px at density 2.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED: {
                break;
            }
            case MeasureSpec.AT_MOST: {
                height = dp2px(DEFAULTHEIGHTDP);
                break;
            }
            default: {
                height = 0;
            }
        }
        setMeasuredDimension(width, height);
        // The first measure creates all drawing objects; later measures rebuild the outline and
        // bitmap only when the clamped target size differs from the current bitmap.
        if (mPgBitmap == null) {
            init();
        } else if (mPgBitmap.getWidth() != Math.max(1, width - mBorderWidth)
                || mPgBitmap.getHeight() != Math.max(1, height - mBorderWidth)) {
            mBgRectf.set(mBorderWidth, mBorderWidth, width - mBorderWidth, height - mBorderWidth);
            initPgBimap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawProgressText fills mTextRect and mProgressText, which
        // drawColorProgressText reuses, and the white copy must land on top of both the fill and
        // the colored text.
        drawBackGround(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
        drawColorProgressText(canvas);
    }

    /**
     * Draw progress bar background.
     *
     * @param canvas Canvas
     */
    private void drawBackGround(Canvas canvas) {
        mBgPaint.setColor(Color.parseColor("#979797"));
        canvas.drawRoundRect(mBgRectf, mRadius, mRadius, mBgPaint);
    }

    /**
     * Draw progress.
     *
     * @param canvas Canvas
     */
    private void drawProgress(Canvas canvas) {
        mPgPaint.setColor(mProgressColor);

        // save/restore scopes the clip to this draw so the next frame can clip to a different
        // width.
        mPgCanvas.save();

        // Not started: the whole bitmap gets the fill color.
        if (!mStarted) {
            mPgCanvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPgCanvas.drawColor(mProgressColor);
        } else if (!mMeanless) {
            mMeanless = true;
            mPgCanvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPgCanvas.drawColor(Color.parseColor("#ffffff"));
        } else {
            // Fill width scales with progress, e.g. 40 of 100 on a 300 px bar gives right = 120.
            float right = mProgress / mMaxProgress * getMeasuredWidth();
            mPgCanvas.clipRect(0, 0, right, getMeasuredHeight());
            mPgCanvas.drawColor(mProgressColor);
        }

        mPgCanvas.restore();

        // A CLAMP shader over the updated bitmap lets the rounded rectangle act as a mask, so the
        // fill takes the outline's corner radius.
        mBitmapShader = new BitmapShader(mPgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPgPaint.setShader(mBitmapShader);

        canvas.drawRoundRect(mBgRectf, mRadius, mRadius, mPgPaint);
    }

    /**
     * Draw progress bar text.
     *
     * @param canvas Canvas
     */
    private void drawProgressText(Canvas canvas) {

        mTextPaint.setColor(mProgressColor);

        mProgressText = getProgressText();

        mTextPaint.getTextBounds(mProgressText, 0, mProgressText.length(), mTextRect);
        int textWidth = mTextRect.width();
        int textHeight = mTextRect.height();
        // Centers the text bounds horizontally; using (height + textHeight) / 2 as the baseline
        // puts the glyph box mid-height, e.g. height 70 and text height 20 give y = 45.
        float x = (getMeasuredWidth() - textWidth) / 2.0f;
        float y = (getMeasuredHeight() + textHeight) / 2.0f;

        canvas.drawText(mProgressText, x, y, mTextPaint);

    }

    /**
     * Draw the text in white over the filled part of the progress.
     *
     * @param canvas Canvas
     */
    private void drawColorProgressText(Canvas canvas) {
        mTextPaint.setColor(Color.WHITE);
        int textWidth = mTextRect.width();
        int textHeight = mTextRect.height();
        float x = (getMeasuredWidth() - textWidth) / 2.0f;
        float y = (getMeasuredHeight() + textHeight) / 2.0f;
        // Right edge of the fill in view pixels, the same formula as drawProgress; before start
        // the fill covers the whole width, so all the text turns white.
        float progress = mProgress / mMaxProgress * getMeasuredWidth();

        if (!mStarted) {
            progress = getMeasuredWidth();
        }

        // White text is drawn only once the fill passes the text start, clipped to the fill edge
        // and to slightly past the text width, so letters change color as the fill reaches them.
        if (progress > x) {
            canvas.save();
            canvas.clipRect(x, 0, Math.min(progress, x + textWidth * 1.1f), getMeasuredHeight());
            canvas.drawText(mProgressText, x, y, mTextPaint);
            canvas.restore();
        }
    }

    /**
     * Does not request a redraw itself; the new mode shows on the next draw.
     */
    public void setStarted(boolean started) {
        mStarted = started;
    }

    /**
     * Call this after the download finish.
     */
    public void finishLoad() {
        mIsFinish = true;
        setStop(true);
    }

    /**
     * Click to toggle (load process/stop)
     */
    public void toggle() {
        // Has no effect once finishLoad has run, so a finished bar cannot be resumed.
        if (!mIsFinish) {
            if (mIsStop) {
                setStop(false);
            } else {
                setStop(true);
            }
        }
    }

    /**
     * Reset the bar to its initial state.
     */
    public void reset() {
        // setStop(true) requests a redraw, then the flags are overwritten to an unstopped loading
        // state with zero progress and empty text; the new blank bitmap drops the accumulated
        // fill, while mStarted and mMeanless keep their values.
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
        // Updates are dropped while stopped, and a repeated value skips the redraw. A value at or
        // above the maximum is clamped and finishes the load, e.g. 100 or 120 with max 100 both
        // store 100 and switch to the stop color.
        if (mIsStop) {
            return;
        }
        if (progress == mProgress) {
            return;
        } else if (progress < mMaxProgress) {
            mProgress = progress;
        } else {
            mProgress = mMaxProgress;
            finishLoad();
        }
        invalidate();
    }

    public boolean isStop() {
        return mIsStop;
    }

    public void setStop(boolean isStop) {
        mIsStop = isStop;
        if (isStop) {
            mProgressColor = mStopColor;
        } else {
            mProgressColor = mLoadingColor;
        }
        invalidate();
    }

    public boolean isFinish() {
        return mIsFinish;
    }

    private String getProgressText() {
        String text;
        // Priority is caller text before start, then the finished string, then a fixed paused
        // label, then the truncated percentage, e.g. 42.9 shows 42%.
        if (!mStarted) {
            text = mProgressText;
        } else if (mIsFinish) {
            text = WinBase.getApplication().getString(R.string.upgrade_finish);
        } else if (mIsStop) {
            text =  "继续";
        } else {
            text = (int) mProgress + "%";
        }

        return text;
    }

    public void setProgressText(String text) {
        mProgressText = text;
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero, e.g. 35 dp at density 1.5 gives 52 px.
        return (int) (dp * density);
    }
}
