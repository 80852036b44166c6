package solridor.zct.hsgd.wincrm.frame.utils;

import android.graphics.Bitmap;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;

/**
 * The image display options shared by the brand and HuiTv pages: cached in memory and on disk,
 * RGB_565, with a placeholder while loading, for an empty url and on failure.
 */
public final class ImageOptionUtils {

    private ImageOptionUtils() {
    }

    private static ImageOptions build(int placeholder, ImageScaleType scaleType) {
        return new ImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(scaleType)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
    }

    /** Brand advert banners, stretched to the item. */
    public static ImageOptions getBrandAd() {
        return build(R.drawable.crm_bg_retail_prod_banner, ImageScaleType.EXACTLY_STRETCHED);
    }

    /** Brand icons of the "more brands" grid. */
    public static ImageOptions getBrandMore() {
        return build(R.drawable.crm_bg_retail_icon_default, ImageScaleType.EXACTLY_STRETCHED);
    }

    /** HuiTv list images: the author's head (isHead) or the video cover. */
    public static ImageOptions getTvListImOp(boolean isHead) {
        return build(isHead ? R.drawable.saler_img_tv_list_head : R.drawable.crm_bg_retail_icon_default,
                ImageScaleType.EXACTLY);
    }

    /** The user's own head image on the HuiTv mine pages. */
    public static ImageOptions getMineImOp() {
        return build(R.drawable.saler_icon_mmbr_info_head_default, ImageScaleType.EXACTLY);
    }
}
