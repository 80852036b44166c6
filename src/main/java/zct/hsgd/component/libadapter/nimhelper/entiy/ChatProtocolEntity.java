/*
 * Bundles the fields for one chat protocol message, with an optional order and product, into a
 * Parcelable so it can travel in an Intent or Bundle. The Parcel constructor reads the fields back
 * in exactly the order writeToParcel writes them: ten strings, then the order entity, then the
 * product entity. Any new field must go in at the same position in both methods, or every value
 * after it is read into the wrong field. Null strings and null nested entities go through the
 * parcel and come back as null.
 */
package zct.hsgd.component.libadapter.nimhelper.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息协议数据
 */

public class ChatProtocolEntity implements Parcelable {
    //项目名称
    private String mProject;
    //销售员手机
    private String mSalerPhoneNumber;
    //销售员编码
    private String mSalerId;
    //经销商手机号
    private String mDealerPhoneNumber;
    //经销商编码
    private String mDealerId;
    /**
     * Parcelled like the other string fields, between the dealer id and the latitude.
     */
    private String mSrPhoneNumber;
    private String mSrId;
    //纬度
    private String mLat;
    //经度
    private String mLot;
    //商品树点编码
    private String mTreeCode;
    //订单数据实体
    private OrderEntity mOrderEntity;
    //商品详情实体
    private ProductEntity mProductEnity;

    public String getProject() {
        return mProject;
    }

    public void setProject(String mProject) {
        this.mProject = mProject;
    }

    public String getSalerPhoneNumber() {
        return mSalerPhoneNumber;
    }

    public void setSalerPhoneNumber(String mSalerPhoneNumber) {
        this.mSalerPhoneNumber = mSalerPhoneNumber;
    }

    public String getSalerId() {
        return mSalerId;
    }

    public void setSalerId(String mSalerId) {
        this.mSalerId = mSalerId;
    }

    public String getDealerPhoneNumber() {
        return mDealerPhoneNumber;
    }

    public void setDealerPhoneNumber(String mDealerPhoneNumber) {
        this.mDealerPhoneNumber = mDealerPhoneNumber;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String mDealerId) {
        this.mDealerId = mDealerId;
    }

    public String getSrPhoneNumber() {
        return mSrPhoneNumber;
    }

    public void setSrPhoneNumber(String mSrPhoneNumber) {
        this.mSrPhoneNumber = mSrPhoneNumber;
    }

    public String getSrId() {
        return mSrId;
    }

    public void setSrId(String mSrId) {
        this.mSrId = mSrId;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String mLat) {
        this.mLat = mLat;
    }

    public String getLot() {
        return mLot;
    }

    public void setLot(String mLot) {
        this.mLot = mLot;
    }

    public OrderEntity getOrderEntity() {
        return mOrderEntity;
    }

    public void setOrderEntity(OrderEntity mOrderEntity) {
        this.mOrderEntity = mOrderEntity;
    }

    public ProductEntity getProductEnity() {
        return mProductEnity;
    }

    public void setProductEnity(ProductEntity mProductEnity) {
        this.mProductEnity = mProductEnity;
    }



    public String getTreeCode() {
        return mTreeCode;
    }

    public void setTreeCode(String mTreeCode) {
        this.mTreeCode = mTreeCode;
    }

    /**
     * Leaves every field null; callers fill in only what the message needs through the setters.
     */
    public ChatProtocolEntity() {

    }

    /**
     * Must mirror writeToParcel step for step; for example, swapping mLat and mLot here without
     * doing the same there would silently exchange the two coordinates.
     */
    protected ChatProtocolEntity(Parcel in) {
        mProject = in.readString();
        mSalerPhoneNumber = in.readString();
        mSalerId = in.readString();
        mDealerPhoneNumber = in.readString();
        mDealerId = in.readString();
        mSrPhoneNumber = in.readString();
        mSrId = in.readString();
        mLat = in.readString();
        mLot = in.readString();
        mTreeCode = in.readString();
        // Each nested type is read with its own class's loader so the Parcel can find its CREATOR
        // when unmarshalling.
        this.mOrderEntity = in.readParcelable(OrderEntity.class.getClassLoader());
        this.mProductEnity = in.readParcelable(ProductEntity.class.getClassLoader());
    }

    /**
     * Android finds this factory by the field name CREATOR when it rebuilds the object from a
     * Parcel or an array of them.
     */
    public static final Creator<ChatProtocolEntity> CREATOR = new Creator<ChatProtocolEntity>() {
        @Override
        public ChatProtocolEntity createFromParcel(Parcel in) {
            return new ChatProtocolEntity(in);
        }

        @Override
        public ChatProtocolEntity[] newArray(int size) {
            return new ChatProtocolEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProject);
        dest.writeString(mSalerPhoneNumber);
        dest.writeString(mSalerId);
        dest.writeString(mDealerPhoneNumber);
        dest.writeString(mDealerId);
        dest.writeString(mSrPhoneNumber);
        dest.writeString(mSrId);
        dest.writeString(mLat);
        dest.writeString(mLot);
        dest.writeString(mTreeCode);
        // Passes no write flags to the nested entities; a null entity is written as a null marker,
        // and readParcelable turns that back into null.
        dest.writeParcelable(mOrderEntity,0);
        dest.writeParcelable(mProductEnity,0);
    }

}
