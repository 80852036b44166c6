/*
 * Collects order constants as interface fields: int codes for the operations an order can trigger,
 * string keys for order display states, and localized payment-method labels. The ints and status
 * strings are compile-time constants, while the payment labels are read from the application's
 * string resources when the interface is initialized.
 */
package zct.hsgd.hxdorder.utils;

import zct.hsgd.component.R;
import zct.hsgd.winbase.WinBase;

public interface IOrderConstants {
	// 订单操作类型
	public static final int ACTION_TO_CART         = 0;
	/**
	 * Together with ACTION_TO_CART the codes run from 0 to 13 with no gaps or repeats, so each
	 * value names exactly one action; a new action needs a number above 13 to stay distinct.
	 */
	public static final int ACTION_PAY_NOW         = 1;
	public static final int ACTION_TO_CALL         = 2;
	public static final int ACTION_CHAT_ONLINE     = 3;
	public static final int ACTION_ORDER_CLICK     = 4;
	public static final int ACTION_EVALUATION      = 5;
	public static final int ACTION_CANCEL_ORDER    = 6;
	public static final int ACTION_GOODS_FINISH    = 7;
	public static final int ACTION_REL_TIME_FINISH = 8;  // 实时单确认收货
	public static final int ACTION_HPH_SHOW_LOGISTICS = 9; // 接采单查看物流
	public static final int ACTION_HPH_SHOW_ABNORMAL = 10; // 接采单查看异常
	public static final int ACTION_ORDER_RECEIVING = 11; // 接采单确认收货
	public static final int ACTION_ORDER_PART_CANCEL = 12; // 部分取消
	public static final int ACTION_NOMAL_ORDER_LOGISTICS = 13; // 普通单查看物流 
	
	/**
	 * UNCHECKED, CHECKED and FINISHED have the same values as the same-named fields in
	 * OrderConstant, which has no counterpart for SHOW_ORDER_STATUS_UN_PAY.
	 */
	public static final String SHOW_ORDER_STATUS_UNCHECKED="order_check";
	public static final String SHOW_ORDER_STATUS_CHECKED="order_checked";
	public static final String SHOW_ORDER_STATUS_UN_PAY="order_pay";
	public static final String SHOW_ORDER_STATUS_FINISHED="order_finish";
	
	/**
	 * Unlike the fields above, these labels call WinBase.getApplication().getString during
	 * interface initialization, which Java runs once, on first use of a non-constant field. Each
	 * label is fixed at that moment and does not follow later resource or language changes.
	 */
	public static final String PAY_DELIVERY_STR = WinBase.getApplication().getString(R.string.order_pay_delivery); //货到付款
	public static final String PAY_CASH_STR = WinBase.getApplication().getString(R.string.ordercommit_pay_offline); //现金支付
	public static final String PAY_QUICK_STR = WinBase.getApplication().getString(R.string.pay_lakala_sdk); //快捷支付
	public static final String PAY_PC_BIG_MONEY_STR = WinBase.getApplication().getString(R.string.order_pc_big_money); //网银大额支付
	public static final String PAY_CARD_STR = WinBase.getApplication().getString(R.string.order_pay_pos); //刷卡支付
	public static final String PAY_BY_ALIPAY = WinBase.getApplication().getString(R.string.pay_scode_alipay);
	public static final String PAY_BY_ALIPAY_SAOMA = WinBase.getApplication().getString(R.string.order_pay_now_zhifubao);
	public static final String PAY_WX_SCAN_STR = WinBase.getApplication().getString(R.string.order_wx_pay_code);//微信扫码
	public static final String PAY_ONESELF_ZHIFU_STR = WinBase.getApplication().getString(R.string.pay_autonomy);//自主支付
	public static final String PAY_MOBILE = WinBase.getApplication().getString(R.string.order_pay_mobile);//自定义支付方式

	public static final String PAY_TRANSFER = WinBase.getApplication().getString(R.string.winretail_pay_mode_transfer);// 转账
	public static final String PAY_HUIQIANBAO = WinBase.getApplication().getString(R.string.winretail_pay_mode_huiqianbao);
    
}
