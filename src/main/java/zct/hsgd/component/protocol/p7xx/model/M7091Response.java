/*
 * Result of 7091, filled by Gson, carrying an order number and a white-list flag. @Expose keeps
 * both fields in even when Gson only maps annotated fields.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M7091Response implements Serializable {
    @Expose
    @SerializedName("orderNo")
    private String mOrderNo;
    /**
     * A missing key leaves the flag false, and it has no setter.
     */
    @Expose
    @SerializedName("inWhiteList")
    private boolean mInWhiteList;

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public boolean isInWhiteList() {
        return mInWhiteList;
    }
}
