/*
 * Checks that WinScannerActivity returns a read code to its caller. The activity is started with a
 * tip extra, and its onScannerCompletion is then called directly with a hand-built EAN_13 Result.
 * After idling, the activity must be finishing, with RESULT_OK and the code text in the "content"
 * extra.
 */
package zct.hsgd.winscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import zct.hsgd.winbase.WinBase;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The scan screen hands a read code back to its caller and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinScannerActivityTest {

    @Test
    public void readCodeIsReturnedToTheCallerAndTheScreenCloses() throws Exception {
        // WinBase gets the application before the activity is built, as in the other screen tests.
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        SalerJobs.storageAllowed();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WinScannerActivity.class);
        // The "scan.tip" extra goes in the starting intent; this test only needs the screen to
        // start with it.
        start.putExtra("scan.tip", "Scan the shelf code");
        WinScannerActivity activity = Robolectric.buildActivity(WinScannerActivity.class, start).setup().get();

        // A Result built by hand with no raw bytes or points, so no camera frame or decoding is
        // needed.
        Result code = new Result("6901234567892", null, null, BarcodeFormat.EAN_13);
        // Called directly, as a scanner view would call its listener; ResultParser supplies the
        // parsed form, and no thumbnail is passed.
        activity.onScannerCompletion(code, ResultParser.parseResult(code), null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The code text comes back in the "content" extra of the result intent.
        assertEquals("6901234567892", shadow.getResultIntent().getStringExtra("content"));
    }
}
