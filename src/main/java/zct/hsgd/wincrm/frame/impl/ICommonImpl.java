/*
 * Callback contract for screens that show a waiting dialog, with default settings or a given
 * parameter object, and hide it again.
 */
package zct.hsgd.wincrm.frame.impl;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public interface ICommonImpl extends IShareWinWeakReferenceHelper {

	
	/**
	 * 显示等待提示框
	 */
	void showProgressDialog();

	/**
	 * 显示等待提示框
	 * 
	 * @param dialogParam
	 *            提示框参数
	 */
	void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam dialogParam);


	void hideProgressDialog();
	
}
