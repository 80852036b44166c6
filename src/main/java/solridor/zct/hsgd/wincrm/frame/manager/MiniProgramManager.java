/*
 * Sends one 7683 protocol request and converts its outcome for an IMiniProgramCallback. On error
 * code 0 the response content is parsed into an M7683Response and passed to onSucc; otherwise
 * onFail receives the error code, the post data and the raw content. In both cases the protocol's
 * callback is removed once the result is handled.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import android.content.Context;

import zct.hsgd.component.protocol.p7xx.WinProtocol7683;
import zct.hsgd.component.protocol.p7xx.model.M7683Request;
import zct.hsgd.component.protocol.p7xx.model.M7683Response;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

public class MiniProgramManager extends WinWeakReferenceHelper{

    public void getJiFenMiniProgrom(Context context, M7683Request requestItem, final IMiniProgramCallback<M7683Response> callback) {
        final WinProtocol7683 sProtocol7683 = new WinProtocol7683(context, requestItem);
        sProtocol7683.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String postData) {
                // This runs first in every result, before the success or failure branch, so the
                // wrapper from getWRP is released however the request ends.
                removeStrongReference(this);
                if (response.mError==0){
                    M7683Response m7683Response = new M7683Response();
                    m7683Response.instance(response.mContent);
                    callback.onSucc(m7683Response,null);
                }
                else{
                    callback.onFail(response.mError,postData,response.mContent);
                }
                sProtocol7683.removeCallback();
            }
        }));
        sProtocol7683.sendRequest(true);
    }
}
