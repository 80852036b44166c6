/*
 * Draws a button by hand from the state kept in WinBaseButton: a rounded filled background, an
 * optional rounded outline and centered text. Touch handling swaps the background paint to the
 * touch color between down and up or cancel. onDraw leaves that color alone while the press lasts.
 */
package zct.hsgd.wingui.winbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WinNormalButton extends WinBaseButton {

    public static final String TAG = WinNormalButton.class.getSimpleName();
    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL; it tells onDraw not to reset the pressed
     * color.
     */
    private boolean mIsTouchDown = false;
    private Paint mTextPaint;
    private Paint mBackgroundPaint;
    private Paint mStrokePaint;


    public WinNormalButton(Context context) {
        super(context);
        init();
    }

    public WinNormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WinNormalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the base constructor, so the paints pick up its defaults; the text size is read
     * once here and not refreshed later.
     */
    private void init(){
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        //for calculator of text size
        mBounds = new Rect();

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(mButtonBg);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the size stored through setWidth and setHeight instead of the Button's own
        // measurement; both are zero until set.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        if (!mIsTouchDown) {
            mBackgroundPaint.setColor(mButtonBg);
        }
        // Background and outline cover the view's full bounds, with mCorners used as both radii.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, mCorners, mCorners, mBackgroundPaint);

        //DrawStroke
        if (mStrokeWidth != 0) {
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);

            RectF strokeRect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(strokeRect, mCorners, mCorners, mStrokePaint);
        }

        // draw text
        mTextPaint.setColor(mTextColor);
        // The baseline sits at the vertical center plus half the measured text height, while
        // Align.CENTER handles horizontal centering. For example, height 100 and bounds height 30
        // put the baseline at 65.
        mTextPaint.getTextBounds(mStrText, 0, mStrText.length(), mBounds);
        canvas.drawText(mStrText, getWidth() / 2f, getHeight() / 2f + mBounds.height() / 2f, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, super is skipped so no click listener fires, yet the event is still
        // consumed by returning true.
        if (mIsCanClickable) {
            super.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsTouchDown = true;
                    mBackgroundPaint.setColor(mTouchBackground);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsTouchDown = false;
                    mBackgroundPaint.setColor(mButtonBg);
                    invalidate();
                    break;
            }
        }
        return true;
    }
}
