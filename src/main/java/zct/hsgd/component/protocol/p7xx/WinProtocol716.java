/*
 * Wraps an M716Request as a 716 call: getRequestInfo copies the store, brand, category, sort and
 * paging fields into a JSON object under their wire keys and returns its text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M716Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads a page of the products of a category (716).
 */
public class WinProtocol716 extends WinProtocolBase {
    private M716Request mRequest;

    public WinProtocol716(Context context, M716Request request) {
        super(context);
        PID = 716;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // mRequest must be non-null here. A getter that returns null has its key removed by
            // put, so the field is sent as absent rather than as empty.
            json.put("storeId", mRequest.getStoreId());
            json.put("brandCode", mRequest.getBrandCode());
            json.put("cateCode", mRequest.getCateCode());
            json.put("cateType", mRequest.getCateType());
            json.put("sortType", mRequest.getSortType());
            json.put("pageNo", mRequest.getPageNo());
            json.put("pageSize", mRequest.getPageSize());
        } catch (JSONException e) {
            // A failed put is only logged, and the text returned then holds the keys added before
            // it.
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
