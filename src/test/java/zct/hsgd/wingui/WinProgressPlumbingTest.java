/*
 * Checks that a WinBaseFragment's progress and dialog calls go through its host
 * WinStatBaseActivity. The activity keeps one progress dialog whose message is replaced by each
 * show call. Each test builds a resumed activity with an empty container, then adds a
 * ScreenFragment to it synchronously. The tests then call show and hide from the fragment or the
 * activity, and drive pause, resume and destroy through the controller. Dialogs are found with
 * ShadowDialog.getLatestDialog, which gives the most recently shown one.
 */
package zct.hsgd.wingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WinBaseFragment;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * A screen fragment's progress and dialog calls go to its host activity, which keeps one
 * progress dialog: shown with the asked message, hidden again, and a hide asked while paused
 * runs on resume, or on destroy if no resume comes. A hide also drops a delayed show that has not
 * opened yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinProgressPlumbingTest {

    /**
     * A minimal fragment: it keeps the base onCreateView in the call path and returns an empty
     * FrameLayout, because only its dialog calls are exercised.
     */
    public static class ScreenFragment extends WinBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            return new FrameLayout(inflater.getContext());
        }
    }

    private ActivityController<WinStatBaseActivity> mController;
    private WinStatBaseActivity mActivity;
    private ScreenFragment mFragment;

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        SalerJobs.storageAllowed();
        // setup drives create, start and resume, so the activity starts resumed. The controller is
        // kept to pause, resume and destroy it later.
        mController = Robolectric.buildActivity(WinStatBaseActivity.class).setup();
        mActivity = mController.get();
        FrameLayout root = new FrameLayout(mActivity);
        // The container needs an id so the fragment transaction has something to add into.
        root.setId(View.generateViewId());
        mActivity.setContentView(root);
        mFragment = new ScreenFragment();
        // commitNow attaches the fragment synchronously, so its calls reach the activity straight
        // away.
        mActivity.getSupportFragmentManager().beginTransaction().add(root.getId(), mFragment).commitNow();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fragmentProgressShowsTheMessageOnTheActivityDialogAndHides() {
        mFragment.showProgressDialog("Loading orders");
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Loading orders", ((TextView) progress.findViewById(R.id.message)).getText().toString());

        mFragment.showProgressDialog("Loading dealers");
        idle();
        // A second show reuses the same dialog and only replaces its message.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals("Loading dealers", ((TextView) progress.findViewById(R.id.message)).getText().toString());

        mFragment.hideProgressDialog();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void progressByResourceOrDefaultShowsItsText() {
        mFragment.showProgressDialog(R.string.start_activity_waiting);
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // A string resource id shows that resource's text in the message view.
        assertEquals("请稍候…", ((TextView) progress.findViewById(R.id.message)).getText().toString());

        mFragment.showProgressDialog("Loading orders");
        idle();
        // The call with no argument goes back to the resource text rather than keeping "Loading
        // orders".
        mFragment.showProgressDialog();
        idle();
        assertEquals("请稍候…", ((TextView) progress.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void hideAskedWhilePausedRunsOnResume() {
        mFragment.showProgressDialog();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // While the activity is paused the hide is held back, and the dialog stays up until
        // resume.
        mController.pause();
        mFragment.hideProgressDialog();
        idle();
        assertTrue(progress.isShowing());
        mController.resume();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void fragmentDialogIsTheActivityDialog() {
        Dialog dialog = mFragment.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt("hi"));
        dialog.show();
        // Hiding through the fragment closes a dialog the fragment created, so both use the
        // activity's dialog.
        mFragment.hideDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void destroyClosesTheShowingDialog() {
        mActivity.showProgressDialog();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // There is no resume after the pause, so the close can only come from destroy.
        mController.pause().stop().destroy();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void hideBeforeTheDelayKeepsTheDialogClosed() {
        // The second argument delays the show, with no dialog open yet. Hiding before that delay
        // ends drops the pending show, so advancing one second opens nothing.
        mActivity.showProgressDialog(R.string.start_activity_waiting, 500);
        mActivity.hideProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever shown, or if the latest one is closed.
        assertTrue(progress == null || !progress.isShowing());
    }
}
