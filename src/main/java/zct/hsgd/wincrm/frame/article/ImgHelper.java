/*
 * Wraps the shared ImageManager with two fixed option sets, one for article pictures and one for
 * member heads. Both cache in memory and on disk and decode to RGB_565, which takes half the
 * memory of ARGB_8888 but has no transparency. They differ in scaling and in placeholder
 * drawables. The private constructor keeps the class from being instantiated.
 */
package zct.hsgd.wincrm.frame.article;

import android.graphics.Bitmap;
import android.widget.ImageView;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.wincrm.R;

/**
 * Picture loading of the article pages: article pictures and member heads, with the pictures shown
 * while loading and on failure.
 */
public final class ImgHelper {

    public static final int IMG_DRAWABLE_LOADING_RESID = R.drawable.crm_bg_retail_icon_default;
    public static final int IMG_DRAWABLE_FAIL_DEFAULT_RESID = R.drawable.component_img_empty_photo;

    /**
     * Pictures are stretched to fill the view exactly. The loading picture differs from the one
     * shown on failure or for an empty url, so a failed load can be told apart from one in
     * progress.
     */
    private static final ImageOptions ARTICLE_OPTIONS = new ImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(IMG_DRAWABLE_LOADING_RESID).showImageOnFail(IMG_DRAWABLE_FAIL_DEFAULT_RESID)
            .showImageForEmptyUri(IMG_DRAWABLE_FAIL_DEFAULT_RESID).build();

    /**
     * No scale type is set, so the image loader's default applies. One default head picture serves
     * for loading, failure and an empty url.
     */
    private static final ImageOptions HEAD_OPTIONS = new ImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.saler_icon_mmbr_info_head_default)
            .showImageOnFail(R.drawable.saler_icon_mmbr_info_head_default)
            .showImageForEmptyUri(R.drawable.saler_icon_mmbr_info_head_default).build();

    private ImgHelper() {
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageManager.getInstance().displayImage(url, imageView, ARTICLE_OPTIONS);
    }

    public static void displayImageForMmbrIcon(String url, ImageView imageView) {
        ImageManager.getInstance().displayImage(url, imageView, HEAD_OPTIONS);
    }
}
