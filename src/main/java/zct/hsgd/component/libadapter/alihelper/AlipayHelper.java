package zct.hsgd.component.libadapter.alihelper;

import android.app.Activity;

import zct.hsgd.online.pay.invoke.Pay;

/**
 * Alipay payment of an order, through the Paymax chain with the Alipay channel.
 */
public class AlipayHelper {

    static final String PAY_TYPE_ALIPAY = "22";

    public static void startPay(Activity activity, String orderNo, String userId, String price,
                                IPayResultCallback callback) {
        Pay.startPay(activity, orderNo, userId, price, callback, PAY_TYPE_ALIPAY);
    }
}
