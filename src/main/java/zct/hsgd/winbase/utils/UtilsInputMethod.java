/*
 * Hides and shows the soft keyboard through InputMethodManager. It can also clear, through
 * reflection, the View references that InputMethodManager holds, so views of a destroyed context
 * can be released. Showing is deferred to a one-shot Timer, while hiding happens at once on the
 * calling thread. The reflection methods depend on private field names and carry on quietly when a
 * field is absent.
 */
package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 输入法处理
 */
public class UtilsInputMethod {

    /**
     * 隐藏输入法默认隐藏输入法
     *
     * @param activity
     */
    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) WinBase.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the activity has no focused view or that view has no window token.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null && imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyBoard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) WinBase.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyBoard(IBinder token) {
        // For callers that hold only a window token and no view.
        InputMethodManager imm = (InputMethodManager) WinBase.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * 显示输入法
     *
     * @param context
     * @param view 要在哪个view上获得焦点
     */
    public static void showInputMethod(final Context context, final View view) {
        // The request runs 500 ms later on the Timer's own background thread, not on the caller's
        // thread. Flag 0 asks for neither implicit nor forced showing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(view, 0);
                    }
                } finally {
                    // Cancelling in finally ends the Timer thread even if showSoftInput throws.
                    timer.cancel();
                }
            }
        }, 500);
    }

    /**
     * 通过反射修复输入法内存泄漏问题
     * @param destContext
     */
    @Deprecated
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        // All three fields share one try, so a missing field stops the remaining ones. Unlike
        // fixInputMethodLeak, these views are cleared whatever context they belong to.
        try {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            Field mCurRootView = imm.getClass().getDeclaredField("mCurRootView");
            if (!mCurRootView.isAccessible()) {
                mCurRootView.setAccessible(true);
            }
            // 获取mcurRootView
            Object viewObj = mCurRootView.get(imm);
            if (viewObj != null) {
                // 置空mcurRootView
                mCurRootView.set(imm, null);
            }

            Field mServedView = imm.getClass().getDeclaredField("mServedView");
            if (!mServedView.isAccessible()) {
                mServedView.setAccessible(true);
            }
            if (mServedView.get(imm) != null) {
                mServedView.set(imm, null);
            }

            Field mNextServedView = imm.getClass().getDeclaredField("mNextServedView");
            if (!mNextServedView.isAccessible()) {
                mNextServedView.setAccessible(true);
            }
            if (mNextServedView.get(imm) != null) {
                mNextServedView.set(imm, null);
            }
        } catch (Throwable t) {
            WinLog.e(t);
        }
    }

    /**
     * 通过反射置空InputMethodManager持有的View引用
     */
    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Each name is tried in its own try, so a field absent on this platform is just skipped.
        // Any error is swallowed without logging.
        String[] leakViews = new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};

        for (String leakViewName : leakViews) {
            try {
                Field leakViewField = imm.getClass().getDeclaredField(leakViewName);
                if (leakViewField == null)
                    continue;

                if (!leakViewField.isAccessible())
                    leakViewField.setAccessible(true);

                Object leakViewObj = leakViewField.get(imm);
                // Values that are null or are not Views are left alone.
                if (leakViewObj == null || !(leakViewObj instanceof View))
                    continue;

                // mLastSrvView is cleared without checking which context owns the view.
                if ("mLastSrvView".equals(leakViewName)) { // 华为
                    WinLog.e("华为手机单独处理mLastSrvView的泄露问题");
                    leakViewField.set(imm, null);
                    continue;
                }

                View leakView = (View) leakViewObj;
                // This is an identity check against the exact context being destroyed.
                if (leakView.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                    WinLog.e("销毁被InputMethodManager持有引用的context:" + destContext.getClass().getSimpleName());
                    leakViewField.set(imm, null);
                } else {
                    // The first view that belongs to another context ends the whole method, so
                    // later fields in the array are not examined.
                    return;
                }

            } catch (Throwable t) {
            }
        }
    }

}
