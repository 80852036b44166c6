/*
 * Shows a row of banner images in a ViewPager inside a RecyclerView row and advances it on a
 * timer. The constructor builds the pager, its adapter and the page indicator. startViewCreator
 * then makes one tagged image view per BannerVideoPojo, hands the views to the adapter and
 * schedules the first advance. Each advance moves one page, and the indicator's page-selected
 * callback schedules the next, so the loop keeps running through the UI handler. Finished image
 * loads start a pass that records the tallest drawable height, retried every second until one is
 * found, and a tap opens the video player for the tapped item's id.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.frame.mall.MallBaseViewPagerAdapter;

public class AttViewPager
        extends RecyclerView.ViewHolder
        implements IImageLoaderCallback, View.OnClickListener
{

    /**
     * 轮播图
     */
    private ViewPager mViewPager;

    private CirclePageIndicator mIndicator;

    /**
     * Filled once by showImgCarousel with one view per banner item, each tagged with its
     * BannerVideoPojo; the adapter reads image URLs from these tags by position, so list order is
     * page order.
     */
    protected List<ResizeableImageView> mImageViews;

    private ImageAdapter mAdapter;

    /**
     * 图片轮播时间
     */
    private long mImageSwitchDelay = 3 * 1000;

    /**
     * 图片轮播高度
     */
    private int mCarouselHeight;

    /**
     * 图片轮播地址
     */
    private List<BannerVideoPojo> mCarouselImg;

    /**
     * 异步图片加载类
     */
    protected ResourceImageLoader mResourceImageLoader;

    protected int mScreenWidth;

    protected int mScreenHeight;

    protected int mPosition;

    /**
     * Takes the largest intrinsic height among the pages' current drawables, e.g. drawables 300
     * and 420 high give 420. Views with no drawable are skipped, and if none yields a positive
     * height the pass reposts itself after 1000 ms until one does or its callbacks are removed.
     */
    private Runnable mGetImgHeightRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            int height = 0;
            for (ResizeableImageView img : mImageViews)
            {
                Drawable drawable = img.getDrawable();
                if (drawable != null) {
                    height = Math.max(height, drawable.getIntrinsicHeight());
                }
            }
            if (height > 0) {
                mCarouselHeight = height;
            }

            if (height <= 0)
            {
                UtilsThread.getUIHandler().postDelayed(mGetImgHeightRunnable,1000);
            }
        }
    };

    /**
     * Moves to the next page with a smooth scroll, wrapping from the last page back to the first:
     * with 3 pages, item 2 goes to 0. It does not repost itself; the next advance comes from
     * setImgCarousel, which the indicator's page-selected callback calls again.
     */
    private Runnable mImgCarouselRunn = new Runnable()
    {
        public void run()
        {
            int curItem = mViewPager.getCurrentItem();
            int newItem = curItem == mAdapter.getCount() - 1 ? 0 : curItem + 1;
            mViewPager.setCurrentItem(newItem, true);
        }
    };


    /**
     * The error drawable is shown while a load runs and stays if the load fails or is cancelled; a
     * finished load instead asks for a height pass, but only while no height has been recorded.
     */
    private IImageLoadingListener mImageLoadingListener = new IImageLoadingListener()
    {
        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
            ((ImageView) view).setImageResource(R.drawable.saler_bg_home_banner_error);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
            ((ImageView) view).setImageResource(R.drawable.saler_bg_home_banner_error);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (mCarouselHeight <= 0)
            {
                UtilsThread.getUIHandler().post(mGetImgHeightRunnable);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
            ((ImageView) view).setImageResource(R.drawable.saler_bg_home_banner_error);
        }
    };

    private Activity mActivity;

    /**
     * The screen size and the image loader have to exist before creator runs, because the adapter
     * built there takes this loader.
     */
    public AttViewPager(Activity activity,View itemView)
    {
        super(itemView);
        mActivity = activity;
        mScreenWidth = UtilsScreen.getScreenWidth(activity);
        mScreenHeight = UtilsScreen.getScreenHeight(mActivity);
        // 初始化异步图片加载器
        mResourceImageLoader = new ResourceImageLoader(mActivity);
        mResourceImageLoader.setImageLoaderCallback(this);
        creator(itemView);
    }
    private void initView(View itemView)
    {
        mViewPager = (ViewPager) itemView.findViewById(R.id.tvhomeViewPager);
        // Clears any child pages already in the inflated pager before the adapter is attached.
        mViewPager.removeAllViews();
        mIndicator = (CirclePageIndicator) itemView.findViewById(R.id.tvhomeIndicatorCPI);

        mImageViews = new ArrayList<ResizeableImageView>();

        setAdapter();

    }

    private void setAdapter()
    {
        mAdapter = new ImageAdapter(mResourceImageLoader);
        mViewPager.setAdapter(mAdapter);
    }


    /**
     * A null or empty list shows nothing, but it is still stored, and that stored empty list also
     * keeps setImgCarousel from scheduling.
     */
    public void startViewCreator(List<BannerVideoPojo> carouselImg)
    {
        this.mCarouselImg = carouselImg;
        //列表不为空才显示轮播图
        if (!UtilsCollections.isEmpty(carouselImg))
        {
            //显示轮播图
            showImgCarousel(carouselImg);
            //开始自动轮播
            setImgCarousel();
        }

    }
    private void showImgCarousel(List<BannerVideoPojo> items)
    {
        // Views are built only while the list is empty, so a later call with different items keeps
        // the first set of pages.
        if (UtilsCollections.isEmpty(mImageViews))
        {
            for (BannerVideoPojo item : items)
            {
                ResizeableImageView image = new ResizeableImageView(mActivity);
                image.setTag(item);
                //异步加载之前不显示占位图
                image.setImgLoading(null);
                image.setBackgroundColor(Color.WHITE);
                image.setOnClickListener(this);
                //添加到容器中
                mImageViews.add(image);
            }

            // The indicator is shown only when there is more than one page, so a single banner
            // hides it.
            if (mImageViews.size() > 1)
            {
                mIndicator.setVisibility(View.VISIBLE);
            } else
            {
                mIndicator.setVisibility(View.GONE);
            }

            mAdapter.setDatas(mImageViews);
        }
    }
    /**
     * The indicator starts hidden, and showImgCarousel decides its visibility once the pages
     * exist.
     */
    private void initIndicator()
    {
        //设置当前页面的底点的颜色
        mIndicator.setFillColor(mActivity.getResources().getColor(R.color.C14));
        //设置选中的颜色
        mIndicator.setSelectedColor(mActivity.getResources().getColor(R.color.C25));
        //默认隐藏指示器
        mIndicator.setVisibility(View.GONE);
        //底部视图是否可见
        mIndicator.setBottomViewVisiable(true);
        //绑定指示器对应的视图页面
        mIndicator.setViewPager(mViewPager);
        //是否显示页数
        mIndicator.setShowPageNum(false);
        // Each newly selected page, whether it comes from a swipe or from mImgCarouselRunn,
        // reschedules the advance, so a manual swipe restarts the 3000 ms wait.
        mIndicator.lsetOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                //开始轮播图播放
                setImgCarousel();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

    }

    /**
     * The image URL for a page comes from the BannerVideoPojo tag of the view at that position; an
     * untagged view gives null.
     */
    private class ImageAdapter extends MallBaseViewPagerAdapter
    {

        public ImageAdapter(ResourceImageLoader imageLoader)
        {
            super(imageLoader);
            setImageLoaderListener(mImageLoadingListener);
        }

        @Override
        public String getImageUrl(int position)
        {
            ResizeableImageView imageView = mImageViews.get(position);
            if (imageView.getTag() != null)
            {
                return ((BannerVideoPojo) imageView.getTag()).getVideoImg();
            }

            return null;
        }
    }

    /**
     * Shuts down the adapter and the image loader before clearing the pending runnables.
     */
    private void onViewDestroy()
    {
        if (mAdapter != null)
        {
            mAdapter.onDestory();
        }

        if (mResourceImageLoader != null)
        {
            mResourceImageLoader.release();
        }
        // Clears only this holder's pending callbacks on the handler from getUIHandler.
        UtilsThread.getUIHandler().removeCallbacks(mImgCarouselRunn);
        UtilsThread.getUIHandler().removeCallbacks(mGetImgHeightRunnable);
    }

    /**
     * Removing before posting keeps at most one pending advance, so repeated calls, such as one
     * per page selection, never stack. Nothing is scheduled when the delay is not positive, there
     * is no handler, or the stored carousel list is empty.
     */
    private void setImgCarousel()
    {
        //延时切换到下一张
        if (mImageSwitchDelay > 0 && UtilsThread.getUIHandler() != null && !UtilsCollections.isEmpty(mCarouselImg))
        {
            UtilsThread.getUIHandler().removeCallbacks(mImgCarouselRunn);
            UtilsThread.getUIHandler().postDelayed(mImgCarouselRunn, mImageSwitchDelay);
        }
    }

    /**
     * Cancels only the pending advance and leaves any height pass in place.
     */
    private void stopImgCarousel()
    {
        if (mImageSwitchDelay > 0 && UtilsThread.getUIHandler() != null)
        {
            UtilsThread.getUIHandler().removeCallbacks(mImgCarouselRunn);
        }
    }


    @Override
    public void onLoadJobComplete(int index)
    {

    }

    /**
     * Uses the same check as the loading listener's completion: a height pass is posted only while
     * no height has been recorded.
     */
    @Override
    public void onLoadImageComplete(int tabCode, String strUrl, Bitmap bitmap)
    {
        if (mCarouselHeight <= 0)
        {
            UtilsThread.getUIHandler().post(mGetImgHeightRunnable);
        }
    }

    /**
     * The order matters, because initView creates the pager and adapter that initIndicator binds
     * the indicator to.
     */
    public void creator(View view)
    {
        initView(view);
        initIndicator();
    }

    public void setPosition(int position)
    {
        mPosition = position;
    }

    /**
     * Cancels both runnables before dropping them, empties the page list, and detaches this holder
     * from the loader before releasing it. It then runs the stop and teardown steps.
     */
    public void destory()
    {
        UtilsThread.getUIHandler().removeCallbacks(mImgCarouselRunn);
        UtilsThread.getUIHandler().removeCallbacks(mGetImgHeightRunnable);
        if(mImgCarouselRunn != null)
        {
            mImgCarouselRunn = null;
        }

        if(mGetImgHeightRunnable != null)
        {
            mGetImgHeightRunnable = null;
        }

        if(!UtilsCollections.isEmpty(mImageViews))
        {
            mImageViews.clear();
        }

        if (mResourceImageLoader != null)
        {
            mResourceImageLoader.setImageLoaderCallback(null);
            mResourceImageLoader.release();
        }
        stopImgCarousel();
        onViewDestroy();
    }

    // 点击图片跳转逻辑
    @Override
    public void onClick(View v)
    {

        // Only views tagged in showImgCarousel carry a BannerVideoPojo, and its id selects the
        // video to open.
        if (v.getTag() != null)
        {
            BannerVideoPojo pojo = (BannerVideoPojo) v.getTag();
            WinQCloudHelper.openPlayerVideoActivity(mActivity, pojo.getId());
        }

    }
}
