/*
 * Supplies frame implementations from a class resolved by name, so the caller needs no
 * compile-time link to it.
 */
package zct.hsgd.component.libadapter.winframe;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import zct.hsgd.winbase.winlog.WinLog;

public class WinFrameHelper {
    /**
     * Null when the class or its public no-argument constructor is missing, which makes
     * getFrameImpl return null.
     */
    private static Constructor sConstructor;
    public static final String SYNC_ADVERT = "sync advert";

    static {

        try {
            Class<?> impl = Class.forName("zct.hsgd.winframe.WinFrameImpl");
            sConstructor = impl.getConstructor();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        }
    }

    /**
     * Builds a new instance on each call rather than caching one; callers must handle null, which
     * is returned when construction fails.
     */
    public static IFrame getFrameImpl() {
        if (sConstructor != null) {
            try {
                return (IFrame) sConstructor.newInstance();
            } catch (IllegalAccessException e) {
                WinLog.e(e);
                return null;
            } catch (InstantiationException e) {
                WinLog.e(e);
                return null;
            } catch (InvocationTargetException e) {
                WinLog.e(e);
                return null;
            }
        }
        return null;
    }
}
