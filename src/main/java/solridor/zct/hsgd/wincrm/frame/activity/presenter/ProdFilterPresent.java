/*
 * Drives a product-filter screen. It fetches product kinds and per-kind brand lists through
 * protocol 399, filtered product pages through 716, and other dealers for a product through 7161,
 * and it adds a product to the cart through 704. Each request method shows the view's progress
 * dialog, sends the request and passes a static callback that holds the presenter only weakly, so
 * a result arriving after the presenter is collected is dropped. Brand lists, product pages and
 * dealer replies are kept in three LruCaches that the request methods read and their callbacks
 * fill, so a repeat query with the same key can skip the network.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.collection.LruCache;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdFilterImpl;
import solridor.zct.hsgd.wincrm.frame.domain.KindProdEntity;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p3xx.model.M399BrandResponse;
import zct.hsgd.component.protocol.p3xx.model.M399KindResponse;
import zct.hsgd.component.protocol.p7xx.WinProtocol704;
import zct.hsgd.component.protocol.p7xx.WinProtocol716;
import zct.hsgd.component.protocol.p7xx.WinProtocol7161;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.M7161Request;
import zct.hsgd.component.protocol.p7xx.model.M7161Response;
import zct.hsgd.component.protocol.p7xx.model.M716Request;
import zct.hsgd.component.protocol.p7xx.model.M716Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public class ProdFilterPresent extends WRPBasePresenter {
    /**
     * Operation code passed both to the 399 data-source entity and to the 704 cart protocol.
     */
    private static final String OP = "1";
    /**
     * Request id that selects which 399 data source is queried: kinds are sent with no codes,
     * brands with a kind code.
     */
    private static final String DATASRC_KIND_FETCH = "WR_KIND_CATEGORY_FETCH";
    private static final String DATASRC_BRAND_FETCH = "WR_BRAND_FETCH";
    /**
     * 每次加载的数量
     */
    private static final int PROD_PAGE_SIZE = 20;
    /**
     * 扩展能力接口
     */
    private IProdFilterImpl mImpl;

    private Context mContext;

    /**
     * Brand lists keyed by kind code, filled only by a successful brand callback.
     */
    private LruCache<String, M399BrandResponse> mBrandLrcCache;
    /**
     * Accumulated product pages keyed by "cateCode_sortType_brandCode", read by getFilterProd and
     * grown by M716ProdCallback.
     */
    private LruCache<String, KindProdEntity> mKindProds;
    /**
     * Dealer replies keyed by "storeId_prodId".
     */
    private LruCache<String, M7161Response> mM7161ResponseLruCache;

    /**
     * 用户管理
     */
    private IWinUserInfo mUserInfo;

    /**
     * 获取产品分类的回调
     */
    private M399KindCallback mKindCallback;
    /**
     * 获取品牌列表的回调
     */
    private M399BrandCallback mBrandCallback;


    public ProdFilterPresent(IWinUserInfo userInfo, IProdFilterImpl impl) {
        super(impl);
        mImpl = impl;
        mUserInfo = userInfo;
        mContext = WinBase.getApplicationContext();
        // Default LruCache sizing counts each entry as one, so these two caches hold up to 1024
        // entries each.
        mBrandLrcCache = new LruCache<>(1024);
        mM7161ResponseLruCache = new LruCache<>(1024);
        // The product cache limit is also an entry count: the runtime's current total heap in KB
        // divided by 8. For example, a 64 MB heap gives 65536 / 8 = 8192 entries.
        int maxMemory = (int) (Runtime.getRuntime().totalMemory() / 1024);
        int cacheSize = maxMemory / 8;
        mKindProds = new LruCache<>(cacheSize);
    }

    public IProdFilterImpl getImpl() {
        return mImpl;
    }

    /**
     * Each call replaces the stored kind callback. The result reaches the view through
     * getAllKindSuccess, and kinds are not cached.
     */
    public void getProdKind() {
        mKindCallback = new M399KindCallback(this);
        send399Request(DATASRC_KIND_FETCH, null, mKindCallback);
    }

    /**
     * 发送399
     *
     * @param requestId
     * @param codes
     * @param resultCallback
     */
    private void send399Request(String requestId, String codes, IOnResultCallback resultCallback) {
        // The dialog is shown before sending, and the matching callback hides it on both success
        // and failure. The store id comes from the user info under "storeid".
        mImpl.showProgressDialog();
        DataSrcEntity dataSrcEntity = DataSrcEntity.getProdBrandEntity(requestId, mUserInfo.getString("storeid"), OP, codes);
        WinProtocol399 protocol399 = new WinProtocol399(WinBase.getApplicationContext(), dataSrcEntity);
        protocol399.setCallback(resultCallback);
        protocol399.sendRequest(true);
    }

    /**
     * Parses a 399 kind reply into M399KindResponse for the view, or toasts the error text when
     * the error code is non-zero.
     */
    private static class M399KindCallback implements IOnResultCallback {
        private final WeakReference<ProdFilterPresent> mWrfP;

        public M399KindCallback(ProdFilterPresent present) {
            mWrfP = new WeakReference<>(present);
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdFilterPresent present = mWrfP.get();
                    // The presenter has already been collected, so the result is dropped without
                    // touching the view.
                    if (null == present) {
                        return;
                    }
                    present.mImpl.hideProgressDialog();
                    if (0 == response.mError) {
                        M399KindResponse kindResponse = UtilsGson.parseJsonWithGson(response.mContent, M399KindResponse.class);
                        present.mImpl.getAllKindSuccess(kindResponse);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /**
     * Serves the brand list from cache only when a cached reply exists and has at least one brand
     * item. A cache hit calls the view at once and shows no dialog. An empty or absent entry
     * triggers a new 399 request, whose callback stores the reply under the same kind code.
     */
    public void getBrandFilterList(String kindCode) {
        M399BrandResponse responses = mBrandLrcCache.get(kindCode);
        if (null != responses && !UtilsCollections.isEmpty(responses.getBrandItems())) {
            mImpl.getAllBrandSuccess(kindCode, responses);
        } else {
            mBrandCallback = new M399BrandCallback(this, kindCode);
            send399Request(DATASRC_BRAND_FETCH, kindCode, mBrandCallback);
        }
    }

    private static class M399BrandCallback implements IOnResultCallback {
        private final WeakReference<ProdFilterPresent> mWrfP;
        /**
         * The kind code the request was made for, used as the cache key and passed back to the
         * view.
         */
        private String mKindCode;

        public M399BrandCallback(ProdFilterPresent present, String kindCode) {
            mWrfP = new WeakReference<>(present);
            mKindCode = kindCode;
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdFilterPresent present = mWrfP.get();
                    if (null == present) {
                        return;
                    }
                    present.mImpl.hideProgressDialog();
                    if (0 == response.mError) {
                        M399BrandResponse brandResponse = UtilsGson.parseJsonWithGson(response.mContent, M399BrandResponse.class);
                        // The reply is cached before the view is notified, so a later
                        // getBrandFilterList for this kind can hit. A reply with no brand items is
                        // still stored but is treated as a miss there.
                        present.mBrandLrcCache.put(mKindCode, brandResponse);
                        present.mImpl.getAllBrandSuccess(mKindCode, brandResponse);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /**
     * 获取筛选后的产品
     *
     * @param cateType
     * @param cateCode
     * @param sortType
     * @param brandCode
     */
    public void getFilterProd(int cateType, String cateCode, int sortType, String brandCode, boolean isUpdate, boolean isAddMore) {
        // With no network, the view switches to its network-error layout and nothing is sent, even
        // when a cached page exists.
        if (!UtilsNetwork.isNetworkConnected(mContext)) {
            WinToast.show(mContext, R.string.no_connect_network_info);
            mImpl.showNetWorkErrorLayout();
            return;
        }
        // Example key: cateCode "A1", sortType 2 and brandCode "B7" give "A1_2_B7". A null code
        // becomes "null" in the key.
        String key = cateCode + "_" + sortType + "_" + brandCode;
        KindProdEntity kindProd = mKindProds.get(key);
        // Goes to the network when refreshing, when paging, or when nothing non-empty is cached
        // for this key. Otherwise the cached accumulated list is returned directly, with no
        // dialog.
        if (isUpdate || isAddMore || null == kindProd || UtilsCollections.isEmpty(kindProd.getProductItemList())) {
            mImpl.showProgressDialog();
            M716Request request716 = new M716Request();
            request716.setPageSize(PROD_PAGE_SIZE);
            request716.setCateType(cateType + "");
            request716.setCateCode(cateCode);
            request716.setSortType(sortType + "");
            request716.setBrandCode(brandCode);
            request716.setStoreId(mUserInfo.getString("storeid"));
            // 每次都从第一页刷新
            request716.setPageNo(1);
            // Paging asks for the page after the last one merged: with pageCount 3 cached, page 4
            // is requested. Without a non-empty cache entry, even an add-more call restarts at
            // page 1.
            if (isAddMore && null != kindProd && !UtilsCollections.isEmpty(kindProd.getProductItemList())) {
                request716.setPageNo(kindProd.getPageCount() + 1);
            }
            WinProtocol716 protocol716 = new WinProtocol716(WinBase.getApplicationContext(), request716);
            protocol716.setCallback(new M716ProdCallback(this, key));
            protocol716.sendRequest(true);
        } else {
            mImpl.getFilterProdSuccess(key, mKindProds.get(key));
        }
    }

    /**
     * 获取M716的请求的回调
     */
    private static class M716ProdCallback implements IOnResultCallback {
        /**
         * Merges a 716 reply into the cache entry for mKey. It checks the reply's own page number,
         * not the page that was requested.
         */
        private final WeakReference<ProdFilterPresent> mWrfP;
        private String mKey;

        public M716ProdCallback(ProdFilterPresent present, String key) {
            mKey = key;
            mWrfP = new WeakReference<>(present);
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdFilterPresent present = mWrfP.get();
                    if (present == null) {
                        return;
                    }
                    present.mImpl.hideProgressDialog();
                    present.mImpl.stopRecycleViewLoad();
                    if (0 == response.mError) {
                        M716Response prodResponse = new M716Response(response.mContent);
                        KindProdEntity kindProd = present.mKindProds.get(mKey);
                        // Parsed as an int for the sequence check below; the string form is
                        // compared with "1" separately.
                        int pageNo = Integer.valueOf(prodResponse.getPageNo());
                        //初始化缓存对象
                        if (null == kindProd) {
                            // The entry is created and stored before the items are checked, so an
                            // empty first page leaves an empty entry, which getFilterProd treats
                            // as a miss.
                            kindProd = new KindProdEntity();
                            kindProd.setProductItemList(new ArrayList<ProductItem>());
                            present.mKindProds.put(mKey, kindProd);
                        }
                        //查询结果是从第一页算起，说明这种查询条件返回的结果第一页就已经是存在的了
                        //所以直接将之前的全部释放掉，显示新的结果
                        if ("1".equals(prodResponse.getPageNo())) {
                            // A page-1 reply resets the count to 0, so the check below accepts it
                            // as page 0 + 1 and the old items are replaced.
                            kindProd.setPageCount(0);
                            kindProd.getProductItemList().clear();

                        }
                        //如果显示到这里，说明正常是不会出现上次查询的不是更新，而不是分页的情况的，但是万一出现了还是做下判断
                        if ((pageNo == kindProd.getPageCount() + 1) && !UtilsCollections.isEmpty(prodResponse.getProductItemList())) {
                            kindProd.setPageCount(kindProd.getPageCount() + 1);
                            kindProd.getProductItemList().addAll(prodResponse.getProductItemList());
                            present.mImpl.getFilterProdSuccess(mKey, kindProd);
                        } else if (pageNo != 1) {
                            WinToast.show(WinBase.getApplicationContext(), R.string.no_more);
                        } else {
                            WinToast.show(WinBase.getApplicationContext(), R.string.product_is_null_temporary);
                        }
                    } else {
                        // Failures go to the view with the key and error code, besides the toast,
                        // and the cache entry is left as it was.
                        present.mImpl.getFilterProdFail(mKey, response.mError);
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }


    /**
     * 获取更多经销商
     *
     * @param prodId
     */
    public void getMoreDealer(final String prodId) {
        // Example key: store "S1" and product "P9" give "S1_P9". The key leaves out the kind level
        // and code, so a cached reply is returned whatever kind the view has checked now.
        String storeId = mUserInfo.getString("storeid");
        final String key = storeId + "_" + prodId;
        M7161Response m7161Response = mM7161ResponseLruCache.get(key);
        // Only a cached reply with items counts as a hit, and a hit skips the dialog.
        if (null != m7161Response && !UtilsCollections.isEmpty(m7161Response.getProductItems())) {
            mImpl.getMoreDealerSuccess(m7161Response.getProductItems());
        } else {
            M7161Request m7161Request = new M7161Request();
            m7161Request.setProdId(prodId);
            m7161Request.setStoreId(storeId);
            // The kind level and code are read from the view at call time.
            m7161Request.setCateType(mImpl.getCheckKindLever());
            m7161Request.setCateCode(mImpl.getCheckKindCode());
            mImpl.showProgressDialog();
            WinProtocol7161 protocol7161 = new WinProtocol7161(mContext, m7161Request);
            protocol7161.setCallback(new MoreDealerCallback(this, key));
            protocol7161.sendRequest(true);
        }
    }

    private static class MoreDealerCallback implements IOnResultCallback {
        private String mKey;
        private final WeakReference<ProdFilterPresent> mWrfP;

        public MoreDealerCallback(ProdFilterPresent present, String key) {
            mKey = key;
            mWrfP = new WeakReference<>(present);
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdFilterPresent present = mWrfP.get();
                    if (null == present) {
                        return;
                    }
                    present.mImpl.hideProgressDialog();
                    if (0 == response.mError) {
                        M7161Response m7161Response = new M7161Response(response.mContent);
                        // Every successful reply is cached, even one without items, but
                        // getMoreDealer refetches such an entry.
                        present.mM7161ResponseLruCache.put(mKey, m7161Response);
                        present.mImpl.getMoreDealerSuccess(m7161Response.getProductItems());
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();

        }
    }

    /**
     * 加入购物车
     *
     * @param product
     */
    public void addProdToShoppingCart(ProductItem product) {
        // Without user info, nothing is sent and only a log line is written.
        if (null == mUserInfo) {
            WinLog.el();
            return;
        }
        // Fixed codes: op type "1", isShow "2" and carType "2"; the customer id is the user's id.
        M704Request m704Request = new M704Request();
        m704Request.setOpType("1");
        m704Request.setIsShow("2");
        m704Request.setCarType("2");
        if (null != mUserInfo) {
            m704Request.setCustId(mUserInfo.getId());
        }
        List<ProdReq> prodReqs = new ArrayList<>();
        ProdReq prodReq = new ProdReq();
        // A null product still sends a 704 request, with an empty product list. Otherwise the
        // quantity is the product's minimum order quantity and the item is marked not chosen with
        // "0".
        if (null != product) {
            prodReq.setProdId(product.getProdId());
            prodReq.setBrandId(product.getBrandCode());
            prodReq.setCarId(product.getCatId());
            prodReq.setOwnerId(product.getDealerId());
            prodReq.setProdType("1");
            prodReq.setProdCode(product.getProdCode());
            prodReq.setProdNum(product.getMinOrderQuantity());
            prodReq.setIsChoose("0");
            prodReq.setRealDealerId(product.getRelDealerId());
            prodReq.setSonProd(product.getSonProd());
            prodReqs.add(prodReq);
        }
        m704Request.setProdInfos(prodReqs);
        addProdToCart(m704Request);
    }

    /**
     * 向购物车增加product
     */
    private void addProdToCart(M704Request request) {
        // The dialog carries the join-cart message and is hidden in M704CartCallback.
        String mMsg = WinBase.getApplicationContext().getString(R.string.retial_join2cart);
        mImpl.showProgressDialog(new WinProgressDialogBaseActivity.ProgressDialogParam().setMessage(mMsg));
        WinProtocol704 protocol704 = new WinProtocol704(WinBase.getApplicationContext(), request, OP);
        protocol704.setCallback(new M704CartCallback(this));
        // Sent as a POST, unlike the other requests here.
        protocol704.sendPostRequest(true);
    }

    private static class M704CartCallback implements IOnResultCallback {
        private final WeakReference<ProdFilterPresent> mWrfP;

        public M704CartCallback(ProdFilterPresent present) {
            mWrfP = new WeakReference<>(present);
        }

        @Override
        public void onProtocolResult(final int packetId, final Response response, final String param) {
            new ForeTask() {
                @Override
                public void onFore() {
                    ProdFilterPresent present = mWrfP.get();
                    if (present == null) {
                        return;
                    }
                    present.mImpl.hideProgressDialog();
                    if (0 == response.mError) {
                        //显示：商品加入购物车成功
                        WinToast.show(present.mContext, present.mContext.getString(R.string.shopping_cart_success));
                        M704Response resp = new M704Response();
                        resp.instance(response.mContent);
                        // The reply's total product-category count becomes the cart count. It is
                        // parsed as an int, stored in TempData under "SHOPPING_CART_COUNT",
                        // announced with a local broadcast of that same action so registered
                        // receivers can refresh, and passed to MallLocalizeUtil.
                        int cartCount = Integer.parseInt(resp.getTotalProdCate());
                        TempData.put("SHOPPING_CART_COUNT", cartCount);
                        //发送一个本地广播
                        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                        MallLocalizeUtil.setShopCartCount(cartCount);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the stored kind and brand callbacks before the base teardown. The other callbacks
        // were never stored and hold the presenter only weakly.
        mKindCallback = null;
        mBrandCallback = null;
        super.onDestroy();
    }
}
