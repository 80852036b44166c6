/*
 * Posts a dealer id and a latitude/longitude pair as a JSON body to a fixed activity path and
 * expects a string as the reply data. The body is built from the para given to the constructor.
 */
package zct.hsgd.component.protocol.winretailsaler;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Asks whether a dealer runs a promotion near a place ("1" yes).
 */
public class HasPromotionActConfProtocol extends WinServiceAddressProtocolBase<String> {
    private RequestPara mPara;

    /**
     * para must not be null, because getPostBody calls toJson on it. Its fields are read when the
     * body is built, not here.
     */
    public HasPromotionActConfProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-activity/api/dealer/227006/v1/hasPromotionActConf";
    }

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
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String dealerId;
        public String lat;
        public String lon;

        /**
         * Each field goes out under its own key as the string it holds, with no check or
         * conversion of the coordinates.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("dealerId", dealerId);
            object.addProperty("lat", lat);
            object.addProperty("lon", lon);
            return object;
        }
    }
}
