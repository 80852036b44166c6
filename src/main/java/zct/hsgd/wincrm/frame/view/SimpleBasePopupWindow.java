/*
 * A PopupWindow that darkens its surroundings while it is shown. Each show override first calls
 * the platform method, then makes the registered dark overlay views visible and sets the host
 * activity window's alpha to 0.6 with FLAG_DIM_BEHIND. The dismiss listener installed in every
 * constructor undoes this: it hides the overlays, restores alpha 1 and clears the flag. The
 * activity comes from an Activity context passed to a constructor or from setParentActivityDark.
 * Without one, only the overlay views are toggled.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SimpleBasePopupWindow extends PopupWindow {
    /**
     * Window alpha applied while the popup is open; 1f restores the window on dismiss.
     */
    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;
    /**
     * Overlay views shown on open and hidden on dismiss; null means none are registered.
     */
    private View[] mMineDarkLayoutBg;

    /**
     * Each call replaces the earlier set of views. Calling it with no arguments stores an empty
     * array, so nothing is toggled.
     */
    public void setMineDarkLayoutBg(View... mineDarkLayoutBg) {
        mMineDarkLayoutBg = mineDarkLayoutBg;
    }

    protected Activity mActivity;

    public SimpleBasePopupWindow(Context context) {
        super(context);
        initPopupWindowParams(context);
    }

    /**
     * Replaces any activity taken from the constructor context. Call it before showing the popup,
     * or the window will not be dimmed.
     */
    public void setParentActivityDark(Activity activity) {
        mActivity = activity;
    }

    public SimpleBasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopupWindowParams(context);
    }

    public SimpleBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopupWindowParams(context);
    }

    public SimpleBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPopupWindowParams(context);
    }

    public SimpleBasePopupWindow() {
        super();
        initPopupWindowParams(null);
    }

    public SimpleBasePopupWindow(View contentView) {
        super(contentView);
        initPopupWindowParams(null);
    }

    public SimpleBasePopupWindow(int width, int height) {
        super(width, height);
        initPopupWindowParams(null);
    }

    public SimpleBasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initPopupWindowParams(null);
    }

    public SimpleBasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initPopupWindowParams(null);
    }

    private void initPopupWindowParams(Context context) {
        // A context that is not an Activity, such as the application context, leaves mActivity as
        // it is.
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // PopupWindow keeps a single dismiss listener, so calling setOnDismissListener later
        // replaces this one, and dismissing would no longer restore the window.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setMineDarkViewVisibility(View.GONE);
                setBackgroundAlpha(mActivity, 1f);

            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    /**
     * Every element of the registered array must be non-null, since each one has setVisibility
     * called on it.
     */
    public void setMineDarkViewVisibility(int mineDarkViewVisibility) {
        if (null != mMineDarkLayoutBg) {
            for (View dark : mMineDarkLayoutBg) {
                dark.setVisibility(mineDarkViewVisibility);
            }
        }
    }

    /**
     * 添加黑色半透明背景
     *
     * @param bgAlpha
     */
    protected void setBackgroundAlpha(Activity activity , float bgAlpha) {
        // With no activity the method returns early, and the popup opens and closes without
        // dimming.
        if(activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears the dim flag; any other value, such as 0.6, adds it.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once they are written back to the window here.
        activity.getWindow().setAttributes(lp);
    }
}
