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
     * The device id (kept once made, see UtilsHardwareInfo.getDeviceID).
     */
    public static String getDeviceId(Context context) {
        return UtilsHardwareInfo.getDeviceID();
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
        return UtilsHardwareInfo.getPhoneModel();
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }
}
