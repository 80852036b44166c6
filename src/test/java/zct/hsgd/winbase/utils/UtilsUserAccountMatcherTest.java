/*
 * Checks the input rules of UtilsUserAccountMatcher, the length filter of UtilsFilter used on text
 * fields, and the query parsing of UtilsStringUrl. Each rule is tried with accepted and rejected
 * values near its edge, such as an 11-digit phone number against a 10-digit one.
 */
package zct.hsgd.winbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Input rules of the login, password reset, registration and address screens, and the scanned
 * link's parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsUserAccountMatcherTest {

    @Test
    public void phoneCodeAndPasswordRules() {
        assertTrue(UtilsUserAccountMatcher.isPhoneNum("13812345678"));
        // A number starting 138 with 11 digits passes. One starting 12 is refused, and so is one
        // with ten digits.
        assertFalse(UtilsUserAccountMatcher.isPhoneNum("12812345678"));
        assertFalse(UtilsUserAccountMatcher.isPhoneNum("1381234567"));
        assertTrue(UtilsUserAccountMatcher.isVerifyCode("123456"));
        assertFalse(UtilsUserAccountMatcher.isVerifyCode("12a456"));
        // abc1234 passes. Eight letters with no digit fail, and six characters are too few.
        assertTrue(UtilsUserAccountMatcher.is_7_20CharAdNum("abc1234"));
        assertFalse(UtilsUserAccountMatcher.is_7_20CharAdNum("abcdefgh"));
        assertFalse(UtilsUserAccountMatcher.is_7_20CharAdNum("abc123"));
        // isChinese passes a password only when it has no Chinese character.
        assertTrue(UtilsUserAccountMatcher.isChinese("abc1234"));
        assertFalse(UtilsUserAccountMatcher.isChinese("abc中1234"));
    }

    @Test
    public void namesKeepOnlyLettersDigitsAndChinese() {
        assertEquals("张三", UtilsUserAccountMatcher.stringFilter("张三"));
        // Every character that is not a letter, digit or Chinese character is removed, so # and !
        // are dropped.
        assertEquals("张三", UtilsUserAccountMatcher.stringFilter("张#三!"));
        assertTrue(UtilsUserAccountMatcher.checkNameChinese("张三"));
        // checkNameChinese needs every character to be Chinese, so a digit fails it.
        assertFalse(UtilsUserAccountMatcher.checkNameChinese("张3"));
        // The surrogate pair encodes a character outside the Basic Multilingual Plane, which
        // containsEmoji reports; the plain shop name with a digit is not flagged.
        assertTrue(UtilsUserAccountMatcher.containsEmoji("店\uD83D\uDE00"));
        assertFalse(UtilsUserAccountMatcher.containsEmoji("店铺1号"));
    }

    @Test
    public void lengthFilterCountsChineseTwice() {
        // With maxLen 5, a Chinese character counts as 2 and any other character as 1, so the two
        // Chinese characters in dest already use 4.
        UtilsFilter f = new UtilsFilter();
        f.setMaxLen(5);
        SpannableStringBuilder dest = new SpannableStringBuilder("张三");
        // 4 used: one more letter fits, a Chinese character does not.
        assertEquals(null, f.filter.filter("a", 0, 1, dest, 2, 2));
        assertEquals("", f.filter.filter("李", 0, 1, dest, 2, 2).toString());
        assertEquals("a", f.filter.filter("ab", 0, 2, dest, 2, 2).toString());
    }

    @Test
    public void urlParametersAreDecoded() {
        // Each query parameter is split out and its value percent-decoded as UTF-8. A link with no
        // query gives null rather than an empty map.
        Map<String, String> p = UtilsStringUrl.getParamsMapFromUri("hxd://open?page=12&pagetype=1&name=%E5%BA%97");
        assertEquals("12", p.get("page"));
        assertEquals("1", p.get("pagetype"));
        assertEquals("店", p.get("name"));
        assertEquals(null, UtilsStringUrl.getParamsMapFromUri("hxd://open"));
    }
}
