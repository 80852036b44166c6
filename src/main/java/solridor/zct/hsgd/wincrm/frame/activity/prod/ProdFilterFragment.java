/*
 * Shows a product catalogue browsed by category, with an expandable list of top-level kinds and
 * sub-kinds on one side and a two-column product grid, topped by an optional ad image, on the
 * other, plus sales-sort and brand-filter buttons. onResourceDownloadSuccess asks the presenter
 * for the kinds, and getAllKindSuccess builds the kind list, selects the first group, sizes the
 * grid and requests its products. Group, child, sort, brand, refresh and reload actions write the
 * shared selection fields (mCheckKindLever, mCheckKindCode, mSortType, mCheckBrandCode) and call
 * getKindProdList, which hands them to the presenter. The presenter answers through the
 * IProdFilterImpl callbacks below, and getFilterProdSuccess ignores any answer whose request key
 * differs from the current selection. Views must be found in onCreateView before initFragment
 * wires listeners, and group or child clicks rely on mProdKindAdapter, which exists only after
 * getAllKindSuccess has run with a non-empty kind list.
 */
package solridor.zct.hsgd.wincrm.frame.activity.prod;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdFilterImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdFilterPresent;
import solridor.zct.hsgd.wincrm.frame.adapter.ProdFilterAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.ProdKindAdapter;
import solridor.zct.hsgd.wincrm.frame.domain.KindProdEntity;
import solridor.zct.hsgd.wincrm.frame.view.PopupBrandFilter;
import solridor.zct.hsgd.wincrm.frame.view.PopupDealerList;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p3xx.model.KindAdList;
import zct.hsgd.component.protocol.p3xx.model.KindLevelOne;
import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.component.protocol.p3xx.model.M399BrandResponse;
import zct.hsgd.component.protocol.p3xx.model.M399KindResponse;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Acts as the presenter's callback target through IProdFilterImpl, and as the click listener for
 * the network-error reload button.
 */
public class ProdFilterFragment extends WinResBaseFragment implements IProdFilterImpl ,View.OnClickListener{
    private AnimatedExpandableListView mKindListView;
    private ProdKindAdapter mProdKindAdapter;
    private WinRecyclerView mRightView;
    private PopupBrandFilter mPopBrand;
    private PopupDealerList mPopDealer;
    private ProdFilterAdapter mProdAdapter;
    private ProdFilterPresent mPresent;
    private ImageManager mImageManager;
    private GridLayoutManager mGridLayoutManager;
    private ImageView mHeaderView;
    private RadioButton mFilterSalesBtn;
    private RadioButton mFilterBrandBtn;
    private RadioGroup mLayoutFilter;
    private RadioGroup mProdFilterRadio;
    private LinearLayout mNetErrorLayout;
    private TextView mTvEmpty;
    private Button mBtnLoadAgain;

    private int mCheckKindLever = 1; // 选中的分类级别（一级或者二级）
    private String mCheckKindCode; // 选中的分类编码
    /**
     * Index of the selected top-level group; it starts at 0 to match the first group that
     * getAllKindSuccess expands by default.
     */
    private int mCurrentGroupCheck = 0;
    /**
     * -1 means the selection is at group level and no child is highlighted.
     */
    private int mCurrentChildCheck = -1;
    /**
     * Comma-joined codes of the checked brands, or null when no brand filter applies.
     */
    private String mCheckBrandCode;
    /**
     * Filled in getAllKindSuccess and used to size the ad header; it is 0 until then.
     */
    private int mRightListViewWidth;
    /**
     * Tapping the sales button moves TWO (the initial and reset state) to ONE, then alternates ONE
     * and ZERO. For example, three taps from a reset give ONE, ZERO, ONE.
     */
    private static final int SORT_TYPE_ZERO = 0;
    private static final int SORT_TYPE_ONE = 1;
    private static final int SORT_TYPE_TWO = 2;
    private int mSortType = SORT_TYPE_TWO;
    /**
     * Handed to the adapter at start-up and replaced by each successful, non-empty load.
     */
    private List<ProductItem> mCurrentProdItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is set before any findViewById call so the lookups below resolve.
        setContentView(R.layout.saler_frgt_prod_filter);
        mKindListView = (AnimatedExpandableListView) findViewById(R.id.prod_kind_list);
        mRightView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mRightView.setRefushTimeVisibility(View.GONE);
        mProdFilterRadio = (RadioGroup) findViewById(R.id.radio_prod_filter);
        mFilterSalesBtn = (RadioButton) findViewById(R.id.filter_sales);
        mFilterBrandBtn = (RadioButton) findViewById(R.id.filter_brand);
        // Looks up the same view id as mProdFilterRadio. This reference supplies the height of the
        // filter bar, while the other serves as the popup anchor.
        mLayoutFilter = (RadioGroup) findViewById(R.id.radio_prod_filter);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mNetErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
        mBtnLoadAgain = (Button) findViewById(R.id.btn_load_again);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mImageManager = ImageManager.getInstance();
        // The presenter receives this fragment as its callback, so every result comes back through
        // the overridden interface methods.
        mPresent = new ProdFilterPresent(mUserInfo, this);
        mBtnLoadAgain.setOnClickListener(this);
        initExpandableListView();
        mPopBrand = new PopupBrandFilter();
        mPopDealer = new PopupDealerList(mActivity, mPresent);
        mCurrentProdItems = new ArrayList<>();
        mProdAdapter = new ProdFilterAdapter(mPresent, mCurrentProdItems);
        mRightView.setCustomAdapter(mProdAdapter);
        // On confirm, the checked brand codes are joined: A, B and C give "A,B,C". An empty
        // selection leaves mCheckBrandCode null, which removes the brand filter without changing
        // the button colour, and both cases reload the grid.
        mPopBrand.setFilterPopCheck(new PopupBrandFilter.IBrandFilterPopCheck() {
            @Override
            public void brandInfoCheck(String tag, List<ICheck> checkItems) {
                mCheckBrandCode = null;
                if (!UtilsCollections.isEmpty(checkItems)) {
                    for (ICheck item : checkItems) {
                        if (TextUtils.isEmpty(mCheckBrandCode)) {
                            mCheckBrandCode = item.getCode();
                        } else {
                            mCheckBrandCode = mCheckBrandCode + "," + item.getCode();
                        }
                    }
                    mFilterBrandBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                }
                // The grid is emptied first so products from the previous filter are not shown
                // while the new request is pending.
                mProdAdapter.setData(null);
                getKindProdList(false,false);
            }

            @Override
            public void dismissWithCheck(List<ICheck> checkItems) {
                // The button goes back to the neutral colour only when the popup is closed with
                // nothing checked.
                if (UtilsCollections.isEmpty(checkItems)) {
                    mFilterBrandBtn.setTextColor(ContextCompat
                            .getColor(mActivity, R.color.C10));
                }
            }
        });
        mFilterBrandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the popup is open just closes it.
                if (null != mPopBrand && mPopBrand.isShowing()) {
                    mPopBrand.dismiss();
                    return;
                }
                addClickEvent("click_cat_filter", "", "", getString(R.string.CLICK_CAT_FILTER));
                // Brands are fetched per kind, and the popup opens later in getAllBrandSuccess;
                // with no kind selected, a tap does nothing beyond logging.
                if (!TextUtils.isEmpty(mCheckKindCode)) {
                    mPresent.getBrandFilterList(mCheckKindCode);
                    mFilterBrandBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                }
            }
        });
        mFilterSalesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mSortType) {
                    case SORT_TYPE_ZERO:
                        mSortType = SORT_TYPE_ONE;
                        Drawable drawable = ContextCompat.getDrawable(mActivity,
                                R.drawable.saler_ic_arrow_high_to_low);
                        // The drawable is re-read on every tap because each branch sets a
                        // different arrow icon.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight()); // 必须设置图片大小，否则不显示
                        mFilterSalesBtn.setCompoundDrawables(null, null,
                                drawable, null);
                        mFilterSalesBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                        break;
                    case SORT_TYPE_ONE:
                        mSortType = SORT_TYPE_ZERO;
                        drawable = ContextCompat.getDrawable(mActivity,
                                R.drawable.saler_ic_arrow_low_to_high);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight()); // 必须设置图片大小，否则不显示
                        mFilterSalesBtn.setCompoundDrawables(null, null,
                                drawable, null);
                        mFilterSalesBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                        break;
                    case SORT_TYPE_TWO:
                        mSortType = SORT_TYPE_ONE;
                        drawable = ContextCompat.getDrawable(mActivity,
                                R.drawable.saler_ic_arrow_high_to_low);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight()); // 必须设置图片大小，否则不显示
                        mFilterSalesBtn.setCompoundDrawables(null, null,
                                drawable, null);
                        mFilterSalesBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                        break;
                }
                // Every sort change clears the grid and reloads from scratch, with no progress
                // indicator and not as a load-more page.
                mProdAdapter.setData(null);
                addClickEvent("click_cat_salesrank", "", "", getString(R.string.CLICK_CAT_SALESRANK));
                getKindProdList(false,false);
            }
        });
        // A pull-to-refresh passes canShowProgress=true, and loading more passes isLoadMore=true.
        // Both keep the current kind, sort and brand.
        mRightView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                getKindProdList(true,false);
            }

            @Override
            public void onLoadMore() {
                getKindProdList(false,true);
            }


        });
        mRightView.setCustomOnItemClickListener(mProdClickListener);
    }

    /**
     * Resets sort and brand to their defaults, clears the popup checks and restores the neutral
     * icon and colours. It issues no request, so callers reload afterwards.
     */
    private void initData() {
        mSortType = SORT_TYPE_TWO;
        mCheckBrandCode = null;
        mPopBrand.clearCheck();
        Drawable drawable = ContextCompat.getDrawable(mActivity,
                R.drawable.saler_ic_arrow_filter_empty);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight()); // 必须设置图片大小，否则不显示
        mFilterSalesBtn.setCompoundDrawables(null, null,
                drawable, null);
        mFilterSalesBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C10));
        mFilterBrandBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C10));
    }

    /**
     * 分类展开列表和子项的点击事件
     */
    private void initExpandableListView() {
        mKindListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Set before anything else so the request below is made at level 1.
                        mCheckKindLever = 1;
                        JSONObject json = new JSONObject();
                        UtilsEvent.getEventExtra(json, "itemName", mProdKindAdapter
                                .getGroup(groupPosition).getLeverName());
                        addClickEvent("click_cat_topcat", "", "", getString(R.string.CLICK_CAT_TOPCAT), json);
                        mCheckKindCode = mProdKindAdapter
                                .getGroup(groupPosition).getLeverCode();
                        // Tapping the group that is already expanded only collapses it and does
                        // not reload products.
                        if (mKindListView.isGroupExpanded(groupPosition)) {
                            mKindListView.collapseGroupWithAnimation(groupPosition);
                        } else {
                            // Sort and brand are reset when a child kind was selected before or
                            // another top-level kind is picked.
                            // A child filter state does not carry back to the group level.
                            if (mCurrentChildCheck != -1 || mCurrentGroupCheck != groupPosition) {
                                initData();
                            }
                            // Clearing the child index puts the selection back at group level,
                            // which lets the next child click always count as a change.
                            mCurrentChildCheck = -1;
                            mKindListView
                                    .expandGroupWithAnimation(groupPosition);
                            // Passing -1 as the child highlights the group alone.
                            mProdKindAdapter.setCheckPosition(groupPosition, -1);
                            mProdAdapter.setData(null);
                            getKindProdList(false,false);
                        }
                        // Switching to another top-level kind resets sort and brand, collapses the
                        // previous group and swaps the ad header. This runs after the reload
                        // branch above, which has already reset sort and brand before requesting.
                        if (mCurrentGroupCheck != groupPosition) {
                            initData();
                            // Closes the previously selected group so only one group stays open.
                            mKindListView.collapseGroupWithAnimation(mCurrentGroupCheck);
                            IKindLeverOne kind = mProdKindAdapter.getGroup(groupPosition);
                            // Ad headers come only from KindLevelOne groups; for another kind
                            // type, the header is left as it was.
                            if (null != kind && kind instanceof KindLevelOne) {
                                List<KindAdList> kindAdLists = ((KindLevelOne) kind).getKindAdLists();
                                if (!UtilsCollections.isEmpty(kindAdLists)) {
                                    // A new header ImageView is created for each switch, and the
                                    // scroll keeps it in view.
                                    addHeadViewToListView(kindAdLists.get(0));
                                    mRightView.getRecyclerView().scrollToPosition(0); // 切换一级分类后滚动到顶部
                                    String url = kindAdLists.get(0).getUrl();
                                    mImageManager.displayImage(url, mHeaderView,
                                            mImageLoadingListener);
                                } else {
                                    mRightView.setHeadViewGone();
                                }
                            }
                        }
                        // Recorded last so that the comparisons above still see the previously
                        // selected group.
                        mCurrentGroupCheck = groupPosition;
                        // Returning true marks the click as handled, so the list does not run its
                        // own expand or collapse on top of the animated one.
                        return true;
                    }
                });

        mKindListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // A child click always moves the request to level 2.
                        mCheckKindLever = 2;
                        // The kind code and the analytics event are updated only when the adapter
                        // returns a child at this position.
                        if (null != mProdKindAdapter.getChild(groupPosition, childPosition)) {
                            KindLevelTwo levelTwo = (KindLevelTwo) mProdKindAdapter
                                    .getChild(groupPosition, childPosition);
                            mCheckKindCode = levelTwo.getItemCode();
                            JSONObject json = new JSONObject();
                            UtilsEvent.getEventExtra(json, "itemName", levelTwo.getItemName());
                            addClickEvent("click_cat_subcat", "", "", getString(R.string.CLICK_CAT_SUBCAT), json);
                        }
                        // Tapping the child that is already selected does nothing; a different
                        // child resets sort and brand, clears the grid, reloads and moves the
                        // highlight.
                        if (mCurrentChildCheck != childPosition) {
                            initData();
                            mProdAdapter.setData(null);
                            getKindProdList(false,false);
                            mProdKindAdapter.setCheckPosition(groupPosition,childPosition);
                        }
                        mCurrentChildCheck = childPosition;
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown, and the reference is then nulled.
        mPresent.onDestroy();
        mPresent = null;
        super.onDestroy();
    }

    @Override
    protected void onTitleRightClick(ResourceObject resObj) {
        super.onTitleRightClick(resObj);
        // Only these two function codes log the cart click; the base class has already handled the
        // click itself.
        String fcCode = resObj.getFCCode();
        if ("FC_3460".equals(fcCode) ||"FC_3401".equals(fcCode)) { // 购物车
            addClickEvent("click_cat_cart", "", "", getString(R.string.CLICK_CAT_CART));
        }
    }

    /**
     * Hides any earlier network error and sends the whole current selection, so every reload path
     * filters the same way.
     */
    private void getKindProdList(boolean canShowProgress, boolean isLoadMore) {
        mNetErrorLayout.setVisibility(View.GONE);
        mPresent.getFilterProd(mCheckKindLever, mCheckKindCode, mSortType, mCheckBrandCode,canShowProgress,isLoadMore);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // Loading the kinds starts the page's data chain, so nothing is requested before the
        // resources have downloaded.
        mPresent.getProdKind();
        setPageInfo("page_cat", "", "", getString(R.string.PAGE_CAT));
    }

    /**
     * 添加listview的headerview
     */
    private void addHeadViewToListView(KindAdList kindAdList){
        // The new header starts 0 px tall with a green placeholder background, so it stays hidden
        // until onLoadingComplete gives it a height. Its width is the grid width minus 10 dp: for
        // a 720 px grid at density 2, that is 720 − 20 = 700 px.
        mHeaderView = new ImageView(mActivity);
        int dimentionValue = UtilsScreen.dp2px(mActivity,
                10);
        mHeaderView.setBackgroundColor(Color.GREEN);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (mRightListViewWidth - dimentionValue), 0);
        layoutParams.setMargins(dimentionValue, dimentionValue, 0, 0);
        mRightView.addHeaderView(mHeaderView);
        // The tag lets the item click listener route a header tap to the ad branch instead of the
        // product branch.
        mHeaderView.setTag(kindAdList);
        mHeaderView.setLayoutParams(layoutParams);
    }

    private IImageLoadingListener mImageLoadingListener = new IImageLoadingListener(){
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();
            int dimentionValue = UtilsScreen.dp2px(mActivity,
                    10);
            // The height follows the image's aspect ratio at the fixed width. A 1000×400 image at
            // 700 px wide gives 700 × 400 / 1000 = 280 px, with integer division applied after the
            // multiply.
            layoutParams.height = (mRightListViewWidth - dimentionValue) * loadedImage.getHeight()
                    / loadedImage.getWidth();
            mHeaderView.setLayoutParams(layoutParams);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    } ;

    private BaseRecyclerAdapter.OnItemClickListener mProdClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, long id) {
            // The view's tag decides the action: a ProductItem opens product details, and a
            // KindAdList navigates through the tree code.
            if (view.getTag() != null) {
                if (view.getTag() instanceof ProductItem) {
                    ProductItem item = (ProductItem) view.getTag();
                    // With no related dealer id the flag is false, and with one it becomes true
                    // only when sonProd is "1"; in any other case, the item's existing flag is
                    // left untouched.
                    if (TextUtils.isEmpty(item.getRelDealerId())) {
                        item.setIsHph(false);
                    } else if (item.getSonProd().equals("1")) {
                        item.setIsHph(true);
                    }
                    // These flags are written onto the item before it is passed to the detail
                    // screen.
                    item.setAppShow("1");
                    item.setShowType("2");
                    OrderDetailManager.showProDetail(mActivity, item);
                    addClickEvent("click_cat_goods_detail", null, null, getString(R.string.CLICK_CAT_GOODS_DETAIL));
                } else if (view.getTag() instanceof KindAdList) {
                    KindAdList kindAd = (KindAdList) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("type2", kindAd.getType2());
                    bundle.putString("brandCode", kindAd.getBrandCode());
                    bundle.putString("commonTreeCode", kindAd.getCommonTreeCode());
                    bundle.putString("title", kindAd.getParam1());
                    bundle.putString("key_dealer", kindAd.getDealerCode());
                    NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                    jump.setExtraBundle(bundle);
                    String brandCode = kindAd.getBrandCode();
                    String dealerCode = kindAd.getDealerCode();
                    String commonTreeCode = kindAd.getCommonTreeCode();
                    // Because && binds tighter than ||, treeCode is used when brand and dealer are
                    // both empty or commonTreeCode is empty. For example, brand "B", no dealer and
                    // common code "X" jump to "X".
                    jump.doJump(TextUtils.isEmpty(brandCode) && TextUtils.isEmpty(dealerCode) || TextUtils.isEmpty
                            (commonTreeCode) ? kindAd.getTreeCode() : kindAd.getCommonTreeCode());
                }
            }
        }
    };


    @Override
    public void showNetWorkErrorLayout() {
        // The list and the empty text are both hidden, and any refresh or load-more indicator is
        // stopped, before the error panel shows.
        mRightView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mRightView.stopLoadMore();
        mRightView.stopRefresh();
        mNetErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAllKindSuccess(M399KindResponse response) {
        // With no kinds, only a toast appears; the adapter stays unset and no products are
        // requested.
        if (UtilsCollections.isEmpty(response.getKindLevelOnes())) {
            WinToast.show(WinBase.getApplicationContext(),R.string.prod_filter_empty);
            return;
        }
        List<IKindLeverOne> kindLeverOnes = new ArrayList<IKindLeverOne>();
        // The kinds are copied into a list typed by the interface because that is the element type
        // the adapter takes.
        kindLeverOnes.addAll(response.getKindLevelOnes());
        mProdKindAdapter = new ProdKindAdapter(mActivity, kindLeverOnes);
        mKindListView.setAdapter(mProdKindAdapter);
        // The default selection reads getItemCode from the first kind, whereas group clicks read
        // getLeverCode.
        mCheckKindCode = response.getKindLevelOnes().get(0).getItemCode();
        mKindListView.expandGroupWithAnimation(0); // 第一个一级分类默认打开
        // The width is read from the current layout and then pinned in the layout params, so later
        // header sizing can rely on mRightListViewWidth.
        mRightView.measure(0, 0);
        mRightListViewWidth = mRightView.getWidth();
        ViewGroup.LayoutParams lp = mRightView.getLayoutParams();
        lp.width = mRightListViewWidth;
        mRightView.setLayoutParams(lp);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header occupies both columns, and each product occupies one.
                return mProdAdapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        mRightView.setLayoutManager(mGridLayoutManager);
        List<KindAdList> kindAdLists = response.getKindLevelOnes().get(0).getKindAdLists();
        if (!UtilsCollections.isEmpty(kindAdLists)) {
            addHeadViewToListView(kindAdLists.get(0));
            String url = kindAdLists.get(0).getUrl();
            mImageManager.displayImage(url, mHeaderView,
                    mImageLoadingListener);
        } else {
            mRightView.setHeadViewGone();
        }
        // The default first kind is logged as a top-level kind click, just as if the user had
        // tapped it.
        JSONObject json = new JSONObject();
        UtilsEvent.getEventExtra(json, "itemName", response.getKindLevelOnes().get(0).getItemName());
        addClickEvent("click_cat_topcat", "", "", getString(R.string.CLICK_CAT_TOPCAT), json);
        getKindProdList(false,false);
    }



    @Override
    public void getAllBrandSuccess(String filterKey, M399BrandResponse response) {
        if (!UtilsCollections.isEmpty(response.getBrandItems())) {
            List<ICheck> checkItems = new ArrayList<ICheck>();
            checkItems.addAll(response.getBrandItems());
            mPopBrand.setData(filterKey, checkItems);
            // The popup fills the screen below the title bar and the filter bar. For example, 1920
            // − (144 + 120) = 1656 px.
            int popupWinHeight =mTitleBarView.getMeasuredHeight()
                    + mLayoutFilter.getMeasuredHeight();
            popupWinHeight = UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) - popupWinHeight;
            mPopBrand.setPopupWindowHeigh(popupWinHeight);
            mPopBrand.showAsDropDown(mProdFilterRadio);
        } else {
            // With no brands, the button returns to the neutral colour only when no brand filter
            // is active, so an existing filter keeps its highlight.
            if (TextUtils.isEmpty(mCheckBrandCode)) {
                mFilterBrandBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C10));
            }
            WinToast.show(WinBase.getApplicationContext(),R.string.prod_filter_brand_empty);
        }
    }

    @Override
    public void getFilterProdSuccess(String reqKey, KindProdEntity prodEntity) {
        // The key is kind_sort_brand, and a null brand becomes "null": kind K01 with the default
        // sort gives "K01_2_null". A reply built for any other selection is dropped.
        String currentReqKey = mCheckKindCode + "_" + mSortType + "_" + mCheckBrandCode;
        if(!currentReqKey.equals(reqKey)){
            return;
        }
        if (null == prodEntity || UtilsCollections.isEmpty(prodEntity.getProductItemList())) {
            // An empty result keeps the grid visible while the ad header shows, so the ad stays on
            // screen; otherwise, the empty text replaces the grid. Callers have already cleared
            // the adapter before requesting.
            if(mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE){
                mRightView.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
            }else{
                mRightView.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }else{
            mCurrentProdItems = prodEntity.getProductItemList();
            mProdAdapter.setData(mCurrentProdItems);
            mRightView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
        mNetErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void getFilterProdFail(String reqKey, int errorCode) {
        // A failure only empties the grid, and the error panel is shown separately through
        // showNetWorkErrorLayout.
        mProdAdapter.setData(null);
    }


    @Override
    public void updateProdItem(ProductItem productItem) { // 更新列表中单个产品项
        // The incoming item replaces the first product with the same prodId in the adapter's own
        // list, and the whole grid is then redrawn; an empty list or no match changes nothing.
        List<ProductItem> currentProdItems = mProdAdapter.getDataList();
        if (UtilsCollections.isEmpty(currentProdItems)) {
            return;
        }

        for (int i = 0; i < currentProdItems.size(); i++) {
            ProductItem item = currentProdItems.get(i);
            if (productItem.getProdId().equals(item.getProdId())) {
                currentProdItems.set(i, productItem);
                mProdAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void getMoreDealerSuccess(List<ProductItem> productItems) {
        // The dealer popup opens at the bottom of the window, and only when there is at least one
        // product to show.
        if (!UtilsCollections.isEmpty(productItems)){
            mPopDealer.setDataSource(productItems);
            mPopDealer.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void stopRecycleViewLoad() {
        mRightView.stopRefresh();
        mRightView.stopLoadMore();
    }

    /**
     * The getters let the presenter read the current kind selection.
     */
    @Override
    public int getCheckKindLever() {
        return mCheckKindLever ;
    }

    @Override
    public String getCheckKindCode() {
        return mCheckKindCode;
    }


    @Override
    public void onClick(View v) {
        // A reload from the error panel shows progress and starts from the first page.
        if(v.getId() == R.id.btn_load_again){
            getKindProdList(true, false);
        }
    }
}
