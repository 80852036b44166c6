/*
 * Shows retail product search results for the current keyword in a pull-to-refresh list. The user
 * narrows them with four toggle filters, a brand filter popup and a sort popup. Each toggle click,
 * confirmed brand selection, sort choice, refresh, resume and successful add to cart resets
 * mPageNo to 1. It then calls ProdSearchPresent.requestSearchProdList with the same shared state:
 * keyword, sort type, brand map and the four mIs flags. Results arrive in onSuccess, which
 * replaces the list on page 1, appends otherwise, and advances mPageNo so onLoadMore fetches the
 * next page. ProdFilterPresent supplies a product's other dealers, and list rows open product
 * detail or the add-to-cart dialog.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdFilterImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdFilterPresent;
import solridor.zct.hsgd.wincrm.frame.adapter.prodsearch.ProdSearchListAdapter;
import solridor.zct.hsgd.wincrm.frame.domain.KindProdEntity;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISearchProd;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.ProdSearchPresent;
import solridor.zct.hsgd.wincrm.frame.view.PopupDealerList;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p3xx.model.M399BrandResponse;
import zct.hsgd.component.protocol.p3xx.model.M399KindResponse;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.p8xx.Request886;
import zct.hsgd.component.protocol.p8xx.WinProtocol886;
import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.ICheckBase;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.view.AddItemToCartDialog;
import zct.hsgd.wincrm.frame.view.AddItemToCollectionDialog;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilterNew;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class RetailSalerProdSearchFragment extends RetailSalerProdSearchBaseFragment implements IPullRefreshListViewListener, ISearchProd, View.OnClickListener, ProdSearchListAdapter.IClickAddProdBtn, IProdFilterImpl {
    /**
     * 筛选
     */
    private LinearLayout mFilterLl;
    /**
     * Blue with a blue filter icon while a brand selection is applied, gray otherwise; clicking it
     * opens or closes the brand popup.
     */
    private TextView mFilterTv;

    /**
     * Clickable rows of the four toggle filters; each click flips the matching mIs flag and
     * restarts the search from page 1.
     */
    protected LinearLayout mLayoutYouhuo;
    protected LinearLayout mLayoutCuxiao;
    protected LinearLayout mLayoutTuijian;
    protected LinearLayout mLayoutXinpin;

    /**
     * Check icons of the toggles, switched between the checked and unchecked drawables.
     */
    protected ImageView mIvYouhuo;
    protected ImageView mIvCuxiao;
    protected ImageView mIvTuijian;
    protected ImageView mIvXinpin;

    /**
     * Labels of the toggles, blue when on and color C12 when off.
     */
    protected TextView mTvYouhuo;
    protected TextView mTvCuxiao;
    protected TextView mTvTuijian;
    protected TextView mTvXinpin;

    /**
     * Toggle states sent with every search request; initView can preset them from mCheckLableMap
     * and setPromotionCheck can force mIsCuxiao on.
     */
    protected boolean mIsYouhuo;
    protected boolean mIsCuxiao;
    protected boolean mIsTuijian;
    protected boolean mIsXinpin;

    /**
     * 品牌筛选弹出框布局
     */
    private PopupBrandFilterNew mPopupBrand;
    /**
     * 商品搜索列表
     */
    private WinRecyclerView mProdRecyclerView;
    /**
     * Built over mProdList, so adapter positions index straight into that list.
     */
    private ProdSearchListAdapter mSearchProdListAdapter;
    /**
     * Holds all pages loaded so far; cleared only when a page-1 response arrives.
     */
    private List<WinProdInfoEntity> mProdList;
    private ProdSearchPresent mProdSearchPresent;

    /**
     * 查询商品时的页数
     */
    private int mPageNo = 1;
    /**
     * 搜索结果排序（1库存排序 2 上架升序[默认] 3 按价格升序4 按价格降序）
     */
    private int mSortType = 2;
    /**
     * Shows the name of the chosen sort option.
     */
    private TextView mSortSalesTv;

    /**
     * 下拉选择排序页面
     */
    protected PopSimpleCheck mPopupSales;
    /**
     * 没有数据显示提示
     */
    private TextView mEmptyTv;
    /**
     * 加购弹出框
     */
    private AddItemToCartDialog mDialog;
    /**
     * Bottom popup listing the other dealers of a product, filled by getMoreDealerSuccess.
     */
    private PopupDealerList mPopDealer;
    private ProdFilterPresent mProdFilterPresent;
    /**
     * 品牌筛选
     */
    private Map<String, String> mBrandFilterMap = new HashMap<>();
    /**
     * Preset toggle states keyed by isAnyStock, isPromotion, isRecommend and isNewProduct; a value
     * of "1" turns that toggle on. Only initView reads it, so setCheckLableMap must run before the
     * view is built to have any effect.
     */
    private Map<String, String> mCheckLableMap = new HashMap<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.saler_frgt_prod_home_search;
    }

    @Override
    protected void initView() {
        // Presenters are created first because the listeners below and onResume call into them;
        // both take this fragment as their callback view.
        mProdSearchPresent = new ProdSearchPresent(this);
        mProdFilterPresent = new ProdFilterPresent(mUserInfo, this);

        mFilterLl = (LinearLayout) findViewById(R.id.ll_filter);
        mFilterTv = (TextView) findViewById(R.id.tv_filter);
        mFilterTv.setOnClickListener(this);
        mLayoutYouhuo = (LinearLayout) findViewById(R.id.youhuo_layout);
        mIvYouhuo = (ImageView) findViewById(R.id.iv_youhuo);
        mTvYouhuo = (TextView) findViewById(R.id.tv_youhuo);
        mIvCuxiao = (ImageView) findViewById(R.id.iv_cuxiao);
        mTvCuxiao = (TextView) findViewById(R.id.tv_cuxiao);
        mIvTuijian = (ImageView) findViewById(R.id.iv_tuijian);
        mTvTuijian = (TextView) findViewById(R.id.tv_tuijian);
        mIvXinpin = (ImageView) findViewById(R.id.iv_xinpin);
        mTvXinpin = (TextView) findViewById(R.id.tv_xinpin);

        mLayoutXinpin = (LinearLayout) findViewById(R.id.xinpin_layout);
        mLayoutCuxiao = (LinearLayout) findViewById(R.id.cuxiao_layout);
        mLayoutTuijian = (LinearLayout) findViewById(R.id.tuijian_layout);

        mLayoutYouhuo.setOnClickListener(this);
        mLayoutCuxiao.setOnClickListener(this);
        mLayoutTuijian.setOnClickListener(this);
        mLayoutXinpin.setOnClickListener(this);

        mPopDealer = new PopupDealerList(mActivity, mProdFilterPresent);

        mPopupBrand = new PopupBrandFilterNew();
        // The brand popup is sized to the full screen height.
        mPopupBrand.setPopupWindowHeigh(UtilsScreen.getScreenHeight(mActivity));
        mPopupBrand.setBrandFilterConfirm(new PopupBrandFilterNew.IBrandFilterConfirm() {
            @Override
            public void confirm(Map<String, String> filterCells) {
                // The confirmed selection replaces the previous one entirely rather than merging
                // with it; an empty selection clears the brand filter and restores the gray look.
                mBrandFilterMap.clear();
                if (filterCells.size() > 0) {
                    mBrandFilterMap.putAll(filterCells);
                    Drawable img = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_blue);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    mFilterTv.setCompoundDrawables(null, null, img, null);

                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity, R.color.blue_color));
                } else {
                    Drawable img = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_gray);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    mFilterTv.setCompoundDrawables(null, null, img, null);

                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
                }

                // The selection changed, so the search restarts at page 1; onSuccess checks
                // mPageNo == 1 to replace the list rather than append to it.
                showProgressDialog();
                mPageNo = 1;
                mProdSearchPresent.requestSearchProdList(mPageNo, mKeyword, mSortType, mBrandFilterMap,mIsYouhuo,mIsCuxiao,mIsTuijian,mIsXinpin);
            }

            @Override
            public void dismiss(Map<String, String> filterCells) {

                // Closing the popup without confirming only recolours the label, color C0 while
                // cells are still selected; no search is sent.
                if (filterCells != null && !filterCells.isEmpty()) {
                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                } else {
                    mFilterTv.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
                }
            }
        });

        View sortView = findViewById(R.id.rl_sort_sales);
        mSortSalesTv = (TextView) findViewById(R.id.tv_sort_sales);
        sortView.setOnClickListener(this);

        mProdRecyclerView = (WinRecyclerView) findViewById(R.id.rcl_prod_view);
        // Pull-to-refresh is on from the start, but load-more stays off until onSuccess sees a
        // full page of 20.
        mProdRecyclerView.setPullRefreshEnable(true);
        // 设置底部没有加载更多功能
        mProdRecyclerView.setPullLoadEnable(false);
        // 设置回调
        mProdRecyclerView.setPullRefreshListViewListener(this);

        mProdList = new ArrayList<WinProdInfoEntity>();
        mSearchProdListAdapter = new ProdSearchListAdapter(mActivity, mProdList);
        mProdRecyclerView.setAdapter(mSearchProdListAdapter);
        mSearchProdListAdapter.setClickAddProdBtnListener(this);

        //item点击事件
        mSearchProdListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                addClickEvent("click_search_goods_detail", "", "", getString(R.string.CLICK_SEARCH_GOODS_DETAIL));

                // The row is converted to a ProductItem before the detail page is opened for it.
                WinProdInfoEntity entity = mProdList.get(position);
                ProductItem prodItem= transProductItem(entity);
                OrderDetailManager.showProDetail(mActivity, prodItem);
            }
        });

        mEmptyTv = (TextView) findViewById(R.id.tv_emptyinfo);

        mSearchProdListAdapter.setCollectionListener(new AddItemToCollectionDialog.IAddProductToCollectionListener() {
            @Override
            public void collectionSucc() {
                // A successful collection only redraws the rows; no new search is made.
                mSearchProdListAdapter.notifyDataSetChanged();
            }
        });

        mPopupSales = new PopSimpleCheck();
        // The popup lists sort codes in the order 2, 3, 4, 1; the chosen code is parsed back into
        // mSortType.
        mPopupSales.setDataSource(getSortType());
        mPopupSales.setSimplePopCheck(new PopSimpleCheck.ISimplePopCheck() {
            @Override
            public void simpleInfoCheck(ICheck check) {
                if (check != null) {
                    // Codes come from getSortType, so each is a numeric string; e.g. choosing the
                    // price descending entry sets mSortType to 4 and restarts the search at page
                    // 1.
                    mSortType = Integer.parseInt(check.getCode());
                    mSortSalesTv.setText(check.getName());
                    showProgressDialog();
                    mPageNo = 1;
                    mProdSearchPresent.requestSearchProdList(mPageNo, mKeyword, mSortType, mBrandFilterMap,mIsYouhuo,mIsCuxiao,mIsTuijian,mIsXinpin);
                }
            }
        });

        // Presets toggles from mCheckLableMap before the first search; only the value "1" turns
        // one on, while other values and unknown keys are ignored. Example: isPromotion "1" with
        // isAnyStock "0" turns on only the promotion toggle.
        if (mCheckLableMap != null && !mCheckLableMap.isEmpty()) {
            Set<String> filterCheckSet = mCheckLableMap.keySet();
            for (String filterCheck : filterCheckSet) {
                String checkValue = mCheckLableMap.get(filterCheck);
                if ("1".equals(checkValue)){
                    if ("isAnyStock".equals(filterCheck)){
                        mIvYouhuo.setImageResource(R.drawable.preorder_icon_checked);
                        mTvYouhuo.setTextColor(getResources().getColor(R.color.blue_color));
                        mIsYouhuo=true;
                    }else if ("isPromotion".equals(filterCheck)){
                        mIvCuxiao.setImageResource(R.drawable.preorder_icon_checked);
                        mTvCuxiao.setTextColor(getResources().getColor(R.color.blue_color));
                        mIsCuxiao=true;
                    }else if ("isRecommend".equals(filterCheck)){
                        mIvTuijian.setImageResource(R.drawable.preorder_icon_checked);
                        mTvTuijian.setTextColor(getResources().getColor(R.color.blue_color));
                        mIsTuijian=true;
                    }else if ("isNewProduct".equals(filterCheck)){
                        mIvXinpin.setImageResource(R.drawable.preorder_icon_checked);
                        mTvXinpin.setTextColor(getResources().getColor(R.color.blue_color));
                        mIsXinpin=true;
                    }

                }
                
            }
        }

        // Gives the filter label its blue look when a brand selection was supplied through
        // setBrandFilterMap before the view was built.
        if (mBrandFilterMap != null && !mBrandFilterMap.isEmpty()) {
            Drawable img = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_blue);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            mFilterTv.setCompoundDrawables(null, null, img, null);

            mFilterTv.setTextColor(ContextCompat.getColor(mActivity, R.color.blue_color));
        }
    }

    /**
     * Builds the sort choices; the codes match mSortType: 1 stock, 2 listing time (the default), 3
     * price ascending, 4 price descending.
     */
    public List<ICheck> getSortType() {
        List<ICheck> lsmSalesCheck = new ArrayList<>();
        ICheckBase check2 = new ICheckBase();
        check2.setName("上架时间排序");
        check2.setCode("2");
        lsmSalesCheck.add(check2);
        ICheckBase check3 = new ICheckBase();
        check3.setName("价格升序");
        check3.setCode("3");
        lsmSalesCheck.add(check3);
        ICheckBase check4 = new ICheckBase();
        check4.setName("价格降序");
        check4.setCode("4");
        lsmSalesCheck.add(check4);
        ICheckBase check5 = new ICheckBase();
        check5.setName("库存排序");
        check5.setCode("1");
        lsmSalesCheck.add(check5);
        return lsmSalesCheck;
    }

    /**
     * Runs a fresh page-1 search on each resume, so the list is reloaded whenever the user comes
     * back to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        //第一次请求, 本地搜索
        doneSearch();
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(
                R.string.search_tab_title_prod);
    }

    /**
     * Does nothing until the fragment has an activity; then it logs a click event, shows progress
     * and requests page 1 with all current filters. The null check on the presenter covers calls
     * made before initView creates it.
     */
    @Override
    public void doneSearch() {
        if (mActivity != null) {
            //本地搜索商品点击事件
            addClickEvent(mActivity, "RETAIL_HOME_SEARCH_PRODUCT_CLICK", "", "",getString(R.string.RETAIL_HOME_SEARCH_PRODUCT_CLICK));
            showProgressDialog();
            // 每次搜索时页数从1开始
            mPageNo = 1;

            if (null != mProdSearchPresent) {
                mProdSearchPresent.requestSearchProdList(1, mKeyword, mSortType, mBrandFilterMap,mIsYouhuo,mIsCuxiao,mIsTuijian,mIsXinpin);
            }
        }
    }

    /**
     * A pull-to-refresh is the same as a new search from page 1.
     */
    @Override
    public void onRefresh() {
        doneSearch();
    }

    /**
     * Requests mPageNo as it stands, because onSuccess has already advanced it past the last
     * loaded page. E.g. after page 1 loads, mPageNo is 2, so this fetches page 2.
     */
    @Override
    public void onLoadMore() {
        showProgressDialog();
        mProdSearchPresent.requestSearchProdList(mPageNo, mKeyword, mSortType, mBrandFilterMap, mIsYouhuo, mIsCuxiao, mIsTuijian, mIsXinpin);
    }

    /**
     * Handles every page of results; a non-empty server message is first shown in a tip dialog.
     */
    @Override
    public void onSuccess(List<WinProdCategoriesEntity> mSubCategoriesList,
                          List<WinProdInfoEntity> infoEntityList, String msg) {

        WinLog.t("singMsg----->>>" + msg);
        if (!TextUtils.isEmpty(msg)) {
        showTipDialog(msg);
        }

        // Records that a result has arrived at least once.
        if (!isFirst) {
            isFirst = true;
        }
        hideProgressDialog();

        // 每次加载数据后，告诉lsitview页面加载完毕了。
        mProdRecyclerView.stopLoadMore();
        // Both indicators are stopped because the response may answer either a refresh or a
        // load-more.
        mProdRecyclerView.stopRefresh();
        mProdRecyclerView.setRefreshTime(UtilsDate.getNow());

        // Page 1 replaces the list and chooses between the empty hint and the list; later pages
        // only append, so a load-more never shows the empty hint.
        if (mPageNo == 1) {
            mProdList.clear();
            mProdList.addAll(infoEntityList);
            if (UtilsCollections.isEmpty(mProdList)) {//无结果
                mEmptyTv.setVisibility(View.VISIBLE);
                mProdRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyTv.setVisibility(View.GONE);
                mProdRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            mProdList.addAll(infoEntityList);
        }
        // A page shorter than 20 is taken as the last one and disables load-more. Example: 20
        // items on page 1 leave load-more on and mPageNo at 2; 7 items on page 2 are appended,
        // load-more turns off and mPageNo becomes 3.
        if (infoEntityList.size() < 20) {
            mProdRecyclerView.setPullLoadEnable(false);
        } else {
            mProdRecyclerView.setPullLoadEnable(true);
        }

        mSearchProdListAdapter.setData(mProdList);
        // Advanced after every success, short pages included, so the next onLoadMore asks for the
        // following page.
        mPageNo++;
    }

    /**
     * Posts the dialog to the UI thread; the back key can't close it, and its only button sends
     * request 886 for the current user.
     */
    private void showTipDialog(final String msg){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL_HXD_SIMPLE);
                param.setTitleTxt("待办事项").setMsgTxt(msg).setOkBtnTxt("关闭")
                        .setCancelableOnBack(false)
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                WinLog.t("66666666666666666");
                                send886Request();
                            }
                        });
                WinDialogHelper.create(mActivity, param).show();
            }
        });
    }

    /**
     * Sends protocol 886 with the logged-in user's id; nothing is sent when no user info is
     * available.
     */
    private void send886Request() {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
        if (userInfo != null) {
            String id = userInfo.getId();
            Request886 request886 = new Request886(id);
            new WinProtocol886(mActivity,request886).sendRequest(true);
            WinLog.t("8888888888888888");
        }
    }

    /**
     * Clears progress and both list indicators and shows the error; mPageNo and mProdList are
     * kept, so a retry asks for the same page.
     */
    @Override
    public void onError(String errorMsg) {
        hideProgressDialog();
        // 每次加载数据后，告诉lsitview页面加载完毕了。
        mProdRecyclerView.stopLoadMore();
        mProdRecyclerView.stopRefresh();
        WinToast.show(mActivity, errorMsg);
    }

    /**
     * Opens the brand popup below the filter bar. With a response, the popup is first loaded with
     * its product classes and the current selection so earlier choices appear checked; with a null
     * response it opens with whatever data it already had.
     */
    @Override
    public void brandSuccess(M753Response response) {
        if (response == null) {
            mPopupBrand.showAsDropDown(mFilterLl);
            return;
        }
        List<IKindLeverOne> data = new ArrayList<>();
        data.addAll(response.getProdClassList());
        mPopupBrand.setData(mBrandFilterMap, data);
        mPopupBrand.showAsDropDown(mFilterLl);
    }

    /**
     * A value of "1" hides the new-product toggle; any other value, null included, shows it. The
     * mIsXinpin flag is left as it is.
     */
    @Override
    public void setNewProductVisible(String isNewProduct) {
        if ("1".equals(isNewProduct)) {
            mLayoutXinpin.setVisibility(View.GONE);
        } else {
            mLayoutXinpin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A value of "1" switches the promotion toggle on and removes its click listener so it can't
     * be turned off; other values restore the listener without changing the flag. No search is
     * sent here.
     */
    @Override
    public void setPromotionCheck(String promotoinStatus) {
        if ("1".equals(promotoinStatus)) {
            mIvCuxiao.setImageResource(R.drawable.preorder_icon_checked);
            mTvCuxiao.setTextColor(getResources().getColor(R.color.blue_color));
            mIsCuxiao=true;
            mLayoutCuxiao.setOnClickListener(null);
        } else {
            mLayoutCuxiao.setOnClickListener(this);
        }
    }

    /**
     * 点击搜索商品结果的item的添加按钮，加如购物车
     * */
    @Override
    public void clickAddProdBtn(WinProdInfoEntity prodInfoEntity) {
        //本地搜索加购物车按钮
        WinStatHelper.getInstance().addClickEvent("click_search_add_cart", "", "", getString(R.string.CLICK_SEARCH_ADD_CART));
       // The dialog is opened for the row's dealer; after a successful add, mCartListener reloads
       // the list from page 1.
       ProductItem prodItem= transProductItem(prodInfoEntity);
        mDialog = new AddItemToCartDialog(mActivity, null, prodItem.getDealerId(), null);
        mDialog.showDialog(prodItem);
        mDialog.setListener(mCartListener);
    }

    /**
     * Copies the fields used by the detail and cart pages from a search row into a new
     * ProductItem.
     */
    private ProductItem transProductItem(WinProdInfoEntity prodInfoEntity) {
        ProductItem prodItem = new ProductItem();
        prodItem.setProdId(prodInfoEntity.getProdId());
        prodItem.setBrandCode(prodInfoEntity.getBrandCode());
        prodItem.setDealerId(prodInfoEntity.getDealerId());
        prodItem.setProdCode(prodInfoEntity.getProdCode());
        prodItem.setDetailUrl(prodInfoEntity.getDetailUrl());
        String minOrderQuantity = prodInfoEntity.getMinOrderQuantity();
        // An empty or "0" minimum order quantity becomes "1"; e.g. "" and "0" give "1", while "6"
        // stays "6".
        prodItem.setMinOrderQuantity(!TextUtils.isEmpty(minOrderQuantity) && !"0".equals(minOrderQuantity) ? minOrderQuantity : "1");
        prodItem.setAppShow(prodInfoEntity.getAppShow() + "");
        // The integer flag counts as true only when it is exactly 1.
        boolean isHph = prodInfoEntity.getIsHph() == 1;
        prodItem.setIsHph(isHph);
        prodItem.setShowType(prodInfoEntity.getShowType() + "");
        // Combination SKUs are marked "1", all others "0".
        prodItem.setSonProd(prodInfoEntity.isCombintationSku() ? "1" : "0");
        prodItem.setSysNo(prodInfoEntity.getProdSku());
        prodItem.setStockStatus(prodInfoEntity.getStockStatus());
        return prodItem;
    }

    /**
     * 本地搜索商品结果查看更多经销商按钮
     */
    @Override
    public void clickMoreDealerBtn(WinProdInfoEntity prodInfoEntity) {

        // The dealer list comes back through getMoreDealerSuccess.
        mProdFilterPresent.getMoreDealer(prodInfoEntity.getProdId());
    }

    @Override
    public void showNetWorkErrorLayout() {

    }

    @Override
    public void stopRecycleViewLoad() {

    }

    /**
     * Both presenters are released before the base class tears down the fragment.
     */
    @Override
    public void onDestroy() {
        if (mProdSearchPresent != null) {
            mProdSearchPresent.onDestroy();
        }

        if (null != mProdFilterPresent) {
            mProdFilterPresent.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                // The label works as a toggle: it closes the open popup, or else fetches the brand
                // and class list for the user's dealer, and brandSuccess opens the popup when that
                // list returns.
                if (mPopupBrand.isShowing()) {
                    mPopupBrand.dismiss();
                } else {
                    String dealerId = mUserInfo.getString("dealerId");
                    mProdSearchPresent.getWareClassBrandList(getContext(), dealerId, "", "", "", "", "", "");
                }
                break;
            // Each toggle case flips its flag, icon and label colour, then restarts the search
            // from page 1 with all four flags.
            case R.id.youhuo_layout:
                if (mIsYouhuo) {
                    mIvYouhuo.setImageResource(R.drawable.preorder_icon_uncheck);
                    mTvYouhuo.setTextColor(getResources().getColor(R.color.C12));
                    mIsYouhuo=false;

                } else {
                    mIvYouhuo.setImageResource(R.drawable.preorder_icon_checked);
                    mTvYouhuo.setTextColor(getResources().getColor(R.color.blue_color));
                    mIsYouhuo=true;
                }
                showProgressDialog();
                mPageNo = 1;
                mProdSearchPresent.requestSearchProdList(1, mKeyword, mSortType, mBrandFilterMap, mIsYouhuo, mIsCuxiao, mIsTuijian, mIsXinpin);
                break;
            case R.id.cuxiao_layout:
                if (mIsCuxiao) {
                    mIvCuxiao.setImageResource(R.drawable.preorder_icon_uncheck);
                    mTvCuxiao.setTextColor(getResources().getColor(R.color.C12));
                    mIsCuxiao=false;
                } else {
                    mIvCuxiao.setImageResource(R.drawable.preorder_icon_checked);
                    mTvCuxiao.setTextColor(getResources().getColor(R.color.blue_color));
                    mIsCuxiao=true;
                }
                showProgressDialog();
                mPageNo = 1;
                mProdSearchPresent.requestSearchProdList(1, mKeyword, mSortType, mBrandFilterMap, mIsYouhuo, mIsCuxiao, mIsTuijian, mIsXinpin);
                break;
            case R.id.tuijian_layout:
                if (mIsTuijian) {
                    mIvTuijian.setImageResource(R.drawable.preorder_icon_uncheck);
                    mTvTuijian.setTextColor(getResources().getColor(R.color.C12));
                    mIsTuijian=false;
                } else {
                    mIvTuijian.setImageResource(R.drawable.preorder_icon_checked);
                    mTvTuijian.setTextColor(getResources().getColor(R.color.blue_color));
                    mIsTuijian=true;
                }
                showProgressDialog();
                mPageNo = 1;
                mProdSearchPresent.requestSearchProdList(1, mKeyword, mSortType, mBrandFilterMap, mIsYouhuo, mIsCuxiao, mIsTuijian, mIsXinpin);
                break;
            case R.id.xinpin_layout:
                if (mIsXinpin) {
                    mIvXinpin.setImageResource(R.drawable.preorder_icon_uncheck);
                    mTvXinpin.setTextColor(getResources().getColor(R.color.C12));
                    mIsXinpin=false;
                } else {
                    mIvXinpin.setImageResource(R.drawable.preorder_icon_checked);
                    mTvXinpin.setTextColor(getResources().getColor(R.color.blue_color));
                    mIsXinpin=true;
                }
                showProgressDialog();
                mPageNo = 1;
                mProdSearchPresent.requestSearchProdList(1, mKeyword, mSortType, mBrandFilterMap, mIsYouhuo, mIsCuxiao, mIsTuijian, mIsXinpin);
                break;
            case R.id.rl_sort_sales:
                // Only opens the sort popup; the search runs once an option is chosen.
                mPopupSales.showAsDropDown(mSortSalesTv, 0, 0);
                addClickEvent("click_search_salesrank", "", "", getString(R.string.CLICK_SEARCH_SALESRANK));
                break;
            default:
                break;
        }
    }


    /**
     * After a product is added to the cart, the search restarts from page 1 so the rows are
     * fetched again.
     */
    private AddItemToCartDialog.IAddProductListener mCartListener = new AddItemToCartDialog.IAddProductListener() {
        @Override
        public void addProductSucc() {
            showProgressDialog();
            // 每次搜索时页数从1开始
            mPageNo = 1;
            // 查询商品
            mProdSearchPresent.requestSearchProdList(mPageNo, mKeyword, mSortType, mBrandFilterMap,mIsYouhuo,mIsCuxiao,mIsTuijian,mIsXinpin);
        }
    };

    /**
     * 商品详情返回商品最新数据更新商品列表
     */
    @Override
    public void updateProdItem(ProductItem prodItem) {
        // Finds the first row whose id equals the returned product's id. It copies the updated
        // brand, dealer, price, quantity, name, promotion, image and detail fields onto that row
        // and redraws only that row; with no match the list is left unchanged.
        if (!UtilsCollections.isEmpty(mProdList)) {
            for (int i = 0; i < mProdList.size(); i++) {
                WinProdInfoEntity entity = mProdList.get(i);
                String prodId = entity.getProdId();
                if (prodItem.getProdId().equals(prodId)) {
                    entity.setBrandCode(prodItem.getBrandCode());
                    entity.setBrandId(prodItem.getBrandId());
                    entity.setBrandName(prodItem.getBrandName());
                    entity.setDealerId(prodItem.getDealerId());
                    entity.setDealerName(prodItem.getPoiName());
                    entity.setMarketPrice(prodItem.getMarketPrice());
                    entity.setMemberPrice(prodItem.getMemberPrice());
                    entity.setMaxOrderQuantity(prodItem.getMaxOrderQuantity());
                    entity.setMinOrderQuantity(prodItem.getMinOrderQuantity());
                    entity.setMinOrderRatio(prodItem.getMinOrderRatio());
                    entity.setProdCode(prodItem.getProdCode());
                    entity.setProdId(prodItem.getProdId());
                    entity.setProdName(prodItem.getProdNameZh());
                    entity.setProdPromotion(prodItem.getProdPromotion());
                    entity.setProdSmallImgUrl(prodItem.getProdSmallImgUrl());
                    entity.setDetailUrl(prodItem.getDetailurl());
                    // The entity was changed in place, so set only stores the same object again.
                    mProdList.set(i, entity);
                    mSearchProdListAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 获得多经销商列表
     */
    @Override
    public void getMoreDealerSuccess(List<ProductItem> productItemList) {
        // An empty dealer list shows nothing; otherwise the popup opens at the bottom of the
        // window.
        if (!UtilsCollections.isEmpty(productItemList)) {
            mPopDealer.setDataSource(productItemList);
            mPopDealer.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The kind and brand callbacks of the filter interface leave this screen unchanged.
     */
    @Override
    public void getAllBrandSuccess(String currentKindCode, M399BrandResponse m399BrandResponse) {
    }

    @Override
    public void getAllKindSuccess(M399KindResponse response) {
    }

    @Override
    public void getFilterProdFail(String errMsg, int kindleve) {
    }

    @Override
    public void getFilterProdSuccess(String brandcode, KindProdEntity kindProdEntity) {
    }

    /**
     * Reports no selected kind: a null code here and level 0 below.
     */
    @Override
    public String getCheckKindCode() {
        return null;
    }

    @Override
    public int getCheckKindLever() {
        return 0;
    }
    /**
     * Replaces the brand selection map used by every search. When called before initView, a
     * non-empty map also gives the filter label its blue look.
     */
    public void setBrandFilterMap(Map<String, String> mBrandFilterMap) {
        this.mBrandFilterMap = mBrandFilterMap;
    }


    /**
     * Replaces the preset toggle map that initView reads.
     */
    public void setCheckLableMap(Map<String, String> mCheckLableMap) {
        this.mCheckLableMap = mCheckLableMap;
    }

 
}
