package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.wincordova.WebActionCommonFragment;

/**
 * The web page jobs: the privacy agreement that the policy dialog's button opens loads its remote
 * address; the Cordova page, opened as NaviEngine opens a web node, loads its page under its title.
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

    /** Nothing in the tree names FC_7500: the stand-in serves such a web node for this test. */
    @Test
    public void cordovaPageLoadsItsPageUnderItsTitle() {
        JsonObject node = JsonParser.parseString("{treecode: 'web7500', ptreecode: 'ROOT', fc: 'FC_7500', resname: '活动页',"
                + " resdesc: '', sapcode: '', title: {center: '活动页'}, action: {type: 'web', downloadurl: 'http://127.0.0.1:18765/'}}").getAsJsonObject();
        mServer.data().tree().getAsJsonArray("items").add(node);
        WincrmJobs.startSignedIn();
        Bundle web = new Bundle();
        web.putString("treecode", "web7500");
        web.putString("fccode", "FC_7500");
        Activity page = SalerJobs.open(new Intent(WinBase.getApplicationContext(), WebActionCommonFragment.class)
                .putExtra("bundledata", web));
        WebView view = page.findViewById(R.id.web_view);
        SalerJobs.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = String.valueOf(shadowOf(view).getLastLoadedUrl());
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/"));
        assertEquals("活动页", ((TitleBarView) page.findViewById(R.id.title_bar)).getCenterTitle());
    }
}
