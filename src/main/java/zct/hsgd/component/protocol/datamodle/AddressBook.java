/*
 * Holds one delivery address, which can be filled from JSON text by instance and passed between
 * Android components as a Parcelable. instance reads nine string keys. The Parcel constructor and
 * writeToParcel carry the same nine strings plus the checked flag, in one fixed order.
 */
package zct.hsgd.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class AddressBook implements Parcelable {
    private String mAddressId;
    private String mFirstName;
    private String mMobile;
    private String mPhone;
    private String mAddress1;
    private String mAddress2;
    private String mRegionCode;
    private String mZipCode;
    private String mAddressSource;
    /**
     * Not read from JSON; it is set only through setChecked and survives parcelling.
     */
    private boolean mChecked;

    /**
     * On malformed JSON the error is logged and every field keeps its old value. For a key that is
     * missing, optString gives an empty string, not null.
     */
    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mAddressId = json.optString("addressId");
        mFirstName = json.optString("firstName");
        mMobile = json.optString("mobile");
        mPhone = json.optString("phone");
        mAddress1 = json.optString("address1");
        mAddress2 = json.optString("address2");
        mRegionCode = json.optString("regionCode");
        mZipCode = json.optString("zipCode");
        mAddressSource = json.optString("addressSource");
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public void setAddress1(String address1) {
        this.mAddress1 = address1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public void setAddress2(String address2) {
        this.mAddress2 = address2;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.mRegionCode = regionCode;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    /**
     * Read-only: mAddressSource is set only by instance or by the Parcel constructor.
     */
    public String getmAddressSource() {
        return mAddressSource;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    /**
     * An empty constructor for callers that fill the address through setters or instance.
     */
    public AddressBook() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would put, for example,
     * the mobile number into the phone field.
     */
    protected AddressBook(Parcel in) {
        mAddressId = in.readString();
        mFirstName = in.readString();
        mMobile = in.readString();
        mPhone = in.readString();
        mAddress1 = in.readString();
        mAddress2 = in.readString();
        mRegionCode = in.readString();
        mZipCode = in.readString();
        mAddressSource = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        mChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddressId);
        dest.writeString(mFirstName);
        dest.writeString(mMobile);
        dest.writeString(mPhone);
        dest.writeString(mAddress1);
        dest.writeString(mAddress2);
        dest.writeString(mRegionCode);
        dest.writeString(mZipCode);
        dest.writeString(mAddressSource);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    /**
     * Android needs this static CREATOR field to rebuild AddressBook objects from a Parcel,
     * including arrays of them.
     */
    public static final Creator<AddressBook> CREATOR = new Creator<AddressBook>() {
        @Override
        public AddressBook createFromParcel(Parcel in) {
            return new AddressBook(in);
        }

        @Override
        public AddressBook[] newArray(int size) {
            return new AddressBook[size];
        }
    };
}
