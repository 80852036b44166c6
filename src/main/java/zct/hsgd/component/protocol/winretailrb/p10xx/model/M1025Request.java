/*
 * Holds the seven store details that WinProtocol1025.getPostBody reads, one getter per JSON key.
 * Its only constructor sets nothing, so every value has to come in through the setters.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

public class M1025Request {

    /**
     * Each field stays null until set, and getPostBody then sends it as JSON null.
     */
    private String mContactMobile;
    /**
     * Pay and pickup types are single strings here, while StoreBusinessInfo holds them as lists of
     * TypeInfo entries.
     */
    private String mPayType;
    private String mPickupType;
    private String mShopkeeper;
    private String mStoreAddress;
    private String mStoreName;
    private String mStoreShortName;

    public M1025Request() {
        super();
    }

    public String getContactMobile() {
        return mContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        mContactMobile = contactMobile;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getPickupType() {
        return mPickupType;
    }

    public void setPickupType(String pickupType) {
        mPickupType = pickupType;
    }

    public String getShopkeeper() {
        return mShopkeeper;
    }

    public void setShopkeeper(String shopkeeper) {
        mShopkeeper = shopkeeper;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public String getStoreAddress() {
        return mStoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        mStoreAddress = storeAddress;
    }


    public String getStoreShortName() {
        return mStoreShortName;
    }

    public void setStoreShortName(String storeShortName) {
        mStoreShortName = storeShortName;
    }
}
