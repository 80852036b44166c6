/*
 * One party of a 731 order, read from its JSON object and written to and from a Parcel when the
 * order is passed between components. The JSON constructor copies eight keys as strings. The
 * Parcel constructor reads the same eight fields in the exact order writeToParcel writes them, so
 * the two lists must be changed together.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A party of a 731 order (its dealer or its saler), read from its JSON object and carried in the
 * order's Parcel.
 */
public class Member731 implements Parcelable {
    public String id;
    public String name;
    public String contact;
    public String phone;
    public String address;
    public String latitude;
    public String longitude;
    public String payMethods;

    /**
     * json must not be null. optString stores "" for any missing key, including the coordinates,
     * which stay as text.
     */
    public Member731(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        contact = json.optString("contact");
        phone = json.optString("phone");
        address = json.optString("address");
        latitude = json.optString("latitude");
        longitude = json.optString("longitude");
        payMethods = json.optString("payMethods");
    }

    /**
     * Reads strings in the same order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side only would shift every later value.
     */
    protected Member731(Parcel in) {
        id = in.readString();
        name = in.readString();
        contact = in.readString();
        phone = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        payMethods = in.readString();
    }

    /**
     * The write order here sets the read order that the Parcel constructor must follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(contact);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(payMethods);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Member731> CREATOR = new Creator<Member731>() {
        @Override
        public Member731 createFromParcel(Parcel in) {
            return new Member731(in);
        }

        @Override
        public Member731[] newArray(int size) {
            return new Member731[size];
        }
    };
}
