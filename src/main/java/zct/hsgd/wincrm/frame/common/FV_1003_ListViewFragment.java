/*
 * Shows a resource's children as a list headed by a swipeable image carousel. The first mTopCount
 * children, a count read from the resource's spec, become ViewPager pages and the rest become list
 * rows. List positions include the single header view, so a row at list position p is child p - 1
 * + mTopCount. Images for all children load in one batch, and each completion refreshes both the
 * rows and the page images. The header height is fixed from the first page bitmap. If a delay is
 * configured and there are at least two pages, a self-reposting Runnable on mDefaultHandler
 * advances the pages until onDestroy stops it.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import zct.hsgd.component.common.ResourceBaseAdapter;
import zct.hsgd.component.common.ViewCreator;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class FV_1003_ListViewFragment extends WinResBaseFragment {

    protected ListView mListView;
    private ImageListAdapter mListAdapter;

    private ViewPager mFragmentViewPager;
    private CirclePageIndicator mIndicator;

    private List<View> mPagerViews;

    /**
     * Count of leading children shown as header pages, clamped to the child count.
     */
    protected int mTopCount;

    protected ViewCreator mViewCreator;
    protected ResourceImageHelper.ResourceImageType mLoadImgType;

    /**
     * Carousel period in milliseconds; zero means the carousel is off.
     */
    private long mDelay;

    /**
     * Zero until the first page bitmap arrives; afterwards the header height is never changed
     * again.
     */
    private int mHeaderHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_1003_list);

        View v = mInflater.inflate(R.layout.crm_frgt_cmmn_top_viewpager, null);

        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(mListItemClickListener);
        mListView.addHeaderView(v);

        mFragmentViewPager = (ViewPager) v.findViewById(R.id.wgt_cmmn_top_vp);
        // The header starts collapsed at height 0 so an empty pager takes no space until an image
        // arrives.
        resetHeaderHeight(0);

        mIndicator = (CirclePageIndicator) v.findViewById(R.id.wgt_cmmn_top_indicator);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected AdapterView<?> getLongPrsAdapterView() {
        return mListView;
    }

    /**
     * Takes a list position that includes the header. With mTopCount 3, list position 1 maps to
     * child 3. Returns null when the lookup fails.
     */
    protected ResourceObject getResourceObject(int position) {
        ResourceObject resobj = null;
        try {
            resobj = ResourceObject.get(mResObj.getChild(position - 1 + mTopCount));
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return resobj;
    }

    private AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps on the header are ignored here because each page has its own click listener.
            if (position < mListView.getHeaderViewsCount()) return;
            jump(position - 1 + mTopCount);

        }
    };

    private void resetHeaderHeight(int h) {
        ViewGroup.LayoutParams ll = mFragmentViewPager.getLayoutParams();
        ll.height = h;
        mFragmentViewPager.setLayoutParams(ll);
        mHeaderHeight = h;
    }

    protected void jump(int position) {
        NaviEngine power;
        try {
            power = new NaviEngine(mResObj, ResourceObject.get(mResObj.getChild(position)), mActivity);
            power.doAction();
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }

    @Override
    protected void onLoadImageComplete(int picType, String url, Bitmap bitmap) {
        // 不论图片成功还是失败，都要刷新列表、TopViewPager等
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
        // Each page's ImageView is found by the tag equal to its child value. The first bitmap
        // found sets the header height.
        for (int i = 0; i < mTopCount; i++) {
            ViewGroup v = (ViewGroup) mPagerViews.get(i);
            ImageView iv = (ImageView) v.findViewWithTag(mResObj.getChild(i));
            Bitmap bmp = loadImage(i);
            if (bmp != null) {
                iv.setImageBitmap(bmp);
                if (mHeaderHeight <= 0) {
                    resetHeaderHeight(bmp.getHeight());
                }
            }
        }

    }

    @Override
    protected void onResourceDownloadSuccess() {
        mActivity.hideProgressDialog();

        try {
            // The spec text holds the page count; a non-numeric value gives no pages. For example,
            // spec 5 with 3 children is clamped to 3.
            mTopCount = Integer.parseInt(mResObj.getResData().getSpec());
        } catch (Exception e) {
            WinLog.e(e);
            mTopCount = 0;
        }
        if (mTopCount > mResObj.getChildCount()) mTopCount = mResObj.getChildCount();

        mViewCreator = new ViewCreator(mResObj, mScreenWidth);
        mLoadImgType = mViewCreator.getLoadImageType();

        // 统一载入所有的图片
        if (mWinResContent != null) {
            mWinResContent.setLoadImageType(mLoadImgType);
            // Starts one load for every child's image, pages and rows alike; completions arrive
            // through onLoadImageComplete.
            mWinResContent.loadAllChildsImage();

            mListAdapter = new ImageListAdapter(mResObj, mWinResContent.getResourceImageLoader(), mLoadImgType);
        }
        // If mWinResContent is null the list receives a null adapter.
        mListView.setAdapter(mListAdapter);

        mPagerViews = new ArrayList<View>();
        for (int i = 0; i < mTopCount; i++) {
            // Pages are built with the fixed code "FV_5000" rather than mFvCode. Page index i is
            // also the child index.
            View v = mViewCreator.createView(mActivity, "FV_5000", mInflater, i, loadImage(i));
            v.setOnClickListener(new HeaderOnClickListener(i));
            mPagerViews.add(v);
        }

        HeaderImageAdapter headerAdapter = new HeaderImageAdapter();
        mFragmentViewPager.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();

        mIndicator.notifyDataSetChanged();
        mIndicator.setViewPager(mFragmentViewPager);

        if (mResObj != null) {
            // The price field is read as seconds: 2.5 gives a period of 2500 ms. It is ignored
            // unless there is more than one page.
            float delay = mResObj.getResData().getPrice();
            if (delay > 0 && mTopCount > 1) {
                //假如设置了轮转，并且有2张以上的图片，就会设置延时
                mDelay = (long) (delay * 1000f);
            }
        }

        setCarousel();

    }

    private void setCarousel() {
        if (mDelay <= 0) return;

        // Removing before posting keeps at most one pending carousel step.
        mDefaultHandler.removeCallbacks(mCarouselRunn);
        mDefaultHandler.postDelayed(mCarouselRunn, mDelay);
    }

    private void stopCarousel() {
        if (mDelay <= 0) return;
        mDefaultHandler.removeCallbacks(mCarouselRunn);
    }

    private Runnable mCarouselRunn = new Runnable() {

        @Override
        public void run() {
            int ix = mFragmentViewPager.getCurrentItem();
            // Wraps to the first page after the last; with 3 pages the order is 0, 1, 2, 0.
            int nextx = (ix == (mTopCount - 1)) ? 0 : ix + 1;
            mFragmentViewPager.setCurrentItem(nextx, true);
            // Reschedules itself, so the carousel keeps running until stopCarousel removes it.
            setCarousel();
        }
    };

    @Override
    public void onDestroy() {
        stopCarousel();
        if (mViewCreator != null) {
            mViewCreator.onDestroyViewCreator();
        }
        super.onDestroy();
    }

    class ImageListAdapter extends ResourceBaseAdapter {

        public ImageListAdapter(ResourceObject resobj, ResourceImageLoader resourceImageLoader,
                                ResourceImageHelper.ResourceImageType resImageType) {
            super(resobj, resourceImageLoader, resImageType);
        }

        @Override
        public int getCount() {
            // Rows are the children left after the pages, floored at 0. Row p shows child p +
            // mTopCount.
            int listCount = mResObj.getChildCount() - mTopCount;
            if (listCount < 0) listCount = 0;
            return listCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {

                v = mViewCreator.createView(mActivity, mFvCode, mInflater, position + mTopCount, loadImage(position + mTopCount));

            } else {
                mViewCreator.fillViewByData(v, this, position + mTopCount, loadImage(position + mTopCount));
            }

            return v;
        }

    }

    /**
     * Serves the same prebuilt views from mPagerViews. Each one is added on instantiate and
     * removed on destroy, and the view itself is used as the page key.
     */
    class HeaderImageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = (ViewPager) container;
            pViewPager.removeView(mPagerViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = (ViewPager) container;
            pViewPager.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Takes a child index, not a list position. Returns null when the image is not loaded yet or
     * the child lookup fails.
     */
    public Bitmap loadImage(int position) {
        Bitmap bmp = null;
        try {
            if (mWinResContent != null) {
                String url = mWinResContent.getResourceImageLoader().getImageUrl(ResourceObject.get(mResObj.getChild(position)), mLoadImgType);
                bmp = mWinResContent.getResourceImageLoader().getLoadedImage(url);
            }
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return bmp;
    }

    class HeaderOnClickListener implements View.OnClickListener {

        /**
         * Child index of the page. Pages map directly to children, unlike list rows, which are
         * offset by the header and mTopCount.
         */
        private int mPosition = 0;

        public HeaderOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            jump(mPosition);
        }

    }

}
