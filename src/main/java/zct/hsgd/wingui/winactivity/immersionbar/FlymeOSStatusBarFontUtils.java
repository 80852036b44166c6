/*
 * Picks dark or light status-bar icons from a background colour. It first tries the vendor's
 * window fields through reflection and uses the platform flag only when those fields are missing.
 * If neither path applies, the window is left unchanged.
 */
package zct.hsgd.wingui.winactivity.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Status-bar icon colour on Flyme: sets the vendor's dark-icon window flag where the system has it,
 * and the platform light-status-bar flag otherwise.
 */
public class FlymeOSStatusBarFontUtils {

    private FlymeOSStatusBarFontUtils() {
    }

    /**
     * A dark colour (luminance below half) asks for dark icons, a light one for light icons.
     */
    public static void setStatusBarDarkIcon(Activity activity, int color) {
        // A null activity is ignored, so callers may pass one that is not yet available.
        if (activity == null) {
            return;
        }
        boolean dark = isDark(color);
        Window window = activity.getWindow();
        // The platform light-status-bar flag needs API 23; below that, with no vendor fields,
        // nothing changes.
        if (!setMeizuFlag(window, dark) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (dark) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons, which suit the dark result
                // here.
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    private static boolean isDark(int color) {
        // Weighted brightness scaled to 0..1. For example, 0xFF333333 gives 51/255 = 0.2, which
        // counts as dark; white gives 1.0, which counts as light.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }

    private static boolean setMeizuFlag(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null instance; the flags themselves
            // live on this window's LayoutParams.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            // The changed flags take effect only once the attributes are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Returning false when a field is missing or inaccessible tells the caller to use the
            // platform flag instead.
            return false;
        }
    }
}
