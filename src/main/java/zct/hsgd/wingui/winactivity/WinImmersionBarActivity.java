/*
 * Activity base that draws content under a transparent or tinted status bar and, when mEnable is
 * set, pads the content area so the soft keyboard does not cover it. Both setContentView overloads
 * capture the decor and content views and apply the status bar setup, which picks flags by OS
 * version and vendor ROM. They then optionally register a global layout listener that onDestroy
 * removes. mEnable must be set before setContentView, since it is read only there.
 */
package zct.hsgd.wingui.winactivity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.immersionbar.FlymeOSStatusBarFontUtils;

public class WinImmersionBarActivity extends WinPermissionActivity {
    protected boolean mEnable;
    private View mDecorView;
    private View mContentView;
    private WinImmersionBarActivity mWinImmersionBarActivity;

    /**
     * Runs on every layout pass of the window and sets the content's bottom padding to the height
     * hidden at the bottom of the screen.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取当前窗口实际的可见区域
            Rect rect = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(rect);
            int height = mDecorView
                    .getContext()
                    .getResources()
                    .getDisplayMetrics()
                    .heightPixels;

            // With a 1920 px display and the keyboard open so the visible frame ends at 1100, diff
            // is 820 and the content gets 820 px of bottom padding; when the keyboard closes, the
            // frame reaches 1920 again and the padding returns to 0.
            int diff = height - rect.bottom;
            if (diff > 0) {
                // Padding is set only when the value changes, and left, top and right padding are
                // reset to 0 each time.
                if (mContentView.getPaddingBottom() != diff) {
                    mContentView.setPadding(0, 0, 0, diff);
                    WinLog.t(height + " " + diff);
                }
            } else {
                if (mContentView.getPaddingBottom() != 0) {
                    mContentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWinImmersionBarActivity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        mDecorView = getWindow().getDecorView();
        // Both views must be captured before the listener is added, because the listener and
        // disable use them.
        mContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initBar();
            if (mEnable) {
                enableGlobalLayoutListener();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        mDecorView = getWindow().getDecorView();
        mContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initBar();
            if (mEnable) {
                enableGlobalLayoutListener();
            }
        }
    }

    protected void enableGlobalLayoutListener() {
        // enable ignores the flag it is given; it only adds the listener, and the window's soft
        // input mode is left as it was.
        enable(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void disableGlobalLayoutListener() {
        disable(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        // disable checks mDecorView, so this also works when setContentView was never called.
        super.onDestroy();

        disableGlobalLayoutListener();
    }

    /**
     * 监听布局变化，按软键盘占用的高度调整内容区底部内边距
     *
     * @param flag 未使用
     */
    private void enable(int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * 移除布局变化监听
     *
     * @param flag 未使用
     */
    private void disable(int flag) {
        if (mDecorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * Uses reflection on MIUI's window classes. It passes the dark-mode flag as both arguments of
     * setExtraFlags to turn dark status bar text on, and 0 plus the flag to turn it off. On other
     * systems the lookup throws and the error is only logged.
     */
    private static void setMIUIStatusBarDarkFont(Window window, boolean darkmode) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    public void initBar() {
        int ui;
        // EMUI 3.1 is checked first, so it gets the 4.4 translucent treatment whatever its SDK
        // level.
        if (UtilsOS.isEMUI3_1()) {
            initBar4();
            ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//4.4
            initBar4();
            ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            // Android 5.x gets no dark status bar text, because the light status bar flag needs
            // API 23.
            ui = initBar5(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {//6.0
            ui = initBar6(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ui = setStatusBarDarkFont(ui);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0 及以上
            ui = initBar7(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ui = setStatusBarDarkFont(ui);
        } else {
            ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // Applied on every branch; setSystemUiVisibility then replaces the decor view's previous
        // flags.
        ui = hideBar(ui);
        getWindow().getDecorView().setSystemUiVisibility(ui);
        // The vendor-specific dark icons are set on top of the generic flag, on MIUI 6+ and Flyme
        // 4+.
        if (UtilsOS.isMIUI6Later()) {
            setMIUIStatusBarDarkFont(getWindow(), true);
        }
        if (UtilsOS.isFlymeOS4Later()) {
            FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(this, Color.BLACK);
        }
    }

    /**
     * 5.0 系统的状态栏设置
     */
    private int initBar5(int ui) {
        //清除状态栏FLAG_TRANSLUCENT_STATUS透明标志位
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //由窗口负责绘制系统栏背景
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色为半透明黑色
        getWindow().setStatusBarColor(ColorUtils.blendARGB(0, 0xFF000000, 0.5f));
        // 布局延伸到状态栏区域
        ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // The color blends transparent and opaque black at 0.5, giving alpha 127, or 0x7F000000:
        // black at about half opacity.
        return ui;
    }

    /**
     * 6.0 系统的状态栏设置
     */
    private int initBar6(int ui) {
        //清除状态栏FLAG_TRANSLUCENT_STATUS透明标志位
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //由窗口负责绘制系统栏背景
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色透明
        getWindow().setStatusBarColor(ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, 0f));
        // 布局延伸到状态栏区域
        ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // At ratio 0 the blend returns its first color, so the status bar is fully transparent.
        return ui;
    }

    /**
     * 7.0 及以上系统的状态栏设置
     */
    private int initBar7(int ui) {
        // 布局延伸到状态栏区域
        ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //由窗口负责绘制系统栏背景
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // MIUI 下状态栏为半透明黑色，其余透明
        float visibleAlpha = UtilsOS.isMIUI6Later() ? 0.5f : 0f;
        // On MIUI 6 and later, ratio 0.5 gives black at alpha 127; elsewhere, 0 gives a
        // transparent bar.
        getWindow().setStatusBarColor(ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, visibleAlpha));

        return ui;
    }

    //改变状态栏文本颜色为深色
    private int setStatusBarDarkFont(int ui) {
        // Keeps the flag off below API 23 even when called from another branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        return ui;
    }

    /**
     * 4.4 系统的状态栏设置
     */
    private void initBar4() {
        // This path sets only the translucent flag and no status bar color.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
    }

    /**
     * 对所有版本都适用，设置沉浸式粘性标志
     */
    private int hideBar(int ui) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so only the sticky immersive flag changes the result.
            ui |= View.SYSTEM_UI_FLAG_VISIBLE;
        }
        ui |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        return ui;
    }
}
