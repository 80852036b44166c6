/*
 * Builds the request for protocol 386 from a customer id and a message push id, sending each under
 * its own name; the reply is not handled here.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol386 extends WinProtocolBase {
	private String customerId;
	private String messPushId;
	
    public WinProtocol386(Context context, String customerId, String messPushId) {
        super(context);
        PID = 386;
        this.customerId = customerId;
        this.messPushId = messPushId;
    }

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("customerId", customerId);
			// JSONObject.put removes a null value, so that key is left out of the body.
			jsonObject.put("messPushId", messPushId);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return jsonObject.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int osid, Response response, String otag) {
	}
}
