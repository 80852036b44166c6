/*
 * Describes one call to the relation-list endpoint. The caller fills a RequestPara, and the
 * protocol hands it to the base class both as a JSON post body and as a string parameter map. It
 * also names the endpoint path and tells the base class to parse the reply as a ResponseData
 * wrapping a RelyAppList. The server address comes from the WinRelyProtocol constructor.
 */
package zct.hsgd.rely.protocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.rely.model.RelyAppList;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public final class FindAppRelationList extends WinRelyProtocol<RelyAppList> {

    private RequestPara mRequestPara;

    public FindAppRelationList(RequestPara mRequestPara) {
        this.mRequestPara = mRequestPara;
    }

    @Override
    protected JsonObject getPostBody() {
        return mRequestPara.toJson();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return mRequestPara.toHashMap();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds a
        // RelyAppList with typed RelyAppItem entries instead of raw maps.
        return new TypeToken<ResponseData<RelyAppList>>() {
        }.getType();
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }

    @Override
    protected String getUrl() {
        return RelyConstants.FIND_APP_RELATION_LIST;
    }

    public static class RequestPara {
        public String customerId;
        public String packageName;
        public String account;
        public int device;

        /**
         * Null string fields are written as JSON null by addProperty.
         */
        public JsonObject toJson() {
            JsonObject body = new JsonObject();
            body.addProperty("customerId", customerId);
            body.addProperty("packageName", packageName);
            body.addProperty("account", account);
            body.addProperty("device", device);
            return body;
        }

        public HashMap<String, String> toHashMap() {
            HashMap<String, String> body = new HashMap<>();
            body.put("customerId", customerId);
            body.put("packageName", packageName);
            body.put("account", account);
            // Map values must be strings, so device is concatenated, e.g. 3 becomes "3"; null
            // string fields stay null in the map.
            body.put("device", "" + device);
            return body;
        }
    }
}
