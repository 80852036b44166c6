/*
 * Stand-in for the app's back end (see stubs/server/README.md): the server side of the wire
 * codec, written on the JDK alone so that it checks the app's own codec instead of repeating it.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys: MD5(ADDRESS) ++ MD5(URL) for the navigation document, MD5(ADDRESS) ++ MD5(salt) for the
 * rest; AES/ECB/PKCS5Padding; payloads are GZIP before the cipher; integers big-endian.
 */
public final class WireCodec {

    static final String ADDRESS = "1 Example Road, Example District, Example City";
    static final String URL = "http://www.vendor.example";

    private WireCodec() {
    }

    public static byte[] naviKey() {
        return concat(md5(ADDRESS), md5(URL));
    }

    public static byte[] infoKey(String salt) {
        return concat(md5(ADDRESS), md5(salt));
    }

    /** cipher(zip(text)) */
    public static byte[] seal(String text, byte[] key) {
        return cipher(Cipher.ENCRYPT_MODE, gzip(text.getBytes(StandardCharsets.UTF_8)), key);
    }

    /** text of unzip(decipher(data)) */
    public static String open(byte[] data, byte[] key) {
        return new String(gunzip(cipher(Cipher.DECRYPT_MODE, data, key)), StandardCharsets.UTF_8);
    }

    /** A query parameter value: URL-decoded, Base64-decoded, then opened. */
    public static String openParam(String urlEncoded, byte[] key) {
        String base64 = URLDecoder.decode(urlEncoded, StandardCharsets.UTF_8).replace(' ', '+');
        return open(Base64.getDecoder().decode(base64), key);
    }

    /** A POST body: plain Base64 text, then opened. */
    public static String openBase64(String base64, byte[] key) {
        return open(Base64.getDecoder().decode(base64.trim()), key);
    }

    /** What the app sends in info=: Base64 of the sealed text, URL-encoded. */
    public static String sealParam(String text, byte[] key) {
        return java.net.URLEncoder.encode(Base64.getEncoder().encodeToString(seal(text, key)),
                StandardCharsets.UTF_8);
    }

    /**
     * A binary reply: type (2) | error (4) | content length (4) | content | file length (4) |
     * file, content and file sealed with key (empty when null).
     */
    public static byte[] frame(int type, int error, String content, String file, byte[] key) {
        byte[] body = content == null ? new byte[0] : seal(content, key);
        byte[] attachment = file == null ? new byte[0] : seal(file, key);
        ByteBuffer buffer = ByteBuffer.allocate(2 + 4 + 4 + body.length + 4 + attachment.length);
        buffer.putShort((short) type).putInt(error).putInt(body.length).put(body)
                .putInt(attachment.length).put(attachment);
        return buffer.array();
    }

    static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5, as the app hashes passwords. */
    static String md5Hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static byte[] cipher(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cipher failed", e);
        }
    }

    private static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(bos)) {
                out.write(data);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("not gzip", e);
        }
    }
}
