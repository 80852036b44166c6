/*
 * Drives NewGeneralImgManager against a StubServer on a free port where the seeded store is
 * already signed in, and uploads two generated bitmaps. Each success callback adds the answer's
 * token to one shared list, and each error callback adds its message. The test polls that list
 * until it holds two entries.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.winbase.utils.UtilsBitmap;

/** The store owner's image uploads (898) through the manager, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewGeneralImgManagerTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // signedInServer sets the application, starts the server on port 0, and stores its
        // navigation document and a session for SalerJobs.MOBILE, so the manager's requests reach
        // it already signed in.
        mServer = SalerJobs.signedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The ID card's front and back are uploaded one after the other: each answer names the side
     * it was sent as, so the screen files each URL under its own side whichever was tapped last.
     */
    @Test
    public void eachUploadAnswersWithTheSideItWasSentAs() {
        // The list is synchronized because the callbacks may add to it while waitFor reads its
        // size from the test thread.
        List<String> answered = Collections.synchronizedList(new ArrayList<>());
        NewGeneralImgManager manager = new NewGeneralImgManager(new IImgImpl() {
            @Override
            public void showImgsSuccess(String requestTag, String token, List<M898Response> m898Responses) {
                answered.add(token);
            }

            @Override
            public void showError(String errorMsg) {
                answered.add(errorMsg);
            }

            @Override
            public void requestComplete() {
            }
        });
        manager.uploadBitmap(upload("salerIdentityFace"));
        manager.uploadBitmap(upload("salerIdentityBack"));
        SalerJobs.waitFor(() -> answered.size() == 2);
        // The two answers can arrive in either order, so they are sorted before the comparison; an
        // error message would land in the list and break the expected string.
        Collections.sort(answered, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        assertEquals("[salerIdentityBack, salerIdentityFace]", answered.toString());
    }

    private M898UploadRequest upload(String side) {
        M898UploadRequest request = new M898UploadRequest();
        request.setBsType(side);
        request.setUserId(mServer.data().account(SalerJobs.MOBILE).customer.get("id").getAsString());
        // A blank 64x40 ARGB bitmap supplies real image bytes for the request.
        request.setFileByte(UtilsBitmap.getByteFromBitmap(Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
        request.setFilename(side + ".jpg");
        return request;
    }
}
