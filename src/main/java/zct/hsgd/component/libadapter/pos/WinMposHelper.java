package zct.hsgd.component.libadapter.pos;

import android.os.Build;

/**
 * Tells whether the app runs on a payment terminal (POS) with its own card reader.
 */
public class WinMposHelper {

    /** Terminal makers whose devices carry the reader. */
    private static final String[] POS_MAKERS = {"LANDI", "PAX", "NEWLAND", "WIZARPOS"};

    public static boolean getDeviceIsPos() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        for (String m : POS_MAKERS) {
            if (maker.contains(m)) {
                return true;
            }
        }
        return false;
    }
}
