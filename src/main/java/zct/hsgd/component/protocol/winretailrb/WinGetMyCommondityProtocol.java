/*
 * Requests one page of a store's own products and maps the reply. The caller fills the public
 * fields of GetMyCommondityRequestParam and passes it to the protocol, and getPostBody turns it
 * into a JSON body posted to a fixed path with no query parameters. The reply is parsed through
 * getPojoType as RBResponseData wrapping a GetMyCommondityPojo page, whose rows are
 * MyCommondityPojo items exposed through ISkuItem. Each row may carry Products entries, which
 * toJsonObject writes back as JSON objects that leave out unset ids, prices and commissions.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

public class WinGetMyCommondityProtocol extends WinProtocolRBBase<WinGetMyCommondityProtocol.GetMyCommondityPojo> {
    /**
     * Kept by reference and read only when getPostBody runs, so field changes made after
     * construction still reach the body; a null params object fails at that point.
     */
    private GetMyCommondityRequestParam mParams;

    public WinGetMyCommondityProtocol(GetMyCommondityRequestParam params) {
        mParams = params;
    }

    @Override
    protected JsonObject getPostBody() {
        return mParams.getParams();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Returns an empty map: every filter travels in the JSON body.
        return new HashMap<>();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the nested generic type
        // RBResponseData<GetMyCommondityPojo>, which a plain class literal would lose to erasure.
        return new TypeToken<RBResponseData<GetMyCommondityPojo>>() {
        }.getType();
    }

    @Override
    protected byte getProtocolType() {
        // Same type code 2 as WinGetSubmissionCommondityListProtocol.
        return 2;
    }

    @Override
    protected String getUrl() {
        // Path only, on the same store product service as the submission list protocol.
        return "/api-store/storeProductManage/1028/v1/myStoreProdManage";
    }


    /**
     * Plain holder of public fields with no checks; only the constants here mark the values meant
     * for descAsc, orderBy, priceStatus, recommend and the entries of prodStatus.
     */
    public static class GetMyCommondityRequestParam {
        //降序
        public static final int DESC = 1;
        //升序
        public static final int ASC = 0;

        //按照销量排序
        public static final int ORDERBY_SALESVOLUME = 2;
        //按照价格排序
        public static final int ORDERBY_PRICE = 1;
        //按照创建时间排序
        public static final int ORDERBY_CREATETIME = 0;

        //商品状态：下架
        public static final int PRODSTATUS_OFFTHESHELF = 0;
        // 商品状态：上架
        public static final int PRODSTATUS_ONTHESHELF = 1;
        //商品状态：删除下架
        public static final int PRODSTATUS_DELETEFROMTHESHELF = 2;

        //定价状态：未定价
        public static final int PRICESTATUS_PRICE_UNSETTED = 0;
        //定价状态：已定价
        public static final int PRICESTATUS_PRICE_SETTED = 1;
        //全部定价状态
        public static final int PRICESTATUS_PRICE_ALL = 2;

        //是否推荐：推荐
        public static final int RECOMMEND_YES = 1;
        //推荐：否
        public static final int RECOMMEND_NO = 0;
        //推荐：全部状态
        public static final int RECOMMEND_ALL = 2;

        //门店商品ID
        public String prodId;
        //门店商品分码
        public String prodCode;
        //商品库存单位ID
        public String skuCode;
        //推荐：1：是 0：否 2:全部
        public int recommend;
        //门店ID
        public int storeId;
        //定价状态：0:未定价;1:已定价
        public int priceStatus;
        //排序切换:0:创建时间;1:价格;2:销量
        public int orderBy;
        //DESC 1 升序0
        public int descAsc;
        //个人工号
        public int updateBy;
        //门店商品当前页
        public int pageNo;
        /**
         * Sent unchanged under "updated"; when left null it goes into the body as JSON null.
         */
        public String updated;
        //门店商品分页维护人名称
        public String updateByName;
        //门店商品每页数量
        public int pageSize;
        //商品状态集合：0:下架;1:上架;2:删除下架
        public List<Integer> prodStatus;

        /**
         * Builds a new object on each call and always writes every key, including ints left at
         * their default 0. With nothing set, the request asks for page 0, in ascending order by
         * creation time, with priceStatus 0 and recommend 0, the RECOMMEND_NO value. String fields
         * left null become JSON null entries.
         */
        public JsonObject getParams() {
            JsonObject object = new JsonObject();
            object.addProperty("descAsc", descAsc);
            object.addProperty("orderBy", orderBy);
            object.addProperty("pageNo", pageNo);
            object.addProperty("pageSize", pageSize);
            object.addProperty("priceStatus", priceStatus);
            object.addProperty("prodCode", prodCode);
            object.addProperty("prodId", prodId);
            object.addProperty("recommend", recommend);
            object.addProperty("skuCode", skuCode);
            object.addProperty("storeId", storeId);
            object.addProperty("updated", updated);
            object.addProperty("updateBy", updateBy);
            object.addProperty("updateByName", updateByName);
            // prodStatus must be set before this call, since a null list throws here. An empty
            // list sends "prodStatus": [], and [0, 1] sends the off-shelf and on-shelf codes in
            // that order.
            JsonArray array = new JsonArray();
            for (int i = 0; i < prodStatus.size(); ++i) {
                array.add(prodStatus.get(i));
            }
            object.add("prodStatus", array);
            return object;
        }

    }

    /**
     * One result page with the paging numbers as the server sends them; nothing here checks them
     * against the size of the data list.
     */
    public static class GetMyCommondityPojo implements Serializable {
        @Expose
        @SerializedName("pageNo")
        private int mPageNo;
        @Expose
        @SerializedName("data")
        private List<MyCommondityPojo> mDataList;
        @Expose
        @SerializedName("totalPages")
        private int mTotalPages;
        @Expose
        @SerializedName("pageSize")
        private int mPageSize;
        @Expose
        @SerializedName("totalRows")
        private int mTotalRows;

        public List<MyCommondityPojo> getDataList() {
            return mDataList;
        }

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
    }

    /**
     * One store product row. The sale price is held as text in mSellMoney, with a BigDecimal view
     * and setters for both forms. mCommission carries no JSON annotations, so within this class
     * only setPriceTip fills it.
     */
    public static class MyCommondityPojo implements Serializable, ISkuItem {
        //商品信息，商品规格型号
        @Expose
        @SerializedName("skuAttributeOption")
        private String mSkuAttributeOption;
        //门店商品ID
        @Expose
        @SerializedName("id")
        private int mId;
        //该商品所在门店的门店商品code
        @Expose
        @SerializedName("prodCode")
        private String mProdCode;
        //商品状态：0:下架;1:上架
        @Expose
        @SerializedName("prodStatus")
        private int mProdStatus;
        //上架时间
        @Expose
        @SerializedName("putawayTime")
        private String mPutawayTime;
        //0:未推荐的上线推荐；1：已经推荐的予以撤销
        @Expose
        @SerializedName("recommend")
        private int mRecommend;


        //规格商品ID
        @Expose
        @SerializedName("skuCode")
        private String mSkuCode;
        //门店ID
        @Expose
        @SerializedName("storeId")
        private int mStoreId;
        @Expose
        @SerializedName("sellMoney")
        private String mSellMoney;
        @Expose
        @SerializedName("expirationDate")
        private String mExpirationDate;
        @Expose
        @SerializedName("inventory")
        private int mInventory;

        //商品名
        @Expose
        @SerializedName("skuName")
        private String mSkuName;
        //规格商品图片
        @Expose
        @SerializedName("skuImage")
        private String mSkuImage;

        /**
         * Per-row item entries; null when the key is absent, and replaced as a whole by
         * setStoreProductItemList.
         */
        @Expose
        @SerializedName("storeProductItemList")
        private List<Products> mStoreProductItemList;


        @Override
        public String getExpirationDate() {
            return mExpirationDate;
        }

        /**
         * Always null; this row type holds no category id.
         */
        @Override
        public String getCategoryId() {
            return null;
        }

        @Override
        public void setStoreProductItemList(List<Products> productsList) {
            mStoreProductItemList = productsList;
        }

        @Override
        public List<Products> getStoreProductItemList() {
            return mStoreProductItemList;
        }

        @Override
        public int getInventory() {
            return mInventory;
        }

        @Override
        public void setInventory(int inventory) {
            mInventory = inventory;
        }

        /**
         * Returns the value last given to setPriceTip, not one read from the reply.
         */
        @Override
        public BigDecimal getPriceTip() {
            return mCommission;
        }

        @Override
        public void setPriceTip(BigDecimal commission) {
            mCommission = commission;
        }

        /**
         * Stores the decimal's toString, so its scale is kept: 12.50 is stored as "12.50". A null
         * argument throws.
         */
        @Override
        public void setSellBigMoney(BigDecimal money) {
            mSellMoney = money.toString();
        }

        public void setExpirationDate(String expirationDate) {
            mExpirationDate = expirationDate;
        }

        /**
         * One item entry under a store product. Every serialized field has a setter, and
         * toJsonObject writes a subset of them back out.
         */
        public static class Products implements Serializable {
            @Expose
            @SerializedName("id")
            private int mId;
            @Expose
            @SerializedName("inventory")
            private int mInventory;
            @Expose
            @SerializedName("productManagerId")
            private int mProductManagerId;
            @Expose
            @SerializedName("sellMoney")
            private BigDecimal mSellMoney;
            @Expose
            @SerializedName("commission")
            private BigDecimal mCommission;

            @Expose
            @SerializedName("itemStatus")
            private int mItemStatus;

            @Expose
            @SerializedName("productionDate")
            private String mProductionDate;

            // 用于UI 不参与序列化，也不参与网络通信
            private boolean mIsAdd;

            public boolean getIsAdd() {
                return mIsAdd;
            }

            public void setIsAdd(boolean isAdd) {
                mIsAdd = isAdd;
            }

            public BigDecimal getCommission() {
                return mCommission;
            }

            public void setCommission(BigDecimal commission) {
                mCommission = commission;
            }

            public int getId() {
                return mId;
            }

            public void setId(int id) {
                mId = id;
            }

            public int getInventory() {
                return mInventory;
            }

            public void setInventory(int inventory) {
                mInventory = inventory;
            }

            public int getItemStatus() {
                return mItemStatus;
            }

            public void setItemStatus(int itemStatus) {
                mItemStatus = itemStatus;
            }

            public int getProductManagerId() {
                return mProductManagerId;
            }

            public void setProductManagerId(int productManagerId) {
                mProductManagerId = productManagerId;
            }

            public String getProductionDate() {
                return mProductionDate;
            }

            public void setProductionDate(String productionDate) {
                mProductionDate = productionDate;
            }

            public BigDecimal getSellMoney() {
                return mSellMoney;
            }

            public void setSellMoney(BigDecimal sellMoney) {
                mSellMoney = sellMoney;
            }

            /**
             * Builds the JSON for one item. compareTo ignores scale, so 0.00 counts as zero. For
             * example, sellMoney 0, commission 1.5, id 0 and inventory 3 give an object with only
             * commission 1.5, productionDate and inventory 3. productionDate and inventory are
             * always written, and a null date is written as JSON null.
             */
            public JsonObject toJsonObject() {
                JsonObject object = new JsonObject();
                // A price that is null, zero or negative is left out of the object instead of
                // being sent.
                if (mSellMoney != null && mSellMoney.compareTo(new BigDecimal("0")) > 0) {
                    object.addProperty("sellMoney", mSellMoney);
                }

                if (mCommission != null && mCommission.compareTo(new BigDecimal("0")) > 0) {
                    object.addProperty("commission", mCommission);
                }
                object.addProperty("productionDate", mProductionDate);
                // An id of 0 is left out, so such an item is sent without an id.
                if (mId != 0) {
                    object.addProperty("id", mId);
                }
                object.addProperty("inventory", mInventory);
                return object;
            }
        }

        //佣金
        private BigDecimal mCommission;

        // 商品描述
        @Expose
        @SerializedName("prodDetail")
        private String mProdDetail;


        @Override
        public String getProdDetail() {
            return mProdDetail;
        }

        @Override
        public void setProdDetail(String prodDetail) {
            mProdDetail = prodDetail;
        }

        @Override
        public String getSkuAttributeOption() {
            return mSkuAttributeOption;
        }

        /**
         * Same value as getSkuName: the name comes from the "skuName" key.
         */
        @Override
        public String getProdName() {
            return mSkuName;
        }

        @Override
        public String getSkuCode() {
            return mSkuCode;
        }

        public int getStoreId() {
            return mStoreId;
        }

        @Override
        public String getSellMoney() {
            return mSellMoney;
        }

        /**
         * Parses the stored text on every call. A null price throws NullPointerException, and text
         * that is not a decimal number throws NumberFormatException.
         */
        @Override
        public BigDecimal getSellMoneyBigDecimal() {
            return new BigDecimal(mSellMoney);
        }

        /**
         * Stores the text without checking it; a bad value fails only later, in
         * getSellMoneyBigDecimal.
         */
        @Override
        public void setSellMoney(String sellMoney) {
            mSellMoney = sellMoney;
        }

        public int getRecommend() {
            return mRecommend;
        }

        public int getProdStatus() {
            return mProdStatus;
        }

        public int getId() {
            return mId;
        }


        public String getProdCode() {
            return mProdCode;
        }


        public String getPutawayTime() {
            return mPutawayTime;
        }


        @Override
        public String getSkuImage() {
            return mSkuImage;
        }


        public String getSkuName() {
            return mSkuName;
        }


        public void setSkuImage(String skuImage) {
            mSkuImage = skuImage;
        }


        public void setSkuName(String skuName) {
            mSkuName = skuName;
        }


        public void setRecommend(int recommend) {
            mRecommend = recommend;
        }


        public void setSkuAttributeOption(String skuAttributeOption) {
            mSkuAttributeOption = skuAttributeOption;
        }
    }
}
