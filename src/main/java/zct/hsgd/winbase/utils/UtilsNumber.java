package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for the screens. Values are rounded half up on their decimal text, so 2.675
 * gives "2.68".
 */
public class UtilsNumber {

    private static final int WAN = 10000;

    private static BigDecimal round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * A money amount with exactly two decimals ("12.5" gives "12.50").
     */
    public static String formatMoneyTwo(double value) {
        return round(value, 2).toPlainString();
    }

    /**
     * A money amount text with exactly two decimals; an empty or non-numeric text gives "0.00".
     */
    public static String formatMoneyTwo(String value) {
        if (TextUtils.isEmpty(value)) {
            return formatMoneyTwo(0d);
        }
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return formatMoneyTwo(0d);
        }
    }

    /**
     * At most two decimals, without trailing zeros ("10.50" gives "10.5", "10.00" gives "10").
     */
    public static String formatNumTwo(double value) {
        BigDecimal d = round(value, 2).stripTrailingZeros();
        if (d.scale() < 0) {
            d = d.setScale(0);
        }
        return d.toPlainString();
    }

    /** Exactly five decimals (coordinates). */
    public static String formatNumFive(double value) {
        return round(value, 5).toPlainString();
    }

    /** Exactly six decimals (coordinates). */
    public static String formatNumSix(double value) {
        return round(value, 6).toPlainString();
    }

    /**
     * A count: below 10000 as is, from 10000 on in units of ten thousand with one decimal
     * ("12345" gives "1.2万", "20000" gives "2万").
     */
    public static String toUnitWan(int count) {
        if (count < WAN) {
            return String.valueOf(count);
        }
        BigDecimal wan = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(WAN), 1, RoundingMode.DOWN)
                .stripTrailingZeros();
        if (wan.scale() < 0) {
            wan = wan.setScale(0);
        }
        return wan.toPlainString() + "万";
    }
}
