package zct.hsgd.wincrm.frame.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

/** What the job tests of the framework's screens share: start, sign-in, opening screens, waits. */
final class WincrmJobs {

    static final String CUSTOMER = "10001";

    private WincrmJobs() {
    }

    /**
     * The app's start against the stand-in (navigation document, resource tree), the seeded
     * store owner signed in with 102, and the screen the next start opens (the main tabs).
     */
    static Activity startSignedIn() {
        StartFragmentActivity first = Robolectric.buildActivity(StartFragmentActivity.class).setup()
                .windowFocusChanged(true).get();
        waitFor(() -> "standin-salt-7d2f".equals(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()), 0);
        // The first start ends at the login page (signing out); the sign-in comes after it.
        Intent[] login = new Intent[1];
        waitFor(() -> (login[0] = shadowOf(first).getNextStartedActivity()) != null, 0);
        boolean[] done = new boolean[1];
        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).login102("13800000001",
                UtilsPassword.hashString("abc12345"), null, "1", (response, errMsg, extra) -> done[0] = response.mError == 0);
        waitFor(() -> done[0], 0);
        if (!done[0]) {
            throw new AssertionError("sign-in failed");
        }
        StartFragmentActivity again = Robolectric.buildActivity(StartFragmentActivity.class).setup()
                .windowFocusChanged(true).get();
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(again).getNextStartedActivity()) != null, 0);
        return open(main[0]);
    }

    /** Opens the node of the resource tree as a tap on it does (NaviEngine), from the activity. */
    static Activity openNode(Activity from, String treeCode) throws Exception {
        ResourceObject node = ResourceObject.get(treeCode);
        new NaviEngine(ResourceObject.get(node.getParentTreeCode()), node, from).doAction();
        return open(next(from));
    }

    /** Builds and shows the activity of an intent, as NaviEngine hosts a fragment. */
    static Activity open(Intent intent) {
        Intent host = NaviEngineBase.changeIntent(WinBase.getApplicationContext(), intent);
        Activity activity = Robolectric.buildActivity(classOf(host), host).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity starts next (waits for it). */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("no screen started from " + activity);
        }
        return next[0];
    }

    /** Every text a view shows, joined by '|'. */
    static String texts(View view) {
        List<String> all = new ArrayList<>();
        collect(view, all);
        return String.join("|", all);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits while the app's clock runs on (delayed posts run). */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 20);
    }

    private static void waitFor(BooleanSupplier condition, long clockStepMs) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(clockStepMs, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
