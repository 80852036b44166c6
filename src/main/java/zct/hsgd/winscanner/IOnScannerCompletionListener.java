package zct.hsgd.winscanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Results of ScannerView.
 */
public interface IOnScannerCompletionListener {

    /**
     * A code was read.
     *
     * @param rawResult    zxing's result (text, format)
     * @param parsedResult the text parsed by zxing's ResultParser (URL, product, plain text...)
     * @param barcode      grey thumbnail of the frame the code was read from, or null
     */
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);

    /**
     * The camera could not be opened (no permission or no camera).
     */
    void onNoAuthority();
}
