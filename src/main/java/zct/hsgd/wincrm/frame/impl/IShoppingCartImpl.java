/*
 * Callback contract for the shopping-cart screen. It covers loading, empty and error states of the
 * product list, adapter setup and refresh, the select-all state in the title bar, and the bottom
 * summary of selected item count, piece count and price sum. It also covers tip dialogs and
 * starting the location service.
 */
package zct.hsgd.wincrm.frame.impl;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IShoppingCartImpl extends IShareWinWeakReferenceHelper{
	
	/**
	 * These progress-dialog methods are declared here because this contract does not extend
	 * ICommonImpl.
	 */
	void showProgressDialog();
	
	void hideProgressDialog();
	
	void showEmpty();
	
	void showProgressDialog(int msgId);
	
	//显示底部自定义dialog
	void createDialog();
	
	//去购物车的界面跳转处理
	void goIntent(String tag);
	
	// 修改标题
	void setTitleRightEnable(boolean enable);

	/**
	 * 获取列表成功
	 */
	void getProdListSuccess(List<ProdClass> prodList);

	/**
	 * 获取列表失败
	 */
	void getProdListError(String msg);
	
	/**
	 * 刷新列表
	 */
	void refreshList(List<ProdClass> prodList);

	/**
	 * 获取列表为空
	 */
	void getProdListIsEmpty(boolean b);

	void initAdapter(List<ProdClass> prodList);

	void updateDataSource(List<ProdClass> prodList);

	/**
	 * 刷新标题栏的全选的显示情况
	 */
	void refreshCheckBox(boolean needSelectAll);

	/**
	 * 设置底部view数据
	 */
	void setBottomViewText(int needToPayProdCount, int needToPayProdPieceCountSum,
			Double needToPayProdPriceSum);

	/**
	 * 显示不能提交订单的提示
	 */
	void showTipDialog(String tip);

	/**
	 * 开起定位service
	 */
	void startLocationService();
}
