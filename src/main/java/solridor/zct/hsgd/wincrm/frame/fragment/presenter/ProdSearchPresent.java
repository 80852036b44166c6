/*
 * Runs product searches and category and brand lookups for a product search view.
 * requestSearchProdList packs the page, the name, the sort order, the brand map and four filter
 * flags, together with the current user's org and id, into one request. It sends that request
 * through ProdSearchManager with mCallback, which pushes the products, categories, sign message
 * and the promotion and new-product settings to the view. getWareClassBrandList sends an
 * M753Request with a fresh ClassCallback, which parses the raw JSON reply into an M753Response.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISearchProd;
import solridor.zct.hsgd.wincrm.frame.manager.ProdSearchManager;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.prodsearch.WinSearchProdProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 商品查询Present
 */
public class ProdSearchPresent extends WRPBasePresenter {
    private ISearchProd mSearchProd;
    private ProdSearchManager mSearchManager;
    private IWinUserInfo mUserInfo;
    /**
     * Sent as a string, so for example pageNo 2 goes out as mPageNo "2" with mPageSize "20".
     */
    public static final int PAGESIZE = 20;

    public ProdSearchPresent(ISearchProd mProd) {
        super(mProd);
        mSearchProd = mProd;
        mSearchManager = new ProdSearchManager();
        // Captured once, so a null user here leaves org and user ids unset on every search from
        // this instance.
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo();
    }

    /**
     * 商品列表
     *
     * @param pageNo
     */
    public void requestSearchProdList(int pageNo, String ProdName, int mSortType,
                                      Map<String, String> brandMap, boolean isAnyStock,
                                      boolean isPromotion,
                                      boolean isRecommend, boolean isNewProduct) {
        WinSearchProdProtocol.RequestPara para = new WinSearchProdProtocol.RequestPara();
        para.mPageNo = pageNo + "";
        para.mPageSize = "" + PAGESIZE;
        para.mProdName = ProdName;
        para.mSortType = mSortType;
        para.isAnyStock = isAnyStock;
        para.isPromotion = isPromotion;
        para.isRecommend = isRecommend;
        para.isNewProduct = isNewProduct;
        // The caller's brand map is placed in the request as it is.
        para.brandMap = brandMap;
        if (null != mUserInfo) {
            para.mOrgId = mUserInfo.getString("orgId");
            para.mUserId = mUserInfo.getId();
        }
        mSearchManager.getSearchProdList(para, getWRPFromField(mCallback));
    }

    private IProtocolCallback<WinProdSearchEntity> mCallback =
            new IProtocolCallback<WinProdSearchEntity>() {
                @Override
                public void onSuccessful(
                        ResponseData<WinProdSearchEntity> responseData) {
                    WinProdSearchEntity searchEntity = responseData
                            .getData();
                    List<WinProdInfoEntity> prodList = searchEntity != null
                            ? searchEntity.getProdInfoList() : new ArrayList<WinProdInfoEntity>();
                    List<WinProdCategoriesEntity> prodCategoriesList = searchEntity != null
                            ? searchEntity.getProdCategoriesList() : null;
                    // When the response data is absent, the view gets an empty product list,
                    // signMsg stays null and the promotion and new-product settings are not pushed
                    // to the view.
                    String signMsg = null;
                    if (responseData.getData() != null) {
                        signMsg = responseData.getData().getmSignMsg();
                        String prompCheck = responseData.getData().getPromotionDefaultCheck();
                        // Both settings reach the view as raw strings before onSuccess is called,
                        // so the view already has them when the list arrives.
                        mSearchProd.setPromotionCheck(prompCheck);
                        String isnewVisuble = responseData.getData().getNewProductHide();
                        mSearchProd.setNewProductVisible(isnewVisuble);
                    }
                    // When the data is absent, the categories arrive as null alongside the empty
                    // product list.
                    mSearchProd.onSuccess(prodCategoriesList, prodList, signMsg);
                }

                @Override
                public void onFailure(ResponseData responseData) {
                    String errorMsg = responseData.getSubMessage();
                    mSearchProd.onError(errorMsg);
                }

                @Override
                public void onDone() {

                }
            };


    /**
     * 获取大类信息
     *
     * @param dealerId
     * @param brandName
     * @param brandCode
     */
    public void getWareClassBrandList(Context ctx, String dealerId, String brandName,
                                      String brandCode, String isHot, String proxiedStoreCustomerId,
                                      String driverCustomerId, String taskId) {
        M753Request request = new M753Request();
        request.setDealerId(dealerId);
        request.setBrandName(brandName);
        request.setBrandCode(brandCode);
        request.setIsHot(isHot);
        request.setProxiedStoreCustomerId(proxiedStoreCustomerId);
        request.setDriverCustomerId(driverCustomerId);
        request.setTaskId(taskId);

        // A new ClassCallback is made for each call and passed without getWRP wrapping, unlike the
        // search request; ctx is handed on to the manager.
        mSearchManager.getClassList(ctx, request,new ClassCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class ClassCallback implements IOnResultCallback {

        @Override
        public void onProtocolResult(int resultCode, Response response, String description) {
            // Only mError decides the outcome; resultCode and description are not used.
            if (response.mError == 0) {
                M753Response m753Response = UtilsGson.
                        parseJsonWithGson(response.mContent, M753Response.class);

                mSearchProd.brandSuccess(m753Response);
            }else {
                // The same brandSuccess method receives both outcomes, so null is the view's only
                // sign that the lookup failed.
                mSearchProd.brandSuccess(null);
            }
        }
    }

}
