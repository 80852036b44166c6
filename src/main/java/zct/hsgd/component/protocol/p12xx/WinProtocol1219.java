/*
 * Builds the JSON request for protocol 1219, an activity search. The constructor stores the
 * request and sets PID 1219. getRequestInfo serialises the user, search text, coordinates,
 * activity id and team id, and getProtocalType reports type 1.
 */
package zct.hsgd.component.protocol.p12xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p12xx.model.M1219Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/***************************************************************************************************
 * 活动搜索
 ***************************************************************************************************/

public class WinProtocol1219 extends WinProtocolBase {


    private M1219Request mRequest;


    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param request 请求参数
     */
    public WinProtocol1219(Context context, M1219Request request) {
        super(context);
        mRequest = request;
        // Assigned after super so this value is the one in effect for the instance.
        PID = 1219;


    }


    @Override
    public String getRequestInfo() {
        JSONObject reqJsobObj = new JSONObject();
        try {
            reqJsobObj.put("userId", mRequest.getUserId());
            // Same request getters as the terminal-dealer search, but here the keyword goes under
            // "searchText" and two extra ids follow.
            reqJsobObj.put("searchText", mRequest.getKeyWord());
            reqJsobObj.put("latitude", mRequest.getLatitude());
            reqJsobObj.put("longitude", mRequest.getLongitude());
            reqJsobObj.put("activityId", mRequest.getActivityId());
            reqJsobObj.put("teamId", mRequest.getTeamId());
        } catch (JSONException e) {
            // A JSONException is only logged; keys put before the failure stay in the returned
            // string.
            WinLog.e(e);
        }
        return reqJsobObj.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int result, Response response, String jsonOrErrorInfo) {

    }




}
