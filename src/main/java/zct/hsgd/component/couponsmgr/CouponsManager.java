/*
 * Sends one coupon photo with protocol 898. When the reply comes back, the pictures listed under
 * "pics" are attached to the protocol's parsed response, and the result goes to the display
 * callback given to the constructor. Every reply, good or bad, ends with requestComplete, unless
 * no callback was given.
 */
package zct.hsgd.component.couponsmgr;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.manager.IImgImpl;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Upload;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Uploads a coupon's photo (protocol 898) and reports the urls of the stored pictures.
 */
public class CouponsManager {

    /**
     * May be null. The upload still runs, but its result is dropped.
     */
    private final IImgImpl mImpl;

    public CouponsManager(IImgImpl impl) {
        mImpl = impl;
    }

    public void uploadBitmap(final M898UploadRequest request) {
        final WinProtocol898Upload protocol = new WinProtocol898Upload(WinBase.getApplicationContext(), request);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int action, Response response, String result) {
                // The protocol is detached from its callback before anything else, so it delivers
                // its result only once.
                protocol.removeCallback();
                List<M898Response> urls = null;
                // Success needs an error code of 0, a parsed M898Response and a non-empty "pics"
                // array in the raw content. If any of these is missing, or the JSON fails to
                // parse, urls stays null and the error branch runs.
                if (response != null && response.mError == 0) {
                    M898Response m898 = protocol.getM898Response();
                    try {
                        JSONArray pics = new JSONObject(response.mContent).optJSONArray("pics");
                        if (m898 != null && pics != null && pics.length() > 0) {
                            List<M898Response.M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
                            for (int i = 0; i < pics.length(); i++) {
                                items.add(new M898Response.M898ResponseItem(pics.getJSONObject(i)));
                            }
                            // The items built from "pics" take the place of the response's item
                            // list. The same response object is then wrapped as a list of one.
                            m898.setItems(items);
                            urls = new ArrayList<M898Response>();
                            urls.add(m898);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                if (mImpl == null) {
                    return;
                }
                if (urls != null) {
                    mImpl.showImgsSuccess(null, null, urls);
                } else {
                    // -1 stands for "no response at all". Otherwise the server's own code is
                    // turned into a message.
                    int code = response == null ? -1 : response.mError;
                    mImpl.showError(ErrorInfoConstants.getErrMsg(code));
                }
                mImpl.requestComplete();
            }
        });
        protocol.sendRequest(false);
    }
}
