/*
 * Date picker dialog that lays the spinners out as year, month, day and shows months as plain
 * numbers 1 to 12. onCreate finds the framework's pickers container and its year, month and day
 * pickers by resource name, empties the container and re-adds them in that order. Each time the
 * dialog is shown or the date changes, the title is rebuilt from the picked date and the month
 * picker's labels are cut to its current range. mShowType chooses a year-and-month title, a
 * year-only title or a full year-month-day title.
 */
package zct.hsgd.component.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

/**
 * 时间选择器
 */
public class WinDatePickerDialog extends DatePickerDialog {
    private static final String[] M_DISPLAY_MONTHS = new String[] {
            "1","2","3","4","5","6","7","8","9","10","11","12"
    };

    private final Context mContext;
    private String mShowType;

    public WinDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);

        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Framework ids are looked up by name; if the container is not found the layout is left as
        // it is.
        LinearLayout mSpinners = (LinearLayout) findViewById(
                getContext().getResources().getIdentifier("android:id/pickers", null, null));
        if (mSpinners != null) {
            final NumberPicker yearPick = (NumberPicker) findViewById(
                    getContext().getResources().getIdentifier("android:id/year", null, null));
            final NumberPicker monthPick = (NumberPicker) findViewById(
                    getContext().getResources().getIdentifier("android:id/month", null, null));
            final NumberPicker dayPick = (NumberPicker) findViewById(
                    getContext().getResources().getIdentifier("android:id/day", null, null));
            // The pickers were found before this removal, so they can be re-added; any picker not
            // found is left out.
            mSpinners.removeAllViews();
            if (null != yearPick) {
                mSpinners.addView(yearPick);
            }

            if (null != monthPick) {
                mSpinners.addView(monthPick);
            }

            if (null != dayPick) {
                mSpinners.addView(dayPick);
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        setTitleText(year, month, day);
        ViewGroup rg = (ViewGroup) view.getChildAt(0);
        ViewGroup subRg = (ViewGroup) rg.getChildAt(0);

        // Reaches the month picker as the second child of the inner spinner row, the position
        // given to it in onCreate.
        NumberPicker monthPick = (NumberPicker) subRg.getChildAt(1);
        if (null != monthPick) {
            // NumberPicker throws if fewer labels than max - min + 1 are given, so the slice
            // follows the current range; min 3 and max 11 give labels "4" to "12".
            monthPick.setDisplayedValues(Arrays.copyOfRange(M_DISPLAY_MONTHS,
                    monthPick.getMinValue(), monthPick.getMaxValue() + 1));
        }
    }

    @Override
    public void show() {
        // The dialog is shown first so the picker's child views exist before they are read.
        super.show();

        DatePicker v = this.getDatePicker();
        if (null != v) {
            setTitleText(v.getYear(), v.getMonth(), v.getDayOfMonth());
            ViewGroup rg = (ViewGroup) v.getChildAt(0);
            ViewGroup subRg = (ViewGroup) rg.getChildAt(0);

            NumberPicker monthPick = (NumberPicker) subRg.getChildAt(1);
            if (null != monthPick) {
                monthPick.setDisplayedValues(Arrays.copyOfRange(M_DISPLAY_MONTHS,
                        monthPick.getMinValue(), monthPick.getMaxValue() + 1));
            }
        }
    }

    private void setTitleText(int year, int month, int day) {
        if("YM".equals(mShowType)){
            // The month from DatePicker is 0-based, so 1 is added before display.
            setTitle(year + mContext.getString(R.string.year) + ((month + 1) + mContext.getString(R.string.calendar_year_title)));
        }else if("Y".equals(mShowType)){
            setTitle(year + mContext.getString(R.string.year));
        }else {
            setTitle(year + "-" + (month + 1) + "-" + day);
        }
    }

    public void setMinMaxDate(long min,long max){
        // Both values are passed straight to DatePicker as milliseconds.
        getDatePicker().setMinDate(min);
        getDatePicker().setMaxDate(max);
    }
}
