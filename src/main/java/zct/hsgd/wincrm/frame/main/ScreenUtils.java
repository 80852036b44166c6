package zct.hsgd.wincrm.frame.main;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers of the start screens.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Shows the activity full screen (status bar hidden) or gives the status bar back.
     */
    public static void changeFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(attrs);
    }
}
