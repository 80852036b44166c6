/*
 * Describes one POST request: a fixed path under the service address, a JSON body of storeId and
 * dealerId built by RequestPara, and a reply whose data part is a plain String. The server address
 * itself comes from the WinServiceAddressProtocolBase constructor.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Reads the coupon tip of a dealer for a store (shown on the warehouse page).
 */
public class GetCouponTips extends WinServiceAddressProtocolBase<String> {
    private RequestPara mPara;

    /**
     * para must be non-null, because getPostBody calls toJson on it.
     */
    public GetCouponTips(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-activity/api/dealer/227003/v1/getCouponTips";
    }

    /**
     * Returns null instead of the inherited empty map; every value travels in the body.
     */
    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument past erasure, so the reply
        // can be parsed as ResponseData<String>.
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String storeId;
        public String dealerId;

        public JsonObject toJson() {
            // Gson's addProperty stores a null id as a JSON null under its key, so both keys are
            // always present.
            JsonObject object = new JsonObject();
            object.addProperty("storeId", storeId);
            object.addProperty("dealerId", dealerId);
            return object;
        }
    }
}
