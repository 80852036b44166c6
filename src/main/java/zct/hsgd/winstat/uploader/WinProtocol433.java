package zct.hsgd.winstat.uploader;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.parser.ParserConstants;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winstat.event.WinStatEvent;

/**
 * 433 用户事件上传
 */
public class WinProtocol433 extends WinProtocolBase {

    private static final String EVENTS = "events";

    private List<WinStatEvent> mEvents = new ArrayList<>();

    public WinProtocol433(Context context) {
        super(context);
        PID = ParserConstants.POST_TYPE_433_USER_EVENT;
    }

    public void initEvent(List<WinStatEvent> events) {
        mEvents = events;
    }

    @Override
    public String getRequestInfo() {
        JSONObject datas = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (WinStatEvent event : mEvents) {
                array.put(event.toJson());
            }
            datas.put(EVENTS, array);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return datas.toString();
    }

    @Override
    public int getProtocalType() {
        return POST;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
