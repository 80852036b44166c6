/*
 * Stores a 0..100 progress value plus the colours and text size that subclasses read when
 * painting. Every setter stores its value and then asks for a redraw through redraw, which picks
 * invalidate or postInvalidate depending on the calling thread. setCurProgress also checks the
 * range first and, after redrawing, calls the registered finish listener whenever the value set is
 * exactly 100. The listener is a single slot: registering replaces the previous one and
 * unRegistOnFinishListener clears it.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Base of the drawn progress views: holds the progress (0..100) and the colours and text size
 * the subclasses paint with, and tells the finish listener once progress reaches 100.
 */
public class WinBaseProgress extends View implements IWinProgress {

    public static final int MAX_PROGRESS = 100;

    /**
     * Written by setCurProgress after the range check; subclasses may assign it directly, which
     * skips both the check and the finish listener.
     */
    protected int mCurProgress;
    protected int mTextColor = 0xFF333333;
    protected int mProgressBarColor = 0xFF1E88E5;
    protected int mBackgroundColor = 0xFFE0E0E0;
    protected float mTextSize;

    private IOnFinishListener mOnFinishListener;

    public WinBaseProgress(Context context) {
        this(context, null);
    }

    public WinBaseProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinBaseProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default text size is 14sp converted to pixels for this display, e.g. 28 px at a
        // scaled density of 2.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The progress views take no attributes of their own; the defaults above stay.
     */
    @Override
    public void setAttrs(AttributeSet attrs) {
    }

    /**
     * @throws IllegalArgumentException for a progress outside 0..100
     */
    @Override
    public void setCurProgress(int progress) throws Throwable {
        if (progress < 0 || progress > MAX_PROGRESS) {
            throw new IllegalArgumentException("progress out of 0..100: " + progress);
        }
        mCurProgress = progress;
        redraw();
        // Fires on each call with 100, so setting 100 twice notifies the listener twice.
        if (progress == MAX_PROGRESS && mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    public int getCurProgress() {
        return mCurProgress;
    }

    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        redraw();
    }

    @Override
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        mBackgroundColor = progressBackgroundColor;
        redraw();
    }

    @Override
    public void setProgressBarColor(int progressBarColor) {
        mProgressBarColor = progressBarColor;
        redraw();
    }

    @Override
    public void setTextSize(int size) {
        // Stored as given, in pixels, with no sp conversion, unlike the constructor's default.
        mTextSize = size;
        redraw();
    }

    @Override
    public void lsetOnFinishListener(IOnFinishListener l) {
        mOnFinishListener = l;
    }

    @Override
    public void unRegistOnFinishListener() {
        mOnFinishListener = null;
    }

    private void redraw() {
        // invalidate may only be called on the UI thread; from any other thread postInvalidate
        // queues the redraw onto it instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public interface IOnFinishListener {
        void onFinish();
    }
}
