/*
 * Posts a customer's new coordinates to the modifyLocation endpoint and reads the reply as
 * ResponseData holding a Boolean. The stored RequestPara becomes JSON only when getPostBody is
 * called, so any change made to it before sending is included.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class ModifyLoaction extends WinServiceAddressProtocolBase<Boolean> {

    private RequestPara mPara;

    public ModifyLoaction(RequestPara aPara) {
        mPara = aPara;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/saler/1115/v1/modifyLocation";
    }

    @Override
    protected java.lang.reflect.Type getPojoType() {
        return new TypeToken<ResponseData<Boolean>>() {
        }.getType();
    }

    public static class RequestPara {
        public String customerId;
        public String lat;
        public String lon;

        /**
         * lat and lon are sent as strings under the keys latitude and longitude, so the JSON names
         * differ from the field names.
         */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("customerId", customerId);
            o.addProperty("latitude", lat);
            o.addProperty("longitude", lon);
            return o;
        }
    }
}
