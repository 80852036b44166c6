/*
 * Shows the item list as a looping banner in a ViewPager with a circle indicator. startViewCreator
 * pads the list with a copy of the last item in front and the first item at the end, so landing on
 * either copy jumps silently to the real page. A one-second countdown, run by this object as a
 * Runnable on the root view, then starts auto-advance every mImageSwitchDelay ms. Touching the
 * pager pauses the advance and releasing it resumes. The banner starts at half the screen width
 * and is resized to the tallest loaded image. creator must run first, and destory removes the
 * posted callbacks.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.mall.MallBaseViewPagerAdapter;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class HomeTypeViewPage extends HomeTypeBase implements Runnable {
    /**
     * Zero until an image height is measured; once positive, further measuring is no longer
     * posted.
     */
    private int mCarouselHeight;
    /**
     * True while a countdown tick is posted, so a second tick is not queued alongside it.
     */
    private boolean mIsCountDown;
    /**
     * Counts countdown ticks; the carousel starts once it reaches 8.
     */
    private int mLoadingTime;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    protected List<ResizeableImageView> mImageViews;
    private List<Data399Item> mCarouselImg;
    private View mView;

    private long mImageSwitchDelay = 5000;//图片轮播间隔 默认 5秒
    private ImageAdapter mAdapter;
    /**
     * When true, loadImageAuto does not repost mImgCarouselRun, ending the advance loop.
     */
    private boolean mStop;



    public HomeTypeViewPage(WinStatBaseActivity activity, String serverId, String pageId, View rootView) {
        super(activity, serverId, pageId, rootView);
    }

    /**
     * Takes the largest intrinsic height among the loaded drawables, e.g. 300 and 400 give 400. If
     * no view has a drawable yet, it tries again one second later.
     */
    private Runnable mGetImgHeightRunnable = new Runnable() {
        @Override
        public void run() {
            int maxHeight = 0;
            for (ResizeableImageView view : mImageViews) {
                Drawable drawable = view.getDrawable();
                if (drawable != null) {
                    maxHeight = Math.max(maxHeight, drawable.getIntrinsicHeight());
                }
            }
            if (maxHeight > 0) {
                resetHeaderHeight(maxHeight);
                mCarouselHeight = maxHeight;
            }
            if (maxHeight <= 0) {
                UtilsThread.getUIHandler().postDelayed(mGetImgHeightRunnable, 1000);
            }

        }
    };

    /**
     * Moves one page forward and, through loadImageAuto, posts itself again, so the advance
     * repeats until mStop is set or the callback is removed.
     */
    private Runnable mImgCarouselRun = new Runnable() {
        @Override
        public void run() {
            int index = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(index, true);// 切换当前显示的图片
            loadImageAuto();
        }
    };

    private IImageLoadingListener mImageLoadingListener = new IImageLoadingListener() {

        @Override
        public void onLoadingStarted(String uri, View view) {
        }

        @Override
        public void onLoadingFailed(String uri, View view,
                                    FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
            if (mCarouselHeight <= 0)
                UtilsThread.getUIHandler().post(mGetImgHeightRunnable);
        }

        @Override
        public void onLoadingCancelled(String uri, View view) {

        }
    };


    @Override
    public void creator(View view) {
        mView = view;
        mViewPager = (ViewPager) view.findViewById(R.id.homeViewPager);
        mViewPager.removeAllViews();
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.homeIndicatorCPI);
        mImageViews = new ArrayList<ResizeableImageView>();
        mAdapter = new ImageAdapter(mResourceImageLoader);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down or move stops the advance and up or cancel restarts it. Returning false
                // still lets the ViewPager handle the swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopImgCarousel();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setImgCarousel();
                        break;
                }
                return false;
            }
        });
        mIndicator.setFillColor(mContext.getResources().getColor(R.color.gray_f3f5f7));
        mIndicator.setSelectedColor(mContext.getResources().getColor(R.color.C25));
        mIndicator.setBottomViewVisiable(true);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setShowPageNum(false);
        mIndicator.setLoop(true);
        mIndicator.lsetOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Acts only when a scroll has settled exactly on a page (offset 0) and there is
                // more than one page.
                if (positionOffset != 0 || mImageViews.size() <= 1) {
                    return;
                }

                // Items A, B, C become pages C, A, B, C, A (size 5). Landing on page 0 jumps to
                // page 3 (the real C), and landing on page 4 jumps to page 1 (the real A). No
                // animation is used, so the loop looks seamless.
                int size = mImageViews.size();
                if (position == 0) {
                    mViewPager.setCurrentItem(size - 2, false);
                } else if (position == size - 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void destory() {
        // Clears only this holder's pending callback on the handler from getUIHandler.
        UtilsThread.getUIHandler().removeCallbacks(mGetImgHeightRunnable);
        // The countdown and the carousel are posted through the view, so they are removed there.
        mView.removeCallbacks(this);
        mView.removeCallbacks(mImgCarouselRun);
        if (mImgCarouselRun != null) {
            mImgCarouselRun = null;
        }
        if (mGetImgHeightRunnable != null) {
            mGetImgHeightRunnable = null;
        }
        if (!UtilsCollections.isEmpty(mImageViews)) {
            mImageViews.clear();
        }
        if (mAdapter != null) {
            mAdapter.onDestory();
        }

        if (mResourceImageLoader != null) {
            mResourceImageLoader.release();
        }
    }

    @Override
    public void startViewCreator(List<Data399Item> itemList) {

        if (!UtilsCollections.isEmpty(itemList)) {
            // A single item is not padded, so no looping or auto-advance happens for it.
            int size = itemList.size();
            mCarouselImg = new ArrayList<>();
            if (size > 1) {
                mCarouselImg.add(itemList.get(size - 1));
                mCarouselImg.addAll(itemList);
                mCarouselImg.add(itemList.get(0));
            } else {
                mCarouselImg.addAll(itemList);
            }

            showImgCarousel(mCarouselImg);


            // When mCountDownArray is set, no countdown is started here; otherwise each call
            // raises mLoadingTime.
            if (mCountDownArray != null) {
                WinLog.t();
            } else {
                mLoadingTime++;
                if (!mIsCountDown) {
                    mView.postDelayed(this, 1000);
                    mIsCountDown = true;
                }
            }

        }
    }


    @Override
    public void broadcastReceiver(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // The action and the extra key are the same string. Only a component id of "v7",
                // in any letter case, restarts the carousel.
                if (action.equals("zct.hsgd.action.ACTION_SEND_EVENT")) {
                    String componentId = intent.getStringExtra("zct.hsgd.action.ACTION_SEND_EVENT");
                    if (TextUtils.isEmpty(componentId)) return;
                    if (componentId.equalsIgnoreCase("v7"))
                        setImgCarousel();//启动图片轮播
                }
            }
        }
    }

    @Override
    public void run() {
        // The flag is cleared first, so a tick can requeue itself. A non-empty mCountDownArray
        // ends the countdown without starting the carousel. Trace: startViewCreator sets
        // mLoadingTime to 1, each tick adds 1, and the tick that finds 8 starts the carousel,
        // about eight seconds after the first post.
        mIsCountDown = false;
        if (mCountDownArray != null && mCountDownArray.size() >= 1) return;
        if (!mIsCountDown && mLoadingTime < 8) {
            mView.postDelayed(this, 1000);
            mIsCountDown = true;
            mLoadingTime++;
        } else {
            setImgCarousel();
        }
    }


    /**
     * Makes one fresh view per padded entry. The indicator is shown only for more than one page,
     * and the height is set to half the screen width (e.g. 1080 gives 540) until real images are
     * measured. Page 1 is the first real item in a padded list.
     */
    private void showImgCarousel(List<Data399Item> carouselImg) {
        mImageViews.clear();
        for (Data399Item item : carouselImg) {
            ResizeableImageView imageView = new ResizeableImageView(mContext);
            imageView.setTag(item);
            imageView.setImgLoading(null);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setOnClickListener(this);
            mImageViews.add(imageView);
        }

        if (mImageViews.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        resetHeaderHeight(mScreenWidth / 2);
        mAdapter.setDatas(mImageViews);
        mViewPager.setCurrentItem(1, false);
    }


    /**
     * Creates full-width params if the pager has none yet; otherwise only the height changes.
     */
    private void resetHeaderHeight(int newHeight) {
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    newHeight);
        } else {
            layoutParams.height = newHeight;
        }
        mViewPager.setLayoutParams(layoutParams);
    }


    @Override
    public void startCarousel() {
        setImgCarousel();
    }

    @Override
    public void stopCarousel() {
        stopImgCarousel();
    }


    /**
     * Needs more than one padded entry, which means at least two real items. Removing any pending
     * advance before posting keeps two loops from running at once.
     */
    private void setImgCarousel() {
        if (mImageSwitchDelay > 0 && UtilsThread.getUIHandler() != null
                && !UtilsCollections.isEmpty(mCarouselImg) && mCarouselImg.size() > 1) {
            mStop = false;
            mView.removeCallbacks(mImgCarouselRun);
            loadImageAuto();
        }
    }

    /**
     * Setting mStop also keeps an advance that is already running from posting itself again.
     */
    private void stopImgCarousel() {
        if (mImageSwitchDelay > 0 && UtilsThread.getUIHandler() != null) {
            mStop = true;
            mView.removeCallbacks(mImgCarouselRun);
        }
    }

    private void loadImageAuto() {
        if (!mStop) {
            mView.postDelayed(mImgCarouselRun, mImageSwitchDelay);
        }
    }


    /**
     * Pages get their URL from the item tagged on the view at that position. Load completion goes
     * to mImageLoadingListener, which starts height measuring.
     */
    private class ImageAdapter extends MallBaseViewPagerAdapter {


        public ImageAdapter(ResourceImageLoader imageManager) {
            super(imageManager);
            setImageLoaderListener(mImageLoadingListener);
        }

        @Override
        public String getImageUrl(int position) {
            ResizeableImageView imageView = mImageViews.get(position);
            return imageView.getTag() != null ? ((Data399Item) imageView.getTag()).url : null;
        }
    }

    /**
     * Like the listener, this only posts a measurement while the banner height is still unknown.
     */
    @Override
    public void onLoadImageComplete(int index, String uri, Bitmap loadedImage) {
        if (mCarouselHeight <= 0)
            UtilsThread.getUIHandler().post(mGetImgHeightRunnable);
    }
}
