package zct.hsgd.winupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;

/**
 * The upgrade job: the main screen's upgrade check (301) finds a newer package of the app and
 * shows the forced upgrade dialog; a tap on its bar downloads the package and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradeJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** A download that fails leaves the bar to tap again, and the next tap gets the package. */
    @Test
    public void failedDownloadCanBeTappedAgain() {
        JsonObject apk = mServer.data().seed().getAsJsonArray("apks").get(0).getAsJsonObject();
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/apk/wincrm-9.9.9.apk";
        apk.addProperty("version", "9.9.9");
        apk.addProperty("url", url);
        Activity main = SalerJobs.open(SalerJobs.startSignedIn());
        FpBar[] bar = new FpBar[1];
        SalerJobs.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.flikerbar) != null) {
                    bar[0] = d.findViewById(R.id.flikerbar);
                }
            }
            return bar[0] != null;
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages the main screen opened on its own
        }

        apk.addProperty("url", ""); // the stand-in no longer serves the package
        SalerJobs.click(bar[0]);
        SalerJobs.waitFor(() -> bar[0].isStop());
        apk.addProperty("url", url);
        SalerJobs.click(bar[0]);
        Intent installer = SalerJobs.next(main);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue(installer.getDataString(), installer.getDataString().endsWith("/wincrm-9.9.9.apk"));
    }
}
