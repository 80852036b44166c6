/*
 * Declares the callbacks an order screen exposes, so other code can show or hide progress, open
 * the cart, a payment page or a dealer chat, and deliver order-list, payment and pay-type results.
 */
package zct.hsgd.hxdorder.utils;

import java.util.List;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IOrderView extends IShareWinWeakReferenceHelper {
	
	void showProgressDialog();
	
	void hideProgressDialog();
	
	void goToShoppingCart();
	
	void toPayUrlPage(M731Response carOrderInfo, String title, String url);
	
	void chatToDealer(M731Response carOrderInfo, HxUserInfo info);
	
	void paySuccess();
	
	void getOrderSuccess(List<M731Response> myOrderList, int dataTemp);
	
	/**
	 * Failure counterpart of getOrderSuccess, reporting an int status instead of a list.
	 */
	void getOrderError(int errorStatus);
	
	void updateOrderStateSuccess();
	void handleReceiver();
	void toHuiPay(M731Response carOrderInfo, String indentName);
    void getSelectPayTypeSuccess(M731Response carOrderInfo, List<PayTypesInfo> typeItems);

}
