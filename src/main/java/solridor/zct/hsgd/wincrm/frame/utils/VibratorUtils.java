package solridor.zct.hsgd.wincrm.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device once after a successful scan.
 */
public final class VibratorUtils {

    private VibratorUtils() {
    }

    /**
     * Vibrates for the given milliseconds; does nothing on a device without a vibrator.
     */
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null && vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }
}
