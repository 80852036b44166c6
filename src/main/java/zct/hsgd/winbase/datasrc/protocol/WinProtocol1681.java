/*
 * Builds the request body for protocol 1681, a JSON object holding only the POI code passed to the
 * two-argument constructor, and reports protocol type 0.
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol1681 extends WinProtocolBase {
    private String mPoiCode;
    private String mOp;

    public WinProtocol1681(Context context, String poiCode) {
        this(context);
        mOp = "2";
        mPoiCode = poiCode;
    }

    public WinProtocol1681(Context context) {
        super(context);
        PID = 1681;
    }

    @Override
    public String getRequestInfo() {

        JSONObject jo = new JSONObject();
        try {
            // A null poiCode, as with the one-argument constructor, leaves the key out because put
            // drops null values, producing "{}".
            jo.put("poiCode", mPoiCode);

        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jo.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public void onResult(int resultCode, Response response, String errstr) {

    }
}
