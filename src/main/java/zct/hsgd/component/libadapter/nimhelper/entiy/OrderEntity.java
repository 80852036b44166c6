/*
 * Holds an order's id, price, item count, number of product kinds and product image URLs, in a
 * form that can be parcelled inside ChatProtocolEntity. The Parcel constructor and writeToParcel
 * must keep the same field order: string, double, int, int, list. The list comes back as an
 * ArrayList of strings whatever List type was set before parcelling, and a null list stays null.
 */
package zct.hsgd.component.libadapter.nimhelper.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单数据
 */

public class OrderEntity implements Parcelable {
    //订单id
    private String mOrderId;
    //订单价格
    private double mOrderPrice;
    //数量
    private int mAmount;
    //种类数
    private int mTypeAmount;
    //商品头像
    private List<String> mProductAvatarList;

    public int getTypeAmount() {
        return mTypeAmount;
    }

    public void setTypeAmount(int mTypeAmount) {
        this.mTypeAmount = mTypeAmount;
    }

    public List<String> getProductAvatarList() {
        return mProductAvatarList;
    }

    public void setProductAvatarList(List<String> mProductAvatarList) {
        this.mProductAvatarList = mProductAvatarList;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public double getOrderPrice() {
        return mOrderPrice;
    }

    public void setOrderPrice(double mOrderPrice) {
        this.mOrderPrice = mOrderPrice;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int mAmount) {
        this.mAmount = mAmount;
    }

    public OrderEntity() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them; mAmount and mTypeAmount are both
     * ints, so swapping them would raise no error but would exchange their values.
     */
    public OrderEntity(Parcel in) {
        mOrderId = in.readString();
        mOrderPrice = in.readDouble();
        mAmount = in.readInt();
        mTypeAmount = in.readInt();
        // The String class loader is enough because the list holds only strings, which Parcel
        // handles without a CREATOR.
        mProductAvatarList = in.readArrayList(String.class.getClassLoader());
    }

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrderId);
        dest.writeDouble(mOrderPrice);
        dest.writeInt(mAmount);
        dest.writeInt(mTypeAmount);
        dest.writeList(mProductAvatarList);
    }
}
