package zct.hsgd.component.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;

/**
 * The content part of a resource page: loads the images of the page's node and of its children
 * at the size the page asks for and hands each result to the page.
 */
public class WinResContent {

    private final WinResBaseFragment mFragment;
    private final ResourceImageLoader mImageLoader;
    private ResourceObject mResObj;
    private ResourceImageHelper.ResourceImageType mLoadType = ResourceImageHelper.ResourceImageType.res;
    private int mImageWidth;
    private int mImageHeight;
    private final Map<ResourceImageHelper.ResourceImageType, ImageSize> mTypeSizes =
            new LinkedHashMap<ResourceImageHelper.ResourceImageType, ImageSize>();

    public WinResContent(Activity activity, WinResBaseFragment fragment) {
        mFragment = fragment;
        mImageLoader = new ResourceImageLoader(activity);
        mImageLoader.setImageLoaderCallback(new IImageLoaderCallback() {
            @Override
            public void onLoadJobComplete(int syncResult) {
                mFragment.onLoadJobComplete(syncResult);
            }

            @Override
            public void onLoadImageComplete(int resultCode, String imageUri, Bitmap loadedImage) {
                mFragment.onLoadImageComplete(resultCode, imageUri, loadedImage);
            }
        });
    }

    public void setResourceObj(ResourceObject resObj) {
        mResObj = resObj;
    }

    public ResourceImageLoader getResourceImageLoader() {
        return mImageLoader;
    }

    public ResourceImageHelper.ResourceImageType getLoadImageType() {
        return mLoadType;
    }

    public void setLoadImageType(ResourceImageHelper.ResourceImageType type) {
        mLoadType = type;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    private ImageSize getImageSize() {
        return mImageWidth > 0 || mImageHeight > 0 ? new ImageSize(mImageWidth, mImageHeight) : null;
    }

    public void loadAllChildsImage() {
        mImageLoader.loadAllChildsImage(mResObj, mLoadType, getImageSize(), null);
    }

    public void loadAllImageByUrl(List<String> urls) {
        mImageLoader.loadImageByUrl(urls, getImageSize(), null);
    }

    public void loadImageByUrl(List<String> urls, ImageSize size, ImageOptions options) {
        mImageLoader.loadImageByUrl(urls, size, options);
    }

    /** The size to load the page node's image of this type at (null: its own size). */
    public void addImageSizeValue(ResourceImageHelper.ResourceImageType type, ImageSize size) {
        mTypeSizes.put(type, size);
    }

    /**
     * Loads the page node's images: each type given a size by addImageSizeValue at that size, or,
     * with none given, the image of the current type at the page's image size.
     */
    public void loadAllImageWithImageSize() {
        if (mTypeSizes.isEmpty()) {
            List<String> urls = new ArrayList<String>();
            String url = ResourceImageHelper.getImageUrl(mResObj, mLoadType);
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
            mImageLoader.loadImageByUrl(urls, getImageSize(), null);
            return;
        }
        for (Map.Entry<ResourceImageHelper.ResourceImageType, ImageSize> e : mTypeSizes.entrySet()) {
            String url = ResourceImageHelper.getImageUrl(mResObj, e.getKey());
            if (!TextUtils.isEmpty(url)) {
                List<String> urls = new ArrayList<String>();
                urls.add(url);
                mImageLoader.loadImageByUrl(urls, e.getValue(), null);
            }
        }
    }

    public Bitmap getLoadedBitmap(ResourceObject obj, ResourceImageHelper.ResourceImageType type) {
        return mImageLoader.getLoadedImage(ResourceImageHelper.getImageUrl(obj, type));
    }

    /**
     * The image when it is loaded already; otherwise its load starts and the page hears of it
     * through onLoadImageComplete.
     */
    public Bitmap loadBitmapByType(ResourceObject obj, ResourceImageHelper.ResourceImageType type) {
        Bitmap bitmap = getLoadedBitmap(obj, type);
        if (bitmap == null) {
            String url = ResourceImageHelper.getImageUrl(obj, type);
            if (!TextUtils.isEmpty(url)) {
                List<String> urls = new ArrayList<String>();
                urls.add(url);
                mImageLoader.loadImageByUrl(urls, getImageSize(), null);
            }
        }
        return bitmap;
    }

    public void onDestroy() {
        mImageLoader.release();
    }
}
