/*
 * Base dialog fragment that keeps toast settings in protected fields with defaults. The setters
 * only store values, and a subclass reads them when it builds and places its view. A registered
 * dismiss listener is told when the toast is dismissed through dismiss() or cancelled by the user.
 */
package zct.hsgd.wingui.wintoast;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import zct.hsgd.wingui.R;

public abstract class WinBaseToast extends DialogFragment implements IWinToast {
	public static final int DEFAULT_BACKGROUND = R.color.C5;
	/**
	 * 0 is the auto-disappearing mode in WinNormalToast, so by default a toast closes itself.
	 */
	public static final int DEFAULT_SHOW_MODE = 0;
	public static final WinToast.WinToastGravity DEFAULT_GRAVIRY = WinToast.WinToastGravity.TOP;
	public static final boolean DEFAULT_CANCELABLE = false;
	protected WinToast.WinToastGravity mGravity = DEFAULT_GRAVIRY;
	protected int mResid;
	protected String mText;
	protected int mShowMode = DEFAULT_SHOW_MODE;
	protected int mBackground = DEFAULT_BACKGROUND;
	protected boolean mIsCancelable = DEFAULT_CANCELABLE;
	protected ToastDismissListener mListener;

	@Override
	public void setBackground(int background) {
		mBackground = background;
	}

	@Override
	public void setShowMode(int showMode) {
		mShowMode = showMode;
	}

	@Override
	public void setGravity(WinToast.WinToastGravity gravity) {
		mGravity = gravity;
	}

	@Override
	public void setIcon(int resid) {
		mResid = resid;
	}

	@Override
	public void setText(String text) {
		mText = text;
	}

	@Override
	public void isCancelable(boolean isCancleable) {
		mIsCancelable = isCancleable;
	}

	@Override
	public void setOnDismissListener(ToastDismissListener listener) throws Throwable {
		// The parameter is already typed as ToastDismissListener, so this check fails only for
		// null, which throws with a message read from the string resources.
		if (!(listener instanceof ToastDismissListener)) {
			throw new Throwable(getString(R.string.interface_type_wrong));
		}
		this.mListener = listener;
	}

	@Override
	public void unRegistListener() {
		// After this call, neither dismiss nor cancel notifies anyone.
		mListener = null;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The listener runs after the fragment has been dismissed.
		if (mListener != null) {
			mListener.onToastDismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mListener != null) {
			mListener.onToastDismiss();
		}
	}

	/**
	 * Notified when the toast is dismissed.
	 */
	public interface ToastDismissListener {
		void onToastDismiss();
	}
}
