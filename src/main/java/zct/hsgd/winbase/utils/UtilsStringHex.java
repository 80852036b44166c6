package zct.hsgd.winbase.utils;

/**
 * Hex text of bytes.
 */
public class UtilsStringHex {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lowercase hex, two characters a byte.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
