/*
 * Each callback receives the image URI and the target view; failure adds a FailReason, success the
 * loaded Bitmap.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载状态回调
 */
public interface IImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
