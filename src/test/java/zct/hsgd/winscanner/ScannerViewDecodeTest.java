/*
 * Checks ScannerView's decoding of a grey frame through zxing. A QR frame is read and reported
 * once to the completion listener, together with a parsed result and a thumbnail bitmap. A blank
 * frame gives no result, and a QR code is not read when the options allow only EAN_13. decodeFrame
 * returns its Result directly, and the listener's report is checked after idling the main looper.
 * The three lists are filled in step, so index 0 of each belongs to the same report.
 */
package zct.hsgd.winscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * ScannerView reads a camera frame (its luminance plane) through zxing and reports the code once
 * to its listener; the formats set in the options limit what it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerViewDecodeTest {

    /**
     * Created before each test with a listener that stores each report's three parts in the lists
     * below.
     */
    private ScannerView mView;
    private final List<Result> mResults = new ArrayList<>();
    private final List<ParsedResult> mParsed = new ArrayList<>();
    private final List<Bitmap> mThumbs = new ArrayList<>();

    @Before
    public void setUp() {
        mView = new ScannerView(RuntimeEnvironment.getApplication());
        // onNoAuthority is left empty because nothing here touches camera permission.
        mView.setOnScannerCompletionListener(new IOnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                mResults.add(rawResult);
                mParsed.add(parsedResult);
                mThumbs.add(barcode);
            }

            @Override
            public void onNoAuthority() {
            }
        });
    }

    /** A grey frame (one byte per pixel, 0 black) holding the QR code of text, with a margin. */
    private static byte[] qrFrame(String text, int size) throws Exception {
        // The matrix from QRCodeWriter already includes its quiet-zone margin. Each set module
        // becomes 0 and the rest 255, stored row by row at y * size + x. A size of 300 therefore
        // gives 90000 bytes, laid out like a luminance plane of width 300.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void qrFrameIsReadAndReportedWithParsedTextAndThumbnail() throws Exception {
        String text = "https://127.0.0.1/p?barcode=6901234567892";
        // The returned Result is checked here, and the idle then lets any report posted to the
        // main looper reach the listener.
        Result result = mView.decodeFrame(qrFrame(text, 300), 300, 300);
        assertNotNull(result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mResults.size());
        assertEquals(text, mResults.get(0).getText());
        assertEquals(BarcodeFormat.QR_CODE, mResults.get(0).getBarcodeFormat());
        // zxing's parser classifies text with a URL scheme as a URI.
        assertEquals(ParsedResultType.URI, mParsed.get(0).getType());
        // The thumbnail handed to the listener is a non-empty bitmap.
        assertTrue(mThumbs.get(0).getWidth() > 0);
    }

    @Test
    public void blankFrameAndExcludedFormatGiveNoResult() throws Exception {
        byte[] blank = new byte[200 * 200];
        java.util.Arrays.fill(blank, (byte) 255);
        // An all-white frame holds no code, so decodeFrame returns null.
        assertNull(mView.decodeFrame(blank, 200, 200));

        mView.setScannerOptions(new ScannerOptions.Builder()
                .setScanMode(EnumSet.of(BarcodeFormat.EAN_13)).build());
        // With only EAN_13 allowed, the QR frame gives no result.
        assertNull(mView.decodeFrame(qrFrame("6901234567892", 300), 300, 300));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the blank frame nor the excluded format reached the listener.
        assertTrue(mResults.isEmpty());
    }
}
