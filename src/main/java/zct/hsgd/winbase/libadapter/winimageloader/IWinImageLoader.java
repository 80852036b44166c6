/*
 * Declares the image operations the app calls: showing images in views, loading bitmaps with
 * listener callbacks, fetching raw streams and files, working out sizes, controlling caches and
 * compressing pictures. ImageManager implements it by passing each call to the implementation that
 * WinImageLoaderHelper loads by class name. Callers therefore depend only on this interface and on
 * ImageOptions, ImageSize and the listener types.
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
 * 图片加载接口：ImageManager 对外提供，具体实现由 WinImageLoaderHelper 按类名加载
 */
public interface IWinImageLoader {

    /**
     * ImageManager answers false here when no implementation could be loaded, so callers can check
     * this before they rely on any load.
     */
    boolean isInited();

    void resume();

    void pause();

    void recycleBitMap(Bitmap bitmap);

    void displayImage(String imgUrl, ImageView imageView);

    void displayImage(String imgUrl, ImageView imageView, ImageOptions options);

    void displayImage(String imgUrl, ImageView imageView, ImageOptions options, int cornersW);

    void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener imageLoadingListener, int cornersW);

    void displayImage(String imgUrl, ImageView imageView, IImageLoadingListener listener);

    /**
     * This is the only display overload whose source is an Object rather than a URL string;
     * ImageManager passes it through untouched.
     */
    void displayImage(Object fileObj, ImageView imageView, ImageOptions options, IImageLoadingListener imageLoadingListener);

    void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener listener);

    void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener listener, IImageLoadingProgressListener imageLoadingProgressListener);

    void loadImage(String imageUrl, IImageLoadingListener listener);

    void loadImage(String imageUrl, ImageOptions imageOptions, IImageLoadingListener listener);

    void loadImage(String imageUrl, ImageSize targetImage, IImageLoadingListener listener);

    void loadImage(String imageUrl, ImageSize targetImage, ImageOptions imageOptions, IImageLoadingListener listener);

    void loadImage(Context context, String imageUrl, ImageSize targetImage, ImageOptions imageOptions, IImageLoadingListener listener);

    void loadImage(Context context, String imageUrl, ImageSize targetImage, IImageLoadingListener listener);

    void imageDownloadOnly(Context context, int conner, String url);

    /**
     * Through ImageManager this returns null when no implementation is loaded, so callers must
     * check the stream before reading it.
     */
    InputStream downloaderImage(Context context, String bhtPath, int timeoutMillis, int reserved);

    String getFileUri(String fileName);

    Bitmap getFileUriByAssets(String fileName);

    String getResourcesUri(int resId);

    ImageSize getImageSize(Resources resources, String imgUrl);

    ImageSize getImageSize(Resources resources, int targetWidth, int targetHeight);

    ImageSize getImageSize(Resources resources, int imgId, String imgUrl);

    File getImageFile(String uri);

    void cancelDisplayTask(ImageView imageView);

    void clearMemoryCache();

    void clearDiskCache();

    void stop();

    /**
     * Reports its outcome through the IFileCompressListener instead of a return value, so callers
     * learn that it finished only through the callback.
     */
    void picCompress(String curPath, String fileName, Context context, IFileCompressListener listener);
}
