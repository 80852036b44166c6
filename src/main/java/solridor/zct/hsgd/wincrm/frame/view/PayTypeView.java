/*
 * Builds a vertical list of discount rows, one PayTypeLayout per M709OtherReduceItem with a
 * nonzero discount, each showing the pay type's icon, name and discount amount without a check
 * mark. The two-argument constructor stores the list and context and builds the rows at once. The
 * one-argument constructor leaves the view empty and mContext unset.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p7xx.model.M709OtherReduceItem;

/**
 *
 * 功能：订单付款方式界面
 */
public class PayTypeView extends LinearLayout {

	private List<M709OtherReduceItem> mReduceList;
	private Context mContext;

	public PayTypeView(Context context) {
		super(context);
	}

	public PayTypeView(Context context, List<M709OtherReduceItem> reduceList) {
		super(context);
		this.mReduceList = reduceList;
		this.mContext = context;
		initView();
	}

	private void initView() {

		setOrientation(VERTICAL);

		// A null or empty list yields an empty view.
		if (mReduceList != null && mReduceList.size() > 0) {
			for (int i = 0; i < mReduceList.size(); i++) {
				lsetPayTypeLayout(mReduceList.get(i));
			}
		}
	}

	private void lsetPayTypeLayout(M709OtherReduceItem reduceItem) {

		PayTypeLayout layout = new PayTypeLayout(mContext);

		// Reduce types not listed keep the layout's default icon and description; a null
		// reduceType throws NullPointerException in the switch.
		switch (reduceItem.reduceType) {
			case "11"://微信扫码
				layout.setPayIcon(R.drawable.saler_icon_prod_pay_wx);
				layout.setPayDesc(mContext.getString(R.string.pay_select_wxsm_title));
				break;
			case "15"://他人代付
				layout.setPayIcon(R.drawable.saler_icon_prod_oneself);
				layout.setPayDesc(mContext.getString(R.string.pay_select_oneself_title_str));
				break;
			case "10"://付款方式之线上银行
				layout.setPayIcon(R.drawable.saler_icon_pay_online_bank);
				layout.setPayDesc(mContext.getString(R.string.retail_order_union_pay));
				break;

			case "32"://钱包支付宝支付
				layout.setPayIcon(R.drawable.saler_ic_pay_hui_qianbao);
				layout.setPayDesc(mContext.getString(R.string.winretail_pay_mode_qianbao));
				break;
			case "31"://钱包微信支付
				layout.setPayIcon(R.drawable.saler_ic_pay_hui_qianbao);
				layout.setPayDesc(mContext.getString(R.string.winretail_pay_mode_qianbao));
				break;
			case "12"://店员POS机刷卡
				layout.setPayIcon(R.drawable.saler_icon_prod_pay_pos);
				layout.setPayDesc(mContext.getString(R.string.retail_order_post_pay));
				break;
			case "13":
				layout.setPayIcon(R.drawable.saler_icon_pay_alipay);
				layout.setPayDesc(mContext.getString(R.string.pay_select_zhifubaosm_title));
				break;
		}
		layout.setPayCheckIsShow(false);

		// Only rows whose discount is present and not zero are added, so "5" shows while "0" or
		// "0.00" is skipped; a non-numeric value throws NumberFormatException. The layout is still
		// built for skipped items but never attached.
		if (!TextUtils.isEmpty(reduceItem.payDiscount) && Double.parseDouble(reduceItem.payDiscount) != 0) {
			layout.setPayMoney(mContext.getString(R.string.currency_sign_yen_have_discount) + String.format(
					mContext.getString(R.string.winretail_price_format),
					Double.parseDouble(reduceItem.payDiscount)));
			addView(layout);
		}
	}

}
