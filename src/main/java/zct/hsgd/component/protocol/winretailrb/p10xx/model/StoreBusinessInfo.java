/*
 * Maps a store's business details from JSON with Gson. Each field is bound to its key by
 * @SerializedName and marked with @Expose, which matters only when Gson is built to skip fields
 * without that annotation. Plain strings carry the contact, owner, address and names. Pay and
 * pickup types arrive as lists of TypeInfo, each holding a code, name and status string.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreBusinessInfo {

    /**
     * The key names match the ones WinProtocol1025 sends, so the string fields line up one to one
     * with M1025Request; the two lists do not, since that request carries plain strings.
     */
    @SerializedName("contactMobile")
    @Expose
    private String mContactMobile;
    /**
     * Starts null, and Gson leaves it null when the key is absent, so callers must check before
     * iterating. The same holds for the pickup list.
     */
    @SerializedName("payType")
    @Expose
    private List<TypeInfo> mPayType = null;
    @SerializedName("pickupType")
    @Expose
    private List<TypeInfo> mPickupType = null;
    @SerializedName("shopkeeper")
    @Expose
    private String mShopkeeper;
    @SerializedName("storeAddress")
    @Expose
    private String mStoreAddress;
    @SerializedName("storeName")
    @Expose
    private String mStoreName;
    @SerializedName("storeShortName")
    @Expose
    private String mStoreShortName;

    public String getContactMobile() {
        return mContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        mContactMobile = contactMobile;
    }

    public String getShopkeeper() {
        return mShopkeeper;
    }

    public void setShopkeeper(String shopkeeper) {
        mShopkeeper = shopkeeper;
    }

    public String getStoreAddress() {
        return mStoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        mStoreAddress = storeAddress;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public List<TypeInfo> getPayType() {
        return mPayType;
    }

    public void setPayType(List<TypeInfo> payType) {
        mPayType = payType;
    }

    public List<TypeInfo> getPickupType() {
        return mPickupType;
    }

    public void setPickupType(List<TypeInfo> pickupType) {
        mPickupType = pickupType;
    }
    public String getStoreShortName() {
        return mStoreShortName;
    }

    public void setStoreShortName(String storeShortName) {
        mStoreShortName = storeShortName;
    }

    /**
     * A non-static inner class, so creating one with new outside Gson needs an enclosing
     * StoreBusinessInfo instance.
     */
    public class TypeInfo{
        @SerializedName("code")
        @Expose
        private String mCode;
        @SerializedName("name")
        @Expose
        private String mName;
        /**
         * The status is kept as a string, not parsed into a number.
         */
        @SerializedName("status")
        @Expose
        private String mStatus;


        public String getCode() {
            return mCode;
        }

        public void setCode(String code) {
            mCode = code;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String status) {
            mStatus = status;
        }

    }
}
