/*
 * Asks protocol 399 for a chat identity, either by dealer or saler id, or by chat id. The two
 * public methods differ only in the data-source value they send. Each request goes out with the
 * logged-in user's id. The caller gets exactly one of onSucc, with the parsed HxUserInfo, or
 * onFail.
 */
package zct.hsgd.component.libadapter.hxhelper;

import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Asks the server (protocol 399) for the chat identity of a dealer or saler.
 */
public class HxUserUtils {

    /**
     * These values go into the request's "datasrc" field and tell the server how to read the id
     * being sent.
     */
    static final String SRC_BY_DEALER = "poiInfoBycustDealderId";
    static final String SRC_BY_HXID = "poiInfoByHxId";

    public interface IRequest399ByIdCallBack {
        void onSucc(HxUserInfo userInfo);

        void onFail(int errCode, String msg, String extraInfo);
    }

    private final Context mContext;

    public HxUserUtils(Context context) {
        mContext = context;
    }

    public void request399ByHxId(String hxId, IRequest399ByIdCallBack callback) {
        request(SRC_BY_HXID, hxId, callback);
    }

    public void request399ByDealerIdOrSalerId(String id, IRequest399ByIdCallBack callback) {
        request(SRC_BY_DEALER, id, callback);
    }

    private void request(String datasrc, String id, final IRequest399ByIdCallBack callback) {
        // When no user is logged in, the customer id is sent as null.
        IWinUserInfo user = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        final WinProtocol399Hx protocol = new WinProtocol399Hx(mContext, datasrc,
                user == null ? null : user.getId(), id);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String extra) {
                // Detaching first means the protocol delivers this result only once.
                protocol.removeCallback();
                if (callback == null) {
                    return;
                }
                // When the content does not parse, the method falls through to onFail with the
                // server's code, which is 0 in that case.
                if (response != null && response.mError == 0 && !TextUtils.isEmpty(response.mContent)) {
                    try {
                        callback.onSucc(new HxUserInfo(response.mContent));
                        return;
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                // -1 stands for "no response". The message is the protocol's extra text, and
                // extraInfo is always null.
                callback.onFail(response == null ? -1 : response.mError, extra, null);
            }
        });
        protocol.sendRequest(true);
    }
}
