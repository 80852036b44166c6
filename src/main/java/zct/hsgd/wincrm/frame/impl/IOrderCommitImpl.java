/*
 * Callback contract for the order-submission screen. It receives pre-order and coupon data, the
 * default address and M350 logistics results, and is told whether submission succeeded or failed
 * by error code. Its progress dialog methods come from ICommonImpl.
 */
package zct.hsgd.wincrm.frame.impl;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.p7xx.model.M7091Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IOrderCommitImpl extends ICommonImpl,IShareWinWeakReferenceHelper{

	/**
	 * 获取预订单明细
	 */
	void get763ResponseSuccess(ProdClass ptodList, ArrayList<M763Response> couponCodeList,
			String promotionCode);

	/**
	 * 显示进度对话框
	 */
	void showProgressDialog(int msgId);


	void doJumpBack();
	
	/**
	 * 获取地址成功
	 */
	void getDefaultAddressSuccess(AddressBook addressBook);

	/**
	 * 提交订单成功
	 */
	void submitOrderSuccess();

	/**
	 * 提交订单失败
	 */
	void submitOrderError(int errorCode);

	/**
	 * The caller passes the TextView along with the list, so the target label is chosen by the
	 * caller, not by the implementor.
	 */
	void get350ResponseSuccess(List<M350Response> listM3050Response, TextView txtLogisticsName);

	void jumpToSubmitOrderSuccessOffline(M7091Response response);

}
