/*
 * Every body is empty, so any event a subclass does not override, failure and cancellation
 * included, is dropped silently.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回调的空实现，使用者只覆写关心的回调
 */
public class ISimpleImageLoadingListener implements IImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Override this to learn that a load failed; the default does nothing.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
