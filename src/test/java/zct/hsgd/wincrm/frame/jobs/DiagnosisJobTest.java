package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wincrm.R;

/**
 * The store diagnosis job (the home node 门店定位, FC_2242): the page shows the signed-in store's
 * name and mobile, and 上传 sends the report (446) and shows the server's receipt. The page pings
 * an outside host, so the device is offline while it opens (both pings then report no link).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiagnosisJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void diagnosisShowsTheStoreAndUploadsTheReport() throws Exception {
        Activity main = WincrmJobs.startSignedIn();
        ConnectivityManager cm = (ConnectivityManager) WinBase.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity page = WincrmJobs.openNode(main, "60b7e8e5-8751-419b-a4fb-7110cb0f27e8");
        SalerJobs.waitFor(() -> page.findViewById(R.id.rl_upload).getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(online);
        String shown = SalerJobs.texts(page);
        assertTrue(shown, shown.contains("手机号码：" + SalerJobs.MOBILE) && shown.contains("店铺名称：王记便利店"));

        SalerJobs.click(page.findViewById(R.id.btn_upload_report));
        ShadowLooper.idleMainLooper();
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("诊断报告上传成功"));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("诊断报告上传成功"));
    }
}
