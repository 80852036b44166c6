/*
 * Builds the analytics implementation by reflection, so the app still runs without that class. The
 * static block resolves the class and its public no-argument constructor once, and each call makes
 * a fresh instance.
 */
package zct.hsgd.component.libadapter.winumengsdk;

import java.lang.reflect.Constructor;

import zct.hsgd.winbase.winlog.WinLog;

public class WinUMengHelper {

    private static String clsName = "zct.hsgd.umengsdk.UMengSdkHelper";
    private static Class<?> cls;
    private static Constructor constructor;

    static {
        try {
            cls = Class.forName( clsName );
            constructor = cls.getConstructor();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        }
    }
    public synchronized static IWinAnalytics getWinAnalyticsInstance(){
        if( constructor != null ){
            try {
                // Any failure while constructing or casting is logged and yields null, just as
                // when the class was never found.
                return (IWinAnalytics)constructor.newInstance();
            } catch (Exception e) {
                WinLog.e(e);
                return null;
            }
        }
        return null;
    }
}
