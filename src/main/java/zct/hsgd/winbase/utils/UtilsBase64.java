package zct.hsgd.winbase.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks) and its URL-encoded form for
 * query parameters.
 */
public class UtilsBase64 {

    private static final String UTF8 = "UTF-8";

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeToBase64(byte[] data) {
        return encodeToString(data);
    }

    /**
     * Base64 text made safe for a query parameter ('+', '/' and '=' escaped).
     */
    public static String encodeToStringWithURLEncode(byte[] data) throws UnsupportedEncodingException {
        return URLEncoder.encode(encodeToString(data), UTF8);
    }

    /**
     * Decodes Base64 text given as bytes. Throws IllegalArgumentException on bad input.
     */
    public static byte[] decodeToBytes(byte[] base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * URL-decodes, then decodes the Base64. A space left where a '+' was decoded as one counts as
     * '+', since Base64 has no spaces.
     */
    public static byte[] decodeToBytesWithURLDecode(String text) throws UnsupportedEncodingException {
        String base64 = URLDecoder.decode(text, UTF8).replace(' ', '+');
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static byte[] decodeToBytesWithoutURLDecode(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }
}
