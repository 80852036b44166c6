/*
 * Checks where a WinToast's window lands on the display and how its timed close behaves. The show
 * helper shows a toast through the activity's FragmentManager and finds the resulting
 * DialogFragment under WinNormalToast.TAG. placed then works out the screen rectangle from the
 * window's gravity, offsets and the decor view's size. The last test leaves the activity while an
 * auto-closing toast is up, then returns and expects the toast fragment to be gone.
 */
package zct.hsgd.wingui.wintoast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The toast sits on the screen where its gravity asks, and its auto close does not crash once
 * the user has left the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinNormalToastTest {

    private ActivityController<WinStatBaseActivity> mController;
    private FragmentManager mManager;

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        SalerJobs.storageAllowed();
        // setup leaves the activity resumed; the controller is kept so a test can pause, stop and
        // restart it.
        mController = Robolectric.buildActivity(WinStatBaseActivity.class).setup();
        mManager = mController.get().getSupportFragmentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles once after show so the fragment transaction runs and the fragment can be found by its
     * tag.
     */
    private DialogFragment show(WinToast.WinToastGravity gravity, int showMode) {
        WinToast toast = new WinToast();
        toast.setText("Saved");
        toast.setGravity(gravity);
        toast.setShowMode(showMode);
        toast.show(mManager);
        idle();
        return (DialogFragment) mManager.findFragmentByTag(WinNormalToast.TAG);
    }

    /** The screen rectangle the window manager gives the toast's window. */
    private Rect placed(DialogFragment toast) {
        View decor = toast.getDialog().getWindow().getDecorView();
        WindowManager.LayoutParams wlp = toast.getDialog().getWindow().getAttributes();
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        Rect out = new Rect();
        // Gravity.apply places a box the size of the decor view inside the full display using the
        // window's gravity and x, y offsets. For BOTTOM with a y of 0, the bottom edge comes out
        // at the display height.
        Gravity.apply(wlp.gravity, decor.getWidth(), decor.getHeight(), new Rect(0, 0, w, h), wlp.x, wlp.y, out);
        return out;
    }

    @Test
    public void bottomAndCenterToastsSitOnTheScreen() {
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        DialogFragment bottom = show(WinToast.WinToastGravity.BOTTOM, WinToast.LENGTH_STAY);
        // The bottom edge must meet the display's bottom edge.
        assertEquals(h, placed(bottom).bottom);
        bottom.dismiss();
        idle();

        DialogFragment center = show(WinToast.WinToastGravity.CENTER, WinToast.LENGTH_STAY);
        // The vertical centre must be within 1 px of h / 2, allowing for integer rounding.
        assertEquals(h / 2, placed(center).centerY(), 1);
    }

    @Test
    public void autoCloseAfterTheUserLeftClosesWithoutCrash() throws InterruptedException {
        // LENGTH_DISAPPEAR asks for the toast to close by itself.
        show(WinToast.WinToastGravity.TOP, WinToast.LENGTH_DISAPPEAR);
        // Leaves the screen before the close happens, so it occurs while the activity is stopped.
        mController.pause().stop();
        // Waits 2.5 seconds of real time, then idles the looper so any queued close work runs.
        Thread.sleep(2500);
        idle();
        mController.start().resume();
        idle();
        // After returning to the screen, no toast fragment is left under the tag.
        assertNull(mManager.findFragmentByTag(WinNormalToast.TAG));
    }
}
