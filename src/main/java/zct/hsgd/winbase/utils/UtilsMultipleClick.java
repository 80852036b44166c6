package zct.hsgd.winbase.utils;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class UtilsMultipleClick {

    private static final long INTERVAL_MS = 500;
    private static long sLastClick;

    /**
     * True when this tap comes within 500 ms of the last counted one (and is then ignored).
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClick != 0 && now - sLastClick < INTERVAL_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
