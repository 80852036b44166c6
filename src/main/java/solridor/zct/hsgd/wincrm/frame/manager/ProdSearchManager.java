/*
 * Sends product, brand, dealer, speech and category search requests to the server for the caller.
 * Every method takes the same three steps: build a new protocol object from the caller's request
 * parameters, attach the caller's callback, then send. The result comes back only through that
 * callback, and no method returns a value. The manager has no fields, so separate calls share no
 * state held here.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import android.content.Context;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.WinProtocol753;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.prodsearch.WinBrandSearchProtocol;
import zct.hsgd.component.protocol.prodsearch.WinSearchDealerProtocol;
import zct.hsgd.component.protocol.prodsearch.WinSearchProdProtocol;
import zct.hsgd.component.protocol.prodsearch.WinSearchSpeechProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinBrandInfoEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinDealerSearchEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.winbase.protocol.IOnResultCallback;

public class ProdSearchManager {
    public void getSearchProdList(WinSearchProdProtocol.RequestPara requestPara, IProtocolCallback<WinProdSearchEntity> callback){
        // A new protocol object is built for each call, so two searches in flight each keep their
        // own callback.
        WinSearchProdProtocol protocol = new WinSearchProdProtocol(requestPara);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
    public void getSearchBrandList(WinBrandSearchProtocol.RequestPara requestPara, IProtocolCallback<WinPojoPager<WinBrandInfoEntity>> callback){
        WinBrandSearchProtocol protocol = new WinBrandSearchProtocol(requestPara);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
    public void getSearchDealerList(WinSearchDealerProtocol.RequestPara requestPara, IProtocolCallback<WinPojoPager<WinDealerSearchEntity>> callback){
        WinSearchDealerProtocol protocol = new WinSearchDealerProtocol(requestPara);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    public void getSearchProductBySpeech(WinSearchSpeechProtocol.RequestPara requestPara, IProtocolCallback<WinProdSearchEntity> callback){
        WinSearchSpeechProtocol protocol = new WinSearchSpeechProtocol(requestPara);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 获取分类列表（753 协议）
     */
    public void getClassList(Context context, M753Request requestPara, IOnResultCallback callback) {
        // Unlike the other four calls, the category request also needs a Context, takes an
        // IOnResultCallback rather than an IProtocolCallback, and is sent with sendRequest(true).
        WinProtocol753 protocol = new WinProtocol753(context, requestPara);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }
}
