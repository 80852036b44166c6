/*
 * Shows a paged list of the products the current user's store often buys, which can be narrowed by
 * category and brand codes. Product pages come from protocol 751 using the customer id, the store
 * id, optional comma-joined filter codes and mPageNo. Each page is appended to mAllProds, the list
 * the adapter was built on. Filter options come from protocol 752 and are cached per filter type
 * in mFilterCache, so a later tap opens the popup without a request. Choosing filters in the popup
 * or adding an item to the cart sets mPageNo back to 1 and reloads. getProdList depends on the
 * list, map, popup and adapter that initFragment creates, and the first load starts when the
 * resource download succeeds.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.WareHouseProdAdapter;
import solridor.zct.hsgd.wincrm.frame.view.PopupBrandFilter;
import solridor.zct.hsgd.wincrm.frame.winretail.AddItemToShoppingCartDialog;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.WinProtocol751;
import zct.hsgd.component.protocol.p7xx.WinProtocol752;
import zct.hsgd.component.protocol.p7xx.model.M751Request;
import zct.hsgd.component.protocol.p7xx.model.M751Response;
import zct.hsgd.component.protocol.p7xx.model.M752Request;
import zct.hsgd.component.protocol.p7xx.model.M752Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * @Desc 零售货架-常卖品类
 */
public class RetailSalerWrsFavProdsFragment extends WinResBaseFragment
        implements View.OnClickListener, IPullRefreshListViewListener {

    /**
     * Number of products requested per page; it is also used to decide when the last page has been
     * reached.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Keys passed to the popup and to protocol 752 as the filter type; they also name the cache
     * entries in mFilterCache.
     */
    private static final String FILTER_CATEGORY = "getClassify";
    private static final String FILTER_BRAND = "getBrand";
    /**
     * Next page to request. It starts at 1 and is advanced only after a page that is not the last
     * has been loaded.
     */
    private int mPageNo = 1;

    private LinearLayout mProdFilterRadio;
    private TextView mFilterCategoryBtn;
    private TextView mFilterBrandBtn;
    private WinRecyclerView mRecyclerView;
    private LinearLayout mEmptyLL;
    private Button mSurpriseBtn;

    private WareHouseProdAdapter mProdAdapter ;
    /**
     * Comma-joined selected codes, or null when nothing is selected, in which case the request
     * carries no filter.
     */
    private String mFilterCategory;
    private String mFilterBrand;
    private PopupBrandFilter mPopView;
    private IWinUserInfo mUserInfo;

    private List<ProductItem> mAllProds;
    /**
     * Filter options per filter type. Only non-empty server lists are stored, so an empty or
     * failed result is requested again on the next tap.
     */
    private Map<String,List<ICheck>> mFilterCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_always_buy);
        mProdFilterRadio = (LinearLayout) findViewById(R.id.ll_radio);
        mFilterCategoryBtn = (TextView) findViewById(R.id.filter_category);
        mFilterBrandBtn = (TextView) findViewById(R.id.filter_brand);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview);
        mEmptyLL = (LinearLayout) findViewById(R.id.ll_empty);
        mSurpriseBtn = (Button) findViewById(R.id.btn_surprise);

        mFilterCategoryBtn.setOnClickListener(this);
        mFilterBrandBtn.setOnClickListener(this);
        mSurpriseBtn.setOnClickListener(this);

        // The views above are looked up through this fragment's own setContentView, and the base
        // class then supplies the returned view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mAllProds = new ArrayList<>();
        mFilterCache = new HashMap<>();
        mPopView = new PopupBrandFilter();

        // The popup height is the screen height minus the title bar and filter row, so the popup
        // fills the space below the filter row.
        int height = mTitleBarView.getMeasuredHeight() + mProdFilterRadio.getMeasuredHeight();
        mPopView.setPopupWindowHeigh(mScreenHeight - height);

        // The adapter shares mAllProds, and getProdList later fills that same list and passes it
        // back through setData.
        mProdAdapter = new WareHouseProdAdapter(mActivity, mAllProds);
        mProdAdapter.setCartListener(new AddItemToShoppingCartDialog.IAddProductListener() {
            @Override
            public void addProductSucc(String itemId) {
                // After an item is added to the cart, the list restarts from page 1. Page 1 clears
                // mAllProds before the fresh results are added.
                mPageNo = 1;
                getProdList();
            }
        });
        mRecyclerView.setAdapter(mProdAdapter);
        mRecyclerView.setRefreshEnabled(false);

        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        mPopView.setFilterPopCheck(new PopupBrandFilter.IBrandFilterPopCheck() {
            @Override
            public void brandInfoCheck(String typePageTitle, List<ICheck> listSel) {
                // The popup reports which filter changed by the key it was given in setData. Any
                // other title leaves both filters as they are but still reloads.
                switch (typePageTitle){
                    case FILTER_CATEGORY:
                        mFilterCategory = getFilterString(listSel);
                        break;
                    case FILTER_BRAND:
                        mFilterBrand = getFilterString(listSel);
                        break;
                }
                mProdAdapter.setData(null);
                // A changed filter makes the old paging invalid, so loading restarts at page 1.
                // Page 1 replaces the list instead of appending to it.
                mPageNo = 1;
                getProdList();
                // Restores both buttons to their normal look, because onClick highlighted one of
                // them when the popup opened.
                changeFilterColor();
            }

            @Override
            public void dismissWithCheck(List<ICheck> listSel) {
                changeFilterColor();
            }
        });
        mRecyclerView.setPullRefreshListViewListener(this);
    }

    /**
     * Resets both filter buttons to colour C11 with the normal arrow. One drawable instance with
     * the same bounds serves both buttons.
     */
    private void changeFilterColor() {
        //恢复筛选按钮的默认颜色和箭头
        mFilterCategoryBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C11));
        mFilterBrandBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C11));
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.saler_ic_arrow_filter_nor);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mFilterCategoryBtn.setCompoundDrawables(null, null, drawable, null);
        mFilterBrandBtn.setCompoundDrawables(null,null,drawable,null);
    }

    /**
     * Joins the codes of the selected items with commas, for example A, B and C become "A,B,C". A
     * null or empty selection returns null, so getProdList leaves the filter out.
     */
    private String getFilterString(List<ICheck> listSel) {
        String result = null;
        if(!UtilsCollections.isEmpty(listSel)){
            for(ICheck info : listSel){
                result = TextUtils.isEmpty(result) ? info.getCode() : result + "," + info.getCode();
            }
        }
        return result;
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // First product load, with no filters and mPageNo at 1.
        getProdList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_surprise:
                // Opens the target whose treecode is the resource's SAP code.
                NaviTreecodeJump.jumpByTreecode(mActivity, mResObj.getResData().getSapCode());
                break;
            case R.id.filter_category:
                // A tap on either filter button while the popup is open only closes it. The
                // popup's dismiss callback then restores the button colours.
                if (mPopView != null && mPopView.isShowing()) {
                    mPopView.dismiss();
                    return;
                }
                addClickEvent(mActivity, "RETAIL_ALWAYS_BUY_CATEGORY_CLICK"
                        , "", "", mActivity.getString(R.string.RETAIL_ALWAYS_BUY_CATEGORY_CLICK));
                // Highlights the tapped button in colour C0 with the pressed arrow until
                // changeFilterColor resets it.
                mFilterCategoryBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                Drawable drawable =  ContextCompat.getDrawable(mActivity, R.drawable.saler_ic_arrow_filter_prs);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mFilterCategoryBtn.setCompoundDrawables(null,null,drawable,null);
                showPopView(FILTER_CATEGORY);
                break;
            case R.id.filter_brand:
                if (mPopView != null && mPopView.isShowing()) {
                    mPopView.dismiss();
                    return;
                }
                addClickEvent(mActivity, "RETAIL_ALWAYS_BUY_BRAND_CLICK"
                        , "", "", mActivity.getString(R.string.RETAIL_ALWAYS_BUY_BRAND_CLICK));
                mFilterBrandBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                Drawable drawable2 =  ContextCompat.getDrawable(mActivity, R.drawable.saler_ic_arrow_filter_prs);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                mFilterBrandBtn.setCompoundDrawables(null, null, drawable2, null);
                showPopView(FILTER_BRAND);
                break;
        }
    }

    /**
     * 请求筛选数据
     * @param filterType
     */
    private void getFilterList(String filterType) {
        // Without user info there is no customer or store id to send, so the error is logged and
        // nothing is shown.
        if(mUserInfo == null){
            WinLog.el();
            return;
        }
        showProgressDialog();
        M752Request request = new M752Request();
        request.setCustomerId(mUserInfo.getId());
        request.setStoreId(mUserInfo.getString("storeid"));
        request.setType(filterType);
        WinProtocol752 protocol = new WinProtocol752(mActivity, request);
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(final int requestCode, final Response response, String resultBody) {
                removeStrongReference(this);
                // The result is handled inside a ForeTask, and the dialog is hidden there before
                // the popup is touched.
                new ForeTask() {
                    @Override
                    public void onFore() {
                        hideProgressDialog();
                        if (response.mError == 0) {
                            try {
                                M752Response resp = new M752Response(response.mContent);
                                if(!UtilsCollections.isEmpty(resp.getList())){
                                    List<ICheck> categoryList = new ArrayList<>();
                                    categoryList.addAll(resp.getList());
                                    // Only a non-empty list is cached, and it is copied into a new
                                    // ICheck list before it is cached and shown.
                                    mFilterCache.put(filterType, categoryList);
                                    mPopView.setData(filterType, categoryList);
                                    mPopView.showAsDropDown(mProdFilterRadio);
                                } else {
                                    // An empty result still opens the popup, with null data, so
                                    // the tap gets a visible response.
                                    mPopView.setData(filterType, null);
                                    mPopView.showAsDropDown(mProdFilterRadio);
                                }
                            } catch (JSONException e) {
                                WinLog.e(e);
                                // On a parse failure the popup is not shown, so the button
                                // highlight set in onClick is undone here.
                                changeFilterColor();
                            }
                        } else {
                            // A server error also opens the popup with no options, the same as an
                            // empty result.
                            mPopView.setData(filterType, null);
                            mPopView.showAsDropDown(mProdFilterRadio);
                        }
                  }
                }.start();
            }
        }));
        protocol.sendRequest(true);
    }

    /**
     * 楼层常购清单接口
     */
    private void getProdList() {
        if(mUserInfo == null){
            WinLog.el();
            return;
        }
        showProgressDialog();
        M751Request request = new M751Request();
        request.setCustomerId(mUserInfo.getId());
        request.setStoreId(mUserInfo.getString("storeid"));
        // Filter codes are sent only when some are selected, so a null from getFilterString means
        // no filter.
        if(!TextUtils.isEmpty(mFilterCategory)){
            request.setClassifyCode(mFilterCategory);
        }
        if(!TextUtils.isEmpty(mFilterBrand)){
            request.setBrandCode(mFilterBrand);
        }
        request.setPageNo(mPageNo);
        request.setPageSize(PAGE_SIZE);
        WinProtocol751 protocol = new WinProtocol751(mActivity, request);
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int requestCode, Response response, String resultBody) {
                removeStrongReference(this);
                hideProgressDialog();
                // The load-more indicator stops on every outcome, including errors.
                mRecyclerView.stopLoadMore();
                if (response.mError == 0) {
                    mEmptyLL.setVisibility(View.GONE);
                    try {
                        M751Response resp = new M751Response(response.mContent);
                        if (!UtilsCollections.isEmpty(resp.getProdList())) {
                            // Page 1 replaces the earlier results, and later pages are appended.
                            if (mPageNo == 1) {
                                mAllProds.clear();
                            }
                            mAllProds.addAll(resp.getProdList());
                            mProdAdapter.setData(mAllProds);
                            // Stops paging once the pages loaded cover the total. With 45
                            // products, page 1 gives 20 < 45 so mPageNo becomes 2, page 2 gives 40
                            // < 45 so it becomes 3, and page 3 gives 60 >= 45 so load-more is
                            // disabled.
                            if (mPageNo * PAGE_SIZE >= resp.getTotalCount()) {
                                mRecyclerView.setPullLoadEnable(false);
                            } else {
                                mPageNo++;
                                mRecyclerView.setPullLoadEnable(true);
                            }
                        } else {
                            // An empty page shows the empty view and turns off load-more.
                            mEmptyLL.setVisibility(View.VISIBLE);
                            mRecyclerView.setPullLoadEnable(false);
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                } else {
                    // On a server error the empty view is shown and the load-more setting is left
                    // as it was.
                    mEmptyLL.setVisibility(View.VISIBLE);
                }
            }
        }));
        protocol.sendRequest(true);
    }

    /**
     * 展示popview
     * @param filterType
     */
    private void showPopView(String filterType) {
        // Uses the cached options when they exist; otherwise getFilterList fetches them and opens
        // the popup when the reply arrives.
        List<ICheck> cacheList = mFilterCache.get(filterType);
        if(!UtilsCollections.isEmpty(cacheList)){
            mPopView.setData(filterType, cacheList);
            mPopView.showAsDropDown(mProdFilterRadio);
        } else {
            getFilterList(filterType);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests mPageNo, which the last successful page already advanced to the next page
        // number.
        getProdList();
    }

}
