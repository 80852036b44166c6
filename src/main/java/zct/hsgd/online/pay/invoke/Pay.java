/*
 * Static front door for starting an online payment: it fetches the shared PaymaxEntrance, makes
 * the given callback its only listener, and hands the payment over. The entrance is kept in a
 * static field so removeListener can reach it later.
 */
package zct.hsgd.online.pay.invoke;

import android.app.Activity;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.online.pay.callback.PaymaxEntrance;

/**
 * 支付静态类，负责与业务层耦合
 */
public class Pay
{
    private static PaymaxEntrance sPayEntrance;

    /**
     *
     * @param activity
     * @param payInfo PayInfo.toString
     * @param app appId
     * @param channelId channelID
     * @param resultCallback 支付回调
     * @param pay_type 支付方式
     */
    public static void startPay(final Activity activity, String payInfo,
            String app, String channelId, IPayResultCallback resultCallback,String pay_type)
    {
        sPayEntrance = PaymaxEntrance.getPaymaxEntrance();
        // Clearing before adding means callers of an earlier startPay stop receiving results once
        // a new payment starts.
        sPayEntrance.clearListener();
        sPayEntrance.addListener(resultCallback);
        sPayEntrance.onlinePay(activity, payInfo, app, channelId, resultCallback,pay_type);
    }

    public static void removeListener(IPayResultCallback callback)
    {
        // Before the first startPay the field is null, so removal then does nothing.
        if (sPayEntrance != null)
        {
            sPayEntrance.removeListener(callback);
        }
    }
}
