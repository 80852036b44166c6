package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.MainTabFragmentActivity;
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

    /** The upgrade check's policy dialog: its 查看协议 button calls gotoPrivacyAgreement. */
    @Test
    public void privacyAgreementLoadsItsRemoteAddress() {
        Activity main = WincrmJobs.startSignedIn();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages the main screen opened on its own
        }
        ((MainTabFragmentActivity) main).gotoPrivacyAgreement();
        Activity page = SalerJobs.open(SalerJobs.next(main));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://web.app.example/agreement/infoProtect.html"));
    }
}
