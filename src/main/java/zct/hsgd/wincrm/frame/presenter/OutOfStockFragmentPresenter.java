/*
 * Presenter for a list of out-of-stock products. It loads pages through ProdManager and keeps the
 * accumulated pages in mProdList under a key built from the dealer id and the request's filter
 * fields. getOutOfStockProdList either serves that cache or requests page 1 or the next page, and
 * ProdCallback merges each response into the cached entry. delProdListFromList sends a 708 delete
 * request, after which the valid-list fragment reloads from scratch. The presenter also provides
 * the sort options and forwards click statistics to the view.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.WinProtocol708;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.ICheckBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.impl.IWareFragmentImpl;
import zct.hsgd.wincrm.frame.manager.ProdManager;
import zct.hsgd.wincrm.frame.order.OutOfStockValidFragment;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 无库存商品列表
 */
public class OutOfStockFragmentPresenter extends WRPBasePresenter {
    /**
     * Page size for list loads. The delete request uses its own fixed page arguments.
     */
    private static final int PAGE_SIZE = 20;
    private static final String OFTEN_BUY = "often_buy";
    private Context mContext;
    private IWareFragmentImpl mImpl;
    private IWinUserInfo mUserInfo;
    private String mTaskId;
    private ProdManager mProdManager;
    /**
     * Keyed by getKeyFrom708Request. Each value holds every product loaded so far and the last
     * page number merged.
     */
    private HashMap<String, M701Response> mProdList;
    private String mDealerId;
    private String mDriverId;
    private String mPreOrderNo;


    public OutOfStockFragmentPresenter(String dealerId, String driverId, String preOrderNo, String taskId, IWareFragmentImpl iFM) {
        super(iFM);
        this.mImpl = iFM;
        this.mDealerId = dealerId;
        this.mPreOrderNo = preOrderNo;
        this.mTaskId = taskId;
        this.mDriverId = driverId;

        mContext = WinBase.getApplicationContext();
        mProdManager = new ProdManager();
        mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        mProdList = new HashMap<String, M701Response>();
    }

    public String getDealerId() {
        return mDealerId;
    }


    /**
     * Forwards only when the view is an OutOfStockValidFragment; any other view gets no dialog.
     */
    public void showDelProdDialog(int position, ProductItem item) {
        if (mImpl instanceof OutOfStockValidFragment) {
            ((OutOfStockValidFragment) mImpl).showDelProdDialog(position, item);
        }
    }

    /**
     * Joins the dealer id and the filter fields with underscores, and null fields appear as the
     * text "null". For example, dealer D1, byBandOrCat 0, prodLevel 1, sortType 2 and all other
     * fields null give "D1_0_1_2_null_null_null_null_null". Requests with the same fields share
     * one cache entry.
     */
    public String getKeyFrom708Request(M708Request request) {
        if (request != null) {
            return new StringBuilder(mDealerId).append("_").append(request.getByBandOrCat()).append("_")
                    .append(request.getProdLevel()).append("_").append(request.getSortType()).append("_")
                    .append(request.getBrandName()).append("_").append(request.getBrandCode()).append("_")
                    .append(request.getProdKindLevel()).append("_").append(request.getProdKindId()).append("_")
                    .append(request.getFilters()).toString();
        }

        return null;
    }

    /**
     * 获取无库存商品列表
     *
     * @param request
     * 说明：如果商品列表方法有变化，需要更新getKeyFrom708Request方法
     */
    public void getOutOfStockProdList(M708Request request, boolean isForce2Refresh, boolean isLoadMore) {
        // The key is taken before the dealer, pre-order, driver, user and task ids are written
        // into the request, so only mDealerId among those values affects it.
        String key = getKeyFrom708Request(request);

        M701Response resp = mProdList.get(key);

        // A plain load with cached, non-empty products returns them at once without a network
        // call.
        if (!isForce2Refresh && !isLoadMore) {
            if (resp != null && !UtilsCollections.isEmpty(resp.getProducts())) {
                mImpl.getProdSuccess(key, mProdList.get(key).getProducts());
                return;
            }
        }

        // A load-more with a cached entry at pageNo 2 asks for page 3. A refresh, a plain load, or
        // a load-more with no cached products asks for page 1.
        int lastPageNo = 1;
        if (isLoadMore && resp != null && !UtilsCollections.isEmpty(resp.getProducts())) {
            lastPageNo = resp.getPageNo() + 1;
        }

        request.setDealerId(mDealerId);
        request.setPreOrderNo(mPreOrderNo);
        request.setDriverCustomerId(mDriverId);
        // The user id is read fresh from the user manager here, not from mUserInfo.
        request.setUserid(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());
        request.setTaskId(mTaskId);

        mImpl.showProgressDialog();
        // The callback keeps the key and the requested page so the response is merged into the
        // right cache entry.
        mProdManager.getOutOfStockProdList(request, lastPageNo, PAGE_SIZE, new ProdCallback(this, key, lastPageNo));
    }

    /**
     * 708 协议  移除商品列表中的商品
     *
     * @param item
     */
    public void delProdListFromList(ProductItem item) {
        // Builds a delete request with reqType 2 and optType 3. The item's wish state, product
        // code, product id and wish id are copied only when item is not null.
        M708Request request = new M708Request();

        request.setReqType("2");
        request.mOptType = "3";// 删除
        request.setDealerId(mDealerId);
        request.setUserid(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());
        request.setTaskId(mTaskId);
        request.setByBandOrCat("0");
        if (item != null) {
            request.setWishState(item.mWishState);
            request.mProdCod = item.getProdCode();
            request.mProdId = item.getProdId();
            request.mWishId = item.mWishId;
        }
        request.setProdLevel("1");

        request.setSortType("0");

        mImpl.showProgressDialog();
        WinProtocol708 protocol = new WinProtocol708(mContext, request, 1, 20);
        protocol.setCallback(new DelProdCallback(this));
        protocol.sendRequest(true);
    }

    /**
     * 获取商品排序类型
     */
    public List<ICheck> getSortType() {
        // The codes become the request sortType. The display order differs from the code order:
        // stock sort, code 1, is listed last.
        List<ICheck> sortTypes = new ArrayList<ICheck>();
        ICheckBase sortType;

        sortType = new ICheckBase();
        sortType.setName("上架时间排序");
        sortType.setCode("2");
        sortTypes.add(sortType);

        sortType = new ICheckBase();
        sortType.setName("价格升序");
        sortType.setCode("3");
        sortTypes.add(sortType);

        sortType = new ICheckBase();
        sortType.setName("价格降序");
        sortType.setCode("4");
        sortTypes.add(sortType);

        sortType = new ICheckBase();
        sortType.setName("库存排序");
        sortType.setCode("1");
        sortTypes.add(sortType);

        return sortTypes;
    }

    /**
     * Clearing the cache makes the next plain load go to the network.
     */
    public void cleareProdCache() {
        mProdList.clear();
    }

    private static class ProdCallback implements IOnResultCallback {
        private final WeakReference<OutOfStockFragmentPresenter> mWrfP;
        private int mPageNo;
        private String mKey;

        public ProdCallback(OutOfStockFragmentPresenter presenter, String key, int pageNo) {
            mPageNo = pageNo;
            mKey = key;
            mWrfP = new WeakReference<OutOfStockFragmentPresenter>(presenter);
        }

        @Override
        public void onProtocolResult(int errorNo, Response response, String rawData) {
            OutOfStockFragmentPresenter presenter = mWrfP.get();
            if (presenter == null) {
                return;
            }
            presenter.mImpl.hideProgressDialog();
            presenter.mImpl.stopRefreshAndLoadMore();
            if (response.mError == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response.mContent);
                    // A non-empty subMessage is shown as a toast and ends processing without
                    // touching the cache. When successFlag is "1", the list is also reloaded with
                    // a forced refresh.
                    if (jsonObject.has("subMessage") && !TextUtils.isEmpty(jsonObject.getString("subMessage"))) {
                        WinToast.show(presenter.mContext, jsonObject.getString("subMessage"));

                        if (jsonObject.has("successFlag") && "1".equals(jsonObject.getString("successFlag"))){

                            ((OutOfStockValidFragment) presenter.mImpl).getProdList(true,false);
                        }

                        return;
                    }
                    M701Response nextPageResp = new M701Response(jsonObject);

                    M701Response resp = presenter.mProdList.get(mKey);

                    // The first response for a key creates an empty entry at pageNo 0, so the
                    // page-1 check below matches.
                    if (resp == null) {
                        resp = new M701Response(null);
                        resp.setPageNo(0);
                        resp.setProducts(new ArrayList<ProductItem>());
                        presenter.mProdList.put(mKey, resp);
                    }

                    // A page-1 response resets the entry, so a refresh replaces the products
                    // instead of appending to them.
                    if (mPageNo == 1) {
                        resp.setPageNo(0);
                        resp.getProducts().clear();
                    }


                    // A page is merged only when it directly follows the last stored page and
                    // contains products. With stored pageNo 2, a page-3 response with items moves
                    // pageNo to 3 and appends them.
                    if (mPageNo == resp.getPageNo() + 1 && !UtilsCollections.isEmpty(nextPageResp.getProducts())) {
                        resp.setPageNo(resp.getPageNo() + 1);
                        resp.getProducts().addAll(nextPageResp.getProducts());
                        presenter.mImpl.getProdSuccess(mKey, resp.getProducts());
                    } else {
                        // An empty first page sends null to the view. An empty later page, or a
                        // page that does not follow the stored one, shows "no more".
                        if (mPageNo == 1) {

                            presenter.mImpl.getProdSuccess(mKey, null);
                        } else {
                            WinToast.show(WinBase.getApplicationContext(), R.string.no_more);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-zero error code is turned into a message and shown; the cache is left
                // unchanged.
                WinToast.show(presenter.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }

    }

    // 708 删除商品请求回调
    private static class DelProdCallback implements IOnResultCallback {
        private final WeakReference<OutOfStockFragmentPresenter> mWrfP;

        public DelProdCallback(OutOfStockFragmentPresenter presenter) {
            mWrfP = new WeakReference<OutOfStockFragmentPresenter>(presenter);
        }

        @Override
        public void onProtocolResult(int errorNo, Response response, String rawData) {
            OutOfStockFragmentPresenter presenter = mWrfP.get();
            if (presenter == null) {
                return;
            }
            presenter.mImpl.hideProgressDialog();
            presenter.mImpl.stopRefreshAndLoadMore();
            // After a successful delete, only an OutOfStockValidFragment view reloads its list, as
            // a forced refresh from page 1.
            if (response.mError == 0) {
                if (presenter.mImpl instanceof OutOfStockValidFragment) {
                    ((OutOfStockValidFragment) presenter.mImpl).getProdList(true, false);
                }
            } else {
                WinToast.show(presenter.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    }
    /* 公共统计相关*/
    /**
     * 数据统计事件
     * @param eventId 事件id
     * @param resId 按钮时间       [*必传]
     */
    public void addClickEvent(String eventId, int resId) {
        // The string resource is resolved to text and sent as the view name.
        mImpl.addClickEvent(mContext, eventId, null, null, mContext.getString(resId));
    }

    /**
     * 数据统计事件
     * @param eventId 事件id
     * @param viewName 按钮时间     [*必传]
     */
    public void addClickEvent(String eventId, String viewName) {
        mImpl.addClickEvent(mContext, eventId, null, null, viewName);
    }
}
