/*
 * Shows a warehouse's products grouped by brand: an expandable brand list on one side and a
 * product list filtered by sort order, four on/off toggles and a brand-filter popup. Each user
 * action updates shared selection fields (current brand code and name, brand level, checked group
 * and child, filter flags) and then calls getProdList. getProdList builds a fresh M701Request, or
 * asks for often-bought items, and hands it to the presenter. Results come back through
 * getBrandListSuccess, getCategorySuceess and getProdSuccess, which compare callback keys against
 * the current state so that responses for an older selection are dropped. The brand list is
 * fetched when the fragment becomes visible with no brands loaded, and getBrandListSuccess picks
 * the first group to show.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.adapter.ProdKindAdapter;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilterNew;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;

/**
 * Also acts as the click listener for the sort, filter and toggle views that initFragment wires
 * up, and implements the presenter callbacks declared by the base class.
 */
public class WareHouseBrandFragment extends WareHouseBaseFragment implements View.OnClickListener {


    private static final int FRAGMENT_TYPE_BRAND = 0;
    protected String mTaskId;
    /**
     * When this equals "footPureFlag", getProdList adds footPureFlag "1" to brand product
     * requests.
     */
    protected String mFootPureFlag;
    /**
     * Brand code marking the hot-sales group; selecting it sets mReqType to 1 and hides the filter
     * bar.
     */
    private static final String HOT_PROD_CODE = "~hot~";
    /**
     * Brand groups shown in the kind list, rebuilt by getBrandListSuccess; while null or empty,
     * onHiddenChanged requests the brand list again.
     */
    private List<IKindLeverOne> mKindLeverOnes;
    /**
     * Set to false after the first matching category response, so later popup openings reuse
     * whatever mBrandFilterMap holds by then.
     */
    boolean flag = true; //首次弹出筛选时用mGetBrand预选品牌
    //选中的品牌条件（默认是一级品牌）  2 小品牌   1 品牌
    private int mCheckKindLever = 1;
    //一级品牌选中状态
    private int mCurrentGroupCheck = -1;
    //二级品牌选中状态
    private int mCurrentChildCheck = -1;
    /**
     * Last request built by getProdList; getProdSuccess derives a key from it and ignores product
     * responses whose key differs.
     */
    private M701Request mM701Request;
    /**
     * On a sub-brand click the name becomes the sub-brand's name while the code stays the parent
     * group's code.
     */
    private String mCurrentBrandCode;
    private String mCurrentBrandName;
    /**
     * Search text entered in the title search view, used only when mGetBrand is "dot".
     */
    private String mSearchName;

    private TitleBarView mParentTitleView;

    //排序方式
    private String mSortType = "2";
    //0 常用商品 1 热销商品 2 品牌商品
    private int mReqType = 0;
    //记录当前fragment是隐藏还是显示
    private boolean mIsFragmentHidden = false;
    //品牌筛选的code
    private Map<String, String> mBrandFilterMap = new HashMap<>();
    private String mReceiveDealerId;
    /**
     * Must be called before initFragment when mGetBrand is "dot", because initFragment then
     * replaces a view in this title bar.
     */
    public void setParentTitleView(TitleBarView mParentTitleView) {
        this.mParentTitleView = mParentTitleView;
    }


    @Override
    public void onDestroy() {
        // The presenter is shut down before the base fragment is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WinLog.t("WareHouseBrandFragment------>WareHouseBrandFragment-------");
        // Arguments are optional; without them the dealer id, task id and foot flag stay null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mReceiveDealerId = bundle.getString("receive_dealer_id");
            mTaskId = bundle.getString("taskId");
            mFootPureFlag = bundle.getString("footPureFlag");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume with the refresh flag set, so getProdList does not clear the
        // current list first.
        getProdList(true, false);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        mSalesFilter.setOnClickListener(this);
        mKindFilter.setOnClickListener(this);
        mLayoutYouhuo.setOnClickListener(this);
        mLayoutCuxiao.setOnClickListener(this);
        mLayoutTuijian.setOnClickListener(this);
        mLayoutXinpin.setOnClickListener(this);
        // The kind list starts hidden and the filter bar visible; later code changes both per
        // selected group.
        mKindListView.setVisibility(View.GONE);
        mLayoutFilter.setVisibility(View.VISIBLE);

        // Group click: sets the brand, chooses the request type, reloads products and keeps only
        // one group expanded; returning true stops the list's default expand so the animated calls
        // below control it.
        mKindListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                //item 切换时 清空档次
                mCheckKindLever = 1;

                M755Response.BrandList data = (M755Response.BrandList) mProdKindAdapter.getGroup(groupPosition);
                mCurrentBrandName = data.getLeverName();
                mCurrentBrandCode = data.getLeverCode();
                // initData runs only when the user switches to a different group, not when tapping
                // the same group again.
                if (mCurrentGroupCheck != groupPosition) {
                    initData();
                }
                mTvEmpty.setText(R.string.ware_prod_kind_empty);

                // The often-bought and hot groups have no sub-brand step, so the filter bar is
                // hidden and products reload at once.
                if (HOT_PROD_CODE.equals(mCurrentBrandCode) || "-100".equals(mCurrentBrandCode)) {
                    if ("-100".equals(mCurrentBrandCode)) {
                        mReqType = 0;
                        mTvEmpty.setText(R.string.ware_prod_often_buy_empty);
                        addEvent("click_warehouse_cg", R.string.WAREHOUSE_OFTEN_BUY_CLICK);
                    } else if (HOT_PROD_CODE.equals(mCurrentBrandCode)) {
                        mReqType = 1;
                        addEvent("click_warehouse_rx", R.string.WAREHOUSE_HOT_BUY_CLICK);
                    }

                    mLayoutFilter.setVisibility(View.GONE);
                    mProdKindAdapter.setCheckPosition(groupPosition, -1);
                    getProdList(false, false);
                } else {
                    mReqType = 2;
                    addEvent("click_warehouse_brands", R.string.WAREHOUSE_BRAND_CLICK);
                    mLayoutFilter.setVisibility(View.VISIBLE);
                    // Tapping an already expanded brand group only collapses it, with no new
                    // request; expanding it resets the child selection and reloads.
                    if (mKindListView.isGroupExpanded(groupPosition)) {
                        mKindListView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        mCurrentChildCheck = -1;
                        mKindListView.expandGroupWithAnimation(groupPosition);
                        mProdKindAdapter.setCheckPosition(groupPosition, -1);
                        getProdList(false, false);
                    }
                }

                // Collapses the group selected before this click so that only the newly tapped
                // group can be open.
                if (mCurrentGroupCheck != groupPosition) {
                    mKindListView.collapseGroup(mCurrentGroupCheck);
                }
                if (null != mWareListener) {
                    mWareListener.brandSwitch(data);
                }
                mCurrentGroupCheck = groupPosition;
                return true;
            }
        });

        mKindListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                // Level 2 makes getProdList send prodLevel "2" and makes the filter button query
                // categories by brand name instead of code.
                mCheckKindLever = 2;

                if (mProdKindAdapter.getChild(groupPosition, childPosition) != null) {
                    KindLevelTwo data = (KindLevelTwo) mProdKindAdapter.getChild(groupPosition, childPosition);
                    mCurrentBrandName = data.getLeverName();
                    mCurrentBrandCode = mProdKindAdapter.getGroup(groupPosition).getLeverCode();
                }
                // Tapping the child index that is already checked does not reload the list.
                if (mCurrentChildCheck != childPosition) {
                    initData();
                    getProdList(false, false);
                    mProdKindAdapter.setCheckPosition(groupPosition, childPosition);
                }
                addEvent("click_warehouse_zi_brands", R.string.WAREHOUSE_SUB_BRAND_CLICK);

                mCurrentChildCheck = childPosition;
                return true;
            }
        });


        // Pull-to-refresh passes the refresh flag and load-more passes the load-more flag; in both
        // cases getProdList keeps the current rows instead of clearing them.
        mRecyclerView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                getProdList(true, false);
            }

            @Override
            public void onLoadMore() {
                getProdList(false, true);
            }
        });

        //筛选回调
        mPopupBrand.setBrandFilterConfirm(new PopupBrandFilterNew.IBrandFilterConfirm() {
            @Override
            public void confirm(Map<String, String> maps) {
                // The filter map is replaced on every confirm. A non-empty selection sets
                // mFilterBrand to the decimal hashCode of the map's toString, e.g. the hash of
                // "{a=b}" for one entry; an empty one leaves it null.
                mFilterBrand = null;
                mBrandFilterMap.clear();
                if (maps.size() > 0) {
                    mBrandFilterMap.putAll(maps);
                    mFilterBrand = "" + mBrandFilterMap.toString().hashCode();
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_blue);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null);
                    mKindFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.blue_color));
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_gray);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null);
                    mKindFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
                }
                // Products reload on every confirm, including when the selection was cleared.
                getProdList(false, false);
            }

            @Override
            public void dismiss(Map<String, String> maps) {
                // On dismiss the filter button returns to the gray look only when nothing is
                // selected; otherwise its current look stays.
                if (maps == null || maps.size() == 0) {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_gray);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null);
                    mKindFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
                }
            }
        });

        mPopupSales.setSimplePopCheck(new PopSimpleCheck.ISimplePopCheck() {
            @Override
            public void simpleInfoCheck(ICheck info) {
                // A null pick is ignored; otherwise the picked code replaces mSortType, which
                // starts as "2", and the list reloads.
                if (null != info) {
                    mSortType = info.getCode();
                    mSalesFilter.setText(info.getName());
                    getProdList(false, false);
                }
            }
        });


        // When mGetBrand is "dot", the title is replaced by a search view and the toggle row and
        // its divider are hidden; a search runs only on the keyboard done action, and text changes
        // just store the text.
        if ("dot".equals(mGetBrand)) {
            SalerSearchView salerSearchView = new SalerSearchView(mActivity, false);
            salerSearchView.lsetDoneSearchListener(new SalerSearchView.IDoneSearchListener() {
                @Override
                public void imeDoneSearch(String searchString) {
                    mSearchName = searchString;
                    getProdList(true, false);
                }

                @Override
                public void textChange(String textChange) {
                    mSearchName = textChange;
                }
            });
            salerSearchView.setSearchHint("周期轮胎搜索");
            mParentTitleView.replaceView(salerSearchView);
            mParentTitleView.getTitleCenterView().setOnClickListener(null);
            mLayoutCheck.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }




    /**
     * 切换之后，展示头部
     */
    public void showBrandTips() {
        if (null != mWareListener) {
            if (null == mProdKindAdapter) {
                return;
            }
            mWareListener.brandSwitch((M755Response.BrandList) mProdKindAdapter.getGroup(mCurrentGroupCheck));
        }
    }



    /**
     * 默认选中为套餐时进行操作
     */
    public void setCompositeList() {
        // Finds the first group whose brand name equals the set_meal string, falling back to index
        // 0, then simulates a click on it.
        int group = 0;
        for (int i = 0; i < mKindLeverOnes.size(); i++) {
            if (((M755Response.BrandList) mKindLeverOnes.get(i)).getBrandName().equals(getString(R.string.set_meal))) {
                group = i;
                break;
            }
        }
        // A group already chosen is kept; only an unset selection takes the found index.
        if (mCurrentGroupCheck == -1) {
            mCurrentGroupCheck = group;  //选中所点击的 品牌
        }

        // getChildAt indexes rows currently laid out, so the view can be null for a group off
        // screen, in which case NO_ID is passed.
        View view = mKindListView.getChildAt(group);
        mKindListView.performItemClick(view, group, view != null ? view.getId() : View.NO_ID);
    }


    @Override
    public String getFragmentTitle() {
        return WinBase.getApplication().getString(R.string.btn_brand);
    }

    /**
     * Called with neither flag for a new query, which first clears the list so old products are
     * not shown while loading; refresh and load-more keep the rows.
     */
    private void getProdList(boolean needRrefresh, boolean loadMore) {
        if (!needRrefresh && !loadMore) {
            mProdAdapter.setData(null);
        }

        mTvEmpty.setVisibility(View.GONE);
        // A new request object on each call changes the key that getProdSuccess compares against,
        // so responses to earlier requests are dropped.
        mM701Request = new M701Request();

        // The often-bought group goes through a separate presenter call; the request then only
        // carries the request type, which is what the response key is matched against.
        if ("-100".equals(mCurrentBrandCode)) {//常规下单，0 常用商品 1 热销商品 2 品牌商品
            mM701Request.setReqType(mReqType + "");
            mPresenter.getOftenBuy(mSalerId, needRrefresh, loadMore);
        } else {


            mM701Request.setReqType("2");
            mM701Request.setByBandOrCat("0");
            mM701Request.setBrandName(mCurrentBrandName);
            // mGetBrand is sent when no brand is selected or in "dot" mode, e.g. in "dot" mode the
            // brand code is always "dot" whatever group is checked.
            mM701Request.setBrandCode(TextUtils.isEmpty(mCurrentBrandCode) || "dot".equals(mGetBrand) ? mGetBrand : mCurrentBrandCode);
            // Sends "1" for a brand group or "2" for a sub-brand, taken from mCheckKindLever.
            mM701Request.setProdLevel(mCheckKindLever + "");
            mM701Request.setSortType(mSortType);
            mM701Request.setFilters(mFilterBrand);
            mM701Request.setProxiedStoreCustomerId(mSalerId);
            mM701Request.setBrandFilterMap(mBrandFilterMap);
            if ("dot".equals(mGetBrand)) {
                mM701Request.setDot(true);
                mM701Request.setSearchKey(mSearchName);

            }
            if ("footPureFlag".equals(mFootPureFlag)) {
                mM701Request.setFootPureFlag("1");
            }
            //有货
            if (mIsYouhuo) {
                mM701Request.setIsAnyStock("1");
            } else {
                mM701Request.setIsAnyStock("0");
            }
            //促销
            if (mIsCuxiao) {
                mM701Request.setIsPromotion("1");
            } else {
                mM701Request.setIsPromotion("0");
            }
            //推荐
            if (mIsTuijian) {
                mM701Request.setIsRecommend("1");
            } else {
                mM701Request.setIsRecommend("0");
            }

            //新品
            if (mIsXinpin) {
                mM701Request.setIsNewProduct("1");
            } else {
                mM701Request.setIsNewProduct("0");
            }

            mPresenter.getProdList(mM701Request, false, needRrefresh, loadMore);
        }

    }


    @Override
    public void onClick(View v) {
        // Each branch handles one of the views registered in initFragment; the four toggles flip
        // their flag, icon and text color, then reload.
        if (v.getId() == R.id.filter_sales) {
            addEvent("click_warehouse_px", R.string.WAREHOUSE_SORT_CLICK);
            mPopupSales.showAsDropDown(findViewById(R.id.filter_sales), 0, 0);

        } else if (v.getId() == R.id.filter_kind) {     //进行品牌分类筛选
            //根据mCheckKindLever (小品牌or品牌的选择) 取值不同进行查询
            addEvent("click_warehouse_plsx", R.string.WAREHOUSE_FILTER_KIND_CLICK);
            // At brand level the category query uses the brand code, falling back to mGetBrand and
            // storing it; at sub-brand level it uses the brand name. getCategorySuceess rebuilds
            // the same key shape to match the reply.
            if (mCheckKindLever == 1) {
                if (TextUtils.isEmpty(mCurrentBrandCode)) {
                    mCurrentBrandCode = mGetBrand;
                }
                mPresenter.getWareClassBrandList(mSalerId, null, mCurrentBrandCode, null);
            } else {
                mPresenter.getWareClassBrandList(mSalerId, mCurrentBrandName, null, null);
            }
        } else if (v.getId() == R.id.youhuo_layout) { //有货
            if (mIsYouhuo) {
                mIvYouhuo.setImageResource(R.drawable.preorder_icon_uncheck);
                mTvYouhuo.setTextColor(getResources().getColor(R.color.C12));
                mIsYouhuo = false;
            } else {
                mIvYouhuo.setImageResource(R.drawable.preorder_icon_checked);
                mTvYouhuo.setTextColor(getResources().getColor(R.color.blue_color));
                mIsYouhuo = true;
            }
            getProdList(false, false);
        } else if (v.getId() == R.id.cuxiao_layout) {      //促销
            if (mIsCuxiao) {
                mIvCuxiao.setImageResource(R.drawable.preorder_icon_uncheck);
                mTvCuxiao.setTextColor(getResources().getColor(R.color.C12));
                mIsCuxiao = false;
            } else {
                mIvCuxiao.setImageResource(R.drawable.preorder_icon_checked);
                mTvCuxiao.setTextColor(getResources().getColor(R.color.blue_color));
                mIsCuxiao = true;
            }
            getProdList(false, false);
        } else if (v.getId() == R.id.tuijian_layout) {      //推荐
            if (mIsTuijian) {
                mIvTuijian.setImageResource(R.drawable.preorder_icon_uncheck);
                mTvTuijian.setTextColor(getResources().getColor(R.color.C12));
                mIsTuijian = false;
            } else {
                mIvTuijian.setImageResource(R.drawable.preorder_icon_checked);
                mTvTuijian.setTextColor(getResources().getColor(R.color.blue_color));
                mIsTuijian = true;
            }
            getProdList(false, false);
        } else if (v.getId() == R.id.xinpin_layout) {        //新品
            if (mIsXinpin) {
                mIvXinpin.setImageResource(R.drawable.preorder_icon_uncheck);
                mTvXinpin.setTextColor(getResources().getColor(R.color.C12));
                mIsXinpin = false;
            } else {
                mIvXinpin.setImageResource(R.drawable.preorder_icon_checked);
                mTvXinpin.setTextColor(getResources().getColor(R.color.blue_color));
                mIsXinpin = true;
            }
            getProdList(false, false);
        }
    }

    @Override
    public void getBrandListSuccess(String callBackKey, M755Response response) {
        // An empty brand list only shows a toast, leaving the current adapter and selection as
        // they were.
        if (!UtilsCollections.isEmpty(response.getBrandList())) {
            mRecyclerView.setPullRefreshEnable(true);
            mRecyclerView.setLoadingMoreEnable(true);
            // The list is rebuilt from scratch and skips entries whose name is either of two fixed
            // labels.
            mKindLeverOnes = new ArrayList<>();

            M755Response.BrandList brandList = new M755Response.BrandList();
            brandList.setBrandName(getString(R.string.ware_filter_often_buy));
            brandList.setBrandCode("-100");
            for (M755Response.BrandList b : response.getBrandList()) {
                if (!b.getName().equals("热销") && !b.getName().equals("套餐")) {
                    mKindLeverOnes.add(b);
                }
            }

            // With no group chosen yet, the first group whose code equals mGetBrand is selected.
            if (mCurrentGroupCheck == -1) {
                for (int i = 0; i < mKindLeverOnes.size(); i++) {
                    IKindLeverOne data = mKindLeverOnes.get(i);
                    if (!TextUtils.isEmpty(mGetBrand)) {
                        String getBrand = data.getLeverCode();
                        if (mGetBrand.equals(getBrand)) {
                            mCurrentGroupCheck = i;
                            break;
                        }
                    }
                }

                //可下单产品移除掉一般下单的几项数据
                if (mCurrentGroupCheck == 0) {
                    // Runs only when mGetBrand matched the first group. Each pass re-reads the
                    // entry at the current index, so leading special codes are stepped over, e.g.
                    // codes [~hot~, -100, B] move the index from 0 to 2.
                    for (int i = 0; i < mKindLeverOnes.size(); i++) {
                        String code = mKindLeverOnes.get(mCurrentGroupCheck).getLeverCode();
                        if (HOT_PROD_CODE.equals(code) ||
                                "~combin~".equals(code) ||
                                "-100".equals(code)) {
                            mCurrentGroupCheck = mCurrentGroupCheck + 1;
                        }
                    }
                }

            }

            // A missing or out-of-range selection, such as -1 when mGetBrand matched nothing,
            // falls back to the first group.
            if (mCurrentGroupCheck > mKindLeverOnes.size() - 1 || mCurrentGroupCheck < 0) {
                mCurrentGroupCheck = 0;
            }

            // A new adapter is created for each brand response, and showBrandTips runs only after
            // it is set because it reads from the adapter.
            mProdKindAdapter = new ProdKindAdapter(mActivity, mKindLeverOnes);
            mKindListView.setAdapter(mProdKindAdapter);
            showBrandTips();
            mProdKindAdapter.setCheckPosition(mCurrentGroupCheck, -1);
            mKindListView.expandGroup(mCurrentGroupCheck);

            IKindLeverOne data = mKindLeverOnes.get(mCurrentGroupCheck);
            mCurrentBrandName = data.getLeverName();
            mCurrentBrandCode = data.getLeverCode();
            if (null != mWareListener) {
                mWareListener.brandSwitch((M755Response.BrandList) data);
            }

            // Only the hot group uses request type 1; every other initial group, including
            // often-bought, is set to 2 here.
            if (HOT_PROD_CODE.equals(mCurrentBrandCode)) {
                mReqType = 1;
            } else {
                mReqType = 2;
            }

            mLayoutFilter.setVisibility(View.VISIBLE);
            getProdList(false, false);
            // Groups below index 5 leave the list at the top; later groups are scrolled into view.
            if (mCurrentGroupCheck < 5) {
                mKindListView.setSelectedGroup(0);
            } else {
                mKindListView.setSelectedGroup(mCurrentGroupCheck);
            }

        } else {
            WinToast.show(WinBase.getApplicationContext(), R.string.prod_filter_empty);
        }

    }

    @Override
    public void getCategorySuceess(String callBackKey, M753Response response) {

        // Concatenating null yields the text "null", so the key is "null_<code>_null" at brand
        // level or "<name>_null_null" at sub-brand level, matching the arguments used in onClick.
        String currentKey;
        if (mCheckKindLever == 1) {
            currentKey = null + "_" + mCurrentBrandCode + "_" + null;
        } else {
            currentKey = mCurrentBrandName + "_" + null + "_" + null;
        }
        if (currentKey.equals(callBackKey)) {
            // A reply for another selection, or one arriving while the popup is already open, does
            // not open it again.
            if (!mPopupBrand.isShowing()) {
                List<IKindLeverOne> prodList = new ArrayList<>();
                prodList.addAll(response.getProdClassList());


                // Only on the first reply, and only when mGetBrand is set and not "dot", every
                // returned category code is preselected by mapping it to mGetBrand.
                if (!TextUtils.isEmpty(mGetBrand) && !"dot".equals(mGetBrand)) {
                    if (flag) {
                        flag = false;
                        for (IKindLeverOne brandN : prodList) {
                            mBrandFilterMap.put(brandN.getLeverCode(), mGetBrand);
                        }
                    }
                }

                mPopupBrand.setData(mBrandFilterMap, prodList);
                mPopupBrand.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
            }
        }


    }

    @Override
    public void getProdSuccess(String callBackKey, List<ProductItem> list) {

        // An empty callback key skips the staleness check and is always applied.
        if (!TextUtils.isEmpty(callBackKey)) {
            if (!callBackKey.equals(mPresenter.getKeyFrom701Request(mM701Request))) {
                return;
            }
        }


        // An empty or null result shows the empty text and sets an empty list rather than null.
        if (!UtilsCollections.isEmpty(list)) {
            mTvEmpty.setVisibility(View.GONE);
            mProdAdapter.setData(list);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mProdAdapter.setData(new ArrayList<ProductItem>());
        }

    }

    @Override
    public void setHeadTitle(String msg) {
        // A blank message is ignored; this method never hides the tip once shown.
        if (!TextUtils.isEmpty(msg)) {
            mTvTip.setText(msg);
            mTvTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNewProductVisible(String value) {
        // A value of "1" hides the new-product toggle; any other value, null included, shows it.
        if ("1".equals(value)) {
            mLayoutXinpin.setVisibility(View.GONE);
        } else {
            mLayoutXinpin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPromotionCheck(String value) {
        // A value of "1" turns the promotion toggle on and locks it by removing its click
        // listener; otherwise the listener is restored. The list is not reloaded here.
        if ("1".equals(value)) {
            mIvCuxiao.setImageResource(R.drawable.preorder_icon_checked);
            mTvCuxiao.setTextColor(getResources().getColor(R.color.blue_color));
            mIsCuxiao = true;
            mLayoutCuxiao.setOnClickListener(null);
        } else {
            mLayoutCuxiao.setOnClickListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so that cleareProdCache can tell whether to reload now or only clear the list.
        mIsFragmentHidden = hidden;
        if (!hidden) {
            // On becoming visible, brands are fetched if none are loaded; otherwise products
            // reload only when the list is empty.
            if (UtilsCollections.isEmpty(mKindLeverOnes)) {
                mPresenter.getWareHouseBrandList(mSalerId, null, null);
            } else if (UtilsCollections.isEmpty(mProdAdapter.getDataList())) {
                getProdList(false, false);
            }
        }
    }

    /**
     * Returns early before the presenter exists; after clearing the presenter cache, a hidden
     * fragment just empties its list, while a visible one refreshes at once.
     */
    public void cleareProdCache() {
        if (null == mPresenter) {
            return;
        }
        mPresenter.cleareProdCache();
        if (mIsFragmentHidden) {
            mProdAdapter.setData(null);
        } else {
            getProdList(true, false);
        }
    }
}
