/*
 * A Glide bitmap transformation that paints the source through a shader into a same-size ARGB
 * bitmap, rounding either all four corners or only the top two. equals, hashCode and the disk
 * cache key all depend on the radius and the corner type, so Glide keeps a separate cached result
 * for each combination.
 */
package zct.hsgd.imageloader.extract;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * glide 圆角变换：四角或只圆上两角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "zct.hsgd.imageloader.extract.GlideRoundTransform";

    public enum CornerType {
        ALL, TOP
    }

    private final int mRadius;
    private final CornerType mCornerType;

    public GlideRoundTransform(int radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's width and height; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is turned on so the pixels outside the rounded corners are transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        // The same value is used for both x and y radius, so the corners are circular.
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        if (mCornerType == CornerType.TOP) {
            // square off the two bottom corners again
            canvas.drawRect(new RectF(0, Math.max(0, height - mRadius), width, height), paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return other.mRadius == mRadius && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // This matches equals: two transforms that are equal have the same radius and type, so
        // they hash alike.
        return ID.hashCode() * 31 + mRadius * 2 + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID is included so this key cannot collide with another transformation's key that has
        // the same numbers. For example, radius 8 with TOP appends "8TOP".
        messageDigest.update((ID + mRadius + mCornerType).getBytes(Charset.forName("UTF-8")));
    }
}
