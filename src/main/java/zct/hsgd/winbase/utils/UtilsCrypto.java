package zct.hsgd.winbase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher, digest and byte helpers of the wire protocol.
 * <p>
 * Keys come from ParserUtils: two MD5 digests merged, 32 bytes, used as an AES-256 key
 * (AES/ECB/PKCS5Padding). Integers on the wire are big-endian (network byte order).
 */
public class UtilsCrypto {

    private static final String CIPHER = "AES/ECB/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";
    private static final String DIGEST = "MD5";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Returns null when the key or the data is null or the cipher fails.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        return doCipher(Cipher.ENCRYPT_MODE, data, key);
    }

    /**
     * Returns null when the key is wrong, the data is not a whole number of blocks or the padding
     * is bad.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        return doCipher(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doCipher(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(mode, new SecretKeySpec(key, KEY_ALGORITHM));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 of the bytes (16 bytes).
     */
    public static byte[] messageDigest(byte[] data) {
        try {
            return MessageDigest.getInstance(DIGEST).digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * a followed by b; a null part counts as empty.
     */
    public static byte[] mergeBytes(byte[] a, byte[] b) {
        int lenA = a == null ? 0 : a.length;
        int lenB = b == null ? 0 : b.length;
        byte[] merged = new byte[lenA + lenB];
        if (lenA > 0) {
            System.arraycopy(a, 0, merged, 0, lenA);
        }
        if (lenB > 0) {
            System.arraycopy(b, 0, merged, lenA, lenB);
        }
        return merged;
    }

    /**
     * Big-endian: bt[0] is the high byte.
     */
    public static short byteToShort(byte[] bt) {
        return (short) (((bt[0] & 0xff) << 8) | (bt[1] & 0xff));
    }

    /**
     * Big-endian: bt[0] is the high byte.
     */
    public static int byteToInt(byte[] bt) {
        return ((bt[0] & 0xff) << 24) | ((bt[1] & 0xff) << 16) | ((bt[2] & 0xff) << 8) | (bt[3] & 0xff);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text (32 characters), as passwords are sent.
     */
    public static String hashString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(messageDigest(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * True when the file's MD5 equals md5 (hex, case ignored).
     */
    public static boolean checkMD5(String md5, File file) {
        if (md5 == null || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(DIGEST);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return md5.trim().equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Symmetric: applying it twice with the same key gives the text back. Each char is XORed with
     * the low five bits of the key char, so a char keeps its block of 32 and stored text stays
     * printable. An empty key leaves the text as it is.
     */
    public static String xorEncryptString(String msg, String key) {
        if (msg == null || key == null || key.length() == 0) {
            return msg;
        }
        char[] chars = msg.toCharArray();
        int keyLen = key.length();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key.charAt(i % keyLen) & 0x1f));
        }
        return new String(chars);
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
