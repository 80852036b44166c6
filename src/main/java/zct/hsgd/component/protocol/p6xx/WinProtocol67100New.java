/*
 * Builds a GET call for a store's brand lists. The base class asks this object for the verb, the
 * relative path, the query parameters and the reply type, and the only parameter, the customer id,
 * comes from the M67100Request passed to the constructor.
 */
package zct.hsgd.component.protocol.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p6xx.model.M67100Request;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Reads the brand catalogues, the common brands and all brands of a store.
 */
public class WinProtocol67100New extends WinServiceAddressProtocolBase<M67100Response> {
    private M67100Request mRequest;

    public WinProtocol67100New(M67100Request request) {
        mRequest = request;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-store/brand/67100/v1/storeAllBrand";
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseData<M67100Response> at run time, so the reply envelope can be parsed with
        // M67100Response as its payload; a plain class literal would lose the type argument.
        return new TypeToken<ResponseData<M67100Response>>() {
        }.getType();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        HashMap<String, String> map = new HashMap<>();
        // mRequest must be non-null by the time this runs, since it is read without a check; a
        // null customer id goes into the map as a null value.
        map.put("customerId", mRequest.getCustomerId());
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        // A GET carries its data in the query parameters, so no body is built.
        return null;
    }
}
