/*
 * Shows brand categories in a left list and, on the right, the selected category's content in one
 * of two layouts chosen from the resource's sapCode. The sapCode "1" gives a vertical list of
 * banner images, while an empty sapCode or "0" gives a 3-column brand grid under a header holding
 * an auto-scrolling ad pager. After the resource downloads, the layout is chosen and getBrand
 * loads the categories, and the current category's type is passed to getBrandMore. getBrandData
 * splits that response into banner, grid and ad lists and renders them. Each category's raw
 * response is cached by position, so switching back to a category re-parses it without a request.
 * Every item click goes through doJumpToActivity.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.BrandAdAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.BrandAllAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.BrandBannerAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.BrandMoreAdapter;
import solridor.zct.hsgd.wincrm.frame.view.CustomItemDecoration;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p3xx.model.M399BrandAllResponse;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.datasrc.entity.Data399Entity;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 品牌图片 banner页
 */

public class RetailSalerBrandAllFragment extends WinResBaseFragment implements BrandAllAdapter.IItemClickListener {

    /**
     * Passed as the third argument to DataSrcEntity.getDataSrcEntity in both the category request
     * and the per-category content request.
     */
    private static final String OP = "1";
    private static final String DATASRC_BRAND = "WR_BRAND_LIST";
    private static final String DATASCR_BRAND_CATEGORY = "WR_BRAND_LIST_CATEGORY";//品牌分类
    /**
     * Values compared against Data399Item.type in getBrandData to sort items into the three lists;
     * items with any other type are dropped.
     */
    private static final String TYPE_BRAND_BANNER = "6";// 品牌图片 banner页
    private static final String TYPE_BRAND_AD = "ad_brand";// 广告
    private static final String TYPE_BRAND_MORE = "7";// 品牌列表样式
    /**
     * Any sapCode that is non-empty and not "1" or "0" leaves mSapCode null, so getBrandData
     * renders nothing.
     */
    private static final String TYPE_SHOW_BANNER = "1";//显示banner页
    private static final String TYPE_SHOW_MORE = "0";//显示品牌更多样式

    private WinRecyclerView mLeftView;
    private WinRecyclerView mRightView;
    private BrandBannerAdapter mBannerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private BrandAllAdapter mAllAdapter;
    private List<M399BrandAllResponse> mBrandAllList;
    private List<Data399Item> mAdList;
    private List<Data399Item> mBannerList;
    private List<Data399Item> mBrandMoreList;
    private BrandAdAdapter mAdAdapter;
    private BrandMoreAdapter mMoreAdapter;
    private View mHeaderView;
    private CirclePageIndicator mIndicator;
    private ViewPager mViewPager;
    private Disposable mDisposable;
    /**
     * Index into mBrandAllList and key into mCacheData; it starts at 0 to match the adapter's
     * initial selected position.
     */
    private int mCurType = 0; // 当前品牌的分类
    private String mSapCode;
    private TextView mEmptyTV;
    private GridLayoutManager mGridLayoutManager;
    private TextView mHeaderEmptyTV;
    private TextView mHeaderBrandTV;
    /**
     * Maps a category position to the raw response text last received for it.
     */
    private HashMap<Integer, String> mCacheData;//缓存

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_brand_all);
        mLeftView = (WinRecyclerView) findViewById(R.id.recyclerview_left);
        mLeftView.setRefreshEnabled(false);
        mLeftView.setLoadingMoreEnable(false);
        mRightView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mRightView.setRefreshEnabled(false);
        mRightView.setLoadingMoreEnable(false);
        mEmptyTV = (TextView) findViewById(R.id.tv_empty);
        // Inflated without a parent and later handed to mMoreAdapter as its header, so it only
        // appears in grid mode.
        mHeaderView = inflater.inflate(R.layout.saler_item_brand_header, null);
        mIndicator = mHeaderView.findViewById(R.id.homeIndicatorCPI);
        mViewPager = mHeaderView.findViewById(R.id.homeViewPager);
        mHeaderEmptyTV = mHeaderView.findViewById(R.id.tv_empty);
        mHeaderBrandTV = mHeaderView.findViewById(R.id.tv_brand);

        // The ad pager takes a fifth of the screen height; for example, 1920 px gives 384 px.
        int height = ((int) (mScreenHeight * 0.2));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mViewPager.setLayoutParams(lp);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mBrandAllList = new ArrayList<>();
        mAdList = new ArrayList<>();
        mBrandMoreList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        mCacheData = new HashMap<>();
        mAllAdapter = new BrandAllAdapter(mBrandAllList, this);
        // Highlights the first category, which is the one whose content getBrand requests first.
        mAllAdapter.setSelectedPosition(0);
        mLeftView.setCustomAdapter(mAllAdapter);
        mBannerAdapter = new BrandBannerAdapter(mBannerList);
        mBannerAdapter.setRecyclerView(mRightView);
        mAdAdapter = new BrandAdAdapter(mActivity, mAdList);
        mMoreAdapter = new BrandMoreAdapter(mBrandMoreList, mActivity);
        mMoreAdapter.setHeaderView(mHeaderView);

        /**
         * 品牌banner页 跳转
         */
        mBannerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, long itemId) {
                // The banner adapter has no header, so the click position indexes mBannerList
                // directly.
                Data399Item data399Item = mBannerList.get(position);
                doJumpToActivity(data399Item);
            }
        });
        /**
         * 品牌列表 跳转
         */
        mMoreAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, long itemId) {
                // The header view sits at adapter position 0, so positions shift down by one, e.g.
                // position 1 is grid item 0. The bounds check ignores clicks on the header and on
                // any bottom view.
                int itemPosition = position - 1;
                if(-1 < itemPosition && itemPosition<mBrandMoreList.size()) {
                    Data399Item itemData399 = mBrandMoreList.get(itemPosition);
                    doJumpToActivity(itemData399);
                }
            }
        });
        /**
         * 广告条 跳转
         */
        mAdAdapter.setAdItemListener(new BrandAdAdapter.IAdItemClickListener() {
            @Override
            public void adItemClick(int position) {
                // The position indexes mAdList including its wrap copies; a copy is the same item
                // object, so clicking it opens the same target as the real page.
                Data399Item data399Item = mAdList.get(position);
                doJumpToActivity(data399Item);
            }
        });
    }

    /***
     * 显示品牌banner页
     */
    private void showBannerView() {
        // A new LinearLayoutManager is set on each call, replacing any manager from an earlier
        // layout choice.
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mRightView.setLayoutManager(mLinearLayoutManager);
        mRightView.setCustomAdapter(mBannerAdapter);
    }

    /**
     * 品牌更多的列表样式
     */
    private void showBrandAllView() {
        // Grid items take one of 3 cells, while the header and bottom views return the full span
        // count and so fill a whole row.
        mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                if (!mMoreAdapter.isHeaderView(position)&&!mMoreAdapter.isBottomView(position)){
                    return 1;
                }
                return mGridLayoutManager.getSpanCount();
            }
        });
        mRightView.setLayoutManager(mGridLayoutManager);
        //可以添加divider
        CustomItemDecoration mDividerItemDecoration = new CustomItemDecoration(mActivity, 1);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity,R.drawable.saler_shape_bg_brand_line));
        mRightView.addItemDecoration(mDividerItemDecoration);

        CustomItemDecoration mDividerItemDecoration2 = new CustomItemDecoration(mActivity, 0);
        mDividerItemDecoration2.setDrawable(ContextCompat.getDrawable(mActivity,R.drawable.saler_shape_bg_brand_line_height));
        mRightView.addItemDecoration(mDividerItemDecoration2);

        mRightView.setCustomAdapter(mMoreAdapter);

        mViewPager.setAdapter(mAdAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so the wrap jumps below do
        // not rebuild neighbours.
        mViewPager.setOffscreenPageLimit(3);
        mIndicator.setFillColor(mActivity.getResources().getColor(R.color.gray_f3f5f7));
        mIndicator.setSelectedColor(mActivity.getResources().getColor(R.color.C25));
        mIndicator.setBottomViewVisiable(true);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setShowPageNum(false);//显示数量的文字
        mIndicator.setLoop(true);

        mIndicator.lsetOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // mAdList is laid out as [last, real items, first]. When a scroll settles (offset
                // 0) on a copy, the pager jumps without animation to the matching real page. For
                // ads A,B,C the list is [C,A,B,C,A] of size 5: landing on 0 moves to 3, and
                // landing on 4 moves to 1.
                if (positionOffset == 0 && mAdList.size()>1) {
                    if (position == 0) {
                        mViewPager.setCurrentItem(mAdList.size() - 2, false);
                    } else if (position == mAdList.size() - 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * 品牌图片 banner页 的内容
     */
    private void showBannerContent() {
        mBannerAdapter.setData(mBannerList);
        // With no banners, the list is hidden and the shared empty text is shown instead.
        if (mBannerList.size() == 0) {
            mRightView.setVisibility(View.GONE);
            mEmptyTV.setVisibility(View.VISIBLE);
        } else {
            mRightView.setVisibility(View.VISIBLE);
            mEmptyTV.setVisibility(View.GONE);
        }
    }

    /**
     *品牌更多样式 的内容
     */
    private void showBrandAllContent() {
        mMoreAdapter.setData(mBrandMoreList);
        mAdAdapter.setData(mAdList);
        mAdAdapter.notifyDataSetChanged();
        // mAdList has more than one entry only when at least two real ads were padded, so the
        // indicator shows only then; a single ad shows the pager without dots.
        if (mAdList.size()>1){
            mIndicator.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }else if (mAdList.size()==1){
            mIndicator.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }else{
            mIndicator.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
        // Three cases: nothing at all shows the page-level empty text; ads without brands keep the
        // list but show the header's empty text; otherwise the header empty text is hidden.
        if (mAdList.size() == 0 && mBrandMoreList.size()==0) {
            mRightView.setVisibility(View.GONE);
            mEmptyTV.setVisibility(View.VISIBLE);
        }else if (mAdList.size()>0 && mBrandMoreList.size()==0) {
            mRightView.setVisibility(View.VISIBLE);
            mEmptyTV.setVisibility(View.GONE);
            mHeaderEmptyTV.setVisibility(View.VISIBLE);
            // Stretches the header empty text over the rest of the list area, e.g. 1200 - 384 - 60
            // - 40 = 716 px, using the view heights measured at call time.
            int emptyHeight = mRightView.getHeight() - mViewPager.getHeight() -mHeaderBrandTV.getHeight() -40;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,emptyHeight);
            mHeaderEmptyTV.setLayoutParams(lp);
        } else {
            mRightView.setVisibility(View.VISIBLE);
            mEmptyTV.setVisibility(View.GONE);
            mHeaderEmptyTV.setVisibility(View.GONE);
        }
        // With the wrap padding, index 1 is the first real ad.
        mViewPager.setCurrentItem(1,false);

        // Runs after each render; the null check inside keeps this from starting a second timer.
        carouselAdView();
    }

    /**
     * 跳转到页面
     * @param itemData399
     */
    private void doJumpToActivity(Data399Item itemData399) {
        String treecode = itemData399.treecode;
        String commonTreeCode = itemData399.commonTreeCode;
        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);

        // Items with a brand or dealer code and a commonTreeCode jump there with brandCode,
        // commonTreeCode and param1 as the title. Otherwise only a non-empty treecode jumps, and
        // an item with neither does nothing except log the click below.
        if((!TextUtils.isEmpty(itemData399.brandCode) || !TextUtils.isEmpty(itemData399.dealerCode))&& !TextUtils.isEmpty(commonTreeCode)){
            Bundle mExtraBundle = new Bundle();
            mExtraBundle.putString("brandCode",itemData399.brandCode);
            mExtraBundle.putString("commonTreeCode",itemData399.commonTreeCode);
            mExtraBundle.putString("title",itemData399.param1);
            jump.setExtraBundle(mExtraBundle);
            jump.doJump(itemData399.commonTreeCode);
        }else {
            if (!TextUtils.isEmpty(treecode)) {
                jump.doJump(treecode);
            }
        }
        // Logged on every call, whether or not a jump happened.
        addClickEvent("click_brands_banner", "", "", getString(R.string.CLICK_BRANDS_BANNER));
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // Decides the right-hand layout before any data is requested, because getBrandData renders
        // according to mSapCode.
        String sapCode = mResObj.getResData().getSapCode();
        if (!TextUtils.isEmpty(sapCode) && sapCode.equals(TYPE_SHOW_BANNER)) {
            mSapCode = TYPE_SHOW_BANNER;
            showBannerView();
        } else if (TextUtils.isEmpty(sapCode) || sapCode.equals(TYPE_SHOW_MORE)) {
            mSapCode = TYPE_SHOW_MORE;
            showBrandAllView();
        }
        // Called on each resource success.
        getBrand();
        setPageInfo("page_brands", "", "", getString(R.string.PAGE_BRANDS));
    }

    /**
     * 品牌分类
     */
    private void getBrand() {
        // Without a logged-in user, nothing is requested and the right side stays unfilled.
        if (null == mUserInfo) {
            WinLog.el();
            return;
        }
        showProgressDialog();
        DataSrcEntity entity = DataSrcEntity.getDataSrcEntity(DATASRC_BRAND, mUserInfo.getId(), OP);
        WinProtocol399 protocol = new WinProtocol399(mActivity, entity);
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String strURI) {
                removeStrongReference(this);
                hideProgressDialog();
                // The error code 0 means success; any other code shows the mapped error text or a
                // generic request-failed message.
                if (response.mError == 0) {
                    String responseData = response.mContent;
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean hasList = jsonObject.has("list");
                        if (hasList) {
                            // The "list" field is read as a string and then parsed as an array;
                            // each element becomes a category.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJsonArray = jsonArray.getJSONObject(i);
                                M399BrandAllResponse brandItem = new M399BrandAllResponse(childJsonArray);
                                mBrandAllList.add(brandItem);
                            }
                            // Categories are appended to mBrandAllList. The content request uses
                            // the category at mCurType, which is position 0 on first load.
                            if (!UtilsCollections.isEmpty(mBrandAllList)) {
                                mAllAdapter.setData(mBrandAllList);
                                getBrandMore(mBrandAllList.get(mCurType).getType());
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, so no content request is made.
                        WinLog.e(e);
                    }
                } else {
                    String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.mall_request_error);
                    }
                    WinToast.show(mActivity, errMsg);
                }
            }
        }));
        protocol.sendRequest(true);
    }

    /**
     * 品牌列表样式的数据
     */
    private void getBrandMore(String mType) {
        if (null == mUserInfo) {
            WinLog.el();
            return;
        }
        showProgressDialog();
        DataSrcEntity entity = DataSrcEntity.getDataSrcEntity(DATASCR_BRAND_CATEGORY, mUserInfo.getId(), OP, mType);
        WinProtocol399 protocol = new WinProtocol399(mActivity, entity);
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String strURI) {
                removeStrongReference(this);
                hideProgressDialog();
                if (response.mError == 0) {
                   // The response is parsed and rendered before caching. Only non-empty text is
                   // cached, so an empty reply is requested again next time.
                   getBrandData(response.mContent);
                    if(!TextUtils.isEmpty(response.mContent)){
                        mCacheData.put(mCurType,response.mContent);
                    }
                } else {
                    String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.mall_request_error);
                    }
                    WinToast.show(mActivity, errMsg);
                }
            }
        }));
        protocol.sendRequest(true);
    }

    /**
     * 品牌分类 数据
     */
    @Override
    public void itemClick(int position) {
        // Tapping the category that is already selected does nothing.
        if(mCurType == position){
            return;
        }
        mCurType = position;
        // Redraws the left list so the selection change shows.
        mAllAdapter.notifyDataSetChanged();
        // Stops the ad timer before new content arrives; showBrandAllContent starts a fresh one
        // because cancleAdView leaves mDisposable null.
        cancleAdView();
        addClickEvent("click_brands_cat", "", "", getString(R.string.CLICK_BRANDS_CAT));
        // A cached response is re-parsed and rendered without a network request; otherwise the
        // category's type is fetched.
        if (!TextUtils.isEmpty(mCacheData.get(mCurType))) {
            getBrandData(mCacheData.get(mCurType));
        } else {
            getBrandMore(mBrandAllList.get(mCurType).getType());
        }
    }

    /**
     * 品牌分类
     *
     * @param response String
     */
    private void getBrandData(String response) {
        // All three lists are cleared first, so an empty or unparseable response renders the empty
        // state rather than stale items.
        mBannerList.clear();
        mBrandMoreList.clear();
        mAdList.clear();
        if (!TextUtils.isEmpty(response)) {
            Data399Entity data399Entity = new Data399Entity();
            try {
                // Any exception during parsing or sorting is caught below. The lists keep whatever
                // was added before the failure, and the content is still rendered.
                Json.from(response, data399Entity);
                if (!UtilsCollections.isEmpty(data399Entity.list)) {
                    List<Data399Item> adItem = new ArrayList<>();
                    for (Data399Item data399Item : data399Entity.list) {
                        // Compares type with equals on the item's own field, so an item with a
                        // null type throws and ends the loop through the catch below.
                        if (data399Item.type.equals(TYPE_BRAND_BANNER)) {
                            mBannerList.add(data399Item);
                        }else if(data399Item.type.equals(TYPE_BRAND_MORE)) {
                            mBrandMoreList.add(data399Item);
                        }else if(data399Item.type.equals(TYPE_BRAND_AD)){
                            adItem.add(data399Item);
                        }
                    }
                    //循环滚动
                    if (adItem.size() > 1) {
                        mAdList.add(adItem.get(adItem.size() - 1));
                        mAdList.addAll(adItem);
                        mAdList.add(adItem.get(0));
                    }else {
                        mAdList.addAll(adItem);
                    }
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // Renders in the layout chosen at resource download; with mSapCode null, neither branch
        // runs.
        if (TYPE_SHOW_BANNER.equals(mSapCode)) {
            showBannerContent();
        } else if (TYPE_SHOW_MORE.equals(mSapCode)) {
            showBrandAllContent();
        }
    }
    /**
     * 开启轮播图
     */
    private void carouselAdView() {
        // Only one timer runs at a time, because mDisposable is non-null while one is active.
        if (null==mDisposable){
            Observable.interval(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeps the subscription so cancleAdView can stop the ticks.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Every 3 seconds, on the main thread, the pager moves forward one
                            // page with animation. Reaching the trailing copy of the first ad
                            // triggers the listener's jump back to index 1.
                            int currentItem = mViewPager.getCurrentItem() + 1;
                            mViewPager.setCurrentItem(currentItem, true);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 取消轮播图
     */
    private void cancleAdView(){
        // The disposable is disposed and then cleared, so the next carouselAdView call creates a
        // new timer.
        if (null!=mDisposable && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    @Override
    public void onDestroy() {
        // Stops the timer before the fragment is destroyed, so later ticks do not move the pager.
        cancleAdView();
        super.onDestroy();
    }
}
