package zct.hsgd.winbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Date formatting and parsing in the local time zone. The screens show "yyyy-MM-dd HH:mm:ss",
 * "yyyy-MM-dd HH:mm" and "yyyy-MM-dd".
 */
public class UtilsDate {

    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String YYYYMMDD = "yyyy-MM-dd";
    private static final String TIMESTAMPS = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A time in ms given as text, formatted; a text that is no number is returned as it is.
     */
    public static String formatDate(String millis, String pattern) {
        if (millis == null) {
            return "";
        }
        try {
            return formatDate(Long.parseLong(millis.trim()), pattern);
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * The date of the text in the pattern, or null when it does not parse.
     */
    public static Date stringtoDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            WinLog.e(e);
            return null;
        }
    }

    private static long toLong(String text, String pattern) {
        Date date = stringtoDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static String getyyyyMMddHHmmss(long millis) {
        return formatDate(millis, YYYYMMDDHHMMSS);
    }

    /**
     * The date of a "yyyy-MM-dd HH:mm:ss" text, or null.
     */
    public static Date getyyyyMMddHHmmss(String text) {
        return stringtoDate(text, YYYYMMDDHHMMSS);
    }

    public static String getyyyyMMddHHmm(long millis) {
        return formatDate(millis, YYYYMMDDHHMM);
    }

    public static String getyyyyMMdd(long millis) {
        return formatDate(millis, YYYYMMDD);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text; 0 when it does not parse.
     */
    public static long getLongFromyyyyMMddHHmmss(String text) {
        return toLong(text, YYYYMMDDHHMMSS);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd" text (its midnight); 0 when it does not parse.
     */
    public static long getLongFromyyyyMMdd(String text) {
        return toLong(text, YYYYMMDD);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNow() {
        return getyyyyMMddHHmmss(System.currentTimeMillis());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime() {
        return getNow();
    }

    public static Date getNowDate() {
        return new Date();
    }

    /** Now with milliseconds, for log lines. */
    public static String getTimeStamps() {
        return formatDate(System.currentTimeMillis(), TIMESTAMPS);
    }

    /**
     * Seconds from the first time to the second (both in ms).
     */
    public static long timeInterval(long from, long to) {
        return (to - from) / 1000;
    }

    /**
     * Whether the day (month 1 to 12) is after today.
     */
    public static boolean isAfterToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int t = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100
                + today.get(Calendar.DAY_OF_MONTH);
        return year * 10000 + month * 100 + day > t;
    }

    public static Calendar cloneCalendar(Calendar calendar) {
        return (Calendar) calendar.clone();
    }
}
