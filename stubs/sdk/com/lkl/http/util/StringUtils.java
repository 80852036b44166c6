// Small replacement for the com.lkl.http.util helpers (not served by any registry).
package com.lkl.http.util;

public class StringUtils {
    private StringUtils() {
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
