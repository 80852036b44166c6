package zct.hsgd.winbase.utils;

import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class UtilsSignatureMd5 {

    /**
     * The lowercase hex MD5 of the bytes, or null.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            return UtilsStringHex.bytesToHex(digest);
        } catch (Exception e) {
            return null;
        }
    }
}
