/*
 * Maps an order response's payInfo code to a display label for its payment method, and classifies
 * orders by their orderSource string. getPayType does a plain code-to-label lookup on a
 * caller-supplied context. getPayMode does the same lookup against the application context, then
 * may replace the result based on onlinePayStatus and orderSource. The three is-methods compare
 * orderSource exactly and case-sensitively, and isHdh builds on isHdhThd.
 */
package zct.hsgd.hxdorder.utils;

import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.winbase.WinBase;

public class OrderUtils {
    public static final String PAY_PLATEFORM = "1";


    /**
     * Returns the empty string for a null response, an empty payInfo, or any code without a case
     * here, because there is no default branch. For example, "22" falls through to the "14" label,
     * while "99" yields "".
     */
    public static String getPayType(Context context, M731Response mM731Response) {
        String payType = "";
        // The null check is needed because the response is read before anything else. Without it a
        // null response would throw instead of yielding an empty label.
        if (mM731Response != null && !TextUtils.isEmpty((mM731Response.payInfo))) {
            switch (mM731Response.payInfo) {
                case "1":
                    if (!TextUtils.isEmpty(mM731Response.arrivalDate)) {
                        payType = context.getResources().getString(R.string.pay_offline_case);
                    } else {
                        payType = context.getResources().getString(R.string.pay_offline_case);
                    }
                    break;
                case "2":
                    payType = context.getResources().getString(R.string.pay_offline_case);
                    break;
                case "5":
                    payType = context.getResources().getString(R.string.pay_unknown);
                    break;
                case "10":
                    payType = context.getResources().getString(R.string.pay_lakala_sdk);
                    break;
                case "11":
                    payType = context.getResources().getString(R.string.pay_lakala_wm);
                    break;
                case "12":
                    payType = context.getResources().getString(R.string.pay_lakala_mpos);
                    break;
                case "13":
                    payType = context.getResources().getString(R.string.pay_scode_alipay);
                    break;
                // Codes "14" and "22" share one label by falling through. Codes "31" and "32"
                // below work the same way.
                case "14":
                case "22":
                    payType = context.getResources().getString(R.string.pay_alipay);
                    break;
                case "15":
                    payType = context.getResources().getString(R.string.pay_autonomy);
                    break;
                case "16":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_transfer);
                    break;
                case "26":
                    // context.getString and context.getResources().getString resolve the same
                    // resource, so the mixed calls in this switch give equal results.
                    payType = context.getString(R.string.order_pay_now_kj);
                    break;
                case "31":
                case "32":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_huiqianbao);
                    break;
                case "36":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_balance);
                    break;
                case "50":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_balance_qianbao);
                    break;
                case "52":
                    payType = context.getResources().getString(R.string.winretail_pay_mode_prerecharge_yue);
                    break;
                case "21":
                    payType = context.getString(R.string.order_pay_now_wx);
                    break;
                case "43":
                    payType = context.getString(R.string.order_pc_big_money);
                    break;
                case "42":
                    // The literal Chinese text is returned as is, without resource lookup, so it
                    // does not follow the app's locale.
                    payType = "线上支付";
                    break;
                case "41":
                    payType = "微信支付";
                    break;
            }
        }
        return payType;
    }

    /**
     * Unlike getPayType, any non-empty unknown code falls back to the offline label. The steps run
     * in order and each may overwrite the last: code mapping, then the onlinePayStatus override,
     * then the hph002 override. mM731Preoder is dereferenced directly. Labels
     * come from the application context.
     */
    public static String getPayMode(M731Response mM731Preoder) {

        // Labels resolve against the application context, so callers need no Context, but WinBase
        // must already hold one.
        Context context = WinBase.getApplicationContext();
        String orderPayMode = "";
        // An empty payInfo skips the mapping, leaving "" unless a later override assigns a label.
        if (!TextUtils.isEmpty(mM731Preoder.payInfo)) {
            String currentMode = mM731Preoder.payInfo;
            switch (currentMode) {
                case "1":
                    // Code "1" is the only code whose label depends on another field: a non-empty
                    // arrivalDate gives the offline label, and an empty one gives the delivery
                    // label.
                    if (!TextUtils.isEmpty(mM731Preoder.arrivalDate)) {
                        orderPayMode = context.getString(R.string.ordercommit_pay_offline);
                    } else {
                        orderPayMode = context.getString(R.string.order_pay_delivery);
                    }
                    break;
                // Codes "2", "10" and "26" all map to the same label here.
                case "2":
                case "10":
                    orderPayMode = context.getString(R.string.order_pay_now_kj);
                    break;
                case "11":
                    orderPayMode = context.getString(R.string.order_wx_pay_code);
                    break;
                case "12":
                    orderPayMode = context.getString(R.string.order_pay_pos);
                    break;
                case "13":
                    orderPayMode = context.getString(R.string.pay_scode_alipay);
                    break;
                case "14":
                case "22":
                    orderPayMode = context.getString(R.string.order_pay_now_zhifubao);
                    break;
                case "15":
                    orderPayMode = context.getString(R.string.pay_autonomy);
                    break;
                case "16":
                    orderPayMode = context.getString(R.string.winretail_pay_mode_transfer);
                    break;
                case "26":
                    orderPayMode = context.getString(R.string.order_pay_now_kj);
                    break;
                case "31":
                case "32":
                    orderPayMode = context.getString(R.string.winretail_pay_mode_huiqianbao);
                    break;
                case "36":  //余额支付
                    orderPayMode = context.getString(R.string.winretail_pay_mode_balance);
                    break;
                case "43":
                    orderPayMode = context.getString(R.string.order_pc_big_money);
                    break;
                case "41":
                // Codes "41" and "46" both return the literal text without resource lookup.
                case "46":
                    orderPayMode = "微信支付";
                    break;
                case "50":
                    orderPayMode = context.getString(R.string.winretail_pay_mode_balance_qianbao);
                    break;
                case "52":
                    orderPayMode = context.getString(R.string.winretail_pay_mode_prerecharge_yue);
                    break;
                case "21":
                    orderPayMode = context.getResources().getString(R.string.order_pay_now_wx);
                    break;
                case "42":
                    orderPayMode = "线上支付";
                    break;
                // Unlisted codes get the offline label. For example, "5" yields the offline label
                // here, while getPayType maps it to its own label.
                default:
                    orderPayMode = context.getString(R.string.ordercommit_pay_offline);
            }
        }
        // 在线支付状态不是 0、1、3、4 时按线下支付显示
        if (mM731Preoder.onlinePayStatus != 0
                && mM731Preoder.onlinePayStatus != 1
                && mM731Preoder.onlinePayStatus != 3
                && mM731Preoder.onlinePayStatus != 4) {
            // This check ignores the label the switch chose. For example, payInfo "2" with
            // onlinePayStatus 2 replaces the order_pay_now_kj label with the delivery label, and
            // payInfo "14" with status 2 becomes the offline label.
            if (TextUtils.equals(mM731Preoder.payInfo, "2")) {
                orderPayMode = context.getString(R.string.order_pay_delivery);
            } else {
                orderPayMode = context.getString(R.string.ordercommit_pay_offline);
            }
        }
        //特殊处理 hph002 订单，在线支付状态为 0
        if (TextUtils.equals(mM731Preoder.orderSource, "hph002")) {
            // The status-override block above only fires for statuses other than 0, 1, 3 and 4, so
            // it never fires when this status is 0. This step therefore only replaces the switch
            // result, and because it runs last, its label wins.
            if (mM731Preoder.onlinePayStatus == 0) {
                orderPayMode = context.getString(R.string.pay_offline_case_online);
            }
        }
        return orderPayMode;
    }

    /**
     * The item is dereferenced directly, so a null item throws. The match is exact, so "hdhthd"
     * returns false.
     */
    public static boolean isHdhThd(M731Response item){
        return TextUtils.equals(item.orderSource, "HDHTHD");
    }

    public static boolean isHph(M731Response item){
        return TextUtils.equals(item.orderSource, "hph002");
    }

    public static boolean isHdh(M731Response item){
        // True for either "HDHTHD" or "hdh001", so every order isHdhThd accepts is also accepted
        // here.
        return isHdhThd(item) || TextUtils.equals(item.orderSource, "hdh001");
    }
}
