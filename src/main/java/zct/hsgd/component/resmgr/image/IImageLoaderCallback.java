package zct.hsgd.component.resmgr.image;

import android.graphics.Bitmap;

/**
 * Callbacks of ResourceImageLoader: one per image (150 loaded, 160 failed) and one when the whole
 * job is done (170).
 */
public interface IImageLoaderCallback {

    void onLoadJobComplete(int syncResult);

    void onLoadImageComplete(int resultCode, String imageUri, Bitmap loadedImage);
}
