/*
 * Builds a keyword product search request for protocol 790 by merging six fields from an
 * M790Request with the paging values passed to the constructor into one JSON body. The request
 * object is read when getRequestInfo runs. The page number and size are fixed at construction and
 * have no setters, so a different page needs a new instance.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M790Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Searches a page of products by keyword (790).
 */
public class WinProtocol790 extends WinProtocolBase {
    private M790Request mRequest;
    private int mPageNo;
    private int mPageSize;

    public WinProtocol790(Context context, M790Request request, int pageNo, int pageSize) {
        super(context);
        PID = 790;
        mRequest = request;
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", mRequest.getUserid());
            // The dealer id comes from getDelaerId and is sent under the key dealerId. pageNo and
            // pageSize are sent as JSON numbers, not strings.
            json.put("dealerId", mRequest.getDelaerId());
            json.put("keyword", mRequest.getKeyword());
            json.put("type", mRequest.getType());
            json.put("taskId", mRequest.getTaskId());
            json.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
            json.put("pageNo", mPageNo);
            json.put("pageSize", mPageSize);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
