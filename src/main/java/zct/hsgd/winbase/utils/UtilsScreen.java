/*
 * Reads screen size and density from the context's display metrics and converts dp to pixels;
 * dp2px and dip2pix simply delegate to dip2px. The status bar height comes from the system
 * resources instead, so it needs no context.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Screen size and density conversions.
 */
public class UtilsScreen {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Width and height in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dip2pix(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * The system status bar height in pixels (0 when the system does not say).
     */
    public static int getStatusBarHeight() {
        // The dimension id is 0 when the platform does not define the dimension, which gives a
        // height of 0.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
