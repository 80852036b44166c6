/*
 * Tests that drive SplashActivity under Robolectric. Building the activity shows the agreement
 * dialog. Tapping its 同意 stores isAgreement in the default shared preferences and opens a second
 * dialog, whose 同意 leads to a storage permission request. The test grants that request, hands the
 * result back to the activity and reads which activity it starts next. The second test taps 不同意
 * and expects the activity to finish. Each step uses find to locate a TextView by its exact text
 * in a dialog's view tree.
 */
package zct.hsgd.wincrm.frame.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The start job: agreement, then storage permission, then StartFragmentActivity, which the host
 * starts only when the manifest declares it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingAndGrantingStorageOpensTheStartScreen() {
        // setup() runs the activity through create, start and resume, so the agreement dialog is
        // already shown when getLatestDialog is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull(find(agreement.getWindow().getDecorView(), "飞足e购 服务协议与隐私政策"));
        assertNotNull(find(agreement.getWindow().getDecorView(), "不同意"));

        // find compares whole texts, so "同意" matches only the agree button and never the "不同意"
        // label.
        SalerJobs.click(find(agreement.getWindow().getDecorView(), "同意"));
        // Runs whatever the click posted to the main looper before the stored flag and the next
        // dialog are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isAgreement", false));

        // The latest dialog is now the one opened after agreeing, not the agreement itself.
        Dialog permission = ShadowDialog.getLatestDialog();
        SalerJobs.click(find(permission.getWindow().getDecorView(), "同意"));
        ShadowLooper.idleMainLooper();
        // The host asks the user, who allows what the app asked for.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        assertNotNull("the storage permission was not requested", request);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        Shadows.shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        // The grant array has one PERMISSION_GRANTED per requested permission, which is two
        // entries for the two storage permissions above.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The host's own permission screen above aside, it starts only declared activities.
        Shadows.shadowOf(splash.getApplication()).checkActivities(true);
        // The result is handed over directly, with the same request code and permission list the
        // activity asked for, as the callback the real system would make.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // getNextStartedActivity returns the first recorded intent, or null if nothing was
        // started, in which case the next line throws.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(StartFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void decliningTheAgreementFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SalerJobs.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意"));
        ShadowLooper.idleMainLooper();
        // Declining should only finish the activity, so no permission dialog or next screen is
        // checked here.
        assertTrue(splash.isFinishing());
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text
     * character for character, or null if none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
