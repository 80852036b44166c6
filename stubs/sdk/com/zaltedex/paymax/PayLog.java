/*
 * Stand-in for the Paymax payment SDK's log helper (the SDK is not served by any registry).
 */
package com.zaltedex.paymax;

import android.util.Log;

public final class PayLog {

    private static final String TAG = "Paymax";

    private PayLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
