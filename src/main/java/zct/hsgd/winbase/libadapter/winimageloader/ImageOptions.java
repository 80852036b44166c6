/*
 * Holds display settings that are fixed at build time: loading and failure images, each given
 * either as a resource id or as a Drawable, plus a corner parameter. Builder collects values
 * through chained setters, and build copies them into an immutable ImageOptions. The setters for
 * empty-URI images, caching, EXIF, scale type and bitmap config return the builder without storing
 * anything, so they have no effect on the result.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 图片显示配置，由 {@link Builder} 生成
 * <p>
 * The loader uses the loading and failure images and the corners; the builder takes the callers'
 * other settings and drops them.
 */
public class ImageOptions {

    /**
     * The resource id fields stay 0 when not set, and the Drawable fields stay null; each pair may
     * have one, both or neither set.
     */
    private final int mImageResOnLoading;
    private final int mImageResOnFail;
    private final Drawable mImageOnLoading;
    private final Drawable mImageOnFail;
    private final int mConers;

    /**
     * Copies the builder's values once, so later builder calls do not change an options object
     * that has already been built.
     */
    private ImageOptions(Builder builder) {
        mImageResOnLoading = builder.mImageResOnLoading;
        mImageResOnFail = builder.mImageResOnFail;
        mImageOnLoading = builder.mImageOnLoading;
        mImageOnFail = builder.mImageOnFail;
        mConers = builder.mConers;
    }

    public int getImageResOnLoading() {
        return mImageResOnLoading;
    }

    public int getImageResOnFail() {
        return mImageResOnFail;
    }

    public Drawable getImageOnLoading() {
        return mImageOnLoading;
    }

    public Drawable getImageOnFail() {
        return mImageOnFail;
    }

    /**
     * 圆角参数：15 表示四个角，其他值表示只圆上两角
     */
    public int getConers() {
        return mConers;
    }

    public static class Builder {
        private int mImageResOnLoading;
        private int mImageResOnFail;
        private Drawable mImageOnLoading;
        private Drawable mImageOnFail;
        /**
         * Stays 0 unless conersParams is called.
         */
        private int mConers;

        public Builder showImageOnLoading(int imageRes) {
            mImageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageOnLoading(Drawable drawable) {
            mImageOnLoading = drawable;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            return this;
        }

        public Builder showImageForEmptyUri(Drawable drawable) {
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            mImageResOnFail = imageRes;
            return this;
        }

        public Builder showImageOnFail(Drawable drawable) {
            mImageOnFail = drawable;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean reset) {
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            // Delegates to cacheOnDisk, so both spellings behave the same.
            return cacheOnDisk(cacheOnDisc);
        }

        public Builder considerExifParams(boolean considerExifParams) {
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            return this;
        }

        public Builder conersParams(int coners) {
            mConers = coners;
            return this;
        }

        public ImageOptions build() {
            // Each call returns a new instance, so one builder can produce several options
            // objects, with settings changed in between.
            return new ImageOptions(this);
        }
    }
}
