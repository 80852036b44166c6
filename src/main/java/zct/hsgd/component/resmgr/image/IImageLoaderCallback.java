package zct.hsgd.component.resmgr.image;

import android.graphics.Bitmap;

/**
 * Callbacks of ResourceImageLoader: one per image (150 loaded, 151 failed) and one when the whole
 * job is done (160 finished, 161 nothing could be loaded).
 */
public interface IImageLoaderCallback {

    void onLoadJobComplete(int syncResult);

    void onLoadImageComplete(int resultCode, String imageUri, Bitmap loadedImage);
}
