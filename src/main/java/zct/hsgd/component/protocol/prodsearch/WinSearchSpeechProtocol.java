/*
 * Sends a GET to the spoken-text product search path with org, product name, sort type and paging
 * as query parameters. Unlike the brand and dealer searches, the reply type is
 * ResponseData<WinProdSearchEntity> directly, with no pager wrapper.
 */
package zct.hsgd.component.protocol.prodsearch;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Searches a page of products by a spoken text.
 */
public class WinSearchSpeechProtocol extends WinSearchProtocolBase<WinProdSearchEntity> {
    private RequestPara mPara;

    public WinSearchSpeechProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-search/hxd/search/product/api/6104/searchProductBySpeech";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<WinProdSearchEntity>>() {
        }.getType();
    }

    public static class RequestPara {
        public String mOrgId;
        public String mProdName;
        public int mSortType;
        public int mPageNo;
        public int mPageSize;

        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            // orgId and prodName map to null when unset.
            map.put("orgId", mOrgId);
            map.put("prodName", mProdName);
            // The int fields are turned into strings here, so an unset one is sent as "0". For
            // example, pageNo 2 and pageSize 20 become "2" and "20", and an untouched mSortType
            // becomes "0".
            map.put("sortType", String.valueOf(mSortType));
            map.put("pageNo", String.valueOf(mPageNo));
            map.put("pageSize", String.valueOf(mPageSize));
            return map;
        }
    }
}
