/*
 * Carries the four inputs of WinProtocol898Get's request-object constructor, and any field may
 * stay null. A null opcode is replaced there with "getpicsbyuserid". A null user id, belongsid or
 * bstype simply drops that key from the JSON body.
 */
package zct.hsgd.component.protocol.p8xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M898GetRequest implements Serializable {
    private String mUserId;
    private String mBelongsId;
    private String mBstype;
    private String mOpCode;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getBelongsId() {
        return mBelongsId;
    }

    public void setBelongsId(String belongsId) {
        this.mBelongsId = belongsId;
    }

    public String getBstype() {
        return mBstype;
    }

    public void setBstype(String bstype) {
        this.mBstype = bstype;
    }

    public String getOpCode() {
        return mOpCode;
    }

    public void setOpCode(String opCode) {
        this.mOpCode = opCode;
    }
}
