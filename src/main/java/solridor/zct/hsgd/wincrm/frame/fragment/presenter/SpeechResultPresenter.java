/*
 * Searches for products from a speech request and reports back to the view. The progress dialog is
 * shown before the request is sent, and onDone hides it and also stops refresh and load-more. On
 * success the search entity goes to the view; on failure a toast shows the server's sub-message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISpeechResult;
import solridor.zct.hsgd.wincrm.frame.manager.ProdSearchManager;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.prodsearch.WinSearchSpeechProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class SpeechResultPresenter extends WRPBasePresenter{

    private ProdSearchManager mSearchManager;
    private ISpeechResult mImpl;
    public SpeechResultPresenter(ISpeechResult mImpl){
        super(mImpl);
        this.mImpl = mImpl;
        mSearchManager = new ProdSearchManager();
    }
    public void getProdListBySpeech(WinSearchSpeechProtocol.RequestPara para){
        // Shown before the request goes out, so that onDone has a dialog to close.
        mImpl.showProgressDialog();
        mSearchManager.getSearchProductBySpeech(para,getWRP(callback));
    }

    private IProtocolCallback<WinProdSearchEntity> callback = new IProtocolCallback<WinProdSearchEntity>() {
        @Override
        public void onSuccessful(ResponseData<WinProdSearchEntity> responseData) {
            if (responseData != null) {
                // The entity may be null, and it is passed on without a check.
                mImpl.getProdListSuccess(responseData.getData());
            }
        }

        @Override
        public void onFailure(ResponseData responseData) {
            // Errors are shown in a toast rather than passed to the view.
            WinToast.show(WinBase.getApplicationContext(),responseData.getSubMessage());
        }

        @Override
        public void onDone() {
            mImpl.stopRefreshAndLoadMore();
            mImpl.hideProgressDialog();
        }
    };
}
