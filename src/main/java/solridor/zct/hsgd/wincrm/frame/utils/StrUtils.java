/*
 * Static string helpers that split a bracket-tagged tip, test for punctuation, pull runs of
 * numbers out of text, format amounts to two decimals while keeping a sign or currency prefix, and
 * reduce the navigation query URL to scheme, host and port.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class StrUtils {

    /**
     * Splits "[tag]rest" into {tag, rest}: for "[A]bc", start 0 and end 2 give {"A", "bc"}. If
     * start is not before end, including both absent at -1, element 0 stays null and element 1 is
     * the whole tip. With only a "]", start is -1, so the tag is everything before it.
     */
    public static String[] getStrFromTip(String tip) {
        String[] result = new String[2];
        int start = tip.indexOf("[");
        int end = tip.indexOf("]");
        if (start < end) {
            result[0] = tip.substring(start + 1, end);
            result[1] = tip.substring(end + 1, tip.length());
        } else {
            result[1] = tip;
        }
        return result;
    }

    public static boolean isHaveSpecialChar(String str) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        // matches() needs the whole string to be exactly one listed character, so "!" gives true
        // but "a!" gives false.
        return m.matches();
    }

    public static String[] getAllFloatFromStr(String str) {
        String[] strArr = new String[0];
        str = str.trim();
        String numbers = "";
        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                // Collects digits (48 to 57 are '0' to '9') and dots; any other character right
                // after a digit adds a comma. For example, "1.5kg 20" collects "1.5,20" and splits
                // to {"1.5", "20"}.
                if ((str.charAt(i) >= 48 && str.charAt(i) <= 57) || str.charAt(i) == '.') {
                    numbers += str.charAt(i);
                } else if (i > 0 && (str.charAt(i - 1) >= 48 && str.charAt(i - 1) <= 57)) {
                    numbers += ",";
                }
            }
        }
        if (!TextUtils.isEmpty(numbers)) {
            strArr = numbers.split(",");
        }
        return strArr;
    }

    /**
     * Formats to pattern "0.00" while keeping a leading "¥", "-¥" or "-": "¥3.456" becomes "¥3.46"
     * and "-¥2" becomes "-¥2.00". Null or empty input gives "", and a non-numeric remainder throws
     * NumberFormatException.
     */
    public static String get2Double(String lStr) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (!TextUtils.isEmpty(lStr)) {
            if (lStr.startsWith("¥")) {
                lStr = lStr.substring(1);
                Double l = 0D;
                if (lStr != null) {
                    l = Double.valueOf(lStr);
                }
                return "¥" + format.format(l);
            } else if (lStr.startsWith("-¥")) {
                lStr = lStr.substring(2);
                Double l = 0D;
                if (lStr != null) {
                    l = Double.valueOf(lStr);
                }
                return "-¥" + format.format(l);
            } else if (lStr.startsWith("-")) {
                lStr = lStr.substring(1);
                Double l = 0D;
                if (lStr != null) {
                    l = Double.valueOf(lStr);
                }
                return "-" + format.format(l);
            }
            return format.format(Double.valueOf(lStr));
        } else {
            return "";
        }
    }

    /**
     * 得到域名地址
     */
    public static String getHostUrl(Context act) {
        NaviHelper navi = NaviHelper.getInstance(act);
        URI uri = null;
        URI host = null;
        try {
            uri = new URI(navi.getQueryUrl());
            // Rebuilds the URI from scheme, host and port only, dropping user info, path, query
            // and fragment; a port of -1 is left out of the text.
            host = new URI(uri.getScheme(), (String) null, uri.getHost(), uri.getPort(), (String) null, (String) null, (String) null);
            return String.valueOf(host);
        } catch (Exception e) {
            WinLog.e(e);
        }
        // Any parse failure, including a null query URL, is logged and yields "".
        return "";
    }
}
