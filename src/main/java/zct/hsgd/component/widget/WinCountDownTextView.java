/*
 * Shows a remaining time as hh:mm:ss and lowers it by one second each second until zero.
 * setCountTime starts the countdown and the tick runnable reposts itself while time is left; every
 * tick also writes the new value into the shared map under the view's position when a map has been
 * set. Detaching from the window removes pending ticks.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down a time left (milliseconds) as hh:mm:ss, once a second. The time left of each list
 * position is kept in a shared map, so a recycled row goes on from where its position is.
 */
public class WinCountDownTextView extends TextView {

    private static final long SECOND = 1000L;

    private SparseArray<Long> mCountTimes;
    private int mPosition;
    private long mLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero, so the last tick shows 00:00:00 and posts no more.
            mLeft = Math.max(0, mLeft - SECOND);
            if (mCountTimes != null) {
                mCountTimes.put(mPosition, mLeft);
            }
            show();
            if (mLeft > 0) {
                postDelayed(this, SECOND);
            }
        }
    };

    public WinCountDownTextView(Context context) {
        super(context);
    }

    public WinCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinCountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCountDownTime(SparseArray<Long> countTimes) {
        mCountTimes = countTimes;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setCountTime(long timeLeft) {
        // Drops any tick already queued, so a recycled view does not run two countdowns at once.
        removeCallbacks(mTick);
        mLeft = Math.max(0, timeLeft);
        show();
        if (mLeft > 0) {
            postDelayed(mTick, SECOND);
        }
    }

    private void show() {
        long s = mLeft / SECOND;
        // Hours are not wrapped at 24; e.g. 90061000 ms is 90061 s, shown as 25:01:01.
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
