/*
 * Sends a GET to the brand search path with user, org, brand name and paging values as query
 * parameters. The reply is typed as ResponseData wrapping a WinPojoPager of WinBrandInfoEntity.
 */
package zct.hsgd.component.protocol.prodsearch;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.prodsearch.model.WinBrandInfoEntity;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Searches a page of brands by name.
 */
public class WinBrandSearchProtocol extends WinSearchProtocolBase<WinPojoPager<WinBrandInfoEntity>> {
    private RequestPara mPara;

    public WinBrandSearchProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-search/hxd/search/brand/api/6102/searchBrandByKey";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // The map is rebuilt from mPara on every call, so changes to the RequestPara after
        // construction still reach the query. A null RequestPara throws NullPointerException here.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime. Gson
        // needs that to build the pager's rows as WinBrandInfoEntity rather than untyped maps.
        return new TypeToken<ResponseData<WinPojoPager<WinBrandInfoEntity>>>() {
        }.getType();
    }

    public static class RequestPara {
        public String mUserId;
        public String mOrgId;
        public String mBrandName;
        public String mPageNo;
        public String mPageSize;

        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", mUserId);
            map.put("orgId", mOrgId);
            map.put("brandName", mBrandName);
            map.put("pageNo", mPageNo);
            map.put("pageSize", mPageSize);
            return map;
        }
    }
}
