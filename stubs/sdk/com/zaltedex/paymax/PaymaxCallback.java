/*
 * Stand-in for the Paymax payment SDK's callback type (the SDK is not served by any registry).
 */
package com.zaltedex.paymax;

public interface PaymaxCallback {

    void onPayFinished(PayResult payResult);
}
