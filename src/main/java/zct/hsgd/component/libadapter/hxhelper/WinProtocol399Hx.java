/*
 * Builds the query of protocol 399, which asks for a chat identity. The query carries the data
 * source, the requesting customer and the target id, and is sent as GET. Callers read the reply
 * through the callback they set on the protocol.
 */
package zct.hsgd.component.libadapter.hxhelper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Protocol 399 asking for the chat identity of a dealer or saler: the data source names how the
 * id is given (dealer id, chat id).
 */
public class WinProtocol399Hx extends WinProtocolBase {

    private final String mDatasrc;
    private final String mCustomerId;
    private final String mTargetId;

    public WinProtocol399Hx(Context context, String datasrc, String customerId, String targetId) {
        super(context);
        PID = 399;
        mDatasrc = datasrc;
        mCustomerId = customerId;
        mTargetId = targetId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("datasrc", mDatasrc);
            jo.put("customer_id", mCustomerId);
            // The target id goes under "dealerId" for both data sources. With org.json, putting a
            // null value removes the key, so a null id is simply left out of the query.
            jo.put("dealerId", mTargetId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // When a put fails, the error is logged and the keys added before it are still sent.
        return jo.toString();
    }

    @Override
    public int getProtocalType() {
        return GET;
    }

    /**
     * Does nothing here; HxUserUtils handles the reply in the callback it sets.
     */
    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
