package zct.hsgd.wincrm.frame.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

/** What the job tests of the framework's screens share: the signed-in start and opening tree nodes. */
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
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        StartFragmentActivity again = Robolectric.buildActivity(StartFragmentActivity.class).setup()
                .windowFocusChanged(true).get();
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(again).getNextStartedActivity()) != null, 0);
        return SalerJobs.open(main[0]);
    }

    /** Opens the node of the resource tree as a tap on it does (NaviEngine), from the activity. */
    static Activity openNode(Activity from, String treeCode) throws Exception {
        ResourceObject node = ResourceObject.get(treeCode);
        new NaviEngine(ResourceObject.get(node.getParentTreeCode()), node, from).doAction();
        return SalerJobs.open(SalerJobs.next(from));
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
