/*
 * Hosts the retail product search results screen: a title-bar search box above a ViewPager of
 * result fragments, with the tab strip kept hidden. The isAllBrand intent flag decides whether the
 * one paged fragment is the product fragment or the brand fragment. In onActivityCreated, after
 * the views exist, the keyword, sapCode and filterDataStr extras are pushed into the child
 * fragments. Searches typed into the search box reach the child fragments through imeDoneSearch,
 * and activity results go to whichever fragment is paged. Leaving by the back button or the back
 * key returns the current search text to the caller.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.prodsearch.ProdSearchTabFragmentPagerAdapter;
import solridor.zct.hsgd.wincrm.frame.view.SalerSearchView;

import zct.hsgd.component.common.ShopCartIconView;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

public class RetailSalerProdSearchMainFragment extends WinResBaseFragment implements SalerSearchView.IDoneSearchListener {

    /**
     * Pages handed to the pager adapter: the product fragment, or the brand fragment in brand
     * mode. The page change listener also walks this list to call onHiddenChanged.
     */
    private ArrayList<RetailSalerProdSearchBaseFragment> mFragments;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Same value as Activity.RESULT_OK; the history screen checks for this value when this screen
     * returns.
     */
    private static final int RESULT_OK = -1;
    /**
     * Result extra key under which doBack returns the search text; the history screen reads the
     * same key.
     */
    private static final String SEARCH = "search";
    /**
     * Extra keys that the history screen fills when it opens this screen.
     */
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_SAPCODE = "sapCode";
    public static final String EXTRA_BRAND = "brand_code";

    /**
     * Title-bar search box. In brand mode it is replaced by a brand-mode instance, so the
     * done-search listener has to be registered again on the new object.
     */
    private SalerSearchView mSearchView;

    private RetailSalerProdSearchFragment mProdSearchFragment;
    private RetailSalerBrandSearchFragment mBrandSearchFragment;
    private RetailSalerDealerSearchFragment mDealerSearchFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set on the host activity here, before onCreateView inflates the layout.
        getActivity().setTheme(R.style.Tv_Tittle_Style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_prod_search_main);

        // Default instance used in product mode; onActivityCreated and initFragment read it later.
        mSearchView = new SalerSearchView(mActivity);
        mSearchView.lsetDoneSearchListener(this);

        mTabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        // The tab strip stays hidden in both modes, although it is still wired to the pager
        // further down.
        mTabLayout.setVisibility(View.GONE);
        mFragments = new ArrayList<>();

        mProdSearchFragment = new RetailSalerProdSearchFragment(); //商品
        mBrandSearchFragment = new RetailSalerBrandSearchFragment();  //品牌
        mDealerSearchFragment = new RetailSalerDealerSearchFragment(); //服务商

        // Only the product page is put in the pager, or only the brand page in brand mode. The
        // other fragments are still created because keyword, sap code and searches are pushed to
        // all three.
        mFragments.add(mProdSearchFragment);

        // Brand mode swaps the product page for the brand page. Removing the dealer fragment
        // changes nothing, because that fragment was never added to the list.
        boolean isAllBrand = getIntent().getBooleanExtra("isAllBrand", false);
        if (isAllBrand) {
            mTabLayout.setVisibility(View.GONE);
            mFragments.remove(mProdSearchFragment);
            mFragments.remove(mDealerSearchFragment);
            mFragments.add(mBrandSearchFragment);

            mSearchView = new SalerSearchView(mActivity, true);
            mSearchView.lsetDoneSearchListener(this);
        }


        ProdSearchTabFragmentPagerAdapter adapter = new ProdSearchTabFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);


        // Keeps every page alive off screen; with a single page the limit is 1.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        if (isAllBrand) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
        String brandCode = mActivity.getIntent().getStringExtra("brand_code");
        WinLog.t("RetailSalerProdSearchMainFragment---flag------>" + brandCode);
        // The goods view event is recorded once on open, because the page listener is added after
        // setCurrentItem and does not report the initial page.
        addClickEvent("click_search_goods", "", "", getString(R.string.CLICK_SEARCH_GOODS));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the selected page is told it is visible (false); every other page gets
                // true.
                for (int i = 0; i < mFragments.size(); i++) {
                    if (i == position) {
                        mFragments.get(i).onHiddenChanged(false);
                    } else {
                        mFragments.get(i).onHiddenChanged(true);
                    }
                }
                // Positions 0, 1 and 2 map to the goods, brands and dealers click events. With a
                // single page, only position 0 can be selected.
                if (position == 0) {
                    addClickEvent("click_search_goods", "", "", getString(R.string.CLICK_SEARCH_GOODS));
                } else if (position == 1) {
                    addClickEvent("click_search_brands", "", "", getString(R.string.CLICK_SEARCH_BRANDS));
                } else if (position == 2) {
                    addClickEvent("click_search_dealers", "", "", getString(R.string.CLICK_SEARCH_DEALERS));
                }

            }
        });
        // Builds tabs from the pager's pages even though the strip is hidden.
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs after setupWithViewPager so that the tab views it resizes already exist.
        setUpIndicatorWidth();
        //启动定位服务
        BaiduMapHelper.startLocationService(mActivity);

        setPageInfo("page_search_list", "", "", getString(R.string.PAGE_SEARCH_LIST));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Applies an optional JSON filter from the filterDataStr extra to the product fragment.
     * Keywords go to the search box and the product keyword, tagIds go to setCheckLableMap and
     * tabFilter goes to setBrandFilterMap, each as a string-to-string map. A missing extra does
     * nothing. A JSONException stops parsing, but sections already applied stay applied. Example:
     * {"keywords":"x","tagIds":{"a":"1"}} sets the keyword x and the map {a=1}.
     */
    private void parseFilterData() {
        String filterDataStr = mActivity.getIntent().getStringExtra("filterDataStr");
        if (filterDataStr == null) {
            return;
        }
        try {
            JSONObject filterObj = new JSONObject(filterDataStr);
            if (filterObj.has("keywords")) {
                String keywords = filterObj.getString("keywords");
                WinLog.t("RetailSalerProdSearchMainFragment---keyword--->" + keywords);
                mSearchView.setSearchText(keywords);
                mProdSearchFragment.setKeyword(keywords);
            }

            if (filterObj.has("tagIds")) {
                Map<String, String> tagIds = new HashMap<String, String>();
                JSONObject tagIdsJson = filterObj.getJSONObject("tagIds");
                Iterator<String> itr = tagIdsJson.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = tagIdsJson.getString(key);
                    WinLog.t("RetailSalerProdSearchMainFragment-tagIds--key--->" + key
                            + " value--->" + value);
                    tagIds.put(key, value);
                }
                mProdSearchFragment.setCheckLableMap(tagIds);
            }

            if (filterObj.has("tabFilter")) {
                Map<String, String> tabFilter = new HashMap<String, String>();
                JSONObject tagIdsJson = filterObj.getJSONObject("tabFilter");
                Iterator<String> itr = tagIdsJson.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = tagIdsJson.getString(key);
                    WinLog.t("RetailSalerProdSearchMainFragment-tabFilter--key--->" + key
                            + " value--->" + value);
                    tabFilter.put(key, value);
                }
                mProdSearchFragment.setBrandFilterMap(tabFilter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the search view and all three fragments exist. Keyword and
        // sap code go to every fragment whatever the mode.
        Intent intent = getIntent();
        String keyword = intent.getStringExtra(EXTRA_KEYWORD);
        mSearchView.setSearchText(keyword);
        mProdSearchFragment.setKeyword(keyword);
        mBrandSearchFragment.setKeyword(keyword);
        mDealerSearchFragment.setKeyword(keyword);

        String sapCode = intent.getStringExtra(EXTRA_SAPCODE);
        mProdSearchFragment.setSapCode(sapCode);
        mBrandSearchFragment.setSapCode(sapCode);
        mDealerSearchFragment.setSapCode(sapCode);

        // Called last, so a keywords entry in the filter overrides the intent keyword in the
        // search box and in the product fragment.
        parseFilterData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the fragment that is paged in the current mode.
        if (getIntent().getBooleanExtra("isAllBrand", false)) {
            mBrandSearchFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mProdSearchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initFragment() {
        // Puts whichever search view onCreateView left in mSearchView into the title bar.
        mTitleBarView.replaceView(mSearchView);

        // The cart shortcut is added only outside brand mode.
        if (!getIntent().getBooleanExtra("isAllBrand", false)) {
            ShopCartIconView cartView = new ShopCartIconView(mActivity);
            cartView.setBackgroundResource(R.drawable.saler_ic_cart);
            mTitleBarView.getRightButton().addView(cartView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickEvent("click_search_cart", "", "", getString(R.string.CLICK_SEARCH_CART));
                    NaviTreecodeJump.doJumpToShopCar(mActivity);
                }
            });
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that doBack can hand the search text to the caller; every other key
        // returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doBack();
                return true;
        }
        return false;
    }

    /**
     * Returns the current search box text under SEARCH with RESULT_OK, which the history screen
     * uses to refill its own search box, then navigates back.
     */
    private void doBack() {
        Intent back = new Intent();
        back.putExtra(SEARCH, mSearchView.getSearchText());
        setResult(RESULT_OK, back);
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * Gives each tab an equal share of the strip width, no padding and 35dp start and end margins.
     * It reaches TabLayout's private mTabStrip field through reflection. If that field is not
     * declared on the TabLayout class in use, the error is logged and the tabs keep their default
     * layout.
     */
    private void setUpIndicatorWidth() {
        Class<?> tabLayout = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        }

        if (tabStrip == null) {
            return;
        }
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                // Start and end margins need API 17 (JELLY_BEAN_MR1); below that, tabs get only
                // the equal weight.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(UtilsScreen.dip2px(mActivity, 35));
                    params.setMarginEnd(UtilsScreen.dip2px(mActivity, 35));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void imeDoneSearch(String keyword) {
        // Brand mode searches only the brand fragment; otherwise all three fragments rerun the
        // search with the keyword.
        boolean isAllBrand = getIntent().getBooleanExtra("isAllBrand", false);
        if (isAllBrand) {
            mBrandSearchFragment.imeDoneSearch(keyword);
        } else {
            mProdSearchFragment.imeDoneSearch(keyword);
            mBrandSearchFragment.imeDoneSearch(keyword);
            mDealerSearchFragment.imeDoneSearch(keyword);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
