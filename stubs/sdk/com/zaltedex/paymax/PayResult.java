/*
 * Stand-in for the Paymax payment SDK's result type (the SDK is not served by any registry).
 */
package com.zaltedex.paymax;

/**
 * Result of one payment attempt: code (2000 = paid) and a description.
 */
public class PayResult {

    public static final int CODE_SUCCESS = 2000;
    public static final int CODE_UNPAID = 4005;

    private final int mCode;
    private final String mChannel;
    private final String mDesc;

    public PayResult(int code, String channel, String desc) {
        mCode = code;
        mChannel = channel;
        mDesc = desc;
    }

    public static PayResult makeResult(int code, String channel) {
        String desc;
        switch (code) {
            case CODE_SUCCESS:
                desc = "paid";
                break;
            case 4004:
                desc = "cancelled";
                break;
            default:
                desc = "not paid";
                break;
        }
        return new PayResult(code, channel, desc);
    }

    public int getCode() {
        return mCode;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getDesc() {
        return mDesc;
    }
}
