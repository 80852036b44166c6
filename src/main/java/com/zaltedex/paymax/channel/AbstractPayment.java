/*
 * Base for payment channels: it keeps a result callback that fires only once, plus either a charge
 * string or the app id, token, user name and mini-program path, and it leaves starting the payment
 * to subclasses.
 */
package com.zaltedex.paymax.channel;

import android.app.Activity;

import com.zaltedex.paymax.PayLog;
import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;

public abstract class AbstractPayment {
    protected PaymaxCallback callback;
    protected String charge;
    protected String appId = null;
    protected String miniProgramPath = null;
    protected String token = null;
    protected String userName = null;

    public abstract void startPay(Activity activity);

    public AbstractPayment(PaymaxCallback callback, String charge) {
        this.callback = callback;
        this.charge = charge;
    }

    public AbstractPayment(PaymaxCallback callback, String appId, String token, String userName, String path) {
        this.callback = callback;
        this.appId = appId;
        this.token = token;
        this.userName = userName;
        this.miniProgramPath = path;
    }

    /**
     * Delivers at most one result per callback: the callback is cleared after the first call, so
     * any later result only logs that the callback is null.
     */
    public void notifyResult(PayResult payResult) {
        PaymaxCallback paymaxCallback = this.callback;
        if (paymaxCallback != null) {
            paymaxCallback.onPayFinished(payResult);
            this.callback = null;
            return;
        }
        PayLog.log("Callback object is null.");
    }
}
