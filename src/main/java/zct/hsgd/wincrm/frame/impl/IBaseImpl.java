package zct.hsgd.wincrm.frame.impl;

/**
 * Callbacks a screen implements so request results and errors can be shown to the user.
 */
public interface IBaseImpl {

	/**
	 * 请求完成提示对话框
	 */
	void requestComplete();
	
	/**
	 * 请求结果的错误信息提示
	 * @param msg 提示消息
	 */
	void showError(String msg);
}
