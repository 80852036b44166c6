/*
 * Declares the settings a toast takes before it is shown (background, show mode, gravity, icon,
 * text, cancelability, dismiss listener) and the call that displays it.
 */
package zct.hsgd.wingui.wintoast;

import androidx.fragment.app.FragmentManager;

public interface IWinToast {
	void setBackground(int background);

	/**
	 * WinToast names the modes 0 as LENGTH_DISAPPEAR and 1 as LENGTH_STAY.
	 */
	void setShowMode(int showMode);

	void setGravity(WinToast.WinToastGravity gravity);

	void setIcon(int resid);

	void setText(String text);

	void isCancelable(boolean isCancleable);

	public void setOnDismissListener(final WinBaseToast.ToastDismissListener listener) throws Throwable;

	public void unRegistListener();

	public void show(FragmentManager manager);
}
