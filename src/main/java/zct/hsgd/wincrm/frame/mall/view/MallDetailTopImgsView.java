/*
 * Shows a paged strip of product images with a dot indicator, sized to the tallest image loaded so
 * far. setImgUrls creates one ResizeableImageView per URL, tagged with that URL, hands the views
 * to the pager adapter and asks the shared ResourceImageLoader to fetch all URLs at the given
 * width. As each bitmap arrives, the loader callback grows the pager's parent and this view if the
 * bitmap is taller than any seen before, then sets the bitmap on each view whose tag has the same
 * file name. onDestory detaches the callback and releases the loader.
 */
package zct.hsgd.wincrm.frame.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.mall.MallBaseViewPagerAdapter;

public class MallDetailTopImgsView extends FrameLayout {

    private List<ResizeableImageView> mImageViews;
    private ViewPager mViewPager;
    private ImageAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private ResourceImageLoader mImageLoader;
    private Context mContext;
    /**
     * Tallest bitmap height applied so far; -1 means none yet, so the first non-null bitmap always
     * triggers a resize.
     */
    private int mVpHeight = -1;

    private IImageLoaderCallback mImgLoadCallback = new IImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int syncResult) {
            // Runs once the whole load job ends, emptying the loader's memory cache.
            mImageLoader.clearMemoryCache();
        }

        @Override
        public void onLoadImageComplete(int num, String imgUri, Bitmap bitmap) {
            if (bitmap != null) {
                resetHeaderHeight(bitmap.getHeight());
                // Views are matched by the file name taken from the URI, not the full URI, so two
                // URLs ending in the same file name both receive this bitmap.
                String imgName = FileHelper.getNameFromUri(imgUri);
                for(ResizeableImageView img : mImageViews) {
                    // Relies on every view's tag having been set to its URL in createImageView.
                    String iName = FileHelper.getNameFromUri(img.getTag().toString());
                    if (TextUtils.equals(imgName, iName)) {
                        img.setImageBitmap(bitmap);
                    }
                }
            }
        }
    };

    public MallDetailTopImgsView(Context context) {
        super(context);
        init(context);
    }

    public MallDetailTopImgsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MallDetailTopImgsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this FrameLayout, so the pager and indicator ids below are found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.crm_wgt_detial_topimg, this);
        mImageLoader = new ResourceImageLoader(context);
        // The callback is attached before any load can start, so no result arrives without a
        // handler.
        mImageLoader.setImageLoaderCallback(mImgLoadCallback);
        mImageViews = new ArrayList<ResizeableImageView>();
        mViewPager = (ViewPager) findViewById(R.id.mall_detail_vp);
        mAdapter = new ImageAdapter(mImageLoader);
        mViewPager.setAdapter(mAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.mall_detail_indicator);
        initIndicator();
    }

    private void initIndicator() {
        mIndicator.setIndicatorColor(getResources().getColor(R.color.indicator_color));
        mIndicator.setSelectedColor(getResources().getColor(R.color.indicator_selector_color));
        // Kept hidden until setImgUrls knows there is more than one image.
        mIndicator.setVisibility(View.GONE);
        mIndicator.setBottomViewVisiable(true);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Returns at once for a null or empty list. Views are appended to mImageViews, so a second
     * call shows both lists while the loader fetches only the new URLs; the size asks for the
     * given width with height 0.
     */
    public void setImgUrls(ArrayList<String> urls, int width) {
        if (urls == null || urls.isEmpty()) { return;}
        for(String url : urls) {
            mImageViews.add(createImageView(url));
        }
        mImageLoader.loadImageByUrl(urls, new ImageSize(width, 0), null);
        // For example, one URL keeps the dots hidden, while three URLs show them.
        if (mImageViews.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        mAdapter.setDatas(mImageViews);
    }

    private ResizeableImageView createImageView(String url) {
        ResizeableImageView imageView = new ResizeableImageView(mContext);
        imageView.setTag(url);
        return imageView;
    }

    /**
     * Height only grows: for bitmaps of 600, 800 and 700 px the strip becomes 600, then 800, and
     * stays 800. Both the pager's parent and this view get the height; where either has no layout
     * params, new ones with MATCH_PARENT width are made.
     */
    private void resetHeaderHeight(int height) {
        ViewGroup.LayoutParams layoutParams;
        if (height > mVpHeight) { //以最高的作为显示高度
            ViewParent viewParent = mViewPager.getParent();
            if (viewParent != null) {
                View parentView = (View)viewParent;
                layoutParams = parentView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    layoutParams.height = height;
                }
                parentView.setLayoutParams(layoutParams);
            }
            mVpHeight = height;
            layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            this.setLayoutParams(layoutParams);
        }
    }

    public void onDestory() {
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
        // The callback is cleared before release, so onLoadImageComplete is no longer wired to
        // this view.
        if (mImageLoader != null) {
            mImageLoader.setImageLoaderCallback(null);
            mImageLoader.release();
        }
    }

    /**
     * Being static, this class cannot reach the outer mImageViews; the list it reads comes from
     * MallBaseViewPagerAdapter.
     */
    static class ImageAdapter extends MallBaseViewPagerAdapter {

        public ImageAdapter(ResourceImageLoader loader) {
            super(loader);
        }

        @Override
        public String getImageUrl(int position) {
            // The URL is read back from the tag that createImageView set.
            ResizeableImageView imageView = mImageViews.get(position);
            return imageView.getTag().toString();
        }
    }
}
