/*
 * Callback contract for the warehouse screen. It shows coupons and coupon tips, reports when a
 * coupon is received, and supplies the current dealer id to the caller. It also sets or switches
 * the default dealer, and opens the cart, an IM chat or another dealer before it can finish
 * itself.
 */
package zct.hsgd.wincrm.frame.impl;

import java.util.List;

import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWareHouseImpl extends ICommonImpl, IShareWinWeakReferenceHelper {


	/**
	 * 获取经销商和优惠券列表成功
	 */
	void showCoupon(List<M714ResultItem> coupon);

	/**
	 * 获取优惠券成功
	 */
	void getCouponListSuccess(CouponList couponList);

	/**
	 * 领取优惠券成功
	 */
	void recieveCouponSuccess(CouponModel modeInCouponList);

	/**
	 * 获取优惠券提示信息成功
	 */
	void getCouponTipSuccess(String promotionTips);

	/**
	 * 获取经销商id
	 */
	String  getDealerId();
	
	/**
	 * 设置默认的经销商
	 */
	void setDefaultDealer(Dealer svrDealer,String dealerType,boolean setDefaultTrue);

	/**
	 * 跳转到某的经销商
	 */
	void jumpToCheckDealer(String dealerId, String serialNumber);

	/**
	 * 显示购物车
	 */
	void showShoppingCart();

	/**
	 * 跳转的im的聊天界面
	 */
	void jumpToChatActivity(ImChatInfo imChatInfo);

	void finishActivity();

	/**
	 * The result arrives as a String, not a boolean.
	 */
	void hasActivity(String isSuccess);

}
