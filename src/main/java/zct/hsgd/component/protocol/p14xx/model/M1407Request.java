package zct.hsgd.component.protocol.p14xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M1407Request implements Serializable {
    private String mOrderId;
    private String mPhotoPosition;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getPhotoPosition() {
        return mPhotoPosition;
    }

    public void setPhotoPosition(String photoPosition) {
        this.mPhotoPosition = photoPosition;
    }
}
