/*
 * Calls the web actions lockRotation, scanCode, openQRScanner and takePhoto directly on a
 * WinStatBaseActivity built by Robolectric. The looper is paused, so posted work runs only when a
 * test idles the main looper or waits. Each action gets a JSON argument and the shared callback,
 * which turns every answer into a string in mAnswers. Tests deliver the started activity's result
 * themselves through onActivityResult, then check the dialog state and mAnswers.
 */
package zct.hsgd.winwebaction.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * The web page's actions on the screen that shows it, for the signed-in store: the screen turns
 * as the page asks, and a scanned code and a picked or taken photo reach the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebActionsTest {

    private StubServer mServer;
    private Activity mPage;
    /**
     * Everything the actions answer, in order: strings as given, JSON objects as their text,
     * errors prefixed "error ".
     */
    private final List<String> mAnswers = new ArrayList<>();

    private final CordovaCallback mCallback = new CordovaCallback() {
        @Override
        public void success(JSONObject result) {
            mAnswers.add(result.toString());
        }

        @Override
        public void success(String result) {
            mAnswers.add(result);
        }

        @Override
        public void error(int code) {
            mAnswers.add("error " + code);
        }

        @Override
        public void error(JSONObject result) {
            mAnswers.add("error " + result);
        }

        @Override
        public void registCallback() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server comes up first and sign-in goes to it; storage is allowed before the activity
        // is built.
        mServer = SalerJobs.signedInServer();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        SalerJobs.storageAllowed();
        mPage = Robolectric.buildActivity(WinStatBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The page asks for landscape with "1" and for portrait with any other value. */
    @Test
    public void pageLocksLandscapeOrPortrait() {
        // The mode is the first entry of getInterfaceInfo. No callback is passed, and only the
        // activity's requested orientation is checked.
        new lockRotation().execute(mPage, "lockRotation", "{\"getInterfaceInfo\":[\"1\"],\"id\":1}", null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mPage.getRequestedOrientation());
        new lockRotation().execute(mPage, "lockRotation", "{\"getInterfaceInfo\":[\"0\"],\"id\":2}", null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mPage.getRequestedOrientation());
    }

    /** The scanned code goes to the page and the progress shown for the scan is hidden. */
    @Test
    public void scannedCodeReachesThePage() throws Exception {
        scanCode scan = new scanCode();
        scan.execute(mPage, "scanCode", new JSONArray("[\"扫描商品条码\"]"), mCallback);
        // Runs the work scanCode posted before the dialog and the started scanner are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The scanner is started for a result; its class is checked by name as a string.
        Intent scanner = shadowOf(mPage).getNextStartedActivityForResult().intent;
        assertEquals("zct.hsgd.winscanner.WinScannerActivity", scanner.getComponent().getClassName());

        // The result is delivered by hand with request code 1003 and the code under "content". It
        // reaches the callback as a plain string, so mAnswers prints as [6901234567892].
        scan.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("content", "6901234567892"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("[6901234567892]", mAnswers.toString());
    }

    /** The user leaves the scanner without a code: it sends no data back. */
    @Test
    public void cancelledScanHidesTheProgress() throws Exception {
        scanCode scan = new scanCode();
        scan.execute(mPage, "scanCode", new JSONArray("[\"扫描商品条码\"]"), mCallback);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();

        // A cancel is reported as handled and adds nothing to mAnswers, yet the progress must
        // still close.
        assertTrue(scan.onActivityResult(1003, Activity.RESULT_CANCELED, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("[]", mAnswers.toString());

        openQRScanner qr = new openQRScanner();
        qr.execute(mPage, "openQRScanner", new JSONArray("[\"扫描二维码\"]"), mCallback);
        // openQRScanner answers a cancel differently, with a JSON object whose qrCode is empty, so
        // the page still gets an answer.
        assertTrue(qr.onActivityResult(1003, Activity.RESULT_CANCELED, null));
        assertEquals("[{\"qrCode\":\"\"}]", mAnswers.toString());
    }

    /** Type "1": the system picker's image goes to the page as its file path. */
    @Test
    public void pickedPhotoReachesThePage() throws Exception {
        takePhoto photo = new takePhoto();
        photo.execute(mPage, "takePhoto", new JSONArray("[\"1\"]"), mCallback);
        // Type "1" goes straight to the system picker (ACTION_GET_CONTENT), with no popup first.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(mPage).getNextStartedActivityForResult().intent.getAction());

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "shop.jpg");
        // A real row in Robolectric's media store gives a content Uri. The action must turn it
        // into a file path under Pictures that keeps the shop name and .jpg.
        Uri picked = mPage.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        assertTrue(photo.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(picked)));
        assertEquals(1, mAnswers.size());
        assertTrue(mAnswers.get(0), mAnswers.get(0).matches("/.*/Pictures/shop.*\\.jpg"));
    }

    /** Type "0": the album's photo, once cropped, is uploaded (898) and its address goes to the page. */
    @Test
    public void takenPhotoIsUploadedForThePage() throws Exception {
        takePhoto photo = new takePhoto();
        // Type "0" shows a camera/album popup instead, and tapping open_album starts ACTION_PICK.
        photo.execute(mPage, "takePhoto", new JSONArray("[\"0\"]"), mCallback);
        PopupWindow choice = shadowOf(mPage.getApplication()).getLatestPopupWindow();
        assertTrue("the camera / album choice shows", choice != null && choice.isShowing());
        SalerJobs.click(choice.getContentView().findViewById(R.id.open_album));
        Intent album = shadowOf(mPage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // 10002 delivers the album pick, and takePhoto then starts a crop activity. That start is
        // waited for rather than read at once, because it comes later.
        photo.onActivityResult(10002, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        SalerJobs.waitFor(() -> (crop[0] = shadowOf(mPage).getNextStartedActivityForResult()) != null);
        // The crop's output Uri is where the cropped file is read from. The test writes a 64x40
        // JPEG there so the file exists when 10003 reports the crop done.
        Uri out = crop[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // No data is passed; the action takes the file at the output path, uploads it and answers
        // later, hence the wait.
        photo.onActivityResult(10003, Activity.RESULT_OK, null);
        SalerJobs.waitFor(() -> !mAnswers.isEmpty());
        // photoImage holds the uploaded address, checked only for its .jpg ending.
        assertTrue(mAnswers.toString(), new JSONObject(mAnswers.get(0)).getString("photoImage").endsWith(".jpg"));
    }
}
