/*
 * Carries the product that a chat is about across a Parcel. It holds four strings, written and
 * read back in one fixed order.
 */
package zct.hsgd.component.libadapter.nimhelper.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product a chat is about: id, description, price and image.
 */
public class ProductEntity implements Parcelable {

    private String mProudctId;
    private String mProductDes;
    private String mProductPrice;
    private String mProductAvatarUrl;

    public ProductEntity() {
    }

    /**
     * These must read the fields in the same order writeToParcel writes them; a change to one
     * order alone would put values into the wrong fields.
     */
    protected ProductEntity(Parcel in) {
        mProudctId = in.readString();
        mProductDes = in.readString();
        mProductPrice = in.readString();
        mProductAvatarUrl = in.readString();
    }

    /**
     * Android calls this creator, through the CREATOR field, to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel in) {
            return new ProductEntity(in);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };

    public String getProudctId() {
        return mProudctId;
    }

    public void setProudctId(String proudctId) {
        mProudctId = proudctId;
    }

    public String getProductDes() {
        return mProductDes;
    }

    public void setProductDes(String productDes) {
        mProductDes = productDes;
    }

    public String getmProductPrice() {
        return mProductPrice;
    }

    public void setmProductPrice(String productPrice) {
        mProductPrice = productPrice;
    }

    public String getmProductAvatarUrl() {
        return mProductAvatarUrl;
    }

    public void setmProductAvatarUrl(String productAvatarUrl) {
        mProductAvatarUrl = productAvatarUrl;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields that were never set come back as null.
        dest.writeString(mProudctId);
        dest.writeString(mProductDes);
        dest.writeString(mProductPrice);
        dest.writeString(mProductAvatarUrl);
    }
}
