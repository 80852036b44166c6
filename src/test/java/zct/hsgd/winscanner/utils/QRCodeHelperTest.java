package zct.hsgd.winscanner.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;

/**
 * A QR code the app draws (default colours) has a white background and reads back as its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeHelperTest {

    @Test
    public void drawnCodeIsWhiteBehindAndReadsBack() {
        Bitmap code = WinScannerHelper.createQrCodeBitmap("10001", 400);
        assertEquals(Color.WHITE, code.getPixel(0, 0));
        assertEquals("10001", QRCodeHelper.scanQRCodeImage(code));
    }
}
