/*
 * Describes the product keyword search call to WinSearchProtocolBase. It supplies a protocol type
 * code, the request parameters, the endpoint path and the Gson type used to parse the reply as
 * ResponseData<WinProdSearchEntity>. The caller fills a RequestPara and passes it to the
 * constructor. getParameter flattens it through toHashMap on every call, so fields changed on the
 * same RequestPara after construction are picked up.
 */
package zct.hsgd.component.protocol.prodsearch;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 商品搜索的协议类
 */
public class WinSearchProdProtocol extends WinSearchProtocolBase<WinProdSearchEntity> {

    private WinSearchProdProtocol.RequestPara mRequestParameter;

    /**
     * Keeps the reference, not a copy; a null argument makes getParameter throw
     * NullPointerException.
     */
    public WinSearchProdProtocol(WinSearchProdProtocol.RequestPara mRequestParameter) {
        this.mRequestParameter = mRequestParameter;
    }


    /**
     * A fixed code that does not depend on the request parameters.
     */
    @Override
    protected byte getProtocolType() {
        return 1;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return mRequestParameter.toHashMap();
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type, so Gson can build a
     * ResponseData with WinProdSearchEntity as its payload instead of an erased raw type.
     */
    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<WinProdSearchEntity>>() {
        }.getType();
    }

    /**
     * Relative path with no host and no leading slash.
     */
    @Override
    protected String getUrl() {
        return "api-search/hxd/search/product/api/6101/searchProductByKey";
    }


    /**
     * Public mutable fields set directly by the caller; the paging values are strings and go into
     * the map unchanged.
     */
    public static class RequestPara {
        public String mUserId;                //用户ID
        public String mProdName;              //产品名称
        public String mOrgId;                 //所属机构ID
        public String mCatCode;               // 分类code
        public int mSortType;              //排序类型
        public String mPageNo;                //当前页
        public String mPageSize;              //页尺寸,每页个数
        public boolean isNewProduct;
        public boolean isRecommend;
        public boolean isPromotion;
        public boolean isAnyStock;
        public Map<String, String> brandMap;

        /**
         * Builds a fresh map on each call. The paging, name, org and user keys are always put,
         * even with null values, which HashMap accepts.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("pageNo", mPageNo);
            map.put("pageSize", mPageSize);
            map.put("prodName", mProdName);
            map.put("orgId", mOrgId);
            map.put("userId", mUserId);
            // secondCatCode is left out entirely when the category is null or empty, instead of
            // being sent blank.
            if (!TextUtils.isEmpty(mCatCode)) {
                map.put("secondCatCode", mCatCode);
            }
            map.put("serverCore", "v2");
            // String concatenation turns the int into text; for example, 3 becomes "3".
            map.put("sortType", mSortType + "");

            // Brand entries are copied after the fixed keys, so a brand key with the same name as
            // one of them, such as pageNo, replaces that value; the four flag keys below are
            // written later and always win.
            if (brandMap != null && !brandMap.isEmpty()) {
                Iterator<String> keys = brandMap.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, brandMap.get(key));
                }
            }
            // Each flag is always sent, as 1 when true and 0 when false; for example, isAnyStock
            // false gives isAnyStock=0.
            if (isAnyStock) {
                map.put("isAnyStock", "1");
            } else {
                map.put("isAnyStock", "0");
            }

            if (isPromotion) {
                map.put("isPromotion", "1");
            } else {
                map.put("isPromotion", "0");
            }
            if (isRecommend) {
                map.put("isRecommend", "1");
            } else {
                map.put("isRecommend", "0");
            }
            if (isNewProduct) {
                map.put("isNewProduct", "1");
            } else {
                map.put("isNewProduct", "0");
            }
            return map;
        }
    }
}
