/*
 * Encrypts and decrypts byte arrays with DES using a raw key, and converts between byte arrays and
 * upper-case hexadecimal text so that ciphertext can travel as a string. encrypt and decrypt build
 * the key and cipher in the same way, so decrypt reverses encrypt when it is given the same key.
 * hex2byte accepts what byte2hex produces.
 */
package zct.hsgd.winbase.utils;

import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * @ClassName: UtilsDES
 */
public class UtilsDES {

    /** * 算法名称 */
    private final static String DES = "DES";

    /**
     * * 根据键值进行加密 * @param data 等待加密数据 * @param key
     * 加密键byte数组 * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始字符数组中创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转化为一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // DESKeySpec uses the first 8 bytes of key, throws InvalidKeyException when fewer are
        // given, and ignores any extra bytes.
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(DES);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        // 现在，获取数据并加密
        // 正式执行加密操作
        return cipher.doFinal(data);

    }

    /**
     * * 根据键值进行解密 * @param data 等待解密数据 * @param key
     * 解密键byte数组 * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成
        // 一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(DES);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        // 现在，获取数据并解密
        // 正式执行解密操作
        return cipher.doFinal(data);
    }

    /**
     * 将一个十六进制形式的数据字符串转换为一个数据数组.
     * @param hexstr
     * @return
     */
    public static byte[] hex2byte(String hexstr) {
        // Each byte needs two hex digits, so an odd length cannot be split. A null argument throws
        // NullPointerException here.
        if ((hexstr.length() % 2) != 0) {
            throw new IllegalArgumentException("length is not even number");
        }
        byte[] b = new byte[hexstr.length() / 2];
        for (int n = 0; n < hexstr.length(); n += 2) {
            String item = hexstr.substring(n, n + 2);
            // Two hex digits parse to 0..255, and the cast wraps values above 127, so "ff" becomes
            // 255 and then -1. Non-hex characters throw NumberFormatException.
            b[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return (b);
    }

    public static String byte2hex(byte[] data) {
        StringBuilder hs = new StringBuilder();
        for (int n = 0; n < data.length; n++) {
            // Masking with 0xFF maps a negative byte into 0..255. Without it, -1 would print as
            // "ffffffff" instead of "ff".
            String stmp = Integer.toHexString(data[n] & 0XFF);
            // Pads single digits so that every byte takes exactly two characters: 10 gives "a" and
            // is written as "0a".
            if (stmp.length() == 1) {
                hs.append("0").append(stmp);
            } else {
                hs.append(stmp);
            }
        }
        return hs.toString().toUpperCase(Locale.getDefault());
    }
}
