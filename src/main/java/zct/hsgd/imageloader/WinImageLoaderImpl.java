/*
 * Adapts the IWinImageLoader contract onto Glide, using Luban to compress picked photos and RxJava
 * to move disk-cache clearing onto an IO thread. Display calls build a Bitmap request with
 * requestOptions or getRequestOptions and send it into an ImageView, sometimes through a
 * RequestListener that forwards results to an IImageLoadingListener. Load calls submit view-less
 * requests whose only output is that listener, and a few methods block on a Glide future and
 * return its result. Request managers come from the application context in mContext, except in the
 * Context-taking loadImage overloads and imageDownloadOnly.
 */
package zct.hsgd.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

import zct.hsgd.imageloader.extract.GlideRoundTransform;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.IFileCompressListener;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingProgressListener;
import zct.hsgd.winbase.libadapter.winimageloader.IWinImageLoader;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsAssertFile;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 类 <code>WinImageLoaderImpl</code>的说明：
 * 图片加载框架封装实现类，基于glide
 *
 */
public class WinImageLoaderImpl implements IWinImageLoader {

    /**
     * Application context taken once in the constructor; Glide.with(mContext) ties requests to the
     * application's lifecycle, so they are not paused or cleared when an Activity stops.
     */
    private Context mContext;

    public WinImageLoaderImpl() {
        mContext = WinBase.getApplicationContext();
        // Makes Glide keep its request on each view under R.id.tag_glide instead of the view's
        // plain tag, so callers can still use setTag. Glide accepts this only before its first
        // view target is used, which is why it runs at construction.
        ViewTarget.setTagId(R.id.tag_glide);
    }

    /**
     * 是否已初始化
     */
    @Override
    public boolean isInited() {
        // Glide needs no explicit setup here, so the loader reports itself ready from construction
        // on.
        return true;
    }

    /**
     * 恢复图片加载
     */
    @Override
    public void resume() {

    }

    /**
     * 暂停图片加载
     */
    @Override
    public void pause() {

    }

    /**
     * 回收bitmap
     */
    @Override
    public void recycleBitMap(Bitmap bitmap) {

    }

    /**
     * display image
     *
     * @param imgUrl    图片url
     * @param imageView {@link ImageView}
     */
    @Override
    public void displayImage(String imgUrl, ImageView imageView) {
        // No options and no listener, so displayImages builds defaults: no placeholder or error
        // image, original size and centerCrop.
        displayImages(imgUrl, imageView, null, null);
    }

    /**
     * display image
     *
     * @param imgUrl    图片url
     * @param imageView {@link ImageView}
     * @param options   {@link ImageOptions}
     */
    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options) {
        displayImages(imgUrl, imageView, options, null);
    }

    /**
     * display image
     *
     * @param imgUrl    图片url
     * @param imageView {@link ImageView}
     * @param options   {@link ImageOptions}
     * @param cornersW  圆角图.360为圆形图
     */
    @Override
    public void displayImage(String imgUrl, final ImageView imageView, ImageOptions options, final int cornersW) {
        // A value of 360 selects a circular crop; any other value is passed on as the corner
        // radius for GlideRoundTransform.
        if (cornersW == 360) {
            // asBitmap is required because the custom target below builds a RoundedBitmapDrawable
            // from the decoded Bitmap. options must not be null on this path, since its loading
            // and fail resource ids are read directly.
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions(options, null))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Runs when the request begins, replacing whatever super.onStart set
                            // with the loading resource id from options.
                            imageView.setImageResource(options.getImageResOnLoading());
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            // setCircular sets the corner radius to half of the bitmap's smaller
                            // side, so a 200x100 bitmap is drawn with radius 50.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Called after super so the fail resource id from options replaces the
                            // error drawable Glide just set.
                            imageView.setImageResource(options.getImageResOnFail());
                        }
                    });
        } else {
            // getRequestOptions rounds the corners with radius cornersW. For example, cornersW 10
            // with options.getConers() equal to 15 rounds all four corners; any other getConers
            // value rounds only the top two.
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(getRequestOptions(cornersW, options))
                    .into(imageView);
        }
    }

    /**
     * display image
     *
     * @param imgUrl    图片url
     * @param imageView {@link ImageView}
     * @param options   {@link ImageOptions}
     * @param cornersW  圆角图.360时由listener处理加载结果
     */
    @Override
    public void displayImage(final String imgUrl, final ImageView imageView, final ImageOptions options, final IImageLoadingListener imageLoadingListener, final int cornersW) {
        // Same split on 360 as the overload above. In the circular case the loaded bitmap goes to
        // the listener instead of the view.
        if (cornersW == 360) {
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions(options, null))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            imageView.setImageResource(options.getImageResOnLoading());
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            // super.setResource is not called, so the view keeps the loading image
                            // until the listener sets something itself; imageLoadingListener must
                            // not be null here.
                            imageLoadingListener.onLoadingComplete(imgUrl, imageView, resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setImageResource(options.getImageResOnFail());
                        }
                    });
        } else {
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(getRequestOptions(cornersW, options))
                    .into(imageView);
        }


    }

    /**
     * Builds display options for rounded corners. options must not be null, because both images
     * are read from it without a check. Unlike requestOptions, it sets no size override and no
     * centerCrop, so the target view's size decides the decode size. optionalTransform applies
     * GlideRoundTransform only where Glide can transform the resource type, and skips it without
     * failing otherwise.
     */
    private RequestOptions getRequestOptions(int conners, ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // An explicit Drawable wins over the resource id; the id is resolved right away, so it
        // must name an existing drawable.
        Drawable loaddrawable = options.getImageOnLoading() != null ? options.getImageOnLoading() : mContext.getResources().getDrawable(options.getImageResOnLoading());
        Drawable failDrawable = options.getImageOnFail() != null ? options.getImageOnFail() : mContext.getResources().getDrawable(options.getImageResOnFail());
        GlideRoundTransform.CornerType cornerType = options.getConers() == 15 ? GlideRoundTransform.CornerType.ALL : GlideRoundTransform.CornerType.TOP;
        requestOptions.priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loaddrawable)
                .error(failDrawable)
                .optionalTransform(new GlideRoundTransform(conners, cornerType))
                .dontAnimate();
        return requestOptions;
    }
    /**
     * display image
     *
     * @param imgUrl    图片url
     * @param imageView {@link ImageView}
     * @param listener  {@link IImageLoadingListener}
     */
    @Override
    public void displayImage(String imgUrl, ImageView imageView, IImageLoadingListener listener) {
        // No options, so requestOptions gets null and the request has no placeholder or error
        // image.
        displayImages(imgUrl, imageView, null, listener);
    }

    /**
     * display image
     *
     * @param fileObj              文件
     * @param imageView            {@link ImageView}
     * @param options              {@link ImageOptions}
     * @param imageLoadingListener {@link IImageLoadingListener}
     */
    @Override
    public void displayImage(final Object fileObj, final ImageView imageView, ImageOptions options, final IImageLoadingListener imageLoadingListener) {

        // Accepts any model Glide can load, but onResourceReady casts fileObj to File to report
        // its path, so a listener can only be given together with a File.
        getRequestManager(imageView)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            // The url argument is null because the model is an object rather than
                            // a string; the GlideException is passed on as the cause.
                            imageLoadingListener.onLoadingFailed(null, imageView, new FailReason(FailReason.FailType.NETWORK_DENIED, e));
                        }
                        // Returning false lets Glide go on to show the error drawable from the
                        // options.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingComplete(((File) fileObj).getPath(), imageView, resource);
                            // Returning true stops Glide from setting the bitmap on the view, so a
                            // caller that passes a listener must display the bitmap itself.
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .load(fileObj)
                .apply(requestOptions(options, null))
                .into(imageView);
    }

    /**
     * display image
     *
     * @param imgUrl    图片url
     * @param imageView {@link ImageView}
     * @param options   {@link ImageOptions}
     * @param listener  {@link IImageLoadingListener}
     */
    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener listener) {
        // Delegates to displayImages, which applies requestOptions and forwards both outcomes to
        // the listener.
        displayImages(imgUrl, imageView, options, listener);
    }

    /**
     * display image
     *
     * @param imgUrl                       图片url
     * @param imageView                    {@link ImageView}
     * @param options                      {@link ImageOptions}
     * @param listener                     {@link IImageLoadingListener}
     * @param imageLoadingProgressListener 未使用
     */
    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener listener, IImageLoadingProgressListener imageLoadingProgressListener) {
        displayImages(imgUrl, imageView, options, listener);
    }

    /**
     * 图片内部加载实现
     */
    private void displayImages(final String imgUrl, final ImageView imageView, final ImageOptions options, final IImageLoadingListener imageLoadingListener) {
        // Shared path for the string-URL display overloads. requestOptions gets no target size, so
        // the bitmap is decoded at original size and center-cropped before it reaches the view.
        getRequestManager(imageView)
                .asBitmap()
                .apply(requestOptions(options, null))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            // Every failure is reported with type NETWORK_DENIED, whatever the
                            // cause held in e.
                            imageLoadingListener.onLoadingFailed(imgUrl, imageView, new FailReason(FailReason.FailType.NETWORK_DENIED, e));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingComplete(imgUrl, imageView, resource);
                            // Returning true means Glide does not set the bitmap on the view. For
                            // example, options.getConers() equal to 15 leaves display to the
                            // listener, while 0 or null options let Glide also put the bitmap into
                            // the view after the listener has run.
                            if (options != null && options.getConers() > 0)
                                return true;
                            else
                                return false;
                        } else {
                            return false;
                        }
                    }
                })
                .load(imgUrl)
                .into(imageView);
    }


    /**
     * 下载图片
     *
     * @param imageUrl     下载的地址
     * @param listener     图片加载状态回调listener
     */
    @Override
    public void loadImage(String imageUrl, IImageLoadingListener listener) {
        // With no size and no options, requestOptions decodes at original size with no placeholder
        // or error image.
        loadImageUrl(imageUrl, null, null, listener);
    }

    /**
     * 下载图片
     *
     * @param imageUrl     下载的地址
     * @param imageOptions 下载配置
     * @param listener     图片加载状态回调listener
     */
    @Override
    public void loadImage(String imageUrl, ImageOptions imageOptions, IImageLoadingListener listener) {
        loadImageUrl(imageUrl, null, imageOptions, listener);
    }


    /**
     * 下载图片并进行缩放
     *
     * @param imageUrl    下载的地址
     * @param targetImage 缩放后的size
     * @param listener    图片加载状态回调listener
     */
    @Override
    public void loadImage(String imageUrl, ImageSize targetImage, IImageLoadingListener listener) {
        loadImageUrl(imageUrl, targetImage, null, listener);
    }

    /**
     * 下载图片并进行缩放
     *
     * @param imageUrl     下载的地址
     * @param targetImage  缩放后的size
     * @param imageOptions 下载配置
     * @param listener     图片加载状态回调listener
     */
    @Override
    public void loadImage(String imageUrl, ImageSize targetImage, ImageOptions imageOptions, IImageLoadingListener listener) {
        loadImageUrl(imageUrl, targetImage, imageOptions, listener);
    }

    /**
     * 使用指定的context加载图片并进行缩放
     *
     * @param imageUrl     下载的地址
     * @param targetImage  缩放后的size
     * @param imageOptions 下载配置
     * @param listener     图片加载状态回调listener
     */
    @Override
    public void loadImage(Context context, String imageUrl, ImageSize targetImage, ImageOptions imageOptions, IImageLoadingListener listener) {
        // The context-taking overloads bind the request to the given context's lifecycle instead
        // of the application's.
        loadImageUrl(context, imageUrl, targetImage, imageOptions, listener);
    }

    /**
     * 使用指定的context加载图片并进行缩放
     *
     * @param imageUrl     下载的地址
     * @param targetImage  缩放后的size
     * @param listener     图片加载状态回调listener
     */
    @Override
    public void loadImage(Context context, String imageUrl, ImageSize targetImage, IImageLoadingListener listener) {
        loadImageUrl(context, imageUrl, targetImage, null, listener);
    }


    /**
     * 下载图片
     *
     * @param imageUrl    下载的地址
     * @param targetImage 缩放后的size
     * @param listener    图片加载状态回调listener
     */
    private void loadImageUrl(final Context sub_context, final String imageUrl, final ImageSize targetImage, final ImageOptions imageOptions, final IImageLoadingListener listener) {

        // The path is converted to a loadable URI first, but the listener is always handed the
        // caller's original imageUrl.
        String url = UtilsAssertFile.getFileUriByAssets(imageUrl);

        // Glide.with(sub_context) ties the request to that context; with an Activity, the request
        // is cleared when it is destroyed.
        Glide.with(sub_context)
                .asBitmap()
                .load(url)
                .apply(requestOptions(imageOptions, targetImage))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            // No view exists here, so the view argument is null, and the cause is
                            // null rather than the GlideException.
                            listener.onLoadingFailed(imageUrl, null, new FailReason(FailReason.FailType.NETWORK_DENIED, null));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(imageUrl, null, resource);
                        }
                        // Returns false so Glide still completes the future target created by
                        // submit().
                        return false;
                    }
                })
                .submit();
    }

    /**
     * 下载图片
     *
     * @param imageUrl 下载的地址
     * @param listener 图片加载状态回调listener
     */
    private void loadImageUrl(final String imageUrl, final ImageSize targetImage, final ImageOptions imageOptions, final IImageLoadingListener listener) {

        String url = UtilsAssertFile.getFileUriByAssets(imageUrl);

        // Same flow as the overload above, but bound to the application context.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(requestOptions(imageOptions, targetImage))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingFailed(imageUrl, null, new FailReason(FailReason.FailType.NETWORK_DENIED, null));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(imageUrl, null, resource);
                        }
                        return false;
                    }
                })
                .submit();
        // 需要submit一下才会回调
    }

    @Override
    public void imageDownloadOnly(Context context, int conner, String url) {
        // Fetches url into Glide's disk cache, with conner used as both width and height; the
        // returned future is not kept, so nothing reports completion.
        Glide.with(context)
                .load(url)
                .downloadOnly(conner, conner);
    }

    @Override
    public InputStream downloaderImage(Context context, String bhtPath, int timeoutMillis, int reserved) {
        // Blocks for up to timeoutMillis waiting for the decoded bitmap, so it has to run off the
        // main thread, where Glide rejects a blocking get. It returns null on interruption, load
        // failure or timeout.
        InputStream is = null;
        try {
            // Gives the application-context manager whatever context is passed in.
            RequestManager requestManager = getRequestManager(context);
            Bitmap bitmap = requestManager
                    .asBitmap()
                    .apply(requestOptions(null, null))
                    .load(bhtPath)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get(timeoutMillis, TimeUnit.MILLISECONDS);
            // The bitmap is re-encoded as PNG, which is lossless and ignores the quality value,
            // then copied into an in-memory stream, so the whole image sits in memory as bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
        } catch (InterruptedException e) {
            WinLog.e(e);
        } catch (ExecutionException e) {
            WinLog.e(e);
        } catch (TimeoutException e) {
            WinLog.e(e);
        }
        return is;
    }

    /**
     * 根据指定的Assets的图片路径，获取图片uri
     */
    @Override
    public String getFileUri(String fileName) {
        // Builds the URI form of an asset path through UtilsAssertFile; no loading happens here.
        return UtilsAssertFile.getFileUri(fileName);
    }

    /**
     * 根据指定的图片路径，获取项目内的图片
     */
    @Override
    public Bitmap getFileUriByAssets(String fileName) {
        // Blocks for at most 300 ms, so a large or remote image can time out and return null; like
        // downloaderImage, it must run off the main thread.
        Bitmap resource=null;
        try {
            resource =  Glide.with(mContext)
                    .asBitmap()
                    .apply(requestOptions(null, null))
                    .load(fileName)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get(300,TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            WinLog.e(e);
        } catch (ExecutionException e) {
            WinLog.e(e);
        } catch (TimeoutException e) {
            WinLog.e(e);
        }
        return resource;
    }

    /**
     * 根据资源id获取图片uri
     */
    @Override
    public String getResourcesUri(int resId) {
        // Builds a URI for a drawable resource id through UtilsAssertFile.
        return UtilsAssertFile.getResourcesUri(resId);
    }

    /**
     * 获取图片的显示Size
     */
    @Override
    public ImageSize getImageSize(Resources mResources, String imgUrl) {
        // Size calculation is done entirely by UtilsAssertFile; Glide is not involved.
        return UtilsAssertFile.getImageSize(mResources, imgUrl);
    }

    /**
     * 获取图片的显示Size
     */
    @Override
    public ImageSize getImageSize(Resources resources, int targetWidth, int targetHeight) {
        return UtilsAssertFile.getImageSize(resources, targetWidth, targetHeight);
    }

    /**
     * 获取图片的显示Size
     */
    @Override
    public ImageSize getImageSize(Resources resources, int imgId, String imgUrl) {
        return UtilsAssertFile.getImageSize(resources, imgId, imgUrl);
    }

    /**
     * 获取图片文件
     */
    @Override
    public File getImageFile(String uri) {

        File file = null;
        try {
            // Returns the file Glide keeps in its disk cache for uri, fetching it when missing.
            // The get() call blocks, so call this from a background thread.
            file = Glide.with(mContext)
                    .downloadOnly()
                    .load(uri)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            WinLog.e(e);
        } catch (ExecutionException e) {
            WinLog.e(e);
        }
        // The result is null on interruption or load failure.
        return file;
    }


    /**
     * 获取请求的配置信息
     */
    public RequestOptions requestOptions(ImageOptions options, ImageSize targetImage) {
        // Shared default options. A loading or fail Drawable takes precedence over the matching
        // resource id, and null options leave both unset. A target size is enforced with override,
        // otherwise SIZE_ORIGINAL keeps the source size. For example, ImageSize 200x100 decodes
        // the image and center-crops it to exactly 200x100.
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            //loading默认
            if (options.getImageOnLoading() != null) {
                requestOptions.placeholder(options.getImageOnLoading());
            } else {
                requestOptions.placeholder(options.getImageResOnLoading());
            }
            //error默认
            if (options.getImageOnFail() != null) {
                requestOptions.error(options.getImageOnFail());
            } else {
                requestOptions.error(options.getImageResOnFail());
            }

        }
        //设置尺寸显示
        if (targetImage != null) {
            requestOptions.override(targetImage.getWidth(), targetImage.getHeight());
        } else {
            requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        //进行一些通用的处理，需做好兼容性和健壮性
        return requestOptions
                //设置优先级
                .priority(Priority.HIGH)
                //缓存原始图像和转换后的图像
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                //禁用过渡动画
                .dontAnimate()
                //之后的修改都在克隆上进行
                .autoClone();
    }

    /**
     * 取消图片的显示和加载
     */
    @Override
    public void cancelDisplayTask(ImageView imageView) {
        // Cancels any pending load for the view and releases the resource it holds. It uses the
        // application-context manager, as the display calls do.
        getRequestManager(imageView).clear(imageView);
    }

    /**
     * 释放内存缓存
     */
    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(mContext).clearMemory();
    }

    /**
     * 释放磁盘缓存
     */
    @Override
    public void clearDiskCache() {
        /*
         * 在二级线程执行磁盘清空缓存操作
		 * 这里使用rxjava的信号管理 实现在二级线程执行的效果
		 */
        Observable.empty()
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Glide rejects clearDiskCache on the main thread. Observable.empty
                        // completes at once, and observeOn moves that completion, and with it this
                        // action, onto an IO thread.
                        Glide.get(mContext).clearDiskCache();
                    }
                }).subscribe();
    }

    /**
     * 停止所有请求并释放Glide
     */
    @Override
    public void stop() {
        // onStop pauses the application-context manager's requests before tearDown releases the
        // Glide singleton. A later Glide.with call creates a fresh instance.
        Glide.with(mContext).onStop();
        Glide.tearDown();
    }

    /**
     * 选中图片 进行压缩
     */
    @Override
    public void picCompress(String curPath, final String fileName, final Context context, final IFileCompressListener listener) {
        // Luban compresses curPath into the image directory from UtilsDir and runs after launch,
        // reporting through the callbacks below; each callback forwards to listener only when it
        // is not null.
        WinLog.t();
        Luban.with(context)
                .load(curPath)
                .setTargetDir(UtilsDir.getImgPath())
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String s) {
                        // Every output is named exactly fileName, and the name Luban proposes in s
                        // is ignored.
                        return fileName;
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart();
                        }
                        WinLog.t();
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (listener != null) {
                            listener.onSuccess(file);
                        }
                        WinLog.t();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable);
                        }
                        WinLog.t();
                    }
                }).launch();
    }

    /*
     * 返回基于应用上下文的RequestManager
     */
    private RequestManager getRequestManager(ImageView imageView) {
        // Gives the application-context manager for any view, null included, so a view's requests
        // are not cleared with its Activity; cancelDisplayTask does that explicitly.
        RequestManager requestManager;
        if (imageView == null) {
            requestManager = Glide.with(mContext);
        } else {
            requestManager = Glide.with(mContext);
        }
        return requestManager;
    }
    /*
     * 返回基于应用上下文的RequestManager
     */

    private RequestManager getRequestManager(Context imageView) {
        // Same rule for a Context argument: the argument never affects which manager is returned.
        RequestManager requestManager;
        if (imageView == null) {
            requestManager = Glide.with(mContext);
        } else {
            requestManager = Glide.with(mContext);
        }
        return requestManager;
    }


}
