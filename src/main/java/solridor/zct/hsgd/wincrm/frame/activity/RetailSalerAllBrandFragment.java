/*
 * Shows all brands for a logged-in user in two sections: a strip of commonly used brands and a
 * catalog list in a ViewPager. The view is built first, with the title bar and its search button,
 * the views and the image options, and then a 67100 protocol request is sent with the customer id.
 * On success, each common brand becomes a tappable item that jumps by treecode with its brand
 * code. The whole catalog list goes into one AllBrandFragmet. A progress dialog shown after
 * resource download is hidden in the request's onDone.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.AllBrandViewPagerAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.AllBrandFragmet;
import solridor.zct.hsgd.wincrm.frame.fragment.productsearch.SalerSearchAllHistoryFragment;

import zct.hsgd.component.common.SearchIconView;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol67100New;
import zct.hsgd.component.protocol.p6xx.model.M67100Request;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.component.widget.floatingnavigation.StickyNavLayout;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

public class RetailSalerAllBrandFragment extends WinResBaseFragment {
    private TitleBarView mTitleBar;
    private LinearLayout mLlUsedBrand;
    private LinearLayout mLlScrllViewChild;
    private StickyNavLayout mStickyNavLayout;
    private ViewPager mVpBrandList;
    /**
     * Argument key under which the catalog list is put into the child fragment's bundle.
     */
    private static final String DATA = "data";
    private List<M67100Response.SCommonBrandEntity> mCommonBrandList;//常用品牌
    private List<M67100Response.SStoreAllBrandList> mStoreAllBrandList;
    private List<M67100Response.SBrandCatalogVo> mBrandCatalogVo;
    private ImageOptions mDisplayImageOptions;
    private AllBrandViewPagerAdapter mViewPagerAdapter;

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        if (null != mUserInfo) {
            // The dialog is shown only for a logged-in user, because initData only sends the
            // request then, and its onDone is what hides the dialog.
            showProgressDialog();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);
        //这个属性可以使弹出的键盘不上推视图
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.saler_frgt_all_brand);
        onInitTitleBar();
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar(final ResourceObjTitle resourceObjTitle) {
        super.onInitTitleBar(resourceObjTitle);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.saler_all_brand_search));
        mTitleBar.setRightBtnVisiable(View.VISIBLE);
        SearchIconView searchView = new SearchIconView(mActivity);
        searchView.setBackgroundResource(R.drawable.saler_icon_all_brand_search);
        // The search button opens the history search with isAllBrand set to true.
        mTitleBar.getRightButton().addView(searchView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SalerSearchAllHistoryFragment.class);
                intent.putExtra("isAllBrand",true);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        });
    }

    private void initView() {
        mStickyNavLayout = (StickyNavLayout) findViewById(R.id.sticky_layout);
        mLlUsedBrand = (LinearLayout) findViewById(R.id.id_stickynavlayout_topview);
        mLlScrllViewChild = (LinearLayout) findViewById(R.id.ll_scrllView_child);
        mVpBrandList = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // Icons are cached on disk and in memory and decoded as RGB_565, with the same default
        // image for loading, failure and empty URLs.
        mDisplayImageOptions = new ImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.crm_bg_retail_icon_default).showImageForEmptyUri(R.drawable.crm_bg_retail_icon_default).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.crm_bg_retail_icon_default).build();
        // The sticky layout's title bottom height is 52dp plus 0dp, converted to pixels for this
        // screen.
        mStickyNavLayout.setTittleBottomHeight(UtilsScreen.dip2px(mActivity, 52) + UtilsScreen.dip2px(mActivity, 0));
    }

    private void initData() {
        //如果用户没登录，就不请求了。
        if (null == mUserInfo) {
            WinLog.el();
            return;
        }
        M67100Request request = new M67100Request();
        request.setCustomerId(mUserInfo.getId());
        WinProtocol67100New winProtocol67100New = new WinProtocol67100New(request);
        // getWRP wraps the callback, which onDone releases with removeStrongReference after hiding
        // the progress dialog, whether the request succeeded or failed.
        winProtocol67100New.setCallback(getWRP(new IProtocolCallback<M67100Response>() {
            @Override
            public void onSuccessful(ResponseData<M67100Response> data) {
                // Null data is ignored. An empty list leaves its section's visibility unchanged,
                // so a section is shown only when it has entries.
                if (null != data) {
                    mCommonBrandList = new ArrayList<>();
                    mCommonBrandList = data.getData().getCommonBrandList();
                    if (!UtilsCollections.isEmpty(mCommonBrandList)) {
                        mLlUsedBrand.setVisibility(View.VISIBLE);
                        autoAddUsedBrandView(mCommonBrandList);
                    }
                    mBrandCatalogVo = new ArrayList<M67100Response.SBrandCatalogVo>();
                    mBrandCatalogVo = data.getData().getBrandCatalogVoList();
                    if (!UtilsCollections.isEmpty(mBrandCatalogVo)) {
                        createBrandListFragment(mBrandCatalogVo);
                        mVpBrandList.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(ResponseData data) {
                // On failure, the server's sub-message is shown as a toast.
                WinToast.show(getApplicationContext(), data.getSubMessage());
            }

            @Override
            public void onDone() {
                hideProgressDialog();
                removeStrongReference(this);
            }
        }));
        winProtocol67100New.sendRequest();

    }

    /**
     * Inflates one item per brand into the scroll child and appends it; nothing is cleared first,
     * so a second call adds duplicates.
     */
    private void autoAddUsedBrandView(final List<M67100Response.SCommonBrandEntity> commonBrandList) {
        for (int i = 0; i < commonBrandList.size(); i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.saler_item_used_brand, mLlScrllViewChild, false);
            ImageView ivBrandIcon = (ImageView) view.findViewById(R.id.iv_icon_used_brand);
            TextView tvBrandName = (TextView) view.findViewById(R.id.tv_used_brand_name);
            ImageManager.getInstance().displayImage(commonBrandList.get(i).getBrandUrl(), ivBrandIcon, mDisplayImageOptions);
            tvBrandName.setText(commonBrandList.get(i).getBrandName());
            // The index is copied to a final local so each click listener keeps its own brand.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    jumpDealerWarehouse(null,commonBrandList.get(position).getBrandCode());
                }
            });
            mLlScrllViewChild.addView(view);
        }
    }

    private void autoAddBrandListView(final List<M67100Response.SStoreAllBrandList> brandList) {
    }

    /**
     * Puts the dealer and brand code into a bundle and navigates by the fixed treecode; the
     * common-brand strip passes null for the dealer.
     */
    public void jumpDealerWarehouse(String dealerInfo,String brandInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("key_dealer", dealerInfo);
        bundle.putString("brandCode", brandInfo);
        NaviTreecodeJump.doJump(mActivity, bundle, "yhxdgggn");
    }

    /**
     * Builds a single-page adapter: one AllBrandFragmet receives the whole catalog list, which is
     * cast to Serializable and so must be a serializable list at runtime.
     */
    private void createBrandListFragment(List<M67100Response.SBrandCatalogVo> catalogVoList) {
        List<AllBrandFragmet> fragmentList = new ArrayList<>();
        AllBrandFragmet allBrandFragmet = new AllBrandFragmet();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, (Serializable) catalogVoList);
        allBrandFragmet.setArguments(bundle);
        fragmentList.add(allBrandFragmet);
        mViewPagerAdapter = new AllBrandViewPagerAdapter(this.getChildFragmentManager(), fragmentList);
        mVpBrandList.setAdapter(mViewPagerAdapter);
        mViewPagerAdapter.notifyDataSetChanged();
    }
}
