/*
 * Shows a month calendar that the user can swipe or page sideways, keeping three month panels
 * (previous, current, next) side by side in mMainLayout. The strip is offset by one panel width,
 * so only the middle panel shows. Drags, arrow clicks and taps on adjacent-month days shift the
 * left margin of that layout. When the margin reaches a neighbouring panel, the panels are
 * recycled, the title and mCalendar are updated and the month-change listener is notified. Day
 * taps are routed through a GestureDetector, which marks the selection on all three panels and
 * reports it to the day-click listener.
 */
package zct.hsgd.component.widget.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import zct.hsgd.component.widget.R;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsWebViewLocale;
import zct.hsgd.winbase.winlog.WinLog;

public class WinCalendarView extends LinearLayout implements View.OnClickListener, GestureDetector.OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Pixels moved per animation tick by MoveTask; the sign of the value passed with it gives the
     * direction.
     */
    private static final int SCROLL_STEP = 7;

    private static final String TAG = WinCalendarView.class.getSimpleName();
    private View mPreMonthV;
    private View mNextMonthV;
    private Calendar mCalendar;
    private TextView mTitleView;
    private WinCalendarDayView mDayView;
    private LinearLayout mMainLayout;
    private Context mContext;

    private GestureDetector mGestureDetector;

    /**
     * Dates handed to every newly built panel, so panels created after a swipe carry the same
     * marks as the current one.
     */
    private Set<String> mLogDates;

    /**
     * Today's date with a 1-based month, fixed when the view is initialised and passed to each
     * panel.
     */
    private Ymd mToday;

    /**
     * Panel width in pixels; it stays 0 until onGlobalLayout runs, so panels built in init start
     * at width 0 and are resized there.
     */
    private int mWidth;

    /**
     * Lock shared by move and touch, so the margin is not read for a snap decision while a step is
     * changing it.
     */
    private final Object mObj = new Object();

    private IOnDayClickedListener mDayClickedListener;

    private IOnMonthChangeListener mCalendarChangeListener;

    private Ymd mSelectedYmd;

    private Set<String> mVaccineDates;

    /**
     * Plain date holder; month is 1-based, as filled from Calendar.MONTH + 1 for mToday.
     */
    public static class Ymd {
        public int year;
        public int month;
        public int day;
    }

    private ScrollView mScrollView;

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * Set on each day cell, so a touch that starts on a day records that cell before the gesture
     * detector sees the event; onSingleTapUp then knows which day was tapped.
     */
    private WinCalendarMainView.IWinCalendarDayTouchListener mDayToucheListener = new WinCalendarMainView.IWinCalendarDayTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDayView = (WinCalendarDayView) v;
            touch(event);
            return mGestureDetector.onTouchEvent(event);
        }
    };

    public interface IOnMonthChangeListener {

        void onMonthChanged(String monthStart, String monthEnd);
    }

    public interface IOnDayClickedListener {

        void onDayClicked(String yyyyMMdd);
    }

    public WinCalendarView(Context context) {
        super(context);

        mContext = context;

        init();
    }

    public WinCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    @Override
    public void onGlobalLayout() {
        // The width is read once and the listener removed, so later layouts do not reset the
        // margin in the middle of a drag.
        mWidth = getWidth();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int cc = mMainLayout.getChildCount();
        for (int i = 0; i < cc; ++i) {
            WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(i);
            wcmv.resetWidth(mWidth);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
        // A margin of -width shows the middle panel (index 1); 0 would show the previous month and
        // -2 × width the next.
        layoutParams.leftMargin = -mWidth;
        mMainLayout.setLayoutParams(layoutParams);
    }

    private void addLeftView() {
        // Each panel gets its own calendar from UtilsDate.cloneCalendar, shifted one month
        // relative to mCalendar, so changing mCalendar later does not shift the panel's month.
        Calendar preMonth = UtilsDate.cloneCalendar(mCalendar);
        preMonth.add(Calendar.MONTH, -1);
        WinCalendarMainView wcmv = new WinCalendarMainView(mContext, preMonth, mToday, mDayToucheListener);
        wcmv.setLogDates(mLogDates);
        wcmv.setVaccineDates(mVaccineDates);
        wcmv.resetWidth(mWidth);
        if (null != mSelectedYmd) {
            wcmv.lsetSelectedDay(mSelectedYmd);
        }
        // Index 0 is always the previous month; addRightView uses index 2, and the strip must hold
        // exactly three panels for move and the getters to pick the right one.
        mMainLayout.addView(wcmv, 0);
    }

    private void addCenterView() {
        Calendar curMonth = UtilsDate.cloneCalendar(mCalendar);
        WinCalendarMainView wcmv = new WinCalendarMainView(mContext, curMonth, mToday, mDayToucheListener);
        wcmv.setLogDates(mLogDates);
        wcmv.setVaccineDates(mVaccineDates);
        wcmv.resetWidth(mWidth);
        mMainLayout.addView(wcmv, 1);
    }

    private void addRightView() {
        Calendar nextMonth = UtilsDate.cloneCalendar(mCalendar);
        nextMonth.add(Calendar.MONTH, 1);
        WinCalendarMainView wcmv = new WinCalendarMainView(mContext, nextMonth, mToday, mDayToucheListener);
        wcmv.setLogDates(mLogDates);
        wcmv.setVaccineDates(mVaccineDates);
        wcmv.resetWidth(mWidth);
        if (null != mSelectedYmd) {
            wcmv.lsetSelectedDay(mSelectedYmd);
        }
        mMainLayout.addView(wcmv, 2);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_wgt_cldr_layout, this);
        mGestureDetector = new GestureDetector(getContext(), this);
        mGestureDetector.setIsLongpressEnabled(false);

        mLogDates = new HashSet<String>(30);
        mVaccineDates = new HashSet<String>(5);

        mMainLayout = (LinearLayout) findViewById(R.id.win_calendar_main);
        mMainLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the strip outside a day cell clears the recorded cell, so the tap
                // that follows selects nothing.
                mDayView = null;
                touch(event);
                boolean rslt = mGestureDetector.onTouchEvent(event);

                return rslt;
            }
        });
        mTitleView = (TextView) findViewById(R.id.win_calendar_title);
        mPreMonthV = findViewById(R.id.win_calendar_pre_month);
        mPreMonthV.setOnClickListener(this);
        mNextMonthV = findViewById(R.id.win_calendar_next_month);
        mNextMonthV.setOnClickListener(this);

        getViewTreeObserver().addOnGlobalLayoutListener(this);

        mCalendar = Calendar.getInstance(Locale.getDefault());

        mToday = new Ymd();
        // mCalendar still holds the current time here, so today is taken before any setDefaultDay
        // call can change it.
        mToday.year = mCalendar.get(Calendar.YEAR);
        mToday.month = mCalendar.get(Calendar.MONTH) + 1;
        mToday.day = mCalendar.get(Calendar.DAY_OF_MONTH);

        updTitle();
        addLeftView();
        addCenterView();
        addRightView();
    }

    /**
     * The month is 1-based and is converted to Calendar's 0-based field. Only mCalendar changes
     * here; the title and the three panels already built are left as they are.
     */
    public void setDefaultDay(int year, int month, int day) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * Replaces the shared set and passes it to the middle panel only; the side panels get it when
     * they are rebuilt after a swipe.
     */
    public void setLogDates(Collection<String> logDates) {
        mLogDates.clear();
        mLogDates.addAll(logDates);
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        wcmv.setLogDates(mLogDates);
    }

    public void addLogDate(String logDate) {
        // Returns early for a date already in mLogDates; otherwise the date is passed only to the
        // middle panel.
        if (mLogDates.contains(logDate)) {
            return;
        }
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        wcmv.addLogDate(logDate);
    }

    public void setVaccineDates(Collection<String> vaccineDates) {
        mVaccineDates.clear();
        mVaccineDates.addAll(vaccineDates);
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        wcmv.setVaccineDates(mVaccineDates);
    }

    private void updTitle() {
        String updTitle;
        // With an English locale the title is year/month, for example 2024/3; otherwise it is the
        // year and the month, each followed by a fixed suffix character.
        if (UtilsWebViewLocale.isLocale_en()) {
            updTitle = (mCalendar.get(Calendar.YEAR)) + "/" + (mCalendar.get(Calendar.MONTH) + 1);
        } else {
            updTitle = (mCalendar.get(Calendar.YEAR)) + "\u5e74" + (mCalendar.get(Calendar.MONTH) + 1) + "\u6708";
        }
        mTitleView.setText(updTitle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.win_calendar_pre_month) {
            MoveTask mt = new MoveTask();
            // Animates one full panel width; with width 300 this is 43 ticks of up to 7 px, which
            // ends exactly on a neighbour and triggers the recycle in move.
            mt.execute(mWidth, -SCROLL_STEP);
        } else if (id == R.id.win_calendar_next_month) {
            MoveTask mt1 = new MoveTask();
            mt1.execute(mWidth, SCROLL_STEP);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each gesture starts a new accumulation in onScroll, and touch only snaps after a drag
        // that this flag marks.
        mIsScrolling = false;
        x = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (null != mDayView) {
            // The same Ymd instance is written on each pass and handed to all three panels, so
            // whichever panel becomes centred shows the selection.
            for (int i = 0; i < 3; ++i) {
                if (null == mSelectedYmd) {
                    mSelectedYmd = new Ymd();
                }
                mSelectedYmd.year = mDayView.getYear();
                mSelectedYmd.month = mDayView.getMonth();
                mSelectedYmd.day = mDayView.getDay();
                WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(i);
                wcmv.lsetSelectedDay(mSelectedYmd);
            }

            // A tapped day belonging to the adjacent month also pages to that month with a
            // full-width animation.
            if (mDayView.isPreMonthDay()) {
                MoveTask mt1 = new MoveTask();
                mt1.execute(mWidth, -SCROLL_STEP);
            } else if (mDayView.isNextMonthDay()) {
                MoveTask mt1 = new MoveTask();
                mt1.execute(mWidth, SCROLL_STEP);
            }

            // Called without a null check, so the listener must be set before the first tap.
            mDayClickedListener.onDayClicked(mDayView.getDateStr());
            mDayView = null;
        }
        return false;
    }

    private boolean mIsScrolling = false;

    float x = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mIsScrolling = true;

        int move = 0;
        // Turns fractional scroll distances into whole-pixel steps without losing the fractions.
        // Example: distances 3.6 then 2.7 give x = 3.6 (move 3), then x = 6.3 (move 6 − 3 = 3), so
        // the total moved tracks the total dragged.
        if (0 == x) {
            x += distanceX;
            move = (int) x;
        } else {
            int before = (int) x;
            x += distanceX;
            move = (int) x - before;
        }
        move(move);
        return false;
    }

    /**
     * A positive distance pulls the strip left toward the next month, a negative one right toward
     * the previous. Example with width 300: margin −300 and distance 50 gives −350.
     */
    private void move(int marginDis) {
        synchronized (mObj) {
            if (marginDis > 0) {
                // to left / next view
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
                int left = layoutParams.leftMargin - marginDis;
                // The margin is clamped at −2 × width so a large step cannot pass the next panel;
                // landing exactly there is what triggers the recycle below.
                if (Math.abs(left) >= mWidth * 2) {
                    left = -mWidth * 2;
                }
                layoutParams.leftMargin = left;
                mMainLayout.setLayoutParams(layoutParams);

                if (left == -mWidth * 2) { // this view added to right
                    WinCalendarMainView curView = (WinCalendarMainView) mMainLayout.getChildAt(2);
                    Calendar calendar = curView.getCalendar();
                    mCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    updTitle();
                    // Dropping panel 0 and appending a new right panel built from the updated
                    // mCalendar keeps the order previous, current, next. Resetting the margin to
                    // −width keeps the same panel visible without a jump.
                    mMainLayout.removeViewAt(0);
                    addRightView();
                    layoutParams.leftMargin = -mWidth;
                    mMainLayout.setLayoutParams(layoutParams);

                    // Called without a null check, so a month-change listener must be set before
                    // the first page change.
                    mCalendarChangeListener.onMonthChanged(curView.getStartDate(), curView.getEndDate());
                }
            } else if (marginDis < 0) {
                // to right / pre view
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
                int left = layoutParams.leftMargin - marginDis;
                // Clamped at 0 so the strip never goes past the previous panel; reaching 0
                // promotes it to current and rebuilds a new previous panel at index 0.
                if (left > 0) {
                    left = 0;
                }
                layoutParams.leftMargin = left;
                mMainLayout.setLayoutParams(layoutParams);

                if (left == 0) {
                    WinCalendarMainView curView = (WinCalendarMainView) mMainLayout.getChildAt(0);
                    Calendar calendar = curView.getCalendar();
                    mCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    updTitle();
                    mMainLayout.removeViewAt(2);
                    addLeftView();
                    layoutParams.leftMargin = -mWidth;
                    mMainLayout.setLayoutParams(layoutParams);

                    mCalendarChangeListener.onMonthChanged(curView.getStartDate(), curView.getEndDate());
                }
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private class MoveTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                int todo = params[0];

                int step = Math.abs(params[1]);

                // Rounds up, for example 300 / 7 gives 43 ticks. The last tick moves only the
                // remainder, so the total is exactly todo.
                int cc = todo % step == 0 ? todo / step : todo / step + 1;
                for (int i = 0; i < cc; ++i) {
                    int cur = Math.min(step, todo - i * step);
                    publishProgress(params[1] > 0 ? cur : -cur);
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
                WinLog.e(e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            move(values[0]);
            super.onProgressUpdate(values);
        }
    }

    private void touch(MotionEvent e) {
        // Asks the enclosing ScrollView not to take over the gesture, so horizontal drags reach
        // this view.
        if (null != mScrollView) {
            mScrollView.requestDisallowInterceptTouchEvent(true);
        }

        if (e.getAction() == MotionEvent.ACTION_UP && mIsScrolling) {
            synchronized (mObj) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();

                // dis is how far the strip is from the centred position (margin −width).
                int dis = Math.abs(Math.abs(params.leftMargin) - mWidth);

                int move = 0;
                // Past a third of the width the drag finishes onto the neighbour. Example with
                // width 300 and margin −180: dis 120 ≥ 100, margin > −300, so move = 120 − 300 =
                // −180, animating the margin to 0. With margin −420, move = 300 − 120 = 180,
                // ending at −600.
                if (dis >= mWidth / 3) {
                    // move view to next one view
                    if (params.leftMargin > -mWidth) {
                        move = dis - mWidth;
                    } else {
                        move = mWidth - dis;
                    }
                } else {
                    // move view to current view
                    if (params.leftMargin < -mWidth) {
                        // Under a third the strip springs back. Example: margin −350 gives dis 50
                        // and move −50, and move(−50) returns the margin to −300.
                        move = -dis;
                    } else {
                        move = dis;
                    }
                }
                MoveTask mt = new MoveTask();
                // The magnitude becomes the total and the sign picks the step direction; a zero
                // distance makes a task with no ticks.
                mt.execute(Math.abs(move), move > 0 ? SCROLL_STEP : -SCROLL_STEP);
            }
        }
    }

    /**
     * Like the other getters below, reads from the panel at index 1, which is always the month on
     * screen.
     */
    public String getStartDate() {
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        return wcmv.getStartDate();
    }

    public String getEndDate() {
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        return wcmv.getEndDate();
    }

    public String getMonthStartDate() {
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        Calendar calendar = wcmv.getCalendar();
        // Works on the value from UtilsDate.cloneCalendar rather than on the panel's calendar
        // before moving to day 1.
        Calendar startDate = UtilsDate.cloneCalendar(calendar);
        startDate.set(Calendar.DAY_OF_MONTH, 1);

        return UtilsDate.getyyyyMMdd(startDate.getTimeInMillis());
    }

    public String getMonthEndDate() {
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        Calendar calendar = wcmv.getCalendar();
        Calendar endDate = UtilsDate.cloneCalendar(calendar);
        // getActualMaximum gives the real month length, for example 29 for February 2024 and 30
        // for April.
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        return UtilsDate.getyyyyMMdd(endDate.getTimeInMillis());
    }

    public String getSelectedDay() {
        WinCalendarMainView wcmv = (WinCalendarMainView) mMainLayout.getChildAt(1);
        return wcmv.getSelectedDay();
    }

    public void lsetOnCalendarChangeListener(IOnMonthChangeListener listener) {
        mCalendarChangeListener = listener;
    }

    public void lsetOnDayClickedListener(IOnDayClickedListener listener) {
        mDayClickedListener = listener;
    }
}
