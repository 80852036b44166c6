/*
 * Describes one POST request whose body carries storeId and dealerId and whose reply data is
 * parsed as a CouponList. It uses the same shape as GetCouponTips but a different path and reply
 * type, and it takes its server from the service-address base constructor.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Reads the coupons of a dealer a store can claim.
 */
public class ReceiveCouponList extends WinServiceAddressProtocolBase<CouponList> {
    private RequestPara mPara;

    /**
     * para must be set and non-null before the body is built, since getPostBody dereferences it.
     */
    public ReceiveCouponList(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-activity/api/dealer/227004/v1/receiveCouponList";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // null here replaces the base class's empty map; the request sends its fields only in the
        // JSON body.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // Capturing ResponseData<CouponList> in a TypeToken subclass keeps the element type that
        // erasure would lose.
        return new TypeToken<ResponseData<CouponList>>() {
        }.getType();
    }

    public static class RequestPara {
        public String storeId;
        public String dealerId;

        public JsonObject toJson() {
            // A null storeId or dealerId is still written, as a JSON null value.
            JsonObject object = new JsonObject();
            object.addProperty("storeId", storeId);
            object.addProperty("dealerId", dealerId);
            return object;
        }
    }
}
