/*
 * Shows one month as a grid of day cells under a header (previous button, year/month title, next
 * button) and a row of weekday names. The displayed month lives in mShowedYear/mShowedMonth and in
 * mCalendar, and both are moved together. The previous/next buttons, a horizontal swipe of 40 px
 * or more, and a click on a cell from a neighbouring month all go through changeMonth, which
 * updates the title, rebuilds the grid and then notifies the month listener. updCalendarDatys
 * fills the cells from the Monday on or before the 1st to the Sunday on or after the last day,
 * adds log, vaccine, today, selected, weekend and out-of-month flags, and hides unused rows. Row
 * heights start at 0 and are set once, on the first window focus, to a seventh of the content
 * width.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import zct.hsgd.component.widget.WinCalendarDayView.DayFlag;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsScreen;

public class WinCalendarView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private int mHeaderHeight = 40;
    /**
     * Stays 0 until onWindowFocusChanged first runs, so the rows built in initAllView have zero
     * height until then.
     */
    private int mRowHeight = 0;

    private int mTitleSize = 16;
    private static final int TITLE_COLOR = Color.parseColor("#333333");
    private TextView mTitleView;
    private LinearLayout.LayoutParams mTvWeekParams;

    private int mWeekSize = 14;
    private static final int WEEK_COLOR = Color.parseColor("#333333");
    private int mWeekHeight = 30;

    private static final int PRE_BTN_RES = R.drawable.widget_img_ic_cldr_pre_small;
    private static final int NEXT_BTN_RES = R.drawable.widget_img_ic_cldr_next_small;

    private static final int DAY_ROWS = 6;
    private LinearLayout mMainView;

    private Calendar mCalendar;
    private int mShowedYear;
    /**
     * Always 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int mShowedMonth;
    private int mCurrYear;
    private int mCurrMonth;
    private int mCurrDay;

    /**
     * All three are 0 when nothing is selected, which getSelectedDay treats as no selection.
     */
    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;

    /**
     * Set on the first window focus, once the widget has a measured width; setVaccineDates does
     * not redraw before that.
     */
    private boolean mInited = false;
    private int mFirstDayOfWeek = Calendar.MONDAY;

    //日期范围
    private Set<String> mLogDates;
    private Set<String> mVaccineDates;// 疫苗日期
    private String mStartDate;
    private String mEndDate;

    //可以选择
    private boolean mNeedClick = true;

    private IOnMonthChangeListener mCalendarChangeListener;
    private IOnDayClickedListener mDayClickedListener;
    /**
     * X of the last ACTION_DOWN, compared with the up or cancel position to detect a swipe.
     */
    private float mXpos;

    public interface IOnMonthChangeListener {
        public void onMonthChanged(String yearMonth);

        public void onMonthChanged(String startDate, String endDate);
    }

    public interface IOnDayClickedListener {
        public void onDayClicked(String date);
    }

    public WinCalendarView(Context context) {
        super(context, null);
        init(context);
    }

    public WinCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTvWeekParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        setOrientation(LinearLayout.VERTICAL);

        mCalendar = Calendar.getInstance(Locale.getDefault());
        mCalendar.setFirstDayOfWeek(mFirstDayOfWeek);
        mShowedYear = mCalendar.get(Calendar.YEAR);
        mCurrYear = mShowedYear;
        mShowedMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrMonth = mShowedMonth;
        mCurrDay = mCalendar.get(Calendar.DATE);

        mLogDates = new HashSet<String>(30);
        mVaccineDates = new HashSet<String>(5);
        // 转换宽高
        mHeaderHeight = UtilsScreen.dip2px(mContext, mHeaderHeight);
        mWeekHeight = UtilsScreen.dip2px(mContext, mWeekHeight);

        // Must run before updTitle, which writes into mTitleView created here.
        initAllView();
        updTitle();
        updCalendarDatys();
    }

    /**
     * Month is 1-based. The day grid is not redrawn here, so the caller must call updCalendarDatys.
     * mCalendar is moved as well because getEndCalendar and changeMonth start from it.
     */
    public void setDefaultDay(int year, int month, int day) {
        mShowedYear = year;
        mSelYear = year;
        mShowedMonth = month;
        mSelMonth = month;
        mSelDay = day;
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DATE, day);
        updTitle();
    }

    public void lsetOnCalendarChangeListener(IOnMonthChangeListener root) {
        mCalendarChangeListener = root;
    }

    public void lsetOnDayClickedListener(IOnDayClickedListener root) {
        mDayClickedListener = root;
    }

    public void setNeedClick(boolean isClick) {
        mNeedClick = isClick;
    }

    public void setLogDates(Set<String> dates) {
        mLogDates.clear();
        mLogDates.addAll(dates);
        updCalendarDatys();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is only observed: the default result is returned, so child cells still get
        // the events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mXpos = ev.getX(0);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            float upX = ev.getX(0);
            // Right-to-left of at least 40 px moves forward a month, left-to-right moves back;
            // smaller moves are ignored.
            if (Math.abs(upX - mXpos) >= 40F) {
                if (upX > mXpos) { // 向前
                    changeMonth(-1);
                } else if (upX < mXpos) { // 向后
                    changeMonth(1);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setVaccineDates(Set<String> dates) {
        mVaccineDates.clear();
        mVaccineDates.addAll(dates);
        if (mInited) {
            updCalendarDatys();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !mInited) {
            mInited = true;
            // Width divided by 7 makes each cell as tall as it is wide; for example 700 px of
            // content gives rows 100 px high.
            mRowHeight = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 7;

            LinearLayout vg;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < DAY_ROWS; i++) {
                vg = (LinearLayout) mMainView.getChildAt(i);
                params = (LayoutParams) vg.getLayoutParams();
                params.height = mRowHeight;
                vg.setLayoutParams(params);
            }
            updCalendarDatys();
        }
    }

    private void initAllView() {
        initHeaderView();
        initWeekView();

        mMainView = createLayout(LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mMainView, super.getChildCount());

        LinearLayout.LayoutParams ndParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1);
        ndParams.setMargins(4, 4, 4, 4);

        // 6行
        LinearLayout weekView = null;
        for (int row = 1; row <= DAY_ROWS; row++) {
            // mRowHeight is still 0 here, so rows get their real height later in
            // onWindowFocusChanged.
            weekView = createLayout(LinearLayout.HORIZONTAL, LayoutParams.MATCH_PARENT, mRowHeight);
            mMainView.addView(weekView, mMainView.getChildCount());
            // 7列
            for (int col = 1; col <= 7; col++) {
                weekView.addView(getDayItem(), ndParams);
            }
        }
    }

    private void initHeaderView() {
        LinearLayout v = createLayout(LinearLayout.HORIZONTAL, LayoutParams.MATCH_PARENT,
                mHeaderHeight);
        v.addView(createLandRBtn(PRE_BTN_RES, R.id.calendar_pre_btn), 0);

        mTitleView = new TextView(mContext);
        mTitleView.setLayoutParams(mTvWeekParams);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(TITLE_COLOR);
        mTitleView.setTextSize(mTitleSize);
        v.addView(mTitleView, 1);

        v.addView(createLandRBtn(NEXT_BTN_RES, R.id.calendar_next_btn), 2);
        addView(v, super.getChildCount());
    }

    private ImageView createLandRBtn(int res, int id) {
        // Integer division runs first: a header of 120 px gives 120 / 3 * 2 = 80 px buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHeaderHeight / 3 * 2,
                mHeaderHeight / 3 * 2);
        ImageView preImageView = new ImageView(mContext);
        preImageView.setScaleType(ScaleType.CENTER_INSIDE);
        preImageView.setImageResource(res);
        preImageView.setLayoutParams(params);
        preImageView.setId(id);
        preImageView.setOnClickListener(this);
        return preImageView;
    }

    private void updTitle() {
        mTitleView.setText(mContext.getString(R.string.calendar_title, mShowedYear, mShowedMonth));
    }

    private void initWeekView() {
        String[] weekNames = mContext.getResources().getStringArray(R.array.week_name);
        LinearLayout v = createLayout(LinearLayout.HORIZONTAL, LayoutParams.MATCH_PARENT,
                mWeekHeight);
        for (String name : weekNames) {
            v.addView(getWeekItem(name), mTvWeekParams);
        }
        addView(v, super.getChildCount());
    }

    private TextView getWeekItem(String text) {
        TextView weekView = new TextView(mContext);
        weekView.setGravity(Gravity.CENTER);
        weekView.setText(text);
        weekView.setTextColor(WEEK_COLOR);
        weekView.setTextSize(mWeekSize);
        return weekView;
    }

    /**
     * 得到6х7的日期子项
     */
    private WinCalendarDayView getDayItem() {
        WinCalendarDayView itemView = new WinCalendarDayView(mContext);
        itemView.setOnClickListener(this);
        return itemView;
    }

    public void updCalendarDatys() {
        // The walk starts on the Monday on or before the 1st and advances one day per cell until
        // it reaches the end date from getEndCalendar.
        Calendar calendar = getStartCalendar();
        int start = 0;

        Calendar endCalendar = getEndCalendar();
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

        WinCalendarDayView dayView = null;
        boolean isHaveSelDate = false;
        boolean isEnd = false;

        LinearLayout row;
        int year, month, day;
        DayFlag[] flags;

        int row_index = start;
        for (; row_index < DAY_ROWS; row_index++) {
            row = (LinearLayout) mMainView.getChildAt(row_index);
            // Rows hidden for a shorter month are shown again here before they are refilled.
            row.setVisibility(View.VISIBLE);

            for (int col = 0; col < 7; col++) {
                dayView = (WinCalendarDayView) row.getChildAt(col);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                dayView.setDate(year, month, day);

                flags = getDayFlags(dayView, year, month, day, calendar.get(Calendar.DAY_OF_WEEK));
                dayView.lsetFlag(flags);

                if (year == mSelYear && month == mSelMonth && day == mSelDay) {
                    isHaveSelDate = true;
                }

                // The end date is always a Sunday, so the break happens in the last column and
                // that row is full.
                if (year == endYear && month == endMonth && day == endDay) {
                    isEnd = true;
                    break;
                }

                calendar.add(Calendar.DAY_OF_MONTH, +1);
            }

            if (isEnd) {
                break;
            }
        }

        // Rows after the one holding the end date are hidden; a 28-day month starting on Monday
        // uses 4 rows and leaves 2 hidden.
        for (int i = row_index + 1; i < DAY_ROWS; i++) {
            mMainView.getChildAt(i).setVisibility(View.GONE);// 多余的隐藏
        }

        // A selection outside the cells shown for this month is dropped, so getSelectedDay returns
        // null after navigating away from it.
        if (!isHaveSelDate) {
            mSelDay = 0;
            mSelMonth = 0;
            mSelYear = 0;
        }
    }

    public DayFlag[] getDayFlags(WinCalendarDayView dayView, int year, int month, int day, int week) {
        // Dates are zero-padded as year-MM-dd, so strings in mLogDates and mVaccineDates must use
        // that exact form to match.
        String strDate = getDateStr(year, month, day);
        List<DayFlag> flags = new ArrayList<DayFlag>();
        if (mLogDates.contains(strDate)) {
            flags.add(DayFlag.LOG);
        }
        if (mVaccineDates.contains(strDate)) {
            flags.add(DayFlag.VACCINE);
        }
        if (year == mCurrYear && month == mCurrMonth && day == mCurrDay) {
            flags.add(DayFlag.TODAY);
        }
        if (year == mSelYear && month == mSelMonth && day == mSelDay) {
            flags.add(DayFlag.SELECTED);
        }
        if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
            flags.add(DayFlag.WEEKEND);
        }
        // compare year and month together so December/January edges are flagged correctly
        int monthIndex = year * 12 + month;
        int showedIndex = mShowedYear * 12 + mShowedMonth;
        if (monthIndex > showedIndex) {
            flags.add(DayFlag.NEXTMONTH);
        } else if (monthIndex < showedIndex) {
            flags.add(DayFlag.PREMONTH);
        }
        return flags.toArray(new DayFlag[flags.size()]);
    }

    private Calendar getStartCalendar() {
        // The clone is cleared and rebuilt from mShowedYear/mShowedMonth, so only the displayed
        // month matters here, not mCalendar's day or time.
        Calendar calendar = (Calendar) mCalendar.clone();
        calendar.clear();
        calendar.set(Calendar.YEAR, mShowedYear);
        calendar.set(Calendar.MONTH, mShowedMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为第一天
        calendar.setFirstDayOfWeek(mFirstDayOfWeek);

        // With Monday as first day, a Wednesday 1st (DAY_OF_WEEK 4) gives 4 - 2 = 2 days back; a
        // Sunday 1st gives -1, which becomes 6 days back to the Monday before.
        int dWeek = calendar.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek;
        if (dWeek < 0) {
            dWeek = 6;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -dWeek);// 前推

        mStartDate = UtilsDate.getyyyyMMdd(calendar.getTimeInMillis());

        return calendar;
    }

    private Calendar getEndCalendar() {
        // Unlike getStartCalendar this starts from mCalendar itself, so mCalendar must point into
        // the displayed month.
        Calendar calendar = (Calendar) mCalendar.clone();

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为最后一天
        calendar.setFirstDayOfWeek(mFirstDayOfWeek);

        int dWeek = 0;
        // Counts days forward to Sunday: a last day on Thursday adds 3, one on Sunday adds 0.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            dWeek = 6;
            break;
        case Calendar.TUESDAY:
            dWeek = 5;
            break;
        case Calendar.WEDNESDAY:
            dWeek = 4;
            break;
        case Calendar.THURSDAY:
            dWeek = 3;
            break;
        case Calendar.FRIDAY:
            dWeek = 2;
            break;
        case Calendar.SATURDAY:
            dWeek = 1;
            break;
        default:
            dWeek = 0;
            break;
        }
        calendar.add(Calendar.DAY_OF_MONTH, dWeek);// 后推

        // Recorded as a side effect so getEndDate and the month listener can read the range of the
        // latest redraw.
        mEndDate = UtilsDate.getyyyyMMdd(calendar.getTimeInMillis());

        return calendar;
    }

    private LinearLayout createLayout(int orientation, int width, int height) {
        LinearLayout v = new LinearLayout(mContext);
        v.setLayoutParams(new LayoutParams(width, height));
        v.setOrientation(orientation);
        v.setGravity(Gravity.CENTER_VERTICAL);
        return v;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    private void changeMonth(int step) {
        // Calendar.add carries into the year, so stepping forward from December gives January of
        // the next year.
        mCalendar.add(Calendar.MONTH, step);
        mShowedMonth = mCalendar.get(Calendar.MONTH) + 1;
        mShowedYear = mCalendar.get(Calendar.YEAR);
        updTitle();
        updCalendarDatys();

        if (null != mCalendarChangeListener) {
            // Runs after updCalendarDatys so mStartDate and mEndDate describe the new grid; the
            // second call passes an unpadded month, for example month 3 as "Y-3".
            mCalendarChangeListener.onMonthChanged(mStartDate, mEndDate);
            mCalendarChangeListener.onMonthChanged(mShowedYear + "-" + mShowedMonth);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendar_pre_btn) {
            changeMonth(-1);
        } else if (id == R.id.calendar_next_btn) {
            changeMonth(1);
        } else {
            // Only day-cell clicks are blocked when clicking is off; the month buttons still work.
            if (!mNeedClick) {
                return;
            }
            if (v instanceof WinCalendarDayView) {
                WinCalendarDayView dayView = (WinCalendarDayView) v;
                String date = dayView.getDateStr();
                // The selection is stored before any redraw so the rebuilt grid flags the clicked
                // day as selected.
                mSelYear = dayView.getYear();
                mSelMonth = dayView.getMonth();
                mSelDay = dayView.getDay();

                // A cell from a neighbouring month switches the view one month in that direction;
                // a cell in the shown month only redraws.
                if (mSelYear == mShowedYear) {
                    if (mSelMonth < mShowedMonth) {
                        changeMonth(-1);
                    } else if (mSelMonth > mShowedMonth) {
                        changeMonth(1);
                    } else {
                        this.updCalendarDatys();
                    }
                } else if (mSelYear < mShowedYear) {
                    changeMonth(-1);
                } else {
                    changeMonth(1);
                }

                if (null != mDayClickedListener) {
                    // Gets the clicked cell's date string, which was read before any month change.
                    mDayClickedListener.onDayClicked(date);
                }
            }
        }
    }

    private String getDateStr(int year, int month, int day) {
        // Months and days below 10 get a leading zero, for example day 3 becomes "03".
        return year + "-" + (month >= 10 ? month : "0" + month) + "-"
                + (day >= 10 ? day : "0" + day);
    }

    public String getSelectedDay() {
        if (0 < mSelYear && 0 < mSelMonth && 0 < mSelDay) {
            return getDateStr(mSelYear, mSelMonth, mSelDay);
        }
        return null;
    }
}
