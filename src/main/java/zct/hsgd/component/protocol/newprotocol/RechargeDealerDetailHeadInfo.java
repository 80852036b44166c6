/*
 * Fetches the header record of one dealer's recharge detail and parses it into
 * RechargeDealerHeadInfo. It extends WinNProtocolBase directly and supplies its own server address
 * in the constructor, its own getParameter, and fixed paging values. When the base class sends it
 * as a POST, it uses the body from getPostBody and hands the parsed header to the callback.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

public class RechargeDealerDetailHeadInfo extends WinNProtocolBase<RechargeDealerDetailHeadInfo.RechargeDealerHeadInfo> {

    /**
     * mServer is read once, at construction, from NaviHelper's SERVICE_ADDRESS base URL, and the
     * base class passes it together with getUrl to the POST call.
     */
    public RechargeDealerDetailHeadInfo(String customerId, String dealerId, String storeId) {
        this.mCustomerId = customerId;
        this.mDealerId = dealerId;
        // Page number, page size and status are fixed here and have no setters, so every instance
        // asks for page 1, with a size of one record and status 1.
        this.mPageNo = 1;
        this.mPageSize = 1;
        this.mStatus = 1;
        this.mStoreId = storeId;
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SERVICE_ADDRESS);
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject object = new JsonObject();
        object.addProperty("customerId", mCustomerId);
        object.addProperty("dealerId", mDealerId);
        object.addProperty("pageNo", mPageNo);
        object.addProperty("pageSize", mPageSize);
        object.addProperty("status", mStatus);
        object.addProperty("storeId", mStoreId);
        return object;
    }

    @Override
    protected String getUrl() {
        return "api-mybank/api/mybankVostro/777005/v1/findDetailHead";
    }

    /**
     * Returns null because the base class reads parameters only on its GET path, and this request
     * is a POST.
     */
    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<RechargeDealerHeadInfo>>() {
        }.getType();
    }

    private String mCustomerId;
    private String mDealerId;
    private int mPageNo;
    private int mPageSize;
    private int mStatus;
    private String mStoreId;

    //下单经销商信息model

    public static class RechargeDealerHeadInfo implements Serializable {

        /**
         * The getters expose values that Gson fills in from the reply, since nothing in the class
         * sets them. A key missing from the reply leaves 0 in an int field and null in a String or
         * BigDecimal field.
         */
        public String getMobile() {
            return mobile;
        }

        public int getVostroSwitch() {
            return vostroSwitch;
        }

        public int getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public int getId() {
            return id;
        }

        public int getOrderSum() {
            return orderSum;
        }

        public int getStoreId() {
            return storeId;
        }

        public BigDecimal getVostroBalance() {
            return vostroBalance;
        }

        public BigDecimal getVostroFreeze() {
            return vostroFreeze;
        }

        /**
         * SerializedName ties each field to its JSON key. Expose has an effect only if the parsing
         * Gson is set to skip fields that lack it.
         */
        @SerializedName("dealerId")
        @Expose
        private int dealerId;

        @SerializedName("dealerName")
        @Expose
        private String dealerName;

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("mobile")
        @Expose
        private String mobile;

        @SerializedName("orderSum")
        @Expose
        private int orderSum;

        @SerializedName("storeId")
        @Expose
        private int storeId;

        /**
         * vostroBalance and vostroFreeze are BigDecimal, so amounts keep their decimal digits
         * exactly as sent instead of going through binary floating point.
         */
        @SerializedName("vostroBalance")
        @Expose
        private BigDecimal vostroBalance;

        @SerializedName("vostroFreeze")
        @Expose
        private BigDecimal vostroFreeze;

        @SerializedName("vostroSwitch")
        @Expose
        private int vostroSwitch;
    }

}
