package zct.hsgd.rely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonArray;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.libadapter.winrelyapp.IRelyCheck;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.rely.model.RelyAppList;
import zct.hsgd.rely.protocol.FindAppRelationList;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The companion-app check (WinRelyImpl, through its IRelyCheck; nothing in the app calls it yet, so
 * the test does on the main tabs): the app asks 11901 for the apps it relies on and shows the
 * download dialog of the first one that is not installed (force or normal, as the server says).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RelyJobTest {

    private StubServer mServer;
    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
        mMain = SalerJobs.open(SalerJobs.startSignedIn());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private JsonArray relations() {
        return mServer.data().seed().getAsJsonObject("rely").getAsJsonArray("relations");
    }

    private String tip(int relation) {
        return relations().get(relation).getAsJsonObject().get("tip").getAsString();
    }

    /** Runs the check and returns the texts of the download dialog (with a companion's tip). */
    private String check() {
        IRelyCheck check = new WinRelyImpl();
        check.checkRelyApk(mMain);
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains(tip(0)) || SalerJobs.dialogText().contains(tip(1)));
        return SalerJobs.dialogText();
    }

    /** The force dialog stays on back; a tap on its bar fetches the companion and opens its installer. */
    @Test
    public void missingCompanionIsDownloadedFromTheForceDialog() {
        String text = check();
        assertTrue(text, text.contains(tip(0)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.flikerbar).performClick();
        Intent[] install = new Intent[1];
        SalerJobs.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        File apk = new File(install[0].getData().getPath());
        assertTrue(relations().get(0).getAsJsonObject().get("url").getAsString().endsWith("/apk/" + apk.getName()));
        assertTrue(apk.length() > 0);
    }

    /** An installed companion is passed over: the next one on the list (a normal one) shows. */
    @Test
    public void installedCompanionIsPassedOver() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = relations().get(0).getAsJsonObject().get("relyPackage").getAsString();
        shadowOf(mMain.getPackageManager()).installPackage(installed);
        String text = check();
        assertFalse(text, text.contains(tip(0)));
        assertTrue(text, text.contains(tip(1)));
    }

    /** 11901 refuses an app it has no relation for: the app shows no dialog. */
    @Test
    public void refusedCheckShowsNoDialog() {
        for (int i = 0; i < relations().size(); i++) {
            relations().get(i).getAsJsonObject().addProperty("packageName", "other.app");
        }
        new WinRelyImpl().checkRelyApk(mMain);
        FindAppRelationList.RequestPara para = new FindAppRelationList.RequestPara();
        para.packageName = mMain.getPackageName();
        para.device = 1;
        FindAppRelationList same = new FindAppRelationList(para);
        String[] refusal = new String[1];
        same.setCallback(new IProtocolCallback<RelyAppList>() {
            @Override
            public void onSuccessful(ResponseData<RelyAppList> response) {
                refusal[0] = "";
            }

            @Override
            public void onFailure(ResponseData<RelyAppList> response) {
                refusal[0] = response.getSubMessage();
            }

            @Override
            public void onDone() {
            }
        });
        same.sendRequest();
        SalerJobs.waitFor(() -> refusal[0] != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(mServer.data().seed().getAsJsonObject("rely").get("unknownApp").getAsString(), refusal[0]);
        assertEquals("", SalerJobs.dialogText());
    }
}
