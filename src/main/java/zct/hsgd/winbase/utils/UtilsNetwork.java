/*
 * Answers questions about the device's network from the system services: whether a connection is
 * up, whether it is wifi, how to label a mobile link's generation, the wifi MAC, and a local IPv4
 * address. It also adds an app tag to a web view's user agent. The connectivity checks all go
 * through activeInfo, which yields null when the connectivity service is missing, so each caller
 * treats null as no connection. Failures in the MAC, address and version lookups are logged and
 * turned into fallback values rather than thrown.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Network state.
 */
public class UtilsNetwork {

    /**
     * Returns the active network or null; to callers, a missing manager and no active network look
     * the same.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Being connected is not enough: a connected mobile link has another type and gives false
        // here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiOpen(Context context) {
        // Asks whether the wifi radio is on, not whether it has joined a network, so this can be
        // true while isWifiConnected is false.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only connected non-wifi links reach here, and the subtype picks the generation. For
        // example, an LTE subtype gives "4G", and any subtype not listed below, such as an unknown
        // one, falls to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * The wifi MAC address the system reports, or "" when there is none.
     */
    public static String getWifiMac() {
        try {
            WifiManager wm = (WifiManager) WinBase.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            WinLog.e(e);
            return "";
        }
    }

    /**
     * The device's first non-loopback IPv4 address, or "127.0.0.1".
     */
    public static String getPsdnIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first IPv4 address that is not loopback wins; IPv6 addresses are skipped.
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return "127.0.0.1";
    }

    /**
     * Appends the app's package and version to the web view's user agent, so pages know the app.
     */
    public static void changeUserAgent(WebSettings settings) {
        Context context = WinBase.getApplicationContext();
        String ua = settings.getUserAgentString();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            WinLog.e(e);
        }
        // If the version lookup failed, the tag still goes on with an empty version, as "
        // <package>/".
        String tag = " " + context.getPackageName() + "/" + version;
        if (ua == null) {
            ua = "";
        }
        // The endsWith check keeps repeated calls on the same settings from stacking the tag: with
        // version 2.1 the first call appends " <package>/2.1", and a second call finds it already
        // at the end and does nothing.
        if (!ua.endsWith(tag)) {
            settings.setUserAgentString(ua + tag);
        }
    }
}
