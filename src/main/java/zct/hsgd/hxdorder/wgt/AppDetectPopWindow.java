/*
 * Shows a bottom bar offering a jump to another installed app, and shows nothing when that package
 * is absent. Callers set an activity and an anchor view on the Builder, and build() both
 * constructs and displays the popup. On API 24 the popup drops down from the anchor, with its
 * height trimmed to the space below it; on other levels it sits at the bottom of the activity's
 * decor view. Tapping the bar hands that package to NaviEngine.
 */
package zct.hsgd.hxdorder.wgt;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.hxdorder.R;
import zct.hsgd.winbase.utils.UtilsApk;
import zct.hsgd.wingui.wintextview.WinTextView;

public class AppDetectPopWindow extends PopupWindow implements View.OnClickListener {
    private View mView;
    private Builder mBuilder;

    /**
     * 检测是否安装了APP,"winretaildealer.zct.hsgd.wincrm"
     */
    public boolean isAvailable() {
        return UtilsApk.appIsAvailable("winretaildealer.zct.hsgd.wincrm");
    }

    private AppDetectPopWindow(Builder builder) {
        // When the package is missing, the constructor returns before any field is set or content
        // is inflated, so build() yields a popup that is never shown.
        if (!isAvailable()) {
            return;
        }
        this.mBuilder = builder;
        final Activity mActivity = builder.mActivity;
        mView = View.inflate(mActivity, R.layout.hxdorder_wgt_detect_app, null);
        WinTextView guideDescTV = mView.findViewById(R.id.titleTV);
        guideDescTV.setText(mActivity.getString(R.string.order_go_for_goods));
        WinTextView descTV = mView.findViewById(R.id.descTV);
        descTV.setText(mActivity.getString(R.string.order_go_for_desc));
        WinImageView arrowIV = mView.findViewById(R.id.arrowIV);
        arrowIV.setImageResource(R.drawable.component_right_arrow);
        LinearLayout ll = mView.findViewById(R.id.barView);
        ll.setOnClickListener(this);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.component_popup_fade_ins);
        mView.startAnimation(anim);
        Animation anim1 = AnimationUtils.loadAnimation(mActivity,
                R.anim.component_push_bottom_in_photo);
        ll.startAnimation(anim1);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The check runs after inflation and animation setup, so a finishing activity still builds
        // the views but never shows the popup.
        if (mActivity.isFinishing()) {
            return;
        }
        // Being non-focusable and ignoring outside touches keeps key input with the activity, and
        // the popup stays open until something dismisses it.
        setFocusable(false);
        setOutsideTouchable(false);
        setContentView(mView);
        // Only exactly API 24 takes this branch, which uses builder.mView as the anchor, so that
        // view must be set for that level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) { // 7.0
            showAsDropDown(builder.mView, 0, 0);
        } else {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        // update() applies the current size and flag settings to the popup that is now showing.
        update();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the screen height minus the anchor's bottom edge on screen. For
            // example, 1920 − 300 gives 1570 px.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) { // 7.0
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Unlike the one-argument overload, this one subtracts another 50 px. For example,
            // 1920 − 300 − 50 gives 1570 − 50 = 1520 px.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - 50);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.barView) {
            // The package name goes through UtilsApk.determinePackage, and the result is passed to
            // NaviEngine together with the stored activity.
            NaviEngine.doJumpForward(mBuilder.mActivity,
                    UtilsApk.determinePackage(mBuilder.mActivity, "winretaildealer.zct.hsgd.wincrm"));
        }
    }

    /**
     * The activity is always required; the view is only read on API 24. build() shows the popup
     * immediately, so both setters should be called first.
     */
    public static class Builder {
        private Activity mActivity;
        private View mView;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public AppDetectPopWindow build() {
            return new AppDetectPopWindow(this);
        }
    }
}
