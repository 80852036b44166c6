/*
 * Static helpers that encode bitmaps to JPEG or PNG bytes, scale, crop and watermark them, and
 * decode image files at a reduced size. Decoding reads only the image bounds first, then
 * sampleSize picks a power-of-two reduction before the real decode. loadBitmapFromFile then halves
 * the bitmap until its JPEG fits a byte limit. The drawing helpers return a new ARGB_8888 bitmap
 * and leave the source as it was. Sizes given in dp are converted with the application's display
 * density.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Bitmap decoding, scaling, watermarking and encoding.
 */
public class UtilsBitmap {

    /**
     * Used by getByteFromBitmap and saveFile; the PNG path ignores quality.
     */
    private static final int JPEG_QUALITY = 90;
    /**
     * In dp, turned into pixels by multiplying by the display density.
     */
    private static final float WATERMARK_MARGIN_DP = 8f;
    private static final float TEXT_SIZE_DP = 12f;

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] getByteFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * The bitmap as PNG bytes, recycled afterwards when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument. The bytes are taken before recycle,
        // after which the bitmap can no longer be drawn.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * The bitmap scaled to the given size in pixels.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio can change: 400x200 to
        // 200x200 gives factors 0.5 and 1.0. The last argument turns on filtering for smoother
        // results.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A copy of the source with the watermark drawn in its bottom right corner.
     */
    public static Bitmap createWaterMaskImage(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        if (watermark != null) {
            float margin = dp(WATERMARK_MARGIN_DP);
            // Example: a 1000x800 source, a 200x100 watermark and density 2 give a 16 px margin,
            // so the watermark's top-left corner is at (784, 684).
            canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - margin,
                    src.getHeight() - watermark.getHeight() - margin, null);
        }
        return result;
    }

    /**
     * A copy of the bitmap with two lines of text (e.g. time and place) in its bottom left corner.
     */
    public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String line1, String line2, int color) {
        if (bitmap == null) {
            return null;
        }
        // A mutable copy is needed because a Canvas can only draw on a mutable bitmap.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(TEXT_SIZE_DP * density);
        float margin = WATERMARK_MARGIN_DP * density;
        float lineHeight = paint.getFontSpacing();
        // The first baseline sits one margin above the bottom. line2 is drawn there, and y then
        // moves up one font spacing so line1 sits above it; when line2 is null, line1 takes the
        // bottom line.
        float y = result.getHeight() - margin;
        if (line2 != null) {
            canvas.drawText(line2, margin, y, paint);
            y -= lineHeight;
        }
        if (line1 != null) {
            canvas.drawText(line1, margin, y, paint);
        }
        return result;
    }

    /**
     * The bitmap with rounded corners of the given radius in pixels.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn opaque first; with SRC_IN the bitmap then shows only
        // where that shape was drawn, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    /**
     * The largest centred circle of the bitmap.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Crops the centred square: 300x200 gives size 200, left 50, top 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return result;
    }

    /**
     * Decodes the file scaled down by a power of two to about the given size, then scaled down
     * further while its JPEG exceeds maxSizeM megabytes.
     */
    public static Bitmap loadBitmapFromFile(File file, float reqWidth, float reqHeight, float maxSizeM) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The requested size is truncated to int before sampleSize compares it.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, (int) reqWidth, (int) reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A maxSizeM of zero or less turns off the byte limit.
        if (bitmap == null || maxSizeM <= 0) {
            return bitmap;
        }
        // For example, 0.5 MB gives 524288 bytes.
        long maxBytes = (long) (maxSizeM * 1024 * 1024);
        byte[] bytes = getByteFromBitmap(bitmap);
        // Each pass halves both sides, cutting the pixel count to about a quarter. The loop also
        // stops once a side reaches 1, so it ends even when the limit is never met.
        while (bytes.length > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = zoomImage(bitmap, bitmap.getWidth() / 2d, bitmap.getHeight() / 2d);
            bytes = getByteFromBitmap(bitmap);
        }
        return bitmap;
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // A non-positive request means no reduction.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Doubles only while both halved sides still reach the request. For example, 4000x3000
        // with a request of 1000x700 gives 2 (2000, 1500), then 4 (1000, 750), and stops before 8
        // (500 < 1000), so the result is 4 and the decode is about 1000x750.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Writes the bitmap as JPEG to dir/name; the file, or null on failure.
     */
    public static File saveFile(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // mkdirs also creates missing parent folders; null comes back only when the folder cannot
        // be made.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file;
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        } finally {
            // Runs after both the return and the failure, so the stream is closed either way.
            UtilsClose.close(out);
        }
    }

    /**
     * Decodes the image file; a positive maxWidth scales it down by powers of two to about that
     * width.
     */
    public static Bitmap createBitmap(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Zero or a negative value decodes at full size.
        if (maxWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outWidth, maxWidth, maxWidth);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The size of a drawable (outWidth, outHeight) without decoding its pixels.
     */
    public static BitmapFactory.Options getDrawableOptions(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource returns null and fills only outWidth,
        // outHeight and the MIME type.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(WinBase.getApplicationContext().getResources(), resId, options);
        return options;
    }

    private static float dp(float dp) {
        // For example, 8 dp at density 3 is 24 px.
        return dp * WinBase.getApplicationContext().getResources().getDisplayMetrics().density;
    }
}
