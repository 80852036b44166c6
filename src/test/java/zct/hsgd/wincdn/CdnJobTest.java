package zct.hsgd.wincdn;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.libadapter.wincdn.WinCDNHelper;
import zct.hsgd.wincdn.mgr.CDNFileInfo;
import zct.hsgd.wincdn.mgr.WinCDNDataManager;
import zct.hsgd.wincdn.mgr.so.WinLoadingSoManager;

/**
 * The CDN job: the main tab activity's start (WinConfig) asks 992 for the patch (13) and native
 * library (12) files and keeps the list; the libraries to fetch are the newest of each name made
 * for this app version.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CdnJobTest {

    private static final int SO = 12;

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
        SalerJobs.open(SalerJobs.startSignedIn());
        SalerJobs.waitFor(() -> !WinCDNDataManager.getFileList(SO).isEmpty());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static List<String> versions(List<CDNFileInfo> files) {
        List<String> names = new ArrayList<>();
        for (CDNFileInfo f : files) {
            names.add(f.getFileName() + " " + f.getVersion());
        }
        return names;
    }

    @Test
    public void startListsTheLibrariesToFetch() {
        assertEquals(List.of("libwinscan.so 1.0-2"), versions(new WinLoadingSoManager(SO).getDownloadList()));
    }

    /** A library the server no longer lists is dropped on the next fetch (its other files stay). */
    @Test
    public void withdrawnFileIsDroppedOnTheNextFetch() {
        JsonArray files = mServer.data().seed().getAsJsonObject("home").getAsJsonArray("cdnFiles");
        for (int i = files.size() - 1; i >= 0; i--) {
            JsonObject f = files.get(i).getAsJsonObject();
            if (f.get("fileName").getAsString().equals("libwinscan.so")) {
                files.remove(i);
            }
        }
        WinCDNHelper.getNewInstance().init(new int[]{SO});
        SalerJobs.waitFor(() -> WinCDNDataManager.getFileList(SO).isEmpty());
        assertEquals(List.of(), versions(new WinLoadingSoManager(SO).getDownloadList()));
    }
}
