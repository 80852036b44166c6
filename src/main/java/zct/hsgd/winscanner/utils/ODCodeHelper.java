/*
 * Renders a string as a CODE_128 barcode bitmap with ZXing, optionally with the same string drawn
 * as text underneath. The six-argument createODBitmap either delegates to the five-argument one or
 * builds the barcode, renders the text into a strip of the requested width with creatCodeBitmap,
 * and stacks the two with mixtureBitmap, which recycles both inputs. A colour of 0 becomes black
 * foreground or white background. Empty contents, a zero size or an encoder exception are logged
 * and give null.
 */
package zct.hsgd.winscanner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import zct.hsgd.winbase.winlog.WinLog;

public class ODCodeHelper {
    private static final String TAG = ODCodeHelper.class.getSimpleName();

    /**
     * Returns "UTF-8" as soon as any character is above 0xFF (outside Latin-1), otherwise null so
     * no charset hint is set; for example "abc" and "é" (0xE9) give null, while a CJK character
     * gives "UTF-8".
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) { return "UTF-8"; }
        }
        return null;
    }

    public static Bitmap createODBitmap(String contents, int width, int height,
                                      int foregroundColor, int backgroundColor, boolean flag) {
        // Without the flag only the bare barcode is returned.
        if (!flag) {
            return createODBitmap(contents, width, height, foregroundColor, backgroundColor);
        }
        else {
            Bitmap codeBmp = createODBitmap(contents, width, height, foregroundColor,
                    backgroundColor);
            // If the barcode cannot be built, no text strip is made, so a text-only image is never
            // returned.
            if (null == codeBmp) {
                return null;
            }
            // The text strip uses the requested width, not the barcode bitmap's width;
            // mixtureBitmap takes the larger of the two.
            Bitmap strBmp = creatCodeBitmap(contents, width, foregroundColor);
            return mixtureBitmap(codeBmp, strBmp);
        }
    }

    public static Bitmap createODBitmap(String contents, int width, int height,
                                      int foregroundColor, int backgroundColor) {
        // 0 is Color.TRANSPARENT, so a transparent colour cannot be requested; it is replaced with
        // the defaults.
        foregroundColor = 0 == foregroundColor ? Color.BLACK : foregroundColor;
        backgroundColor = 0 == backgroundColor ? Color.WHITE : backgroundColor;
        Bitmap bitmap = null;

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
                // The matrix may be larger than the requested size, so the pixel loop below uses
                // the matrix dimensions.
                BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height, hints);

                if (null != matrix) {
                    int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        int offset = y * matrix.getWidth();
                        for (int x = 0; x < matrix.getWidth(); x++) {
                            // Row-major layout: with a matrix 200 wide, module (5, 2) lands at
                            // index 2 * 200 + 5 = 405.
                            pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                        }
                    }

                    bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
                }
            } catch (WriterException e) {
                // The exception is swallowed and the method returns null.
                WinLog.e(TAG, "exception now", e.getMessage());
            }
        }
        return bitmap;
    }

    protected static Bitmap creatCodeBitmap(String str, int width, int strColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(24);
        paint.setColor(strColor);
        Rect r = new Rect();
        paint.getTextBounds(str, 0, str.length(), r);
        // Centres the text horizontally: width 300 and bounds left 1, right 121 give sx = (300 -
        // 121 + 1) / 2 = 90; text wider than the strip gives a negative sx and is clipped.
        int sx = (width - r.right + r.left) / 2;
        // The strip is three times the text height, and the baseline is drawn at half of it.
        int sy = (r.bottom - r.top) * 3;

        Bitmap bitImage = Bitmap.createBitmap(width, sy, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitImage);
        canvas.drawText(str, sx, sy / 2, paint);
        return bitImage;
    }

    /**
     * Stacks the barcode on top and the text strip below it at y = h1, in a canvas as wide as the
     * wider input and as tall as both together.
     */
    protected static Bitmap mixtureBitmap(Bitmap codeBitmap, Bitmap strBitmap) {
        if (codeBitmap == null || strBitmap == null) {
            return null;
        }

        int w1 = codeBitmap.getWidth();
        int w2 = strBitmap.getWidth();
        int h1 = codeBitmap.getHeight();
        int h2 = strBitmap.getHeight();

        Bitmap tempBitmap = Bitmap.createBitmap(Math.max(w1, w2), h1 + h2, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(codeBitmap, 0, 0, null);
        canvas.drawBitmap(strBitmap, 0, h1, null);
        canvas.save();
        canvas.restore();

        // Both inputs are recycled, so callers must not draw or reuse them after this call.
        codeBitmap.recycle();
        strBitmap.recycle();
        return tempBitmap;
    }

}
