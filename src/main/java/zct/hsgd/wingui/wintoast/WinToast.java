/*
 * Front object that picks a concrete toast by type and forwards each IWinToast call unchanged to
 * it. Callers set options and then call show.
 */
package zct.hsgd.wingui.wintoast;

import androidx.fragment.app.FragmentManager;

public class WinToast implements IWinToast {
	/**
	 * Same value as WinBaseToast.DEFAULT_SHOW_MODE, so a toast closes itself unless LENGTH_STAY is
	 * set.
	 */
	public static final int LENGTH_DISAPPEAR = 0;
	public static final int LENGTH_STAY = 1;
	public static final WinToastType DEFAULT_TOAST_TYPE = WinToastType.NORMAL;
	private IWinToast mToast;

	public WinToast() {
		this(DEFAULT_TOAST_TYPE);
	}

	public WinToast(WinToastType type) {
		// A null type throws NullPointerException here; every non-null type yields a
		// WinNormalToast.
		switch (type) {
		default:
		case NORMAL:
			mToast = new WinNormalToast();
			break;
		}
	}

	@Override
	public void setBackground(int background) {
		mToast.setBackground(background);
	}

	@Override
	public void setShowMode(int showMode) {
		mToast.setShowMode(showMode);
	}

	@Override
	public void setGravity(WinToastGravity gravity) {
		mToast.setGravity(gravity);
	}

	@Override
	public void setIcon(int resid) {
		mToast.setIcon(resid);
	}

	@Override
	public void setText(String text) {
		mToast.setText(text);
	}

	@Override
	public void isCancelable(boolean isCancleable) {
		mToast.isCancelable(isCancleable);

	}

	@Override
	public void setOnDismissListener(final WinBaseToast.ToastDismissListener listener) throws Throwable {
		mToast.setOnDismissListener(listener);

	}

	@Override
	public void unRegistListener() {
		mToast.unRegistListener();

	}

	@Override
	public void show(FragmentManager manager) {
		mToast.show(manager);
	}

	public enum WinToastGravity {
		TOP, BOTTOM, CENTER
	}

	public enum WinToastType {
		/**
		 * NORMAL is the only type.
		 */
		NORMAL,;
	}
}
