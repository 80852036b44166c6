/*
 * Passes speech start, stop and cancel on to the speech module by looking up its static methods by
 * name. call lets ClassNotFoundException through, so each caller can tell an absent module apart
 * from other failures.
 */
package zct.hsgd.component.libadapter.msc;

import android.app.Activity;

import java.lang.reflect.Method;

import zct.hsgd.winbase.impl.IMscCallback;
import zct.hsgd.winbase.model.MscModel;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Speech input through the speech module (loaded by name). This app ships without it: a start
 * reports "no speech module" and ends the session.
 */
public class WinMSCHelper {

    private static final String IMPL = "zct.hsgd.msc.WinMscImpl";
    /**
     * The code put in the MscModel that tells the callback no speech module is present.
     */
    static final int CODE_NO_MODULE = -1;

    /**
     * The class and method are looked up on every call; nothing is cached.
     */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName(IMPL).getMethod(name, types);
        return m.invoke(null, args);
    }

    public static void startToSpeak(Activity activity, IMscCallback callback) {
        try {
            call("startToSpeak", new Class[]{Activity.class, IMscCallback.class}, activity, callback);
        } catch (ClassNotFoundException e) {
            // The callback gets a result and then onEnd, in that order, so it can show the message
            // and close the session.
            if (callback != null) {
                callback.onResult(new MscModel(CODE_NO_MODULE, null, "speech input is not available"));
                callback.onEnd();
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public static void stopSpeech() {
        try {
            call("stopSpeech", new Class[0]);
        } catch (ClassNotFoundException e) {
            WinLog.t("no speech module");
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public static void cancelSpeech() {
        try {
            call("cancelSpeech", new Class[0]);
        } catch (ClassNotFoundException e) {
            WinLog.t("no speech module");
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
