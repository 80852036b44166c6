/*
 * Builds a paged sales-ranking request for a user and dealer, and caches each page of product
 * items that comes back. Sale type 1 and every other sale type each keep their own page counter
 * and page cache. Callers set the time type and dates first. getRequestInfo then sends the page
 * counter that mSaleType selects. onResult reads the total and page from "results" and stores the
 * parsed "prods" list under that page number. Both methods read mSaleType at their own moment, so
 * changing it with setmSaleType between a request and its result files the page under the other
 * type.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol215 extends WinProtocolBase {
    private String mUserId;
    private String mDealerId;
    private int mSaleType;
    private String mTimeType;
    private String mEndDate;
    private String mStartDate;
    /**
     * Holds the most recent "total" from a successful response; it stays 0 until one arrives, and
     * optInt also gives 0 when the key is absent.
     */
    private int mTotal = 0;
    /**
     * The page counter for non-money sale types; it starts at 1 and each successful response
     * overwrites it with the server's "page" value.
     */
    public int mPage = 1;
    public int mPageByMoney = 1;
    /**
     * Compared against the sale type everywhere; a value equal to it selects the money counter and
     * cache, and any other value selects the plain ones.
     */
    private static int SALES_VOLUME_MONEY_TYPE = 1; // 销售额类型
    /**
     * Maps page number to that page's items, and is created lazily on the first non-empty page; a
     * second response for the same page replaces the earlier list.
     */
    private SparseArray<List<DistProdItem>> mDistProdList;
    private SparseArray<List<DistProdItem>> mDistProdListByMoney;
    public void setmSaleType(int mSaleType) {
        this.mSaleType = mSaleType;
    }

    public WinProtocol215(Context ctx, String userId, String dealerId, int saleType) {
        super(ctx);
        this.mUserId = userId;
        this.mDealerId = dealerId;
        this.PID = 215;
        this.mSaleType = saleType;
    }

    /**
     * Returns null when the matching cache was never created or the page was never stored. For
     * example, getPageResult(2, 1) reads mDistProdListByMoney at key 2.
     */
    public List<DistProdItem> getPageResult(int page, int saleType){
        if(SALES_VOLUME_MONEY_TYPE == saleType){  //销售额类型
            if (null != mDistProdListByMoney) {
                return mDistProdListByMoney.get(page);
            } else {
                return null;
            }
        }else {
            if (null != mDistProdList) {
                return mDistProdList.get(page);
            } else {
                return null;
            }
        }
    }
    public int getCurrentPageIndex(int saleType){
        if(SALES_VOLUME_MONEY_TYPE == saleType){
            return mPageByMoney;
        }else{
            return mPage;
        }
    }
    public int getTotal(){
        return mTotal;
    }

    /**
     * Leaves the page counters unchanged and sends through the base class with whatever counter
     * mSaleType currently selects.
     */
    public void getNextPage() {
        sendRequest(true);
    }
    public void setTimeType(String timeType) {
        this.mTimeType = timeType;
    }
    public void setDate(String startDate, String endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jData = new JSONObject();
        try {
            jData.put("userid", mUserId);
            jData.put("dealerId", mDealerId);
            jData.put("timeType", mTimeType);
            jData.put("startDate", mStartDate);
            jData.put("endDate", mEndDate);
            // The page and sale type go out as strings, so mPage 3 is sent as "3".
            if(SALES_VOLUME_MONEY_TYPE == mSaleType) {
                jData.put("page", mPageByMoney+"");
            }else{
                jData.put("page", mPage+"");
            }
            jData.put("saleType", mSaleType+"");
        } catch (JSONException e) {
            // On a JSON error, the object built so far is still serialized and returned.
            WinLog.e(e);
        }
        return jData.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int taskId, Response response, String reqCache) {
        // Only a non-null response whose mError is 0 is parsed; any other result leaves all state
        // as it was.
        if(null != response && 0 == response.mError){
            try {
                JSONObject jContentData = new JSONObject(response.mContent);
                JSONObject jData = jContentData.optJSONObject("results");
                mTotal = jData.optInt("total");
                if(SALES_VOLUME_MONEY_TYPE == mSaleType) {
                    // Adopting the server's page means the next request carries the page the
                    // server reported rather than a locally advanced one.
                    mPageByMoney = jData.optInt("page");
                }else{
                    mPage = jData.optInt("page");
                }
                JSONArray jProds = jData.optJSONArray("prods");
                // A missing or empty "prods" array stores nothing, though total and page have
                // already been updated above.
                if(null != jProds &&  jProds.length() > 0){
                    if(SALES_VOLUME_MONEY_TYPE == mSaleType) {
                        if(null == mDistProdListByMoney){
                            mDistProdListByMoney = new SparseArray<List<DistProdItem>>();
                        }
                    mDistProdListByMoney.put(mPageByMoney, getDistProdItems(jProds));
                    }else{
                        if(null == mDistProdList){
                            mDistProdList = new SparseArray<List<DistProdItem>>();
                        }
                        mDistProdList.put(mPage, getDistProdItems(jProds));
                    }

                }
            } catch (JSONException e) {
                WinLog.e(e);
            }

        }
    }

    /**
     * Missing keys become empty strings through optString. An element that is not an object makes
     * getJSONObject throw, and that exception is caught in onResult, so that page is not cached.
     */
    private List<DistProdItem>  getDistProdItems(JSONArray jProds) throws JSONException {
        List<DistProdItem> items = new ArrayList<DistProdItem>();
        int jProdsLength = jProds.length();
        for(int i=0;i<jProdsLength;++i){
            JSONObject jProdItem = jProds.getJSONObject(i);
            DistProdItem item = new DistProdItem();
            item.image = jProdItem.optString("imageUrl");
            item.name = jProdItem.optString("goodsName");
            item.count = jProdItem.optString("salesCount");
            item.amount = jProdItem.optString("orderTurnover");
            items.add(item);
        }
        return items;
    }

    public static class DistProdItem {
        public String image;
        public String name;
        public String count;
        public String amount;
    }
}
