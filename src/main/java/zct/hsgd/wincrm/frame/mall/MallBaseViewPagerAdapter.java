/*
 * Serves pages from a list of image views given to setDatas, one per position, reused whenever the
 * pager asks for that position again. When a page is instantiated it is moved into the pager. Its
 * picture then comes from the resource loader's loaded images or, failing that, is loaded through
 * ImageManager. Load events go on to an optional listener, with the page as the view. After
 * onDestory drops the loader, listener and pages, new pages load without the cache and report to
 * nobody.
 */
package zct.hsgd.wincrm.frame.mall;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * Pager of image pages (banners, product pictures): each page is an image view whose picture,
 * named by getImageUrl, is taken from the loader's cache or loaded when the page is shown.
 */
public abstract class MallBaseViewPagerAdapter extends PagerAdapter {

    /**
     * Index equals page position; the list is kept as given, not copied.
     */
    protected List<ResizeableImageView> mImageViews = new ArrayList<>();
    private ResourceImageLoader mLoader;
    private IImageLoadingListener mListener;

    public MallBaseViewPagerAdapter(ResourceImageLoader loader) {
        mLoader = loader;
    }

    /**
     * An empty or null URL leaves the page with whatever image it already shows.
     */
    public abstract String getImageUrl(int position);

    public void setImageLoaderListener(IImageLoadingListener listener) {
        mListener = listener;
    }

    public void setDatas(List<ResizeableImageView> imageViews) {
        mImageViews = imageViews != null ? imageViews : new ArrayList<ResizeableImageView>();
        notifyDataSetChanged();
    }

    public void onDestory() {
        mListener = null;
        mLoader = null;
        mImageViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ResizeableImageView imageView = mImageViews.get(position);
        // A view can have only one parent, so a page still attached elsewhere would make addView
        // throw.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        String url = getImageUrl(position);
        if (!TextUtils.isEmpty(url)) {
            // A loaded bitmap is shown at once and no load starts; without a loader every page
            // goes to ImageManager.
            Bitmap cached = mLoader != null ? mLoader.getLoadedImage(url) : null;
            if (cached != null) {
                imageView.setImageBitmap(cached);
            } else {
                ImageManager.getInstance().loadImage(url, new IImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {
                        // mListener is read when each event arrives, so clearing it stops
                        // forwarding for loads already running.
                        if (mListener != null) {
                            // Passes the page view rather than the view the loader reports.
                            mListener.onLoadingStarted(uri, imageView);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                        if (mListener != null) {
                            mListener.onLoadingFailed(uri, imageView, failReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        // A null bitmap leaves the current image in place.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        if (mListener != null) {
                            mListener.onLoadingComplete(uri, imageView, bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                        if (mListener != null) {
                            mListener.onLoadingCancelled(uri, imageView);
                        }
                    }
                });
            }
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; it stays in mImageViews for reuse.
        container.removeView((View) object);
    }
}
