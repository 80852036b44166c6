/*
 * Turns a timestamp into a relative-age label and orders date-keyed items by time. format picks
 * the coarsest fitting unit from the elapsed milliseconds, and the to* helpers derive each unit by
 * chained integer division. filteArticlesByTime keys articles by their time string and passes them
 * to filteDatasByTime, which parses the keys, sorts them and looks each one back up.
 */
package zct.hsgd.wincrm.frame.article;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.datamodle.Article;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class DateHelper {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;

    public static String format(String date) throws ParseException {
        // Single-letter minute and second fields parse padded and unpadded values alike; a
        // mismatched string throws ParseException to the caller.
        return format(new SimpleDateFormat("yyyy-MM-dd HH:m:s").parse(date));
    }

    public static String format(Date date) {
        long delta = new Date().getTime() - date.getTime();
        // A time in the future gives the time_error string instead of an age.
        if (delta < 0L) {
            return WinBase.getApplicationContext().getString(R.string.time_error);
        }
        long time;
        if (delta < 1 * ONE_MINUTE) {
            long second = toSeconds(delta);
            // Integer division rounds down, so 500 ms gives 0 seconds, shown as 1.
            time = second > 0 ? second : 1;
            return time + WinBase.getApplicationContext().getString(R.string.one_second_ago);
        }

        if (delta < 45 * ONE_MINUTE) {
            long minute = toMinutes(delta);
            time = minute > 0 ? minute : 1;
            return time + WinBase.getApplicationContext().getString(R.string.one_minute_ago);
        }
        // From 45 to 59 minutes toHours gives 0, which is shown as 1. At 90 minutes it gives 5400
        // s / 60 / 60 = 1.
        if (delta < 24 * ONE_HOUR) {
            long hour = toHours(delta);
            time = hour > 0 ? hour : 1;
            return time + WinBase.getApplicationContext().getString(R.string.one_hour_ago);
        }

        if (delta < 48 * ONE_HOUR) {
            return WinBase.getApplicationContext().getString(R.string.yesterday);
        }
        if (delta < 30 * ONE_DAY) {
            long day = toDays(delta);
            time = day > 0 ? day : 1;
            return time + WinBase.getApplicationContext().getString(R.string.one_day_ago);
        }
        // The cut-off is 48 weeks (336 days), while months are 30 days: 300 days gives 10. Past
        // 336 days the year branch runs, where 340 days is 11 months, 0 years, shown as 1.
        if (delta < 12 * 4 * ONE_WEEK) {
            long month = toMonths(delta);
            time = month > 0 ? month : 1;
            return time + WinBase.getApplicationContext().getString(R.string.one_month_ago);
        } else {
            long year = toYears(delta);
            time = year > 0 ? year : 1;
            return time + WinBase.getApplicationContext().getString(R.string.one_year_ago);
        }
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    public static List<Article> filteArticlesByTime(List<Article> list) {

        // Keys are time strings, so articles with an identical time collapse to the last one in
        // list order.
        Map<String, Article> maps = new HashMap<String, Article>();
        try {
            if (list.size() == 0) {
                return list;
            }
            Article itemInfo;
            Iterator<Article> iterators = list.iterator();
            while (iterators.hasNext()) {
                itemInfo = iterators.next();
                maps.put(itemInfo.getTime(), itemInfo);
            }
            // Full timestamps, newest first. Any exception returns the input list unchanged.
            return filteDatasByTime(maps, false, true);
        } catch (Exception e) {
            WinLog.e(e);
            return list;
        }
    }

    /**
     * isAll chooses the full date-time format over the date-only one, and isAscending sets the
     * direction. Each value is found again by formatting its sorted time back into a string. A key
     * is found only when that round trip reproduces it exactly; otherwise get yields null and that
     * null is added.
     */
    public static <T> List<T> filteDatasByTime(Map<String, T> maps, boolean isAscending, boolean isAll) {

        int len = maps.size();
        List<T> list = new ArrayList<T>();
        long[] aryTime = new long[len];

        long tempTime;
        int i, j, k = 0;

        Map.Entry<String, T> entry;
        Iterator<Map.Entry<String, T>> iterators = maps.entrySet().iterator();

        if (isAll) {

            for (k = 0; iterators.hasNext(); k++) {
                entry = iterators.next();
                aryTime[k] = UtilsDate.getLongFromyyyyMMddHHmmss(entry.getKey());
            }

        } else {

            for (k = 0; iterators.hasNext(); k++) {
                entry = iterators.next();
                aryTime[k] = UtilsDate.getLongFromyyyyMMdd(entry.getKey());
            }
        }

        // Exchange sort into ascending order. [30, 10, 20] becomes [10, 30, 20] when index 0 is
        // compared with 1, then [10, 20, 30] when index 1 is compared with 2.
        for (i = 0; i < len - 1; i++) {
            for (j = i + 1; j < len; j++) {

                if (aryTime[i] > aryTime[j]) {
                    tempTime = aryTime[i];
                    aryTime[i] = aryTime[j];
                    aryTime[j] = tempTime;
                }
            }
        }

        if (isAscending) {

            if (isAll) {
                for (k = 0; k < len; k++) {
                    list.add(maps.get(UtilsDate.getyyyyMMddHHmmss(aryTime[k])));
                }

            } else {

                for (k = 0; k < len; k++) {
                    list.add(maps.get(UtilsDate.getyyyyMMdd(aryTime[k])));
                }
            }

        } else {

            // Reads the sorted array from its end, so [10, 20, 30] yields the values for 30, 20,
            // 10.
            if (isAll) {
                for (k = len - 1; k >= 0; k--) {
                    list.add(maps.get(UtilsDate.getyyyyMMddHHmmss(aryTime[k])));
                }

            } else {

                for (k = len - 1; k >= 0; k--) {
                    list.add(maps.get(UtilsDate.getyyyyMMdd(aryTime[k])));
                }
            }
        }

        return list;
    }

}
