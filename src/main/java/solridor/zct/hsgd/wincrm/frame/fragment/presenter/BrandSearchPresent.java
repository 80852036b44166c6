/*
 * Sends paged brand searches for a view and hands the result back to it. The constructor reads the
 * current user's info once. requestSearchBrandList builds a request from the page number, the name
 * filter and that user, then passes it to ProdSearchManager with mBrandCallBack wrapped by
 * getWRPFromField. The callback forwards either the brand list or the server's sub-message to the
 * view.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISearchBrand;
import solridor.zct.hsgd.wincrm.frame.manager.ProdSearchManager;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.prodsearch.WinBrandSearchProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinBrandInfoEntity;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 品牌查询Present
 */
public class BrandSearchPresent extends WRPBasePresenter {
    private ISearchBrand mSearchBrand;
    private ProdSearchManager mSearchManager;
    private IWinUserInfo mUserInfo;
    /**
     * Sent as a string on every request, so page 3 goes out as mPageNo "3" with mPageSize "20".
     */
    public static final int PAGESIZE = 20;
    public BrandSearchPresent(ISearchBrand mBrand){
        super(mBrand);
        mSearchBrand = mBrand;
        mSearchManager = new ProdSearchManager();
        // Read only here, so if no user is signed in when the presenter is built, every later
        // request from this instance goes out without org and user ids.
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo();
    }

    /**
     * 品牌列表
     * @param pageNo
     */
    public void requestSearchBrandList(int pageNo,String mBrandName) {
        WinBrandSearchProtocol.RequestPara para = new WinBrandSearchProtocol.RequestPara();
        para.mPageNo =   pageNo+"";
        para.mPageSize = ""+PAGESIZE;
        para.mBrandName = mBrandName;
        if (null != mUserInfo) {
            para.mOrgId = mUserInfo.getString("orgId");
            para.mUserId = mUserInfo.getId();
        }
        mSearchManager.getSearchBrandList(para, getWRPFromField(mBrandCallBack));
    }
    private IProtocolCallback<WinPojoPager<WinBrandInfoEntity>> mBrandCallBack =
            new IProtocolCallback<WinPojoPager<WinBrandInfoEntity>>() {
                @Override
                public void onSuccessful(ResponseData<WinPojoPager<WinBrandInfoEntity>> responseData) {
                    // The view receives only the inner list of the page wrapper; the wrapper's
                    // other fields are not passed on.
                    List<WinBrandInfoEntity> brandList = responseData
                            .getData().getData();
                    mSearchBrand.onSuccess(brandList);
                }

                @Override
                public void onFailure(ResponseData responseData) {
                    String errorMsg = responseData.getSubMessage();
                    mSearchBrand.onError(errorMsg);
                }

                @Override
                public void onDone() {

                }
            };
}
