/*
 * Shows the cited pictures one below another in a vertical LinearLayout instead of one at a time.
 * After the base class has downloaded the resource and filled mImageViews, the views are moved
 * into this container on the UI thread. Bitmaps that arrive later are matched to views by
 * comparing the file name from their url with the file name from each view's tag.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.file.FileHelper;

/**
 * FV_1000: the cited pictures of a resource shown one below the other, each opening its child.
 */
public class CitedFV1000Fragment extends CitedImageBaseFragment {

    private LinearLayout mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new LinearLayout(mActivity);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mContainer);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // The view tree may only be changed on the UI thread, so the rebuild is posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContainer == null || mImageViews == null) {
                    return;
                }
                // Cleared first so that a second successful download does not add the views twice.
                mContainer.removeAllViews();
                for (ResizeableImageView iv : mImageViews) {
                    // Android throws when a view that already has a parent is added again, so each
                    // view is detached from any earlier layout first.
                    if (iv.getParent() instanceof ViewGroup) {
                        ((ViewGroup) iv.getParent()).removeView(iv);
                    }
                    mContainer.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    @Override
    public void onLoadImageComplete(int index, String url, Bitmap bitmap) {
        if (bitmap == null || mImageViews == null) {
            return;
        }
        String name = FileHelper.getNameFromUri(url);
        for (ResizeableImageView iv : mImageViews) {
            // Every view whose tag gives the same file name gets the bitmap, so repeated pictures
            // are all filled. Views without a tag are skipped.
            if (iv.getTag() != null && FileHelper.getNameFromUri(iv.getTag().toString()).equals(name)) {
                iv.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * All pictures show at once; the current one is only reported.
     */
    @Override
    public void setCurrent(int currentIndex) {
        if (mIndexListener != null) {
            mIndexListener.onIndexChanged(currentIndex);
        }
    }
}
