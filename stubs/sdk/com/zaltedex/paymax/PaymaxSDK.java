/*
 * Stand-in for the Paymax payment SDK entry (a billing service: not rebuilt). Every payment
 * attempt ends unpaid.
 */
package com.zaltedex.paymax;

import android.app.Activity;

public final class PaymaxSDK {

    private PaymaxSDK() {
    }

    /**
     * Answers the attempt on the caller's callback: unpaid.
     */
    public static void payWithAliToken(String payInfo, Activity activity, final PaymaxCallback callback) {
        PayLog.log("payWithAliToken: payment service stand-in, not paid");
        if (callback == null) {
            return;
        }
        final PayResult result = PayResult.makeResult(PayResult.CODE_UNPAID, "ALIPAY_APP");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onPayFinished(result);
                }
            });
        } else {
            callback.onPayFinished(result);
        }
    }
}
