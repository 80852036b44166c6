package zct.hsgd.winbase.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Device facts sent with every request.
 */
public class DeviceIdUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su"};

    /**
     * The app's own device id (made once and kept, see UtilsDevice).
     */
    public static String getDeviceId(Context context) {
        return UtilsDevice.getUniquePsuedoID();
    }

    /**
     * True when an su binary is on the device.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }
}
