package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;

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
import zct.hsgd.wincrm.R;

/**
 * The web page job: the privacy agreement that the policy dialog's button opens loads its remote
 * address.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebPageJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The upgrade check (301) brings the app's package with a new policy version: its policy
     * dialog's 查看协议 button opens the privacy agreement.
     */
    @Test
    public void privacyAgreementLoadsItsRemoteAddress() {
        JsonObject apk = mServer.data().seed().getAsJsonArray("apks").get(0).getAsJsonObject();
        apk.addProperty("policyVer", "2");
        apk.addProperty("policyContent", "隐私政策已更新");
        Activity main = WincrmJobs.startSignedIn();
        Dialog[] policy = new Dialog[1];
        SalerJobs.waitFor(() -> (policy[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && SalerJobs.texts(d.getWindow().getDecorView()).contains("隐私政策已更新")).findFirst().orElse(null)) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages the main screen opened on its own
        }
        Button view = ((AlertDialog) policy[0]).getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("查看协议", view.getText().toString());
        SalerJobs.click(view);
        Activity page = SalerJobs.open(SalerJobs.next(main));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://web.app.example/agreement/infoProtect.html"));
    }
}
