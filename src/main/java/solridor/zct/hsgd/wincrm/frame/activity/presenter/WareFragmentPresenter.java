/*
 * Loads one dealer's catalogue for a product fragment through ProdManager: brand lists (755),
 * class lists (753), often-bought products (751) and paged product lists (701), and it opens a
 * chat with the dealer. Each loader builds a string key from its parameters. It answers from a
 * HashMap cache when the cached entry holds a non-empty list and neither refresh nor load-more is
 * asked. Otherwise it shows progress and sends a request whose static callback holds the presenter
 * only weakly. The callbacks hide progress, store or merge the reply into the cache, and then call
 * the view. The product caches track the last page merged, so a load-more asks for the next page
 * and appends only when that page arrives in order.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IWareFragmentImpl;
import solridor.zct.hsgd.wincrm.frame.manager.ProdManager;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.WinProtocol399Hx;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.nimhelper.entiy.ProductEntity;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M751Request;
import zct.hsgd.component.protocol.p7xx.model.M751Response;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Request;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class WareFragmentPresenter extends WRPBasePresenter {

    /**
     * Page size sent with both the 751 and the 701 product requests.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Shared cache key. getKeyFrom701Request maps reqType "0" to it too, so such 701 lists and the
     * 751 often-buy list share one entry.
     */
    private static final String OFTEN_BUY = "often_buy";

    /* cached responses, keyed by the request parameters they were loaded for */
    private  HashMap<String, M701Response> mProdList;
    /**
     * Brand replies keyed by dealerId_classId_levelId.
     */
    private  HashMap<String, M755Response> mM755Response;
    /**
     * Class replies keyed by brandName_brandCode_isHot. This key has no dealer id.
     */
    private  HashMap<String, M753Response> mM753Response;

    private ProdManager mProdManager;
    private Context mContext;
    /**
     * Read once in the constructor for getOftenBuy, whereas getProdList reads the user again on
     * each call.
     */
    private IWinUserInfo mUserInfo;
    /**
     * Sent with every 751 and 701 request.
     */
    private String mPreOrderNo;
    private String mDealerId;

    private IWareFragmentImpl mImpl;

    public WareFragmentPresenter(String dealerId, String preOrderNo, IWareFragmentImpl iImpl) {
        super(iImpl);
        mImpl = iImpl;
        mDealerId = dealerId;
        mPreOrderNo = preOrderNo;
        mContext = WinBase.getApplicationContext();
        mProdManager = new ProdManager();
        mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        mProdList = new HashMap<>();
        mM755Response = new HashMap<>();
        mM753Response = new HashMap<>();
    }

    public String getDealerId() {
        return mDealerId;
    }

    /* 获取品牌列表 */
    public void getWareHouseBrandList(String fProdClassId, String fProdLevelId) {
        // For example, dealer "D1", class "C2" and level "L3" give the key "D1_C2_L3". A cached
        // reply whose brand list is empty counts as a miss and is requested again.
        final String key = mDealerId + "_" + fProdClassId + "_" + fProdLevelId;
        if (mM755Response.get(key) != null && !UtilsCollections.isEmpty(mM755Response.get(key).getBrandList())) {
            mImpl.getBrandListSuccess(key, mM755Response.get(key));
            return;
        }

        M755Request request = new M755Request();
        request.setDealerId(mDealerId);
        request.setProdClassId(fProdClassId);
        request.setProdSecondClassId(fProdLevelId);

        mImpl.showProgressDialog();
        mProdManager.getBrandList(request, new BrandCallback(this, key));
    }

    /* 获取品牌分类列表 */
    public void getWareClassBrandList(String mWrapFid, String mWrapId, String isHot) {
        // For example, brand "BrandA", code "B01" and hot flag "1" give the key "BrandA_B01_1".
        final String key = mWrapFid + "_" + mWrapId + "_" + isHot;
        if (mM753Response.get(key) != null && !UtilsCollections.isEmpty(mM753Response.get(key).getProdClassList())) {
            mImpl.getCategorySuceess(key, mM753Response.get(key));
            return;
        }

        M753Request request = new M753Request();
        request.setDealerId(mDealerId);
        request.setBrandName(mWrapFid);
        request.setBrandCode(mWrapId);
        request.setIsHot(isHot);

        mImpl.showProgressDialog();
        mProdManager.getClassList(request, new ClassCallback(this, key));
    }

    /**
     * A null request gives a null key. Other fields are joined with "_", and any null field shows
     * up as the text "null" in the key.
     */
    public String getKeyFrom701Request(M701Request request) {
        String key = null;
        if (request != null) {
            if ("0".equals(request.getReqType())) {
                key = OFTEN_BUY;
            } else {
                key = mDealerId + "_" + request.getByBandOrCat() + "_" + request.getProdLevel() + "_"
                        + request.getSortType() + "_" + request.getBrandName() + "_" + request.getBrandCode() + "_"
                        + request.getProdKindLevel() + "_" + request.getProdKindId() + "_" + request.getFilters();

            }
        }
        return key;
    }

    /* 获取常购商品 */
    public void getOftenBuy(boolean isRefresh, boolean isLoadMore) {

        // With no user at construction time, nothing is sent and no progress dialog is shown.
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }

        M701Response response = mProdList.get(OFTEN_BUY);
        // A plain call with no refresh and no load-more is served from the cache without a
        // request.
        if (!isRefresh && !isLoadMore && response != null && !UtilsCollections.isEmpty(response.getProducts())) {
            mImpl.getProdSuccess(OFTEN_BUY, mProdList.get(OFTEN_BUY).getProducts());
            return;
        }

        int pageNo = 1;
        // Page worked out from the cache: if the cache is at page 2 and holds products, load-more
        // asks for page 3. Refresh, or an empty or missing cache, asks for page 1.
        if (isLoadMore && response != null && !UtilsCollections.isEmpty(response.getProducts())) {
            pageNo = response.getPageNo() + 1;
        }

        M751Request request = new M751Request();

        mImpl.showProgressDialog();
        request.setCustomerId(mUserInfo.getId());
        request.setStoreId(mUserInfo.getString("storeid"));
        request.setDealerId(mDealerId);
        request.setPageNo(pageNo);
        request.setPageSize(PAGE_SIZE);
        request.setPreOrderNo(mPreOrderNo);

        // The callback keeps the page it asked for, so it can reset on page 1 and reject pages
        // that arrive out of order.
        mProdManager.getProdOftenBuy(request, new OftenBuyCallback(this, OFTEN_BUY, pageNo));
    }

    /* 获取商品列表 */
    public void getProdList(M701Request request, boolean isFilter, boolean isRefresh, boolean isLoadMore) {
        if (WinUserManagerHelper.getUserManager(mContext).getUserInfo() == null) {
            WinLog.el();
            return;
        }

        final String key = getKeyFrom701Request(request);
        M701Response response = mProdList.get(key);
        // Same cache-hit rule as getOftenBuy, keyed by the request's fields.
        if (!isRefresh && !isLoadMore && response != null && !UtilsCollections.isEmpty(response.getProducts())) {
            mImpl.getProdSuccess(key, mProdList.get(key).getProducts());
            return;
        }

        int pageNo = 1;
        if (isLoadMore && response != null && !UtilsCollections.isEmpty(response.getProducts())) {
            pageNo = response.getPageNo() + 1;
        }
        // These values are written onto the caller's own request object, after the key was built
        // from it.
        request.setDealerId(mDealerId);
        request.setPreOrderNo(mPreOrderNo);
        request.setUserid(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());

        mImpl.showProgressDialog();
        // The page and page size go alongside the request rather than inside it.
        mProdManager.getProdList(request, pageNo, PAGE_SIZE, new ProdCallback(this, key, pageNo));
    }

    /**
     * Sends protocol 399 with "poiInfoBycustDealderId" and the dealer id twice. The reply is
     * handled by ChatCallback, and no progress dialog is shown before sending.
     */
    public void chatToDealer(final ProductItem mProductItem) {
        final WinProtocol399Hx mProtocol = new WinProtocol399Hx(mContext, "poiInfoBycustDealderId",
                mDealerId, mDealerId);
        mProtocol.setCallback(getWRP(new ChatCallback(this, mProductItem)));
        mProtocol.sendRequest(true);
    }

    /**
     * Clears only the product caches, including the often-buy entry. Brand and class caches are
     * kept.
     */
    public void cleareProdCache() {
        if (mProdList != null) {
            mProdList.clear();
        }
    }

    /**
     * Uses the enclosing presenter's view and context directly, and keeps the product that the
     * chat will be about.
     */
    class ChatCallback implements IOnResultCallback {
        private ProductItem mProductItem;

        public ChatCallback(WareFragmentPresenter fragmentPresenter, ProductItem mProductItem) {
            this.mProductItem = mProductItem;
        }

        @Override
        public void onProtocolResult(int requestType, final Response response, String appendData) {
            removeStrongReference(this);

            // The view update and the chat launch run inside a ForeTask's onFore.
            new ForeTask() {
                @Override
                public void onFore() {

                    mImpl.hideProgressDialog();
                    if (response.mError == 0) {
                        HxUserInfo userInfo = null;
                        try {
                            if (!TextUtils.isEmpty(response.mContent)) {
                                userInfo = new HxUserInfo(response.mContent);
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }

                        // Content that is empty or fails to parse leaves userInfo null. That, like
                        // an empty hx id, ends with a toast saying the dealer has no chat.
                        if (userInfo == null || TextUtils.isEmpty(userInfo.getHxId())) {
                            WinToast.show(mContext, R.string.dealer_not_open_chat_funcation);
                        } else {
                            ChatProtocolEntity chatProtocolEntity = new ChatProtocolEntity();
                            chatProtocolEntity.setProject("winretaildealer");
                            chatProtocolEntity.setDealerId(mProductItem.getDealerId());
                            chatProtocolEntity.setDealerPhoneNumber(userInfo.getMobile());

                            ProductEntity productEntity = new ProductEntity();
                            productEntity.setProudctId(mProductItem.getProdId());
                            productEntity.setProductDes(mProductItem.getProdName());
                            productEntity.setmProductPrice(mProductItem.getMemberPrice());
                            productEntity.setmProductAvatarUrl(mProductItem.getProdSmallImgUrl());
                            chatProtocolEntity.setProductEnity(productEntity);

                            ImChatInfo mImInfo = new ImChatInfo();
                            // The hx id is lower-cased before it is handed to the chat library.
                            mImInfo.setUserHxId(userInfo.getHxId().toLowerCase());
                            mImInfo.setUserNick(userInfo.getNickName());
                            mImInfo.setUserCustomId(userInfo.getCustomerId());
                            mImInfo.setUserName(userInfo.getStoreName());
                            mImInfo.setActivity(mContext);

                            mImInfo.setEntity(chatProtocolEntity);

                            WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(mImInfo);

                        }
                    } else {
                        WinToast.show(mContext, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /* 设置某个页面的点击事件 */
    public void addClickEvent(String eventType, int resId) {
        // Resolves the string resource with the application context before passing the text to the
        // view.
        mImpl.addClickEvent(mContext, eventType, null, null, mContext.getString(resId));
    }

    public void addClickEvent(String eventType, String content) {
        mImpl.addClickEvent(mContext, eventType, null, null, content);
    }

    /**
     * 获取分类回调
     */
    private static class ClassCallback implements IOnResultCallback {
        /**
         * Weak so a pending request does not keep the presenter alive. If it has been collected,
         * the reply is dropped without hiding progress.
         */
        private final WeakReference<WareFragmentPresenter> mWrfP;
        private String mKey;

        public ClassCallback(WareFragmentPresenter fragmentPresenter, String key) {
            this.mKey = key;
            mWrfP = new WeakReference<>(fragmentPresenter);
        }

        @Override
        public void onProtocolResult(int requestType, Response response, String appendData) {
            WareFragmentPresenter wrfP = mWrfP.get();
            if (wrfP == null) {
                return;
            }

            wrfP.mImpl.hideProgressDialog();

            if (response.mError == 0) {
                // The view gets the reply before it is cached. The reply is cached even when its
                // list is empty, but such entries fail the cache-hit test.
                M753Response m753Response = UtilsGson.parseJsonWithGson(response.mContent,
                        M753Response.class);
                wrfP.mImpl.getCategorySuceess(mKey, m753Response);
                wrfP.mM753Response.put(mKey, m753Response);
            } else {
                WinToast.show(wrfP.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    }

    /**
     * 获取品牌回调
     */
    private static class BrandCallback implements IOnResultCallback {
        private final WeakReference<WareFragmentPresenter> mWrfP;

        private String mKey;

        public BrandCallback(WareFragmentPresenter fragmentPresenter, String key) {
            this.mKey = key;
            mWrfP = new WeakReference<>(fragmentPresenter);
        }

        @Override
        public void onProtocolResult(int requestType, Response response, String appendData) {
            WareFragmentPresenter wrfP = mWrfP.get();
            if (wrfP == null) {
                return;
            }

            wrfP.mImpl.hideProgressDialog();

            if (response.mError == 0) {
                M755Response m755Response = UtilsGson.parseJsonWithGson(response.mContent,
                        M755Response.class);
                // Same order as the class callback: show the reply first, then cache it under the
                // brand key.
                wrfP.mImpl.getBrandListSuccess(mKey, m755Response);
                wrfP.mM755Response.put(mKey, m755Response);
            } else {
                WinToast.show(wrfP.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    }

    /**
     * 获取常购商品回调
     */
    private static class OftenBuyCallback implements IOnResultCallback {
        private final WeakReference<WareFragmentPresenter> mWrfP;
        private int mPageNo;
        private String mKey;

        public OftenBuyCallback(WareFragmentPresenter fragmentPresenter, String key, int pageNo) {
            this.mPageNo = pageNo;
            this.mKey = key;
            mWrfP = new WeakReference<>(fragmentPresenter);
        }

        @Override
        public void onProtocolResult(int requestType, Response response, String appendData) {
            WareFragmentPresenter wrfP = mWrfP.get();
            if (wrfP == null) {
                return;
            }
            wrfP.mImpl.hideProgressDialog();
            // Refresh and load-more indicators stop on every reply, whether it succeeds or fails.
            wrfP.mImpl.stopRefreshAndLoadMore();

            if (response.mError == 0) {
                try {
                    // The 751 reply is merged into an M701Response container, so often-buy lists
                    // share paging and cache logic with 701 lists.
                    M751Response cachResponse = new M751Response(response.mContent);
                    M701Response m701Response = wrfP.mProdList.get(mKey);
                    // The first reply for a key creates an empty container at page 0 and stores it
                    // before merging.
                    if (m701Response == null) {
                        m701Response = new M701Response(null);
                        m701Response.setPageNo(0);
                        m701Response.setProducts(new ArrayList<ProductItem>());
                        wrfP.mProdList.put(mKey, m701Response);
                    }

                    // A page-1 reply empties the container, so a refresh replaces the list rather
                    // than adding to it.
                    if (mPageNo == 1) {
                        m701Response.setPageNo(0);
                        m701Response.getProducts().clear();
                    }

                    // Appends only the next page in order. For example, a container at page 2 with
                    // a page-3 reply that has items moves to page 3 and appends. A second page-3
                    // reply fails 3 == 4 and shows the no-more toast.
                    if (mPageNo == m701Response.getPageNo() + 1
                            && !UtilsCollections.isEmpty(cachResponse.getProdList())) {
                        m701Response.setPageNo(m701Response.getPageNo() + 1);
                        m701Response.getProducts().addAll(cachResponse.getProdList());
                        wrfP.mImpl.getProdSuccess(mKey, m701Response.getProducts());
                    } else if (mPageNo == 1) {
                        // An empty page 1 hands the view a null list and shows the empty-products
                        // toast.
                        wrfP.mImpl.getProdSuccess(mKey, null);
                        WinToast.show(WinBase.getApplicationContext(), R.string.product_is_null_temporary);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), R.string.no_more);
                    }

                } catch (JSONException e) {
                    // A parse failure only prints the trace, so the cache and the view keep their
                    // earlier list.
                    e.printStackTrace();
                }

            } else {
                // Server errors leave the cache as it was, and the error text is shown as a toast.
                WinToast.show(wrfP.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    }

    /**
     * 获取商品列表回调
     */
    private static class ProdCallback implements IOnResultCallback {
        private final WeakReference<WareFragmentPresenter> mWrfP;
        private int mPageNo;
        private String mKey;

        public ProdCallback(WareFragmentPresenter fragmentPresenter, String key, int pageNo) {
            this.mPageNo = pageNo;
            this.mKey = key;
            mWrfP = new WeakReference<>(fragmentPresenter);
        }

        @Override
        public void onProtocolResult(int requestType, Response response, String appendData) {
            WareFragmentPresenter wrfP = mWrfP.get();
            if (wrfP == null) {
                return;
            }

            wrfP.mImpl.hideProgressDialog();
            wrfP.mImpl.stopRefreshAndLoadMore();

            if (response.mError == 0) {
                try {
                    // Same merge and paging rules as OftenBuyCallback, but here the reply is
                    // parsed as a 701 object.
                    JSONObject jObj = new JSONObject(response.mContent);
                    M701Response cachResponse = new M701Response(jObj);
                    M701Response m701Response = wrfP.mProdList.get(mKey);
                    if (m701Response == null) {
                        m701Response = new M701Response(null);
                        m701Response.setPageNo(0);
                        m701Response.setProducts(new ArrayList<ProductItem>());
                        wrfP.mProdList.put(mKey, m701Response);
                    }

                    if (mPageNo == 1) {
                        m701Response.setPageNo(0);
                        m701Response.getProducts().clear();
                    }

                    // Same in-order rule: a stale or repeated page, for example page 2 arriving
                    // when the container is already at page 2, falls through to the no-more toast.
                    if (mPageNo == m701Response.getPageNo() + 1
                            && !UtilsCollections.isEmpty(cachResponse.getProducts())) {
                        m701Response.setPageNo(m701Response.getPageNo() + 1);
                        m701Response.getProducts().addAll(cachResponse.getProducts());
                        wrfP.mImpl.getProdSuccess(mKey, m701Response.getProducts());
                    } else if (mPageNo == 1) {
                        wrfP.mImpl.getProdSuccess(mKey, null);
                        WinToast.show(WinBase.getApplicationContext(), R.string.product_is_null_temporary);

                    } else {
                        WinToast.show(WinBase.getApplicationContext(), R.string.no_more);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                WinToast.show(wrfP.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    }
}
