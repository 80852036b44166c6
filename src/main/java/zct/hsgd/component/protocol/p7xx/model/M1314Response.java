/*
 * Dealer entry with a minimum order quantity that can be built from JSON and passed through a
 * Parcel. The JSON constructor fills three strings. The checked flag starts false and is set only
 * by the caller, yet it is parcelled with the strings, so a selection survives parcelling.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M1314Response implements Parcelable {
    private String mDealerId;
    private String mName;
    private String mMinOrderQuantity;
    private boolean mChecked;

    public M1314Response() {
    }

    public M1314Response(JSONObject json) {
        // A null object leaves every string null and the flag false.
        if (json == null) {
            return;
        }
        mDealerId = json.optString("dealerId");
        mName = json.optString("name");
        mMinOrderQuantity = json.optString("minOrderQuantity");
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getMinOrderQuantity() {
        return mMinOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.mMinOrderQuantity = minOrderQuantity;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, then one
     * byte. Changing only one side shifts every later value.
     */
    protected M1314Response(Parcel in) {
        mDealerId = in.readString();
        mName = in.readString();
        mMinOrderQuantity = in.readString();
        mChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDealerId);
        dest.writeString(mName);
        dest.writeString(mMinOrderQuantity);
        // The boolean is stored as a byte, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<M1314Response> CREATOR = new Creator<M1314Response>() {
        @Override
        public M1314Response createFromParcel(Parcel in) {
            return new M1314Response(in);
        }

        @Override
        public M1314Response[] newArray(int size) {
            return new M1314Response[size];
        }
    };
}
