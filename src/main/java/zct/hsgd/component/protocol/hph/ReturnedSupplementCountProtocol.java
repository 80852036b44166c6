/*
 * Describes a GET request to the returnedSupplementCount service for one organisation id by
 * overriding the hooks of WinServiceAddressProtocolBase. The hooks supply the relative URL, a
 * query map built from RequestPara, no body, and the generic reply type. This class sets no server
 * address itself.
 */
package zct.hsgd.component.protocol.hph;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.hph.model.SearchCountPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Counts the returned and supplemented orders of an organisation.
 */
public class ReturnedSupplementCountProtocol extends WinServiceAddressProtocolBase<SearchCountPojo> {
    private RequestPara mPara;

    /**
     * para must be non-null, since getParameter dereferences it.
     */
    public ReturnedSupplementCountProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-ms/hph/order/api/7010/v1/returnedSupplementCount";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        // A GET sends no body, so null is returned here.
        return null;
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseData<SearchCountPojo>, which erasure would otherwise lose when Gson parses the
        // reply.
        return new TypeToken<ResponseData<SearchCountPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String orgId;

        public RequestPara(String orgId) {
            this.orgId = orgId;
        }

        /**
         * A null orgId is stored as a null map value, which HashMap accepts.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("orgId", orgId);
            return map;
        }
    }
}
