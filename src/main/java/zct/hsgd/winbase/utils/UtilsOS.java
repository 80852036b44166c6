package zct.hsgd.winbase.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Vendor systems and phone models that need special handling.
 */
public class UtilsOS {

    /** Camera apps whose normal capture intent is replaced by the secure capture intent. */
    public static final List<String> PHOTO_CATEGORY = Arrays.asList(
            "com.huawei.camera", "com.hihonor.camera", "com.oppo.camera", "com.oplus.camera");

    /** Makers whose system camera loses the picture: these use the app's own camera. */
    private static final List<String> OWN_CAMERA_MAKERS = Arrays.asList("meizu", "smartisan");

    /** Makers whose camera cannot write to the given uri: their photos are uploaded at once. */
    private static final List<String> SPECIAL_MAKERS = Arrays.asList("vivo", "oppo");

    private static String maker() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    /**
     * True when the phone must take photos with the app's own camera.
     */
    public static boolean getPhoneModel() {
        return OWN_CAMERA_MAKERS.contains(maker());
    }

    /**
     * True when the phone's camera cannot save to the uri the app gives it.
     */
    public static boolean isSpecialPhoneModel() {
        return SPECIAL_MAKERS.contains(maker());
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * EMUI 3.1 (its own status bar colouring).
     */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty("ro.build.version.emui");
        return "EmotionUI_3.1".equals(version) || version.contains("EmotionUI_3.1");
    }

    /**
     * MIUI V6 or later (dark status bar text through the MIUI flag).
     */
    public static boolean isMIUI6Later() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(name) || !name.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flyme OS 4 or later (dark status bar text through the Meizu flag).
     */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.US);
        if (!display.contains("flyme")) {
            return false;
        }
        String digits = display.replaceAll("[^0-9.]", " ").trim();
        if (digits.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(digits.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
