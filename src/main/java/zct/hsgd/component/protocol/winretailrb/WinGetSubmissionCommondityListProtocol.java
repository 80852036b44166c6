/*
 * Requests one page of a store's submitted products and maps each product with its review status.
 * CommondityListRequestParams turns its public fields into the JSON body returned by getPostBody,
 * which is posted to a fixed path with no query parameters. The reply is parsed as RBResponseData
 * wrapping a CommondityListPojo page of CommondityPojo rows, which have getters but no setters.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

public class WinGetSubmissionCommondityListProtocol extends WinProtocolRBBase<WinGetSubmissionCommondityListProtocol.CommondityListPojo> {
    /**
     * Read only when getPostBody runs; a null params object fails at that point.
     */
    private CommondityListRequestParams mParams;

    public WinGetSubmissionCommondityListProtocol(CommondityListRequestParams params) {
        mParams = params;
    }

    @Override
    protected JsonObject getPostBody() {
        return mParams.getParams();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Empty map: page, store and product fields all go in the body.
        return new HashMap<>();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass lets Gson see the full generic type despite erasure.
        return new TypeToken<RBResponseData<CommondityListPojo>>() {
        }.getType();
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }

    @Override
    protected String getUrl() {
        return "/api-store/storeProductManage/1015/v1/findStoreSubmitProductList";
    }

    /**
     * Public fields are sent as they are, with no checks: ints left unset go out as 0 and strings
     * left null go out as JSON null.
     */
    public static class CommondityListRequestParams {
        //当前页
        public int pageNo;
        //每页数量
        public int pageSize;
        //门店ID
        public int storeId;

        // 商品图片1
        public String prodImage1;
        // 商品图片2
        public String prodImage2;
        // 商品图片3
        public String prodImage3;
        // 商品属性
        public String prodInfoText;
        // 商品声音
        public String prodInfoVoice;

        /**
         * Writes all eight keys into a new object on every call, so pageNo 0 is sent rather than
         * omitted.
         */
        public JsonObject getParams() {
            JsonObject object = new JsonObject();
            object.addProperty("pageNo", pageNo);
            object.addProperty("pageSize", pageSize);
            object.addProperty("storeId", storeId);
            object.addProperty("prodImage1", prodImage1);
            object.addProperty("prodImage2", prodImage2);
            object.addProperty("prodImage3", prodImage3);
            object.addProperty("prodInfoText", prodInfoText);
            object.addProperty("prodInfoVoice", prodInfoVoice);
            return object;
        }
    }

    /**
     * Page envelope; mDataList stays null when the reply has no "data" key.
     */
    public static class CommondityListPojo implements Serializable{
        @Expose
        @SerializedName("pageNo")
        private int mPageNo;
        @Expose
        @SerializedName("data")
        private List<CommondityPojo> mDataList;
        @Expose
        @SerializedName("totalPages")
        private int mTotalPages;
        @Expose
        @SerializedName("pageSize")
        private int mPageSize;
        @Expose
        @SerializedName("totalRows")
        private int mTotalRows;

        public int getPageNo() {
            return mPageNo;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public int getTotalPages() {
            return mTotalPages;
        }

        public int getTotalRows() {
            return mTotalRows;
        }

        public List<CommondityPojo> getDataList() {
            return mDataList;
        }
    }

    /**
     * The four constants are the values meant for getProdStatus; for example, a row whose status
     * is 1 matches PRODSTATUS_PASSFAILED. Nothing in this class maps or checks the value.
     */
    public static class CommondityPojo implements Serializable {
        public static final int PRODSTATUS_WAITTING_VERIFY = 0;
        public static final int PRODSTATUS_PASSFAILED = 1;
        public static final int PRODSTATUS_PASSTHROUGH = 2;
        public static final int PRODSTATUS_ADDED = 3;

        //审核结果
        @Expose
        @SerializedName("auditRemark")
        private String mAuditRemark;
        //商品id
        @Expose
        @SerializedName("id")
        private int mId;
        //商品条码
        @Expose
        @SerializedName("prodCode")
        private String mProdCode;
        //商品主图
        @Expose
        @SerializedName("prodImage1")
        private String mProdImage1;
        //商品名称
        @Expose
        @SerializedName("prodName")
        private String mProdName;
        //商品状态
        @Expose
        @SerializedName("prodStatus")
        private int mProdStatus;
        /**
         * Has no setter; the text comes only from the reply.
         */
        @Expose
        @SerializedName("prodInfoText")
        private String mProdInfoText;

        @Expose
        @SerializedName("skuCode")
        private String mSkuCode;
        @Expose
        @SerializedName("storeId")
        private int mStoreId;
        //规格商品图片
        @Expose
        @SerializedName("skuImage")
        private String mSkuImage;
        //商品信息，商品规格型号
        @Expose
        @SerializedName("skuAttributeOption")
        private String mSkuAttributeOption;

        public String getAuditRemark() {
            return mAuditRemark;
        }

        public int getId() {
            return mId;
        }

        public String getProdCode() {
            return mProdCode;
        }

        public String getProdImage1() {
            return mProdImage1;
        }

        public String getProdName() {
            return mProdName;
        }

        public int getProdStatus() {
            return mProdStatus;
        }

        public String getProdInfoText() {
            return mProdInfoText;
        }

        public String getSkuCode() {
            return mSkuCode;
        }

        public int getStoreId() {
            return mStoreId;
        }
        public String getSkuImage() {
            return mSkuImage;
        }

        public String getSkuAttributeOption() {
            return mSkuAttributeOption;
        }
    }
}
