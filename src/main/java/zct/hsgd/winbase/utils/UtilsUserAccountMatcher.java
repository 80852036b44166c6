package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type: phone numbers, passwords, codes, names.
 */
public class UtilsUserAccountMatcher {

    /** An 11-digit mobile number (input filters let its prefixes through). */
    public static final String szPhonePattern = "1[0-9]{10}";
    /** An 11-digit mobile number with a valid second digit. */
    public static final String szMobilePattern = "1[3-9][0-9]{9}";

    private static final Pattern PHONE = Pattern.compile(szMobilePattern);
    private static final Pattern VERIFY_CODE = Pattern.compile("[0-9]{4,6}");
    private static final Pattern CHAR_AND_NUM_7_20 =
            Pattern.compile("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{7,20}");
    private static final Pattern PASSWORD = Pattern.compile("\\S{6,20}");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern ALL_CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private static final Pattern NOT_NAME_CHAR = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

    public static boolean isPhoneNum(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** A 4 to 6 digit SMS code. */
    public static boolean isVerifyCode(String s) {
        return s != null && VERIFY_CODE.matcher(s).matches();
    }

    /** 7 to 20 letters and digits, with at least one of each. */
    public static boolean is_7_20CharAdNum(String s) {
        return s != null && CHAR_AND_NUM_7_20.matcher(s).matches();
    }

    /** A login password: 6 to 20 characters without spaces. */
    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /**
     * True when the text holds no Chinese character (the password check: "must not contain
     * Chinese").
     */
    public static boolean isChinese(String s) {
        return s == null || !CHINESE.matcher(s).find();
    }

    public static boolean isContainChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /** True when the text is Chinese characters only. */
    public static boolean checkNameChinese(String s) {
        return s != null && ALL_CHINESE.matcher(s).matches();
    }

    /**
     * The text without the characters a name may not have (anything but letters, digits and
     * Chinese characters); a name is valid when this leaves it unchanged.
     */
    public static String stringFilter(String s) {
        if (s == null) {
            return "";
        }
        return NOT_NAME_CHAR.matcher(s).replaceAll("").trim();
    }

    /**
     * True when the text holds an emoji or other symbol outside the basic plane.
     */
    public static boolean containsEmoji(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
