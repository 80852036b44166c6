/*
 * Fetches location settings through protocol 271 for a position and user, saves them to common
 * shared preferences, and then notifies the caller. getLocationConfig stores the callback and
 * sends the request with this object as result handler. onProtocolResult saves "antiCheating" and
 * "distanceOfStoreReg", calls the callback unless removeCallback cleared it, and detaches from the
 * protocol.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;

import zct.hsgd.component.protocol.p2xx.WinProtocol271;
import zct.hsgd.component.protocol.p2xx.modle.M271Response;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class UtilsLocationConfig implements IOnResultCallback {
    private ILocalConfigCallBack mCallBack;
    private Context              mContext;
    private WinProtocol271       mProtocol271;

    public UtilsLocationConfig(Context act) {
        mContext = act;
    }

    public void getLocationConfig(String lat, String lon, String userId, ILocalConfigCallBack callBack) {
        mCallBack = callBack;
        mProtocol271 = new WinProtocol271(mContext, lat, lon, userId);
        mProtocol271.setCallback(this);
        mProtocol271.sendRequest(true);
    }

    public interface ILocalConfigCallBack {
        void callback();
    }

    @Override
    public void onProtocolResult(int requsetType, Response response, String orgUrl) {
        // An error code, a JSON failure or an empty anti-cheating value each store "0" for
        // "antiCheating", so the key is written on every result. "distanceOfStoreReg" is written
        // only after a successful parse.
        if (response.mError == 0) {
            try {
                M271Response resp = new M271Response(response.mContent);
                if (!TextUtils.isEmpty(resp.getAntiCheating())) {
                    UtilsSharedPreferencesCommonSetting.setStringValue("antiCheating", resp.getAntiCheating());
                } else {
                    UtilsSharedPreferencesCommonSetting.setStringValue("antiCheating", "0");
                }
                UtilsSharedPreferencesCommonSetting.setStringValue("distanceOfStoreReg", resp.getDistanceOfStoreReg());
            } catch (JSONException e) {
                UtilsSharedPreferencesCommonSetting.setStringValue("antiCheating", "0");
                WinLog.e(e);
            }
        } else {
            UtilsSharedPreferencesCommonSetting.setStringValue("antiCheating", "0");
        }

        // Runs on success and failure alike, so callers are told to continue even when nothing new
        // was saved.
        if (mCallBack != null) {
            mCallBack.callback();
        }
        // Detaches from the protocol after its result; each getLocationConfig call creates a new
        // protocol object.
        mProtocol271.removeCallback();
    }

    public void removeCallback() {
        mCallBack = null;
    }
}
