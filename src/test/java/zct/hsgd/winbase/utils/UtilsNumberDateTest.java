/*
 * Checks UtilsNumber's formatting of money, coupon values and counts, and UtilsDate's conversions
 * between milliseconds, date text and calendar days. Every round trip uses the device's default
 * time zone on both sides.
 */
package zct.hsgd.winbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The money, count and date texts the order, coupon, video and calendar screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsNumberDateTest {

    @Test
    public void moneyIsRoundedHalfUpToTwoDecimals() {
        // 2.675 has no exact double form, yet it gives 2.68, so rounding is half-up on the decimal
        // value. The string 3.005 likewise gives 3.01. Text that is not a number, empty text
        // included, gives 0.00.
        assertEquals("2.68", UtilsNumber.formatMoneyTwo(2.675));
        assertEquals("12.50", UtilsNumber.formatMoneyTwo(12.5));
        assertEquals("3.01", UtilsNumber.formatMoneyTwo("3.005"));
        assertEquals("0.00", UtilsNumber.formatMoneyTwo("abc"));
        assertEquals("0.00", UtilsNumber.formatMoneyTwo(""));
    }

    @Test
    public void couponValuesAndCountsDropUselessDigits() {
        // Trailing zeros are dropped: 10.50 shows as 10.5 and 10.0 as 10. 9999 stays as it is,
        // while 12345 becomes 1.2万 and 20000 becomes 2万. formatNumFive rounds 120.123456 to five
        // decimals, 120.12346.
        assertEquals("10.5", UtilsNumber.formatNumTwo(10.50));
        assertEquals("10", UtilsNumber.formatNumTwo(10.0));
        assertEquals("9999", UtilsNumber.toUnitWan(9999));
        assertEquals("1.2万", UtilsNumber.toUnitWan(12345));
        assertEquals("2万", UtilsNumber.toUnitWan(20000));
        assertEquals("120.12346", UtilsNumber.formatNumFive(120.123456));
    }

    @Test
    public void dateTextsRoundTripAndBadTextGivesZero() {
        Calendar c = Calendar.getInstance();
        // 29 February of a leap year at 23:59:58 tests the day and second edges. Milliseconds are
        // zeroed because the text keeps only whole seconds, so the round trip below compares
        // equal.
        c.set(2024, Calendar.FEBRUARY, 29, 23, 59, 58);
        c.set(Calendar.MILLISECOND, 0);
        String text = UtilsDate.getyyyyMMddHHmmss(c.getTimeInMillis());
        assertEquals("2024-02-29 23:59:58", text);
        assertEquals(c.getTimeInMillis(), UtilsDate.getLongFromyyyyMMddHHmmss(text));
        assertEquals("2024-02-29", UtilsDate.getyyyyMMdd(c.getTimeInMillis()));
        // formatDate turns millisecond text into the pattern's form and gives back text that is
        // already a date, such as 2024-02-29, unchanged.
        assertEquals(text, UtilsDate.formatDate(String.valueOf(c.getTimeInMillis()), UtilsDate.YYYYMMDDHHMMSS));
        assertEquals("2024-02-29", UtilsDate.formatDate("2024-02-29", UtilsDate.YYYYMMDDHHMMSS));
        // Text that does not parse gives 0 here. stringtoDate gives null when the separators do
        // not match the pattern.
        assertEquals(0, UtilsDate.getLongFromyyyyMMddHHmmss("yesterday"));
        assertNull(UtilsDate.stringtoDate("2024/02/29", "yyyy-MM-dd"));
    }

    @Test
    public void onlyDaysAfterTodayAreFuture() {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR);
        // Calendar counts months from 0, while isAfterToday takes months from 1, hence the +1.
        int m = today.get(Calendar.MONTH) + 1;
        int d = today.get(Calendar.DAY_OF_MONTH);
        // Today is not after today and tomorrow is; 31 December of last year is not.
        assertFalse(UtilsDate.isAfterToday(y, m, d));
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(UtilsDate.isAfterToday(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH)));
        assertFalse(UtilsDate.isAfterToday(y - 1, 12, 31));
    }
}
