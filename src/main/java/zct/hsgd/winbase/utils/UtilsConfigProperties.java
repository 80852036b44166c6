/*
 * Reads build and runtime settings from the WinProperty singleton and from the application's
 * manifest meta-data, and derives environment flags from them. The is* checks compare the
 * JENKINSENV parameter with fixed names using the null-safe TextUtils.equals, so an absent
 * parameter makes each of them false. isUatCondition and isReleaseCondition combine those flags
 * with the NAVI_ADDRESS value. The string getters all go through the private getParameter, which
 * can pass a default value.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * @ClassName: UtilsConfigProperties
 */
public class UtilsConfigProperties {

    /**
     * Expected values of the JENKINSENV parameter; each is* method matches exactly one of them.
     */
    private static final String JENKINS_TEST = "jenkinstest";
    private static final String JENKINS_UAT = "jenkinsuat";
    private static final String JENKINS_REL = "jenkinsrel";
    private static final String JENKINS_TESTIN = "jenkinstestin";
    private static final String NATIVE_TEST = "nativetest";
    private static final String NATIVE_UAT = "nativeuat";
    private static final String NATIVE_REL = "nativerel";

    public static boolean isDebugApp(Context context) {
        boolean isDebugApp = false;
        try {
            // FLAG_DEBUGGABLE reflects the manifest's debuggable attribute. Any exception, such as
            // one from a null context, leaves the result false.
            isDebugApp = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return isDebugApp;
    }

    public static boolean isJenkinsTest() {
        return TextUtils.equals(JENKINS_TEST, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isJenkinsUat() {
        return TextUtils.equals(JENKINS_UAT, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isJenkinsRel() {
        return TextUtils.equals(JENKINS_REL, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isJenkinsTestin() {
        return TextUtils.equals(JENKINS_TESTIN, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isNativeTest() {
        return TextUtils.equals(NATIVE_TEST, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isNativeUat() {
        return TextUtils.equals(NATIVE_UAT, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isNativeRel() {
        return TextUtils.equals(NATIVE_REL, WinProperty.getInstance().getParameter("JENKINSENV"));
    }

    public static boolean isDebug() {
        // Only the exact string "1" counts, so "true" or " 1" give false.
        return TextUtils.equals("1", WinProperty.getInstance().getParameter("Debug"));
    }

    public static boolean isSmartUpdate() {
        String naviAddress = getNaviAddress();
        if(!TextUtils.isEmpty(naviAddress) && naviAddress.contains("")) {
            return TextUtils.equals("1", WinProperty.getInstance().getParameter("SmartUpdate"));
        }

        return false;
    }

    /**
     * The environment flags are checked first. Otherwise the navigation address decides, and a
     * missing or empty address means not UAT.
     */
    public static boolean isUatCondition() {
        if (isJenkinsUat() || isNativeUat()) {
            return true;
        }

        String naviAddress = getNaviAddress();
        if(!TextUtils.isEmpty(naviAddress)) {
            return naviAddress.contains("") || naviAddress.contains("https://uat");
        }
        return false;
    }

    public static boolean isReleaseCondition() {
        if (isJenkinsRel() || isNativeRel()) {
            return true;
        }

        String naviAddress = getNaviAddress();
        if(!TextUtils.isEmpty(naviAddress)) {
            return !isUatCondition() && !naviAddress.contains("http://192.168") && !naviAddress.contains("https://192.168");
        }

        return true;
    }

    /**
     * Only the first element of defs is used as the default. With none given, null is passed as
     * the default.
     */
    private static String getParameter(String name, String... defs) {
        return WinProperty.getInstance().getParameter(name, defs.length > 0 ? defs[0] : null);
    }

    public static String getSvnId() {
        return getParameter("");
    }

    public static String getLoginMode() {
        return getParameter("LOGIN_MODE");
    }

    public static String getBoxToast() {
        return getParameter("hideBoxToast");
    }

    /** 是否打开推送通道 */
    public static String getEnablePush() {
        return getParameter("ENABLE_PUSH");
    }

    public static String getEnableAllLog() {
        return getParameter("EnableAllLog");
    }

    public static String getEnableLogToSystem() {
        return getParameter("EnableLogToSystem");
    }

    public static String getEnableLogToFile() {
        return getParameter("EnableLogToFile");
    }

    public static String getNeedPOI() {
        return getParameter("", "1");
    }

    public static String getNaviAddress() {
        return getParameter("NAVI_ADDRESS");
    }

    public static String getAppVersion() {
        return getParameter("APP_VERSION");
    }

    public static String getDrawerTabTitle() {
        return getParameter("DRAWER_TAB_SHOW_TITILE");
    }

    public static String getWelcomeViewType() {
        return getParameter("WELCOME_VIEWTYPE");
    }

    public static String getActiveOfflineMember() {
        return getParameter("ACTIVE_OFFLINE_MEMBER");
    }

    public static String getExchangeGiftScore() {
        return getParameter("EXCHANGE_GIFT_BY_SCORE");
    }

    public static String getRegistrationMember() {
        return getParameter("REGISTRATION_MEMBER");
    }

    public static String getShowWelcomeLetter() {
        return getParameter("SHOW_WELCOME_LETTER");
    }

    public static String getDrawerTabFirstSpecial() {
        return getParameter("DRAWER_TAB_FIRST_SPECIAL");
    }

    public static String getDrawerTabLastInBottom() {
        return getParameter("DRAWER_TAB_LAST_IN_BOTTOM");
    }

    public static String getMultiLanguageInProtocol() {
        return getParameter("MULTI_LANGUAGE_IN_PROTOCOL");
    }

    public static String getAppDownloadedAlert() {
        return getParameter("APP_DOWNLOADED_ALERT");
    }

    /**
     * True only when the value is "0", ignoring case. When getNeedPOI falls back to its default
     * "1", the switch is false.
     */
    public static boolean getPoiSwitch() {
        return "0".equalsIgnoreCase(getNeedPOI());
    }

    public static String getMetaString(String key) {
        try {
            // GET_META_DATA is needed for the package manager to fill in metaData on the returned
            // ApplicationInfo.
            ApplicationInfo ai = WinBase.getApplicationContext().getPackageManager().getApplicationInfo(WinBase.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            String data = ai.metaData.getString(key);
            // An empty value is returned as null, the same result as a NameNotFoundException.
            if (!TextUtils.isEmpty(data))
                return data;
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
        }

        return null;
    }

    public static String getDebugString(String name) {
        return getParameter(name);
    }

    /**
     * The three smart-update checks ignore configuration and return fixed values.
     */
    public static boolean isSmartUpdateAPK() {
        return false;
    }

    public static boolean isSmartUpdateMD5() {
        return true;
    }

    public static boolean isSmartUpdateVersion() {
        return false;
    }
}
