/*
 * A singleton front for the image loader: each interface method fetches the implementation from
 * WinImageLoaderHelper when it is called and passes its arguments on unchanged. When no
 * implementation can be loaded, the void methods do nothing and the methods with results return
 * false or null. Callers therefore get no exception from a missing loader, but they must handle
 * null results. Apart from the instance itself, nothing is stored here; the loader lives in the
 * helper.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import zct.hsgd.winbase.file.IFileCompressListener;

/**
 * 图片加载入口：单例，把每个调用交给 WinImageLoaderHelper 加载的实现
 */
public class ImageManager implements IWinImageLoader {

    /**
     * Created lazily by getInstance; the class holds no other state, so one instance serves all
     * callers.
     */
    private static ImageManager sInstance;

    private ImageManager() {
    }

    /**
     * Synchronized so that concurrent first calls agree on a single instance.
     */
    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager();
        }
        return sInstance;
    }

    /**
     * Asks the helper on every call instead of caching the result, so a loader that failed to load
     * earlier is tried again on the next call, and all callers share the helper's single instance.
     */
    private IWinImageLoader loader() {
        return WinImageLoaderHelper.getImageLoader();
    }

    @Override
    public boolean isInited() {
        // Returns false both when no implementation is loaded and when the implementation itself
        // reports false; callers cannot tell these two cases apart.
        IWinImageLoader loader = loader();
        return loader != null ? loader.isInited() : false;
    }

    @Override
    public void resume() {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.resume();
        }
    }

    @Override
    public void pause() {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.pause();
        }
    }

    @Override
    public void recycleBitMap(Bitmap bitmap) {
        // Without a loader the bitmap is left as it is; nothing here recycles it.
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.recycleBitMap(bitmap);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView) {
        // Without a loader the view keeps whatever it was showing, and no placeholder is applied.
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView, options);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, int cornersW) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView, options, cornersW);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener imageLoadingListener, int cornersW) {
        // Without a loader the listener is never called, so code that waits for its callback gets
        // nothing.
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView, options, imageLoadingListener, cornersW);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView, listener);
        }
    }

    @Override
    public void displayImage(Object fileObj, ImageView imageView, ImageOptions options, IImageLoadingListener imageLoadingListener) {
        // fileObj is passed on as it is, with no type check here.
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(fileObj, imageView, options, imageLoadingListener);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView, options, listener);
        }
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener listener, IImageLoadingProgressListener imageLoadingProgressListener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(imgUrl, imageView, options, listener, imageLoadingProgressListener);
        }
    }

    @Override
    public void loadImage(String imageUrl, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(imageUrl, listener);
        }
    }

    @Override
    public void loadImage(String imageUrl, ImageOptions imageOptions, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(imageUrl, imageOptions, listener);
        }
    }

    @Override
    public void loadImage(String imageUrl, ImageSize targetImage, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(imageUrl, targetImage, listener);
        }
    }

    @Override
    public void loadImage(String imageUrl, ImageSize targetImage, ImageOptions imageOptions, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(imageUrl, targetImage, imageOptions, listener);
        }
    }

    @Override
    public void loadImage(Context context, String imageUrl, ImageSize targetImage, ImageOptions imageOptions, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(context, imageUrl, targetImage, imageOptions, listener);
        }
    }

    @Override
    public void loadImage(Context context, String imageUrl, ImageSize targetImage, IImageLoadingListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(context, imageUrl, targetImage, listener);
        }
    }

    @Override
    public void imageDownloadOnly(Context context, int conner, String url) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.imageDownloadOnly(context, conner, url);
        }
    }

    @Override
    public InputStream downloaderImage(Context context, String bhtPath, int timeoutMillis, int reserved) {
        IWinImageLoader loader = loader();
        // Returns null without a loader, so callers must check the stream before reading it.
        return loader != null ? loader.downloaderImage(context, bhtPath, timeoutMillis, reserved) : null;
    }

    @Override
    public String getFileUri(String fileName) {
        IWinImageLoader loader = loader();
        // This getter and the getters below return null without a loader, and callers must handle
        // that.
        return loader != null ? loader.getFileUri(fileName) : null;
    }

    @Override
    public Bitmap getFileUriByAssets(String fileName) {
        IWinImageLoader loader = loader();
        return loader != null ? loader.getFileUriByAssets(fileName) : null;
    }

    @Override
    public String getResourcesUri(int resId) {
        IWinImageLoader loader = loader();
        return loader != null ? loader.getResourcesUri(resId) : null;
    }

    @Override
    public ImageSize getImageSize(Resources resources, String imgUrl) {
        IWinImageLoader loader = loader();
        // The getImageSize overloads return null without a loader rather than a default size, so
        // callers must null-check before calling getWidth or getHeight.
        return loader != null ? loader.getImageSize(resources, imgUrl) : null;
    }

    @Override
    public ImageSize getImageSize(Resources resources, int targetWidth, int targetHeight) {
        IWinImageLoader loader = loader();
        return loader != null ? loader.getImageSize(resources, targetWidth, targetHeight) : null;
    }

    @Override
    public ImageSize getImageSize(Resources resources, int imgId, String imgUrl) {
        IWinImageLoader loader = loader();
        return loader != null ? loader.getImageSize(resources, imgId, imgUrl) : null;
    }

    @Override
    public File getImageFile(String uri) {
        IWinImageLoader loader = loader();
        return loader != null ? loader.getImageFile(uri) : null;
    }

    @Override
    public void cancelDisplayTask(ImageView imageView) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.cancelDisplayTask(imageView);
        }
    }

    @Override
    public void clearMemoryCache() {
        IWinImageLoader loader = loader();
        if (loader != null) {
            // Cache clearing is skipped entirely when there is no loader.
            loader.clearMemoryCache();
        }
    }

    @Override
    public void clearDiskCache() {
        IWinImageLoader loader = loader();
        if (loader != null) {
            loader.clearDiskCache();
        }
    }

    @Override
    public void stop() {
        IWinImageLoader loader = loader();
        if (loader != null) {
            // Passed on as it is; a later resume is also simply passed on, because no paused or
            // stopped state is tracked here.
            loader.stop();
        }
    }

    @Override
    public void picCompress(String curPath, String fileName, Context context, IFileCompressListener listener) {
        IWinImageLoader loader = loader();
        if (loader != null) {
            // Without a loader the compress listener is never called.
            loader.picCompress(curPath, fileName, context, listener);
        }
    }
}
