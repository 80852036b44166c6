/*
 * Starts an optional crash capture library by reflection, doing nothing when its class is absent.
 */
package zct.hsgd.component.libadapter.wincrashcapture;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zct.hsgd.winbase.winlog.WinLog;

public class CrashCaptureHelper {
    private static Class<?> sCls;
    static {
        try {
            sCls = Class.forName("zct.hsgd.winCrashCapture.CrashCapture");
        } catch (Exception e) {
            WinLog.e(e);
        }
    }


    /**
     * Looks up initCrashCapture on every call and invokes it on a fresh no-argument instance with
     * the flag and log file; any failure, whether lookup, construction or an exception inside the
     * method, is only logged.
     */
    public static void initCrashCapture(boolean isPhoneCap, File logFile){
        if(null != sCls){
            try {
                Method method = sCls.getMethod("initCrashCapture", boolean.class,File.class);
                method.invoke(sCls.newInstance(), isPhoneCap,logFile);
            }catch (NoSuchMethodException e){
                WinLog.e(e);
            }catch (IllegalAccessException e){
                WinLog.e(e);
            }catch (InvocationTargetException e){
                WinLog.e(e);
            }catch (InstantiationException e){
                WinLog.e(e);
            }catch (Exception e){
                WinLog.e(e);
            }
        }
    }
}
