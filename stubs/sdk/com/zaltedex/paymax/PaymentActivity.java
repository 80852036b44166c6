/*
 * Stand-in for the Paymax payment SDK's payment activity (a billing service: not rebuilt).
 * It pays nothing and closes at once.
 */
package com.zaltedex.paymax;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLog.log("PaymentActivity: payment service stand-in, not paid");
        finish();
    }
}
