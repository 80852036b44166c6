/*
 * Supplies a device identifier, probes the device for emulator traces, and holds one shared wake
 * lock. getUniquePsuedoID tries the in-memory value, then the stored file, and otherwise generates
 * a new UUID from build fields, the current time and the serial, writing it back. Later calls and
 * later launches therefore return the same value while the file stays readable. getEmulatorID runs
 * the check* probes in a fixed order and stores the result in a static field. acquireWakeLock and
 * releaseWakeLock share sWakeLock, so a second acquire before a release does nothing.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class UtilsDevice {

    // 文件保存的文件夹
    private static String sdfilename = "";
    /**
     * Evaluated once at class load, so the storage path is fixed for the life of the process.
     */
    private static String sdfiledir = Environment.getExternalStorageDirectory()
            + File.separator + "Android";
    private static String fullsdfile = sdfiledir +
            File.separator + sdfilename;
    // 缓存的设备号
    private static String did = null;
    // WakeLock
    private static PowerManager.WakeLock sWakeLock = null;

    /**
     * A prefix for every getEmulatorID result: manufacturer, model and OS release, joined by
     * colons and followed by a space.
     */
    private static String pinfo = Build.MANUFACTURER + ":" + Build.MODEL + ":" + Build.VERSION.RELEASE + " ";

    //模拟器id
    private static String EmulatorID;

    /***
     * 获取设备的唯一标识
     *
     * @return deviceid
     */
    public static String getUniquePsuedoID() {
        // A cached id skips the file read and any regeneration.
        if (!TextUtils.isEmpty(did)) {
            return did;
        }

        if (UtilsFile.isExist(fullsdfile)) {
            // The stored text goes through the same UtilsCrypto.xorEncryptString call that is
            // applied on the write path below.
            did = UtilsFile.getString(WinBase.getApplicationContext(), fullsdfile, "UTF-8");
            did = UtilsCrypto.xorEncryptString(did, "");
            // An empty result from the file falls through to generating a new id.
            if (!TextUtils.isEmpty(did)) {
                return did;
            }
        }

        // 生成新的设备号
        did = generateDeviceID();
        did = did.replaceAll("\"", "");
        did = did.replaceAll("'", "");

        //写入文件
        UtilsFile.delFile(fullsdfile);
        UtilsFile.writeToSDCardAsc(UtilsCrypto.xorEncryptString(did, ""),
                sdfiledir, sdfilename, false);

        return did;
    }

    // 检测模拟器特征
    public static String getEmulatorID() {
        // The probes run only while EmulatorID is null. After a full pass with no hit, the last
        // probe has left "", so later calls skip the probes and return only pinfo.
        if (null == EmulatorID) {
            try {
                Context context = WinBase.getApplicationContext();
                if (!TextUtils.isEmpty(EmulatorID = checkQEmuDriverFile())) {
                    // Each probe runs only when all earlier ones returned empty, and the first
                    // non-empty result is returned.
                    return pinfo + EmulatorID;
                }

                if (!TextUtils.isEmpty(EmulatorID = checkPhoneNumber(context))) {
                    return pinfo + EmulatorID;
                }

                if (!TextUtils.isEmpty(EmulatorID = checkDeviceIDS(context))) {
                    return pinfo + EmulatorID;
                }

                if (!TextUtils.isEmpty(EmulatorID = checkImsiIDS(context))) {
                    return pinfo + EmulatorID;
                }

                if (!TextUtils.isEmpty(EmulatorID = checkEmulatorBuild(context))) {
                    return pinfo + EmulatorID;
                }

                if (!TextUtils.isEmpty(EmulatorID = checkOperatorNameAndroid(context))) {
                    return pinfo + EmulatorID;
                }

            } catch (Exception e) {

            }
        }

        return pinfo + EmulatorID;

    }

    /**
     * check and obtain driver from tty
     * 检测是否有模拟器设备驱动文件
     */
    private static String checkQEmuDriverFile() {
        // The kernel lists its tty drivers in this proc file; the Android emulator's virtual
        // hardware registers a "goldfish" driver.
        File driver_file = new File("/proc/tty/drivers");
        if (driver_file.exists() && driver_file.canRead()) {
            // A proc file reports a length of 0, so it is read to its end instead.
            String driver_data = "";
            try {
                driver_data = UtilsFile.readFileUTF8(driver_file);
            } catch (FileNotFoundException e) {
                WinLog.e(e);
            } catch (IOException e) {
                WinLog.e(e);
            }
            String[] known_qemu_drivers = {"goldfish"};
            for (String known_qemu_driver : known_qemu_drivers) {
                // If reading failed, driver_data is still "", so nothing matches.
                if (driver_data.contains(known_qemu_driver)) {
                    return known_qemu_driver;
                }
            }
        }
        return "";
    }

    /**
     * get telephone number
     * 检测电话号码
     */
    private static String checkPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = null;
        try {
            phoneNumber = telephonyManager != null ? telephonyManager
                    .getLine1Number() : null;
        } catch (SecurityException e) {
            WinLog.e(e);
        }
        String[] known_numbers = {"", "",
                "", "", "", "",
                "", "", "", "",
                "", "", "", "",
                "", ""};
        // equalsIgnoreCase returns false for a null phoneNumber, so a missing number, or a
        // SecurityException raised without the phone-state permission, gives no match.
        for (String number : known_numbers) {
            if (number.equalsIgnoreCase(phoneNumber)) {
                return number;
            }
        }
        return "";
    }


    /**
     * check IMEI
     * 获取IMEI
     */
    private static String checkDeviceIDS(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceIDS = null;
        // Without the required permission this throws SecurityException, and deviceIDS then stays
        // null and matches no entry.
        try {
            deviceIDS = telephonyManager != null ? telephonyManager
                    .getDeviceId() : null;
        } catch (SecurityException e) {
            WinLog.e(e);
        }
        String[] known_deviceids = {"000000000000000"};
        for (String deviceid : known_deviceids) {
            if (deviceid.equalsIgnoreCase(deviceIDS)) {
                return deviceid;
            }
        }
        return "";
    }


    /**
     * check subscriberId
     * 检测用户id
     */
    private static String checkImsiIDS(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsiIDS = null;
        // Handled like the IMEI check: a null subscriber id, from a missing manager or a denied
        // permission, matches nothing.
        try {
            imsiIDS = telephonyManager != null ? telephonyManager
                    .getSubscriberId() : null;
        } catch (SecurityException e) {
            WinLog.e(e);
        }
        String[] known_imsiids = {""};
        for (String known_imsiid : known_imsiids) {
            if (known_imsiid.equalsIgnoreCase(imsiIDS)) {
                return known_imsiid;
            }
        }
        return "";
    }


    /**
     * Check the build information for traces that Emulators leave
     */
    private static String checkEmulatorBuild(Context context) {
        String BOARD = Build.BOARD;
        String BOOTLOADER = Build.BOOTLOADER;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        // Any one of the seven markers is enough. The returned text lists all seven values so the
        // log shows which one matched.
        boolean eo = TextUtils.equals(BOARD, "unknown")
                || TextUtils.equals(BOOTLOADER, "unknown")
                || TextUtils.equals(BRAND, "generic")
                || TextUtils.equals(DEVICE, "generic")
                || TextUtils.equals(MODEL, "sdk")
                || TextUtils.equals(PRODUCT, "sdk")
                || TextUtils.equals(HARDWARE, "goldfish");


        return eo ? ("EmulatorBuild:" + BOARD + ":" + BOOTLOADER + ":" + BRAND + ":"
                + DEVICE + ":" + HARDWARE + ":" + MODEL + ":" + PRODUCT) : "";
    }


    /**
     * check operator name android
     */
    private static String checkOperatorNameAndroid(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManager != null ? telephonyManager
                .getNetworkOperatorName() : null;
        // Lower-casing first makes "Android" and "ANDROID" match as well.
        return operatorName != null && operatorName.toLowerCase().equals("android") ? ("OperatorName:android"
        ) : "";
    }

    /**
     * 设备唯一标识
     *
     * @return deviceid
     */
    private static String generateDeviceID() {

        /**
         * 基于UUID 生存的唯一标识
         */
        StringBuilder id = new StringBuilder("35");
        id.append(Build.BOARD.length() % 10);
        id.append(Build.BRAND.length() % 10);
        id.append(Build.CPU_ABI.length() % 10);
        id.append(Build.DEVICE.length() % 10);
        id.append(Build.DISPLAY.length() % 10);
        id.append(Build.HOST.length() % 10);
        id.append(Build.ID.length() % 10);
        id.append(Build.MANUFACTURER.length() % 10);
        id.append(Build.MODEL.length() % 10);
        id.append(Build.PRODUCT.length() % 10);
        id.append(Build.TAGS.length() % 10);
        id.append(Build.TYPE.length() % 10);
        id.append(Build.USER.length() % 10);
        id.append(UtilsDate.getNow());
        UUID deviceUuid;

        try {
            String serial = Build.class.getField("SERIAL").get(null).toString();
            // The two 32-bit hashCodes are sign-extended into the UUID's high and low 64-bit
            // halves.
            deviceUuid = new UUID(id.toString().hashCode(), serial.hashCode());
        } catch (Exception e) {
            WinLog.e(e);
            // Any failure to read SERIAL, including a null value reaching toString, leaves the low
            // half at this fixed constant.
            deviceUuid = new UUID(id.toString().hashCode(), -905839116);
        }

        //返回设备id号
        return deviceUuid.toString();
    }

    /**
     * 请求CPU唤醒
     *
     * @param context 上下文
     * @param tag     标识
     */
    public static void acquireWakeLock(Context context, String tag) {
        // Only one lock is kept. While sWakeLock is non-null, further calls do nothing, even with
        // a different tag.
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                sWakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK, tag);
            }

            if (sWakeLock != null) {
                // acquire() is called without a timeout, so the lock stays held until
                // releaseWakeLock runs.
                sWakeLock.acquire();
            }
        }
    }

    /**
     * 请求CPU释放唤醒
     */
    public static void releaseWakeLock() {
        // Clearing the field after release lets the next acquireWakeLock create and acquire a
        // fresh lock.
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
            sWakeLock = null;
        }
    }
}
