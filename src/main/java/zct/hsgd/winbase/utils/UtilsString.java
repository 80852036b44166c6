package zct.hsgd.winbase.utils;

import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class UtilsString {

    /** The UTF-8 bytes of the text. */
    public static byte[] string2Byte(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
