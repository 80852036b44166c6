/*
 * Splits the query part of a url into decoded key/value pairs, kept in their original order.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Url text helpers.
 */
public class UtilsStringUrl {

    /**
     * The decoded query parameters of the url ("a://b?x=1&y=2" gives {x=1, y=2}); null when the
     * url has no query.
     */
    public static Map<String, String> getParamsMapFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0 || q == url.length() - 1) {
            return null;
        }
        String query = url.substring(q + 1);
        // Anything after '#' is the fragment, not the query, and is dropped.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' maps to an empty value; a repeated key keeps its last value.
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * Decoding turns '+' into a space; text with a malformed % escape is returned as it was.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
