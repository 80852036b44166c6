/*
 * Encodes strings as QR code bitmaps and reads QR codes back from bitmaps with ZXing. The first
 * createQRBitmap sets only a charset hint and then crops the quiet zone around the code, using the
 * first dark module it finds. The second takes caller hints, adds charset and margin hints for
 * non-Latin-1 text and returns the full matrix. scanQRCodeImage turns ARGB pixels into luminance,
 * binarizes them with HybridBinarizer and decodes with a UTF-8 hint. Encoding and decoding
 * failures are logged and give null.
 */
package zct.hsgd.winscanner.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import zct.hsgd.winbase.winlog.WinLog;

public class QRCodeHelper {
    /**
     * Crop threshold and border: cropping happens only when the first dark module lies more than
     * 15 pixels from the left, and 15 pixels of background are kept.
     */
    private static final int PADDING_SIZE_MIN = 15;

    /**
     * Returns "UTF-8" when any character is above 0xFF, otherwise null so no charset hint is
     * added.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) { return "UTF-8"; }
        }
        return null;
    }

    public static Bitmap createQRBitmap(String contents, int width, int height,
                                        int foregroundColor, int backgroundColor) {
        foregroundColor = 0 == foregroundColor ? Color.BLACK : foregroundColor;
        backgroundColor = 0 == backgroundColor ? Color.WHITE : backgroundColor;
        Bitmap bitmap = null;
        // These stay 0 when encoding fails or no dark module is found, so the crop step below is
        // skipped and a null bitmap is never cropped.
        int minX = 0, minY = 0;

        if (TextUtils.isEmpty(contents) || 0 == width || 0 == height) {
            WinLog.t("can't generate QRCode image due to: " + contents + " w:"
                    + width + " h:" + height);
        } else {
            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                String encoding = guessAppropriateEncoding(contents);
                if (null != encoding) {
                    hints.put(EncodeHintType.CHARACTER_SET, encoding);
                }
                BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);

                if (null != matrix) {
                    int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
                    boolean flag = false;
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        int offset = y * matrix.getWidth();
                        for (int x = 0; x < matrix.getWidth(); x++) {
                            // In a row-major scan the first dark module is the top-left corner of
                            // the top-left finder pattern, so minX and minY give the quiet-zone
                            // width on each axis.
                            if (matrix.get(x, y)) {
                                // remember the first dark module to crop the surrounding padding
                                if(!flag){
                                    flag = true;
                                    minX = x;
                                    minY = y;
                                }
                            }
                            pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                        }
                    }
                    bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0,
                            matrix.getWidth(), matrix.getHeight());
                }
            } catch (WriterException e) {
                WinLog.e("exception now", e.getMessage());
            }
        }

        // Example: with a 400 x 400 request and the first dark module at (40, 40), minX and minY
        // become 25, and the crop keeps 350 x 350 starting at (25, 25). The size is taken from the
        // requested width and height, trimming minX from both the left and right and minY from
        // both the top and bottom.
        if (minX > PADDING_SIZE_MIN) {
            minX -= PADDING_SIZE_MIN;
            minY -= PADDING_SIZE_MIN;
            // minY can still be below the threshold when minX is not, so the uncropped bitmap is
            // returned instead of a crop with a negative origin.
            if (minX < 0 || minY < 0) {
                return bitmap;
            }
            bitmap = Bitmap.createBitmap(bitmap, minX, minY, width - (minX << 1),
                    height - (minY << 1));
        }

        return bitmap;
    }

    public static Bitmap createQRBitmap(String contents, int width, int height,
                                        int foregroundColor, int backgroundColor,
                                        Hashtable<EncodeHintType, Object> hints) {
        foregroundColor = 0 == foregroundColor ? Color.BLACK : foregroundColor;
        backgroundColor = 0 == backgroundColor ? Color.WHITE : backgroundColor;
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(contents) || 0 == width || 0 == height) {
            WinLog.t("can't generate QRCode image due to: " + contents + " w:"
                    + width + " h:" + height);
        } else {
            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                // A non-null table from the caller is changed in place by the puts below.
                if (null == hints) {
                    hints = new Hashtable<EncodeHintType, Object>();
                }
                String encoding = guessAppropriateEncoding(contents);
                if (null != encoding) {
                    hints.put(EncodeHintType.CHARACTER_SET, encoding);
                    // The margin of 3 is set only together with the UTF-8 charset, so for Latin-1
                    // text the caller's margin or ZXing's default applies.
                    hints.put(EncodeHintType.MARGIN, "3");
                }
                BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);

                if (null != matrix) {
                    int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        int offset = y * matrix.getWidth();
                        for (int x = 0; x < matrix.getWidth(); x++) {
                            pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                        }
                    }

                    bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0,
                            matrix.getWidth(), matrix.getHeight());
                }
            } catch (WriterException e) {
                WinLog.e(e);
            }
        }
        return bitmap;
    }

    /**
     * Returns the decoded text, or null when the bitmap is null, recycled or holds no readable QR
     * code.
     */
    public static String scanQRCodeImage(Bitmap bitmap) {
        String guid = null;

        if (null != bitmap && !bitmap.isRecycled()) {

            Map<DecodeHintType, String> hints = new HashMap<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

            // One int per pixel is copied out, so memory grows with width * height.
            int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());

            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(),
                    bitmap.getHeight(), intArray);
            BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));
            // QRCodeReader decodes only QR codes, so other barcode formats in the image give
            // NotFoundException.
            QRCodeReader reader = new QRCodeReader();

            try {
                Result result = reader.decode(bb, hints);
                guid = result.getText();
            } catch (NotFoundException e) {
                WinLog.e("failed to decode imag", e.getMessage());
            } catch (ChecksumException e) {
                WinLog.e("failed to decode imag", e.getMessage());
            } catch (FormatException e) {
                WinLog.e("failed to decode imag", e.getMessage());
            }
        } else {
            WinLog.t("can't scan the bmp");
        }
        return guid;
    }
}
