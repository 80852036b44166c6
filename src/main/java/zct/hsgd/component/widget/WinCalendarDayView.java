/*
 * Draws one day cell of a calendar: a centred day number over a horizontal row of two image slots,
 * restyled from a set of DayFlag values. Callers set the date with setDate, then replace the flags
 * with lsetFlag, which redraws at once. draw reads the stored date to tell future vaccine days, so
 * the date should be set before the flags. A selected day gets a filled background with no icons;
 * otherwise the text colour comes from the month, weekend and future-vaccine flags, and up to two
 * icons are shown. getDateStr and the getters return the stored date.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import zct.hsgd.winbase.utils.UtilsDate;

public class WinCalendarDayView extends RelativeLayout {

    /**
     * Flags combine freely; draw checks SELECTED first, then PREMONTH/NEXTMONTH, WEEKEND,
     * LOG/VACCINE and finally TODAY.
     */
    public enum DayFlag {
        LOG, VACCINE, TODAY, SELECTED, PREMONTH, NEXTMONTH, WEEKEND
    }

    //当天 未选中   背景
    private static final int CURR_DAY_BG = R.drawable.widget_shape_bg_cldr_today;
    //有疫苗日志 并被选中之后的背景
    private static final int LOG_SELECTED_BG = R.drawable.widget_shape_bg_cldr_log_sct;
    //有预约疫苗日期 被选中之后的背景
    private static final int VIA_SELECTED_BG = R.drawable.widget_shape_bg_cldr_vacc_sct;
    //没有被选中 日志 图标 资源
    private static final int HAS_LOG_ONLY_ICO = R.drawable.widget_shape_bg_ic_cldr_only_has_log;
    private static final int HAS_VACCINE_ONLY_ICO = R.drawable.widget_shape_bg_ic_cldr_only_has_vacc;
    private static final int HAS_VACCINE_FUTURE_ICO = R.drawable.widget_img_ic_cldr_has_vacc_future;
    private static final int DAY_COLOR = Color.parseColor("#999999");         //正常日子颜色
    /**
     * Not final: each constructor call reads the colour from resources and overwrites this one
     * value, which all instances share.
     */
    private static int WEEK_DAY_COLOR;  //周末颜色

    private static final int OUT_MONTH_DAY_COLOR = Color.parseColor("#BBBBBB");//非本月颜色
    private static final int FUTURE_VACCINE_DAY_COLOR = Color.parseColor("#ff0000");//未来的预约疫苗

    private static final int ICO_W_H = 7;   //图标宽高
    private static final int DAY_SELECTED_COLOR = Color.WHITE; //选中之后 的日期颜色

    private TextView mTextView;
    private int mTheYear = 0;
    private int mTheMonth = 0;
    private int mTheDay = 0;
    /**
     * Replaced wholesale by lsetFlag; a repeated flag is stored once.
     */
    private Set<DayFlag> mFlags = new HashSet<DayFlag>();
    /**
     * setTextSize with a single float argument treats this as scaled pixels (sp).
     */
    private int mDaySize = 14;
    private LinearLayout mImgContainer;
    private ImageView mImgView0;
    private ImageView mImgView1;

    public WinCalendarDayView(Context context) {
        super(context);
        WEEK_DAY_COLOR = context.getResources().getColor(R.color.C107);
        // createView1 builds the layout in use: the icon row fills the whole cell behind the day
        // number.
        createView1();
    }

    private void createView() {
        // 创建日期文本
        mTextView = new TextView(getContext());
        // The BELOW rule on the icon row refers to this id, so the id must be set before that rule
        // is added.
        mTextView.setId(Integer.MAX_VALUE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(mDaySize);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView.setLayoutParams(tlp);
        addView(mTextView);

        // 创建疫苗图标
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivlp.addRule(RelativeLayout.BELOW, mTextView.getId());
        ivlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mImgContainer = new LinearLayout(getContext());
        mImgContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mImgContainer, ivlp);
        // Both images share these params; ICO_W_H is a raw pixel size, because LayoutParams sizes
        // are in pixels.
        RelativeLayout.LayoutParams iclp = new RelativeLayout.LayoutParams(
                ICO_W_H, ICO_W_H);

        mImgView0 = new ImageView(getContext());
        mImgView0.setAdjustViewBounds(true);
        mImgView0.setLayoutParams(iclp);
        mImgContainer.addView(mImgView0, 0);

        mImgView1 = new ImageView(getContext());
        mImgView1.setAdjustViewBounds(true);
        mImgView1.setLayoutParams(iclp);
        mImgContainer.addView(mImgView1, 1);
    }

    /**
     * 创建视图，包含图标和日期文本
     */
    private void createView1() {
        // 创建图标容器
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mImgContainer = new LinearLayout(getContext());
        mImgContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Added before the text, so the text is drawn on top of the icons, since RelativeLayout
        // draws children in the order they were added.
        addView(mImgContainer, ivlp);

        LinearLayout.LayoutParams iclp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mImgView0 = new ImageView(getContext());
        mImgView0.setAdjustViewBounds(true);
        mImgView0.setLayoutParams(iclp);
        mImgContainer.addView(mImgView0, 0);

        mImgView1 = new ImageView(getContext());
        mImgView1.setAdjustViewBounds(true);
        mImgView1.setLayoutParams(iclp);
        mImgContainer.addView(mImgView1, 1);

        // 创建日期文本
        mTextView = new TextView(getContext());
        mTextView.setId(Integer.MAX_VALUE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(mDaySize);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView.setLayoutParams(tlp);
        addView(mTextView);
    }

    public void setDate(int year, int month, int day) {
        mTheYear = year;
        mTheMonth = month;
        mTheDay = day;
        // Only the label changes here; colours and icons stay as drawn until lsetFlag runs draw
        // again.
        mTextView.setText(Integer.toString(day));
    }

    /**
     * A null or empty argument clears every flag, leaving a plain day with no icons.
     */
    public void lsetFlag(DayFlag... flags) {
        mFlags.clear();
        if (flags != null) {
            for (DayFlag flag : flags) {
                mFlags.add(flag);
            }
        }
        draw();
    }

    public int getYear() {
        return mTheYear;
    }

    public int getMonth() {
        return mTheMonth;
    }

    public int getDay() {
        return mTheDay;
    }

    public boolean containsFlag(DayFlag flag) {
        return mFlags.contains(flag);
    }

    private void draw() {
        // LOG takes precedence over VACCINE for the selected background, and a selected day with
        // neither flag also gets the log background.
        if (mFlags.contains(DayFlag.SELECTED)) {
            if (mFlags.contains(DayFlag.LOG)) {
                setBackgroundResource(LOG_SELECTED_BG);
            } else if (mFlags.contains(DayFlag.VACCINE)) {
                setBackgroundResource(VIA_SELECTED_BG);
            } else {
                setBackgroundResource(LOG_SELECTED_BG);
            }

            mTextView.setTextColor(DAY_SELECTED_COLOR);
            // A selected day never shows icons, whichever data flags it has.
            mImgContainer.setVisibility(GONE);
        } else {
            // Resets the background so that a selected or today background from an earlier draw
            // does not remain.
            setBackgroundColor(Color.TRANSPARENT);

            // 显示上月 和下月 的日期 颜色要浅
            if (mFlags.contains(DayFlag.PREMONTH) || mFlags.contains(DayFlag.NEXTMONTH)) {
                mTextView.setTextColor(OUT_MONTH_DAY_COLOR);
            } else if (mFlags.contains(DayFlag.WEEKEND)){
                mTextView.setTextColor(WEEK_DAY_COLOR);
            } else {
                mTextView.setTextColor(DAY_COLOR);
            }

            if (mFlags.contains(DayFlag.LOG) && mFlags.contains(DayFlag.VACCINE)) {
                setIco(HAS_LOG_ONLY_ICO, HAS_VACCINE_ONLY_ICO); //左边是日志，右边是疫苗
            } else if (mFlags.contains(DayFlag.LOG)) {
                setIco(HAS_LOG_ONLY_ICO, -1);
            } else if (mFlags.contains(DayFlag.VACCINE)) {
                // Only a day with a vaccine flag and no log flag reaches this check; its red text
                // overrides the month or weekend colour chosen above.
                if (UtilsDate.isAfterToday(mTheYear, mTheMonth, mTheDay)) { //将来预约日期图标不同，字体红色
                    setIco(HAS_VACCINE_FUTURE_ICO, -1);
                    mTextView.setTextColor(FUTURE_VACCINE_DAY_COLOR);
                } else {
                    setIco(HAS_VACCINE_ONLY_ICO, -1);
                }
            } else {
                // Hides both slots; setIco shows the container again on a later draw.
                mImgContainer.setVisibility(GONE);
            }

            // Applied last, so today's background replaces the transparent one; a selected today
            // keeps its selected background instead.
            if (mFlags.contains(DayFlag.TODAY)) {        //今天背景
                setBackgroundResource(CURR_DAY_BG);
            }
        }
    }

    /**
     * 设置图标
     *
     * @param icon0 第一个图标
     * @param icon1 第二个图标，-1 表示不显示
     */
    private void setIco(int icon0, int icon1) {
        // -1 is the marker for no second icon; GONE lets the first image take the whole row.
        if (icon1 == -1) {
            mImgView1.setVisibility(View.GONE);
        } else {
            mImgView1.setImageResource(icon1);
            mImgView1.setVisibility(View.VISIBLE);
        }

        mImgView0.setImageResource(icon0);
        // The container must be shown again, because an earlier selected or flagless draw may have
        // hidden it.
        mImgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 返回 yyyy-MM-dd 格式的日期
     *
     * @return 日期字符串
     */
    public String getDateStr() {
        // Month and day below 10 are padded to two digits, so month 3, day 5 gives "-03-05", while
        // month 12 stays "12"; the year is not padded.
        return new StringBuilder()
                .append(mTheYear)
                .append("-")
                .append(mTheMonth >= 10 ? mTheMonth : "0" + mTheMonth)
                .append("-")
                .append(mTheDay >= 10 ? mTheDay : "0" + mTheDay).toString();
    }
}
