package solridor.zct.hsgd.wincrm.frame.activity;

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

import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

/** What the store's product and order job tests share: the start, sign-in, screens and waits. */
final class StoreJobs {

    private StoreJobs() {
    }

    /** Starts the app, signs the seeded store in and returns the screen the next start opens. */
    static Intent startSignedIn() {
        StartFragmentActivity first = Robolectric.buildActivity(StartFragmentActivity.class).setup().get();
        first.onWindowFocusChanged(true);
        waitFor(() -> NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt() != null);
        next(first);
        boolean[] done = new boolean[1];
        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).login102("13800000001",
                UtilsPassword.hashString("abc12345"), null, "1", (response, errMsg, extra) -> done[0] = response.mError == 0);
        waitFor(() -> done[0]);
        StartFragmentActivity again = Robolectric.buildActivity(StartFragmentActivity.class).setup().get();
        again.onWindowFocusChanged(true);
        return next(again);
    }

    /** Opens a screen as NaviEngine does (a fragment in its host activity). */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        Intent host = NaviEngineBase.changeIntent(WinBase.getApplicationContext(), intent);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(host.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, host).setup().visible().get();
            ShadowLooper.idleMainLooper();
            return activity;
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

    /** The fragment a host activity's intent shows. */
    static String fragmentOf(Intent intent) {
        return intent.getStringExtra(WinResFragmentActivity.FRAGMENTCLSNAME);
    }

    /** Every text the activity shows, joined by '|'. */
    static String texts(Activity activity) {
        List<String> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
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

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Screens load their resources a moment after they resume: the clock moves on too.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
