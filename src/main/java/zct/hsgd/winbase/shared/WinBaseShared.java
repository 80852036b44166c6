package zct.hsgd.winbase.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zct.hsgd.winbase.utils.UtilsCrypto;

/**
 * <p>SharedPreferences保存类</p>
 *
 */
public class WinBaseShared {

    /**
     * Key 前缀
     */
    public static final String KEY_PROTOCOL_PARAMETER = "_protocol_parameter";

    /**
     * Key 应用名
     */
    public static final String KEY_APPNAME = "appname";

    /**
     * Key 平台
     */
    public static final String KEY_PLATFORM = "platform";

    /**
     * Key 用户Id
     */
    public static final String KEY_USER_ID = "";

    /**
     * Key 渠道
     */
    public static final String KEY_SRC = "src";

    /**
     * Key 分组
     */
    public static final String KEY_GROUP = "group";

    /**
     * Key wifi mac
     */
    public static final String KEY_WIFI_MAC = "wifi_mac";

    /**
     * key所属子目录
     */
    public static final String KEY_HOME_DIR = "home_dir";
    /**
     * 当前选中城市Key
     */
    public static final String KEY_ORG_CODE = "key_org_code";
    /**
     * 当前定位城市Key
     */
    public static final String KEY_LOCATION_CODE = "key_location_code";
    /**
     * 默认定位城市NumberCode
     */
    public static final String KEY_DEFAULT_LOCATION_CODE = "key_default_location_code";

    private static boolean sIsSimpEntry;


    private static final String ENCRYKEY = "";
    private static final String SHARED = "winbase_shared";

    /**
     * 获取保存的key数据
     *
     * @param context 上下文
     * @param keyName key
     * @return 数据
     */
    public static String getShared(Context context, String keyName) {
        if (context == null || TextUtils.isEmpty(keyName)) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);

        if (sIsSimpEntry && !KEY_WIFI_MAC.equals(keyName)) {
            String msg = preferences.getString(keyName, null);
            if (msg == null) {
                return null;
            }
            return UtilsCrypto.xorEncryptString(msg, ENCRYKEY);
        } else {
            return preferences.getString(keyName, null);
        }
    }

    /**
     * 获取保存的key数据
     *
     * @param context  上下文
     * @param keyName  key
     * @param fileName 存储文件名
     * @return 数据
     */
    public static String getShared(Context context, String keyName, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        if (sIsSimpEntry) {
            String msg = preferences.getString(keyName, null);
            if (msg == null) {
                return null;
            }
            return UtilsCrypto.xorEncryptString(msg, ENCRYKEY);
        } else {
            return preferences.getString(keyName, null);
        }
    }

    /**
     * 保存数据
     *
     * @param context 上下文
     * @param key     保存key
     * @param value   保存值
     */
    public static void setShared(Context context, String key, String value) {
        SharedPreferences shared = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);

        if (sIsSimpEntry && !KEY_WIFI_MAC.equals(key)) {
            if (null != value) {
                value = UtilsCrypto.xorEncryptString(value, ENCRYKEY);
                shared.edit().putString(key, value).apply();
            }
        } else {
            shared.edit().putString(key, value).apply();
        }
    }

    /**
     * 保存数据
     *
     * @param context 上下文
     * @param key     保存key
     * @param value   保存值
     */
    public static void setShared(Context context, String key, int value) {
        SharedPreferences shared = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);
        shared.edit().putInt(key, value).apply();
    }

    /**
     * 保存数据
     *
     * @param context 上下文
     * @param key     保存key
     * @param value   保存值
     */
    public static void setShared(Context context, String key, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);
        shared.edit().putBoolean(key, value).apply();
    }

    /**
     * 保存数据
     *
     * @param context  上下文
     * @param key      保存key
     * @param value    保存值
     * @param fileName 文件名
     */
    public static void setShared(Context context, String key, String value,
                                 String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        if (sIsSimpEntry) {
            if (null != value) {
                value = UtilsCrypto.xorEncryptString(value, ENCRYKEY);
                preferences.edit().putString(key, value).apply();
            }
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * 获取保存的key数据
     *
     * @param context 上下文
     * @param skey    key
     * @return 数据
     */
    public static int getIntShared(Context context, String skey) {
        SharedPreferences shared = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);
        return shared.getInt(skey, -1);
    }

    /**
     * 获取保存的key数据
     *
     * @param skey         key
     * @param defaultValue default value
     * @return 数据
     */
    public static boolean getBooleanShared(Context context, String skey, boolean defaultValue) {
        SharedPreferences shared = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);
        return shared.getBoolean(skey, defaultValue);
    }
}
