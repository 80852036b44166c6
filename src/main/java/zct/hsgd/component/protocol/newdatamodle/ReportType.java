/*
 * Gson model of a record holding id, mobile, dealer source type, status and user type. Only id and
 * mobile have getters, so the other three are parsed but cannot be read outside the class.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportType {
    /**
     * mId is a primitive long, so a response without "id" reads back as 0.
     */
    @Expose
    @SerializedName("id")
    private long mId;
    @Expose
    @SerializedName("mobile")
    private String mMobile;
    @Expose
    @SerializedName("dealerSourceType")
    private String mDealerSourceType;
    @Expose
    @SerializedName("status")
    private String mStatus;
    @Expose
    @SerializedName("userType")
    private String mUserType;

    public long getId() {
        return mId;
    }

    public String getMobile() {
        return mMobile;
    }
}
