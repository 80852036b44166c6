/*
 * Static helpers that start or finish an Activity and then apply a matching window transition.
 * Most forward jumps first pass the Intent through changeIntent, which rewrites an Intent aimed at
 * a Fragment subclass so it targets a host Activity instead. It also carries the Fragment's class
 * name as an extra and stores the Fragment's theme in TempData. jumpAnimation is called after
 * startActivity or finish, because overridePendingTransition applies to the transition just
 * requested. The variants differ in whether a result is requested, whether NullPointerException is
 * caught, and whether the caller is finished at once or through WinStatBaseActivity's
 * delayed-finish calls.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 导航引擎基类
 */
public class NaviEngineBase {

    /**
     * 进入动画
     */
    public static final int NAVI_ANIMATION_FADE = 0;
    /**
     * These are selectors read by jumpAnimation. Any other value hits its default branch, so no
     * transition is overridden.
     */
    public static final int NAVI_ANIMATION_FLIP_FROM_LEFT = 1;
    public static final int NAVI_ANIMATION_FLIP_FROM_RIGHT = 2;

    /**
     * The requestCode is handed straight to startActivityForResult after the Fragment rewrite, so
     * the result returns to this activity's onActivityResult.
     */
    public static void doJumpForwardWithResult(Activity activity,
                                               Intent intent, int requestCode, int animationType) {
        changeIntent(activity, intent);
        activity.startActivityForResult(intent, requestCode);
        jumpAnimation(activity, animationType);
    }

    public static void doJumpForwardWithResult(Activity activity,
                                               Intent intent, int requestCode) {
        changeIntent(activity, intent);
        activity.startActivityForResult(intent, requestCode);
        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    public static void doJumpForward(Activity activity, Intent intent,
                                     int animationType) {
        // Only NullPointerException from the rewrite, the start or the animation is caught: it is
        // logged and a toast with fixed text is shown, with no transition. Any other exception
        // propagates to the caller.
        try {
            changeIntent(activity, intent);
            activity.startActivity(intent);
            jumpAnimation(activity, animationType);
        } catch (NullPointerException e) {
            WinLog.e(e);
            WinToast.show(activity, "NullPointerException");
        }
    }

    public static void doJumpForward(Activity activity, Intent intent) {
        changeIntent(activity, intent);
        activity.startActivity(intent);
        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    /**
     * changeIntent is skipped here, so an Intent naming a Fragment class is started exactly as
     * given.
     */
    public static void doJumpForwardWithoutChangeIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    public static void doJumpForwardFinish(Activity activity, Intent intent) {
        // Only a WinStatBaseActivity gets its progress dialog hidden and a delayed finish
        // scheduled before the start. Any other Activity stays open.
        if (activity instanceof WinStatBaseActivity) {
            WinStatBaseActivity act = (WinStatBaseActivity) activity;
            act.hideProgressDialog();
            act.delayFinish();
        }
        changeIntent(activity, intent);
        activity.startActivity(intent);
        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    public static void doJumpForwardFinishNow(Activity activity, Intent intent) {

        changeIntent(activity, intent);
        activity.startActivity(intent);
        // finish is called before overridePendingTransition, so the slide covers both the new
        // screen and the closing one.
        activity.finish();

        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    /**
     * Change the component from Fragment to Activity<br>
     * if component isn't a class form Fragment but an
     * activity, then return default, else get the activity form
     * getActivityClass in Fragment
     *
     * @param context Activity's Context
     * @param intent  The intent
     * @return The intent that has changed
     */
    public static Intent changeIntent(Context context, Intent intent) {
        // An Intent without an explicit component, such as an action-only Intent, is returned
        // unchanged.
        ComponentName cn = intent.getComponent();
        // 判断intent中的组件名不为空
        if (cn != null) {
            try {
                Class<Fragment> claz = Fragment.class;
                // 取得intent中组件名对应的类
                Class cls = Class.forName(cn.getClassName());
                // cls与Fragment相同(cls同类或子类), 即className是Fragment类型
                if (claz.isAssignableFrom(cls)) { // 查看cls是否是claz的子类,或者两者相等
                    String fragmentClsName = cls.getName();

                    Class actvityCls = WinResFragmentActivity.class;
                    try {
                        // 取得Fragment对应的Activity
                        actvityCls = (Class) cls.getMethod("getActivityClass").invoke(null);

                    } catch (NoSuchMethodException e) {
                        WinLog.e(e);
                    } catch (InvocationTargetException e) {
                        WinLog.e(e);
                    } catch (IllegalAccessException e) {
                        WinLog.e(e);
                    }
                    // 修改intent中的组件名
                    intent.setComponent(new ComponentName(context, actvityCls));
                    // The component now names the host Activity, so the Fragment's fully qualified
                    // name travels separately under the extra key "fragmentclsname".
                    intent.putExtra("fragmentclsname", fragmentClsName);

                    //取得Fragment对应的主题
                    try {
                        // The theme goes into TempData under "themeid" rather than into the
                        // Intent. If getActivityTheme returns null, unboxing throws a
                        // NullPointerException that only the outer catch handles. By then the
                        // component and extra are already changed.
                        TempData.put("themeid", ((Integer) cls.getMethod("getActivityTheme").invoke(null)).intValue());
                    } catch (NoSuchMethodException e) {
                        WinLog.e(e);
                    } catch (InvocationTargetException e) {
                        WinLog.e(e);
                    } catch (IllegalAccessException e) {
                        WinLog.e(e);
                    }
                }
            } catch (Exception e) {
                // Any other failure is printed and the Intent is still returned, possibly already
                // rewritten.
                e.printStackTrace();
            }
        }
        return intent;
    }

    public static void doJumpForwardDelayFinish(Activity activity, Intent intent) {
        // This is the same flow as doJumpForwardFinish, except that a WinStatBaseActivity calls
        // addDelayFinishList instead of delayFinish.
        if (activity instanceof WinStatBaseActivity) {
            WinStatBaseActivity act = (WinStatBaseActivity) activity;
            act.hideProgressDialog();
            act.addDelayFinishList();
        }
        changeIntent(activity, intent);
        activity.startActivity(intent);
        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    public static void doJumpBack(Activity activity) {
        activity.finish();
        // Going back uses slide-in-left and slide-out-right, the mirror of the forward slide from
        // the right.
        jumpAnimation(activity, NAVI_ANIMATION_FLIP_FROM_LEFT);
    }

    public static void doJumpBack(Activity activity, int animationType) {
        activity.finish();
        jumpAnimation(activity, animationType);
    }

    /**
     * Maps a selector to an enter/exit animation pair. FADE and FLIP_FROM_LEFT use platform
     * animations, while FLIP_FROM_RIGHT uses this module's own resources.
     */
    private static void jumpAnimation(Activity actvity, int animationType) {
        switch (animationType) {
            case NAVI_ANIMATION_FADE:
                actvity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case NAVI_ANIMATION_FLIP_FROM_LEFT:
                actvity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;

            case NAVI_ANIMATION_FLIP_FROM_RIGHT:
                actvity.overridePendingTransition(R.anim.component_slide_in_right,
                        R.anim.component_slide_out_left);
                break;
            default:
                break;
        }

    }

    /**
     * Holds the Activity only weakly, so a pending run does not keep a closed screen in memory. If
     * the Activity has been collected, run does nothing.
     */
    static class FinishRunnable implements Runnable {

        private WeakReference<Activity> mRef;

        public FinishRunnable(Activity activity) {
            mRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            Activity activity = mRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
