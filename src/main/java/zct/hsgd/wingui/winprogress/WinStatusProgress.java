/*
 * Draws a horizontal track of evenly spaced steps: a background line from the first to the last
 * step centre, a bar-colour line over it whose length follows mCurProgress, an icon centred on
 * each step and a caption under it. updateProgress sets the status and the per-step lists, maps
 * the status to 0, 50 or 100 and invalidates. onDraw then reads those fields together with the
 * colours and text size inherited from the base class. The number of steps is the longer of the
 * two lists, and a step missing an icon or caption is drawn without it.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Step progress: a row of step icons with a caption under each, joined by a line that is filled
 * up to the current step. START fills nothing, MIDDLE up to the middle step, END everything.
 */
class WinStatusProgress extends WinBaseProgress {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private List<String> mDesc = new ArrayList<>();
    private WinProgress.ProgressStatus mStatus = WinProgress.ProgressStatus.START;

    public WinStatusProgress(Context context) {
        this(context, null);
    }

    public WinStatusProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void updateProgress(WinProgress.ProgressStatus status, List<Bitmap> bitmaps, List<String> desc) {
        // Null arguments fall back to START and empty lists; the lists are kept by reference, so
        // later changes to them show up at the next draw.
        mStatus = status == null ? WinProgress.ProgressStatus.START : status;
        mBitmaps = bitmaps == null ? new ArrayList<Bitmap>() : bitmaps;
        mDesc = desc == null ? new ArrayList<String>() : desc;
        switch (mStatus) {
            case END:
                // Assigned directly instead of through setCurProgress, so the finish listener is
                // not called even for END.
                mCurProgress = MAX_PROGRESS;
                break;
            case MIDDLE:
                mCurProgress = MAX_PROGRESS / 2;
                break;
            default:
                mCurProgress = 0;
                break;
        }
        // Calls invalidate directly rather than going through the base class's thread check, so
        // this belongs on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int steps = Math.max(mBitmaps.size(), mDesc.size());
        if (steps == 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 400 with no padding and 4 steps gives cell 100 and step centres at 50,
        // 150, 250, 350; with height 120 the icon is min(100, 120) * 0.5 = 50 px.
        float cell = w / steps;
        float iconSize = Math.min(cell, getHeight()) * 0.5f;
        float cy = getPaddingTop() + iconSize / 2f;
        float first = getPaddingLeft() + cell / 2f;
        float last = first + cell * (steps - 1);
        mLinePaint.setColor(mBackgroundColor);
        canvas.drawLine(first, cy, last, cy, mLinePaint);
        mLinePaint.setColor(mProgressBarColor);
        // The filled part ends at first + span * progress / 100; for MIDDLE in the example that is
        // 50 + 300 * 50 / 100 = 200, halfway between the second and third centres.
        canvas.drawLine(first, cy, first + (last - first) * mCurProgress / MAX_PROGRESS, cy, mLinePaint);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        for (int i = 0; i < steps; i++) {
            float cx = first + cell * i;
            if (i < mBitmaps.size() && mBitmaps.get(i) != null) {
                mRect.set(cx - iconSize / 2f, cy - iconSize / 2f, cx + iconSize / 2f, cy + iconSize / 2f);
                canvas.drawBitmap(mBitmaps.get(i), null, mRect, mBmpPaint);
            }
            if (i < mDesc.size() && mDesc.get(i) != null) {
                // The caption baseline sits 1.2 text sizes below the icon's bottom edge.
                canvas.drawText(mDesc.get(i), cx, cy + iconSize / 2f + mTextSize * 1.2f, mTextPaint);
            }
        }
    }
}
