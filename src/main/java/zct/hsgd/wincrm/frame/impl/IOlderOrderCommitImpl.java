/*
 * Callback contract for the older order-submission screen, which order logic drives through the
 * whole checkout. It fills the screen with coupon and pre-order data and the user's default
 * address. It reports the submit result, which carries an M709Response or an error code, and
 * starts one of several payment flows for the returned order code. It reports payment-status
 * lookups by order code, which may succeed or fail, and ends by jumping to a success page, the
 * order list or back. Progress dialogs come from ICommonImpl plus an overload that takes a string
 * resource id.
 */
package zct.hsgd.wincrm.frame.impl;

import java.util.ArrayList;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IOlderOrderCommitImpl extends ICommonImpl,IShareWinWeakReferenceHelper{

	/**
	 * 获取预订单明细
	 */
	void getPreOrderCouponSuccess(ProdClass ptodList, ArrayList<M763Response> couponCodeList,
			String promotionCode);

	/**
	 * 显示进度对话框
	 */
	void showProgressDialog(int msgId);


	void finishActivitySetResultOk();


	void doJumpBack();

	/**
	 * 设置用户默认地址成功
	 */
	void setUserAddressToPreOrder(AddressBook addressBook);

	/**
	 * 提交订单并查询支付失败
	 */
	void onReq106Failer(String msg);

	/**
	 * 根据订单号查询支付状态成功，因为可能第一次返回支付失败与成功，所以要根据具体情况而变化
	 */
	void onReq106Success(String orderCode);

	/**
	 * 提交订单成功
	 */
	void submitOrderSuccess(final M709Response m709Response);

	/**
	 * 提交订单失败
	 */
	void submitOrderError(int errorCode, M709Response m709Response);

	/**
	 * 等待支付结果
	 */
	void showWaitPayResultDialog(String orderCode);

	/**
	 * Each payment starter shares this signature: the submit response, the order code to pay for,
	 * and a callback that receives the payment outcome.
	 */
	void startPayNow(M709Response m709Response, String orderCode, IPayResultCallback callback);
	
	void startPayOnline(M709Response m709Response, String orderCode, IPayResultCallback callback);
	
	void startPayNewWx(M709Response m709Response, String orderCode, IPayResultCallback callback);

	void startPayAliPay(M709Response m709Response, String orderCode, IPayResultCallback callback);

	void startPayWx(M709Response m709Response, String orderCode, IPayResultCallback callback);

	void startUnionPay(M709Response m709Response, String orderCode, IPayResultCallback callback);

	/**
	 * The offline success jump takes only the submit response, while the pay-based jump below also
	 * needs the order code.
	 */
	void jumpToSubmitOrderSuccessOffline(M709Response m709Response);

	void jumpToSubmitOrderSuccessByPay(M709Response m709Response, String orderCode);

	void showLongtailDialog(M709Response m709Response);

	void jumpToOrderList();


}
