/*
 * Requests one page of orders for a customer and activity, filtered by status. The five
 * constructor strings go out as query parameters next to a fixed isNew flag, and no JSON body is
 * sent. The reply is read as ResponseData<HdhOrderEntity>.
 */
package zct.hsgd.component.protocol.retailhdh;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.retailhdh.modle.HdhOrderEntity;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class OrderListProtocol extends WinProtocolHdhBase<HdhOrderEntity> {

    private String mCustomerId;
    private String mActivityId;
    private String mStatus;
    private String mPageNo;
    private String mPageSize;

    /**
     * All values, page number and size included, are kept as strings and passed on without checks
     * or defaults.
     */
    public OrderListProtocol(String customerId, String activityId, String status, String pageNo, String pageSize) {
        mCustomerId = customerId;
        mActivityId = activityId;
        mStatus = status;
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

    @Override
    protected byte getProtocolType() {
        return 1;
    }

    @Override
    protected String getUrl() {
        // This path is a literal here and is not one of the ExpressConstants entries.
        return "hdh/order/api/7004/queryOder";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        HashMap<String, String> para = new HashMap<>();
        // isNew is always sent as "1", whatever the caller passes.
        para.put("isNew", "1");
        para.put("customerId", mCustomerId);
        para.put("activityId", mActivityId);
        para.put("status", mStatus);
        para.put("pageNo", mPageNo);
        para.put("pageSize", mPageSize);
        return para;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<HdhOrderEntity>>() {
        }.getType();
    }

    @Override
    protected JsonObject getPostBody() {
        // Returns null because the query travels only in the getParameter map.
        return null;
    }

}
