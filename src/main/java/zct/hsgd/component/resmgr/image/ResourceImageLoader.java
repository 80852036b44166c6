/*
 * Loads a batch of image urls through ImageManager and reports each result and the end of the
 * batch to one IImageLoaderCallback. Each url gets its own listener that stores a delivered bitmap
 * in a map keyed by url, reports 150 or 160, and counts the outcome. When the counts reach the
 * batch size, the job ends with 170. release stops reports and empties the map, and the next load
 * clears the released flag.
 */
package zct.hsgd.component.resmgr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;

/**
 * Loads the images of resource nodes through ImageManager, keeps the loaded bitmaps by url and
 * reports each image and the end of the job to its callback.
 */
public class ResourceImageLoader {

    public static final int IMAGE_LOADED = 150;
    public static final int IMAGE_FAILED = 160;
    public static final int JOB_FINISHED = 170;

    private final Context mActivity;
    private IImageLoaderCallback mCallback;
    /**
     * Every access locks on the map itself.
     */
    private final Map<String, Bitmap> mLoaded = new HashMap<String, Bitmap>();
    /**
     * Set by release and cleared at the start of each load; while it is set, no callback method is
     * called.
     */
    private boolean mReleased;

    public ResourceImageLoader(Context activity) {
        mActivity = activity;
    }

    public void setImageLoaderCallback(IImageLoaderCallback callback) {
        mCallback = callback;
    }

    public String getImageUrl(ResourceObject obj, ResourceImageHelper.ResourceImageType type) {
        return ResourceImageHelper.getImageUrl(obj, type);
    }

    public Bitmap getLoadedImage(String url) {
        synchronized (mLoaded) {
            return url == null ? null : mLoaded.get(url);
        }
    }

    public void loadAllChildsImage(ResourceObject parent, ResourceImageHelper.ResourceImageType type,
                                   ImageSize size, ImageOptions options) {
        List<String> urls = new ArrayList<String>();
        if (parent != null) {
            // Children with no url for the kind are left out; a null parent or no usable child
            // ends the job at once.
            for (ResourceObject child : ResourceObject.getChildsNood(parent.getTreeCode())) {
                String url = getImageUrl(child, type);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        loadImageByUrl(urls, size, options);
    }

    public void loadImageByUrl(String url, ImageOptions options, ImageSize size) {
        // Wraps one url in a list; a null or empty url ends the job at once.
        loadImageByUrl(Collections.singletonList(url), size, options);
    }

    public void loadImageByUrl(List<String> urls, ImageSize size, ImageOptions options) {
        mReleased = false;
        final List<String> todo = new ArrayList<String>();
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    todo.add(url);
                }
            }
        }
        if (todo.isEmpty()) {
            finishJob(0, 0);
            return;
        }
        final int[] counts = new int[2];
        for (final String url : todo) {
            IImageLoadingListener listener = new IImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    done(url, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    done(url, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    done(url, null);
                }

                // Uses the url as requested rather than imageUri, so the map key and the reported
                // url match what the caller passed.
                private void done(String uri, Bitmap bitmap) {
                    if (bitmap != null) {
                        synchronized (mLoaded) {
                            mLoaded.put(uri, bitmap);
                        }
                    }
                    IImageLoaderCallback cb = mCallback;
                    if (cb != null && !mReleased) {
                        cb.onLoadImageComplete(bitmap != null ? IMAGE_LOADED : IMAGE_FAILED, uri, bitmap);
                    }
                    // The check sits inside the lock, so only the outcome that brings the sum to
                    // the batch size calls finishJob.
                    synchronized (counts) {
                        counts[bitmap != null ? 0 : 1]++;
                        if (counts[0] + counts[1] == todo.size()) {
                            finishJob(counts[0], counts[1]);
                        }
                    }
                }
            };
            try {
                ImageManager.getInstance().loadImage(mActivity, url, size, options, listener);
            } catch (Exception e) {
                // A throw from loadImage counts as a failure, so the total is still reached and
                // the job still ends.
                listener.onLoadingFailed(url, null, null);
            }
        }
    }

    private void finishJob(int loaded, int failed) {
        IImageLoaderCallback cb = mCallback;
        if (cb != null && !mReleased) {
            cb.onLoadJobComplete(JOB_FINISHED);
        }
    }

    /** Shows an image straight in a view, through the image manager. */
    public void displayImage(String url, ImageView view, ImageOptions options) {
        // This bypasses the bitmap map and the callbacks.
        ImageManager.getInstance().displayImage(url, view, options);
    }

    public void clearMemoryCache() {
        synchronized (mLoaded) {
            mLoaded.clear();
        }
    }

    /**
     * The callback is dropped, so set it again before reusing the loader. Loads still in flight
     * may put bitmaps back into the map after it is cleared.
     */
    public void release() {
        mReleased = true;
        mCallback = null;
        clearMemoryCache();
    }
}
