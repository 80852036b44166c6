/*
 * Sends a GET to the dealer search path with user, org, dealer name and paging values as query
 * parameters. The reply is typed as ResponseData wrapping a WinPojoPager of WinDealerSearchEntity.
 */
package zct.hsgd.component.protocol.prodsearch;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.prodsearch.model.WinDealerSearchEntity;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Searches a page of dealers by name.
 */
public class WinSearchDealerProtocol extends WinSearchProtocolBase<WinPojoPager<WinDealerSearchEntity>> {
    private RequestPara mPara;

    public WinSearchDealerProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-search/hxd/search/dealer/api/6103/searchDealerByKey";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // The map is read from mPara at call time, so mPara must be non-null.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<WinPojoPager<WinDealerSearchEntity>>>() {
        }.getType();
    }

    public static class RequestPara {
        public String mUserId;
        public String mOrgId;
        public String mDealerName;
        public String mPageNo;
        public String mPageSize;

        /**
         * Page values are passed on as the caller's strings, with no parsing or check. An unset
         * field puts a null value into the map; for example, pageNo and pageSize map to null when
         * only the dealer name was set.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", mUserId);
            map.put("orgId", mOrgId);
            map.put("dealerName", mDealerName);
            map.put("pageNo", mPageNo);
            map.put("pageSize", mPageSize);
            return map;
        }
    }
}
