/*
 * Stores app-wide settings as static helpers over one private SharedPreferences file named by
 * CRM_COMMOM_SETTING. Every call fetches that file through WinBase.getApplicationContext(), so the
 * WinBase context must be set before any method here runs. The typed setters and getters (boolean,
 * int, String, long) do the raw reads and writes. The named accessors for logging, adverts, tab
 * index, camera, network and Bluetooth either call those helpers or repeat the same lookup inline.
 * Writes use apply(), which updates the in-memory copy at once and saves to disk in the
 * background. The city code falls back to the mutable static SRC_NAME.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zct.hsgd.winbase.WinBase;

/**
 * 可以外层使用的配置属性
 * 
 */
public class UtilsSharedPreferencesCommonSetting {

    // CityCode(CRM中使用此属性)
    private static final String CITYCODE = "citycode";

    //暂时用maplist来保存区域城市列表
    public static final String SHARE_PREFERENCE_MAPLIST = "maplist";


    /**
     * Not final: initCityCode replaces it, and getCityCode stores it as the city code whenever
     * none is saved. If initCityCode is never called, the fallback is the literal "src_name".
     */
    private static String SRC_NAME = "src_name";

    // 广告优先加载树节点(ADVERTISEMENT)
    private static final String ADVERT_TREECODE = "advert_treecode";

    // 广告视频缓存ID(ADVERTISEMENT)
    private static final String ADVERT_TV_VIDEO_ID = "advert_tv_video_id";

    // Main页面最后所在的位置
    private static final String LAST_TAB_MAIN_ACTIVITY = "last_tab_main_activity";

    // 广告 App 入口有没有权限
    private static final String ENABLE_ADVERT = "ENABLE_ADVERT";

    // 打开或者关闭日志
    public final static String LOG_ENABLE = "log_enable";

    // 是否启用看日志界面
    public final static String LOG_VIEW_ENABLE = "log_view_enable";

    // 日志信息
    public final static String LOG_INFO = "log_info";

    /**
     * Name of the preference file that every method in this class reads and writes. Changing it
     * leaves all previously saved settings in the old file, where this class no longer reads them.
     */
    private static final String CRM_COMMOM_SETTING = "crm_common_setting";

    // 启动检查Json 的当前数据
    public final static String CUR_VERSION = "json_cached";

    // 启动检查Json更新时间
    public final static String CUR_VERSION_UPDATED_TIME = "json_cached_time";

    // 启动页广告
    public static final String STARTPAGE_AD = "startpage_ad";

    // 注册后第一次登陆
    public static final String FIRST_REGISTER_LOGIN = "first_register_login";

    // 统一系统/自定义相机
    private static final String TAKE_PHOTO = "take_photo";
    /**
     * The stored key strings are persisted as written; changing any of them, spelling included,
     * makes values saved under the old key unreachable.
     */
    private static final String TAKE_PHOTO_SWITCH = "take_photo_swithcer";
    private static final String TAKE_PHOTO_UPLOAD = "take_photo_upload";
    private static final String TAKE_PHOTO_UPLOAD_SWITCH = "take_photo_upload_swithcer";
    /**
     * Intended values for the TAKE_PHOTO key, but setTakePhotoType accepts any string.
     */
    public static final String TAKE_PHOTO_TYPE_SYS = "sys";
    public static final String TAKE_PHOTO_TYPE_WIN = "win";

    private static final String USE_HTTPCLIENT = "use_httpclient";
    
    private static final String NETWORK_DEBUG = "network_debug";

    // 是否弹出余额不足警告的开关
    // true 为显示
    public static final String SHOW_PACKAGE_WARN = "show_package_warn";
    // 是否是刚登录完成
    public static final String  IF_CAN_SHOWED = "if_can_showed";
    // 是否是代表启动CRM
    public static final String CRM_IF_ACITIVATE = "crm_if_acitivate";
    // 蓝牙固定打印部门
    public static final String BLUETOOTH_PRINT_TYPE_ORDER = "bluetooth_print_type_order";
    // 蓝牙打印类型
    public static final String BLUETOOTH_PRINT_EXTRA = "bluetooth_print_extra";

    /**
     * Both keys are written together by setDefaultBluetoothDevice and read separately; each reads
     * as null until set.
     */
    private static final String BLUETOOTH_DEVICE_NAME = "bluetooth_device_name";
    private static final String BLUETOOTH_DEVICE_ADDRESS = "bluetooth_device_address";

    /**
     * 日志信息初始化
     */
    public static void initLogInfo() {
        // Stores an empty string rather than removing the key, so the next appendLogInfo starts
        // from "".
        setStringValue(LOG_INFO, "");
    }

    /**
     * 打日志信息
     */
    public static void appendLogInfo(String info) {
        // Reads directly with a "" default instead of using getStringValue, whose null default
        // would make the first append produce "null : info".
        SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        String logInfo = sp.getString(LOG_INFO, "");
        // Example: after initLogInfo, appending "a" and then "b" stores " : a : b". Nothing in
        // this class shortens the stored string.
        logInfo += " : " + info;
        setStringValue(LOG_INFO, logInfo);
    }

    /**
     * 获取选择广告视频的 ID
     */
    public static String getAdvertTvVideoId() {
        SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Returns "" when no video ID has been saved.
        return sp.getString(ADVERT_TV_VIDEO_ID, "");
    }

    /**
     * 设置选中广告视频的 ID
     *
     * @param videoId
     */
    public static void setAdvertTvVideoId(String videoId) {
        setStringValue(ADVERT_TV_VIDEO_ID, videoId);
    }

    /**
     * 设置广告树节点
     *
     * @param treeCode
     */
    public static void setAdvertTreecode(String treeCode) {
        setStringValue(ADVERT_TREECODE, treeCode);
    }

    /**
     * 获取广告树节点
     */
    public static String getAdvertTreeCode() {
        SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Returns "" when no tree code has been saved.
        return sp.getString(ADVERT_TREECODE, "");
    }

    /**
     * 获取Main页面的Current Page
     */
    public static int getMainActivityCurrentTabIndex() {
        SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Defaults to index 0 when no tab has been saved.
        return sp.getInt(LAST_TAB_MAIN_ACTIVITY, 0);
    }

    /**
     * 设置Main页面的Current Page
     */
    public static void setMainActivityCurrentTabIndex(int tabIndex) {
        setIntValue(LAST_TAB_MAIN_ACTIVITY, tabIndex);
    }

    /**
     * 广告 App 入口有没有
     *
     * @return true 有, false 没有
     */
    public static boolean isAdvertEnabled() {
        SharedPreferences sp = WinBase
                .getApplicationContext()
                .getSharedPreferences(CRM_COMMOM_SETTING, Context.MODE_PRIVATE);
        // Off until enableAdvert(true) has been called.
        return sp.getBoolean(ENABLE_ADVERT, false);
    }

    /**
     * 设置 广告 App 的访问权限
     *
     * @param checked 开关的状态
     */
    public static void enableAdvert(boolean checked) {
        setBooleanValue(ENABLE_ADVERT, checked);
    }

    /**
     * 打开日志
     *
     * @param enable
     */
    public static void setLogEnable(boolean enable) {
        setBooleanValue(LOG_ENABLE, enable);
    }

    /**
     * 日志是否可用
     */
    public static boolean getLogEnable() {
        SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Logging reads as disabled until setLogEnable(true) is called.
        return sp.getBoolean(LOG_ENABLE, false);
    }

    /**
     * 是否允许查看 Log
     */
    public static void setLogViewEnable(boolean enable) {
        setBooleanValue(LOG_VIEW_ENABLE, enable);
    }

    /**
     * 查看 Log 界面是否可用
     */
    public static boolean getLogViewEnable() {
        SharedPreferences sp = WinBase.getApplicationContext().getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // The log view reads as disabled until it is explicitly enabled.
        return sp.getBoolean(LOG_VIEW_ENABLE, false);
    }

    /**
     * 获取设置的拍照方式
     */
    public static String getTakePhotoType() {
        // Returns null when unset, because getStringValue defaults to null; callers must handle
        // that case.
        return getStringValue(TAKE_PHOTO);
    }

    /**
     * 设置拍照方式
     */
    public static void setTakePhotoType(String takePhotoType) {
        setStringValue(TAKE_PHOTO, takePhotoType);
    }

    /**
     * 设置是否启用拍照开关
     */
    public static void setTakePhotoSwither(boolean swither) {
        setBooleanValue(TAKE_PHOTO_SWITCH, swither);
    }

    /**
     * 获取是否启拍照开关
     */
    public static boolean getTakePhotoSwither() {
        // A missing key reads as false, and the same holds for the other switch getters below.
        return getBooleanValue(TAKE_PHOTO_SWITCH, false);
    }

    /**
     * 设置是否启用单张上传
     */
    public static void setTakePhotoUploadSwither(boolean swither) {
        setBooleanValue(TAKE_PHOTO_UPLOAD_SWITCH, swither);
    }

    /**
     * 获取是否单张上传
     */
    public static boolean getTakePhotoUploadSwither() {
        return getBooleanValue(TAKE_PHOTO_UPLOAD_SWITCH, false);
    }

    /**
     * 获取是否启用HttpClient
     */
    public static boolean getUseHttpClient() {
        return getBooleanValue(USE_HTTPCLIENT, false);
    }

    /**
     * 设置是否启用HttpClient
     *
     * @param switchOn
     */
    public static void setUseHttpClient(boolean switchOn) {
        setBooleanValue(USE_HTTPCLIENT, switchOn);
    }

    /**
     * 获取网络优化DEBUG的开关
     */
    public static boolean getNetworkDebug() {
        return getBooleanValue(NETWORK_DEBUG, false);
    }

    /**
     * 设置网络优化DEBUG的开关
     *
     * @param switchOn
     */
    public static void setNetworkDebug(boolean switchOn) {
        setBooleanValue(NETWORK_DEBUG, switchOn);
    }

    /**
     * initCityCode
     *
     * @param src_name
     */
    public static void initCityCode(String src_name) {
        // Changes only the fallback; a city code that is already stored is left as it is.
        SRC_NAME = src_name;
    }

    /**
     * getCityCode
     */
    public static String getCityCode() {
        // Example: after initCityCode("abc") with nothing stored, the method stores "abc" and
        // returns it. After setCityCode("xyz"), it returns "xyz".
        String city = getStringValue(CITYCODE);
        // TextUtils.isEmpty treats a stored "" the same as a missing key, so an empty city code is
        // overwritten with SRC_NAME.
        if (TextUtils.isEmpty(city)) {
            setStringValue(CITYCODE, SRC_NAME);
            city = SRC_NAME;
        }
        return city;
    }

    /**
     * 设置CITYCODE
     *
     * @param city
     */
    public static void setCityCode(String city) {
        setStringValue(CITYCODE, city);
    }

    /**
     * 设置 Boolean 类型值
     *
     * @param key
     * @param defValue
     */
    public static void setBooleanValue(String key, boolean defValue) {
        // Despite its name, defValue is the value written, not a default. Each call looks up the
        // preference file again through the application context.
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, defValue).apply();
    }

    /**
     * 获取 Boolean 类型值
     *
     * @param key
     */
    public static boolean getBooleanValue(String key) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Uses false as the default, so a stored false and a missing key cannot be told apart.
        return sp.getBoolean(key, false);
    }

    /**
     * 获取 Boolean 类型值,此方法可以设置默认值
     */
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        // Same lookup as the one-argument overload, but the caller supplies the value returned
        // when the key is absent.
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 设置 int 类型值
     *
     * @param key
     * @param defValue
     */
    public static void setIntValue(String key, int defValue) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        sp.edit().putInt(key, defValue).apply();
    }

    /**
     * 获取 int 类型值
     *
     * @param key
     */
    public static int getIntValue(String key) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Defaults to 0, so a stored 0 and a missing key look the same.
        return sp.getInt(key, 0);
    }

    /**
     * 设置 String 类型值
     *
     * @param key
     * @param defValue
     */
    public static void setStringValue(String key, String defValue) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        sp.edit().putString(key, defValue).apply();
    }

    /**
     * 获取 String 类型值
     *
     * @param key
     */
    public static String getStringValue(String key) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Defaults to null, unlike the inline readers above, which default to "".
        return sp.getString(key, null);
    }

    /**
     * 设置 long 类型值
     *
     * @param key
     * @param defValue
     */
    public static void setLongValue(String key, long defValue) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        sp.edit().putLong(key, defValue).apply();
    }

    /**
     * 获取 long 类型值
     *
     * @param key
     */
    public static long getLongValue(String key) {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                CRM_COMMOM_SETTING,
                Context.MODE_PRIVATE);
        // Defaults to -1, so a stored -1 cannot be told apart from an unset key.
        return sp.getLong(key, -1);
    }

    /**
     * 设置默认的蓝牙打印机
     *
     * @param name
     * @param address
     */
    public static void setDefaultBluetoothDevice(String name, String address) {
        // Two separate apply() calls, so the name and the address are queued as independent edits.
        setStringValue(BLUETOOTH_DEVICE_NAME, name);
        setStringValue(BLUETOOTH_DEVICE_ADDRESS, address);
    }

    /**
     * Returns null until setDefaultBluetoothDevice has stored an address.
     */
    public static String getDefaultBluethoothDeviceAddress() {
        return getStringValue(BLUETOOTH_DEVICE_ADDRESS);
    }

    public static String getDefaultBluetoothDeviceName() {
        return getStringValue(BLUETOOTH_DEVICE_NAME);
    }

}
