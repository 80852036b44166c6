package zct.hsgd.component.libadapter.paymax;

import android.app.Activity;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.online.pay.invoke.Pay;

/**
 * Starts the online payment of an order through the Paymax chain (zct.hsgd.online.pay): the pay
 * data is fetched from the server, then handed to the channel that the pay type names
 * ("21" mini program, "22" Alipay, "26" union pay page, "41"/"46" WeChat, "42" cashier page).
 */
public class PaymaxHelper {

    public static void startPay(Activity activity, String orderNo, String userInfo, String price,
                                IPayResultCallback callback, String payType) {
        Pay.startPay(activity, orderNo, userInfo, price, callback, payType);
    }
}
