/*
 * Builds a vertical list of payment-method rows once, at construction, from a list of
 * M709OtherReduceItem. Each item gets a PayTypeLayout whose icon and label are chosen from its
 * reduceType code. A row is added only when the item has a non-zero payDiscount. The context-only
 * constructor builds no rows and leaves mContext null.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M709OtherReduceItem;
import zct.hsgd.wincrm.frame.order.R;

public class PayTypeView extends LinearLayout {

    private List<M709OtherReduceItem> mReduceList;
    private Context mContext;

    /**
     * Creates an empty view with no rows. mContext stays null.
     */
    public PayTypeView(Context context) {
        super(context);
    }


    public PayTypeView(Context context, List<M709OtherReduceItem> reduceList) {
        super(context);
        mReduceList = reduceList;
        mContext = context;
        // Rows are built only here, so changes to the list after construction are not reflected.
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        // A null or empty list adds no rows.
        if (mReduceList != null && mReduceList.size() > 0) {
            for (int i = 0; i < mReduceList.size(); i++) {
                M709OtherReduceItem reduceItem = mReduceList.get(i);
                lsetPayTypeLayout(reduceItem);
            }
        }
    }

    /**
     * Builds one row and adds it only when its discount amount is non-zero.
     */
    private void lsetPayTypeLayout(M709OtherReduceItem reduceItem) {
        PayTypeLayout layout = new PayTypeLayout(mContext);
        //10:在线支付 11:微信支付 12:POS机 13:支付宝 15:货款代扣 32,31:门店余额 52:预付款余额 50:加盟商门店余额
        switch (reduceItem.reduceType) {
            case "11":
                layout.setPayIcon(R.drawable.preorder_ic_prod_pay_wx);
                layout.setPayDesc(mContext.getString(R.string.pay_select_wxsm_title));
                break;
            case "10":
                layout.setPayIcon(R.drawable.preorder_ic_pay_online_bank);
                layout.setPayDesc(mContext.getString(R.string.retail_order_union_pay));
                break;
            case "15":
                layout.setPayIcon(R.drawable.preorder_ic_prod_oneself);
                layout.setPayDesc(mContext.getString(R.string.pay_select_oneself_title_str));
                break;
            case "12":
                layout.setPayIcon(R.drawable.preorder_ic_prod_pay_pos);
                layout.setPayDesc(mContext.getString(R.string.retail_order_post_pay));
                break;
            case "13":
                layout.setPayIcon(R.drawable.preorder_ic_pay_alipay);
                layout.setPayDesc(mContext.getString(R.string.pay_select_zhifubaosm_title));
                break;
            case "31":
            case "32":
                layout.setPayIcon(R.drawable.perorder_ic_pay_hui_qianbao); //门店余额
                layout.setPayDesc(mContext.getString(R.string.retail_pay_mode_qianbao));
                break;
            case "50":
                layout.setPayIcon(R.drawable.perorder_ic_pay_hui_qianbao); //加盟商门店余额
                layout.setPayDesc(mContext.getString(R.string.winretail_pay_mode_balance_qianbao));
                break;
            case "52":
                layout.setPayIcon(R.drawable.perorder_ic_pay_prerecharge_yue);
                layout.setPayDesc(mContext.getString(R.string.winretail_pay_mode_prerecharge_yue));
                break;
        }
        // The check mark is hidden because these rows only display amounts.
        layout.setPayCheckIsShow(false);
        // A non-numeric payDiscount makes Double.parseDouble throw NumberFormatException. A value
        // that parses to zero, such as "0.00", skips the row, and the layout created above is
        // discarded. For example, "5" is shown as the discount sign followed by 5 in the price
        // format.
        if (!TextUtils.isEmpty(reduceItem.payDiscount) && (Double.parseDouble(reduceItem.payDiscount) != 0)) { //非0 显示支付的金额
            layout.setPayMoney(mContext.getString(R.string.currency_sign_yen_have_discount) + String.format(mContext.getString(R.string.winretail_price_format), Double.parseDouble(reduceItem.payDiscount)));
            this.addView(layout);
        }
    }
}
