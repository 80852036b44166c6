package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 图片显示配置，由 {@link Builder} 生成
 */
public class ImageOptions {

    private final int mImageResOnLoading;
    private final int mImageResForEmptyUri;
    private final int mImageResOnFail;
    private final Drawable mImageOnLoading;
    private final Drawable mImageForEmptyUri;
    private final Drawable mImageOnFail;
    private final boolean mResetViewBeforeLoading;
    private final boolean mCacheInMemory;
    private final boolean mCacheOnDisk;
    private final boolean mConsiderExifParams;
    private final ImageScaleType mImageScaleType;
    private final Bitmap.Config mBitmapConfig;
    private final int mConers;

    private ImageOptions(Builder builder) {
        mImageResOnLoading = builder.mImageResOnLoading;
        mImageResForEmptyUri = builder.mImageResForEmptyUri;
        mImageResOnFail = builder.mImageResOnFail;
        mImageOnLoading = builder.mImageOnLoading;
        mImageForEmptyUri = builder.mImageForEmptyUri;
        mImageOnFail = builder.mImageOnFail;
        mResetViewBeforeLoading = builder.mResetViewBeforeLoading;
        mCacheInMemory = builder.mCacheInMemory;
        mCacheOnDisk = builder.mCacheOnDisk;
        mConsiderExifParams = builder.mConsiderExifParams;
        mImageScaleType = builder.mImageScaleType;
        mBitmapConfig = builder.mBitmapConfig;
        mConers = builder.mConers;
    }

    public int getImageResOnLoading() {
        return mImageResOnLoading;
    }

    public int getImageResForEmptyUri() {
        return mImageResForEmptyUri;
    }

    public int getImageResOnFail() {
        return mImageResOnFail;
    }

    public Drawable getImageOnLoading() {
        return mImageOnLoading;
    }

    public Drawable getImageForEmptyUri() {
        return mImageForEmptyUri;
    }

    public Drawable getImageOnFail() {
        return mImageOnFail;
    }

    public boolean isResetViewBeforeLoading() {
        return mResetViewBeforeLoading;
    }

    public boolean isCacheInMemory() {
        return mCacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return mCacheOnDisk;
    }

    public boolean isConsiderExifParams() {
        return mConsiderExifParams;
    }

    public ImageScaleType getImageScaleType() {
        return mImageScaleType;
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    /**
     * 圆角参数：15 表示四个角，其他值表示只圆上两角
     */
    public int getConers() {
        return mConers;
    }

    public static class Builder {
        private int mImageResOnLoading;
        private int mImageResForEmptyUri;
        private int mImageResOnFail;
        private Drawable mImageOnLoading;
        private Drawable mImageForEmptyUri;
        private Drawable mImageOnFail;
        private boolean mResetViewBeforeLoading;
        private boolean mCacheInMemory;
        private boolean mCacheOnDisk;
        private boolean mConsiderExifParams;
        private ImageScaleType mImageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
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
            mImageResForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(Drawable drawable) {
            mImageForEmptyUri = drawable;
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
            mResetViewBeforeLoading = reset;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            mCacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            mCacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            return cacheOnDisk(cacheOnDisc);
        }

        public Builder considerExifParams(boolean considerExifParams) {
            mConsiderExifParams = considerExifParams;
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            mImageScaleType = imageScaleType;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            mBitmapConfig = bitmapConfig;
            return this;
        }

        public Builder conersParams(int coners) {
            mConers = coners;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
