/*
 * Builds a location request carrying latitude, longitude and a user id sent under "customerId".
 * There are four constructors: one takes an M271Request, two take the raw strings, and one takes
 * nothing. getRequestInfo prefers the request object when it is present. The reply is not
 * processed here.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.component.protocol.p2xx.modle.M271Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol271 extends WinProtocolBase {

    /**
     * The key actually sent is "customerId", not "userid".
     */
    private static final String USERID = "customerId";
    private String mLon;
    private String mLat;
    private String mUserId;
    private M271Request mRequest;
    public WinProtocol271(Context ctx, M271Request request){
        super(ctx);
        PID = 271;
        mRequest = request;
    }

    public WinProtocol271(Context ctx, String lat, String lon) {
        super(ctx);
        PID = 271;
        mLat = lat;
        mLon = lon;
    }

    public WinProtocol271(Context ctx, String lat, String lon, String userId) {
        super(ctx);
        PID = 271;
        mLat = lat;
        mLon = lon;
        mUserId = userId;
    }

    /**
     * Every field stays null here, and getRequestInfo writes all three keys from those null
     * fields.
     */
    public WinProtocol271(Context ctx) {
        super(ctx);
        PID = 271;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jDate = new JSONObject();
        try {
            // When a request object is given, its values are used and the separate latitude,
            // longitude and user fields are ignored.
            if(mRequest != null) {
                jDate.put("lat", mRequest.getLat());
                jDate.put("lon", mRequest.getLon());
                jDate.put(USERID, mRequest.getUserId());
            }else{
                // These values are written without the emptiness checks that the 268x requests
                // use.
                jDate.put("lat", mLat);
                jDate.put("lon", mLon);
                jDate.put(USERID, mUserId);
            }
        } catch (Exception e) {
            // The exception is logged, and the partly filled object is still returned.
            WinLog.e(e);
        }
        return jDate.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int taskId, Response response, String reqCache) {

    }


}
