/*
 * A full-screen popup that shows one guide image and closes when the image is tapped. Callers ask
 * isNeedShow with a page key, set the image with setTipImage, then call showTipWindow. The check
 * and the show use the same private preferences file. showTipWindow records the key there as
 * shown, so a later isNeedShow for that key returns false.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import zct.hsgd.winbase.WinBase;

/**
 * A page's guide picture over the whole screen, shown once per page (tree code); a tap closes it.
 */
public class WinTipsWindow extends PopupWindow {

    /**
     * Name of the app-private preferences file that holds one boolean per key; it is opened
     * through the application context, not the activity.
     */
    private static final String PREFS = "win_tips_shown";

    private final String mKey;
    private final ImageView mImage;

    public WinTipsWindow(Activity activity, String key) {
        super(activity);
        mKey = key;
        mImage = new ImageView(activity);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mImage);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With a background drawable set and the window focusable, the back key can close the
        // popup; the transparent color leaves only the image visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    /** True until the tip of this key has been shown once. */
    public static boolean isNeedShow(String key) {
        // String.valueOf turns a null key into "null", so all null keys share one flag.
        return !WinBase.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(key), false);
    }

    public void setTipImage(Bitmap image) {
        mImage.setImageBitmap(image);
    }

    public void showTipWindow(View parent) {
        // The key is marked before the window appears, so it counts as shown even if the user
        // never taps the image; apply writes the change in the background.
        WinBase.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(mKey), true).apply();
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
