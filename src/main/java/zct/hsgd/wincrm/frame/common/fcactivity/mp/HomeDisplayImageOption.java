/*
 * Holds three prebuilt image display options shared by the home page pictures. Each caches on disk
 * and in memory, stretches exactly to the target and decodes to RGB_565; they differ only in
 * placeholders and view reset.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.graphics.Bitmap;

import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.wincrm.R;

/**
 * Display options of the home page pictures: banners, the carousel and order photos.
 */
public final class HomeDisplayImageOption {

    public static final ImageOptions IMAGE_OPTION_BANNER = new ImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
            .showImageOnFail(R.drawable.crm_bg_retail_icon_default).build();

    /**
     * No loading placeholder is set here, so only a failed load shows the default icon.
     */
    public static final ImageOptions IMAGE_OPTION_HOME_CAROUSEL = new ImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.crm_bg_retail_icon_default).build();

    /**
     * Adds resetViewBeforeLoading to the banner settings, so the view is cleared before each load.
     */
    public static final ImageOptions IMAGE_OPTION_ORDER = new ImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true).showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
            .showImageOnFail(R.drawable.crm_bg_retail_icon_default).build();

    /**
     * Constants only; the private constructor keeps the class from being instantiated.
     */
    private HomeDisplayImageOption() {
    }
}
