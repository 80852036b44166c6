package zct.hsgd.wingui.wintoast;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Timer;
import java.util.TimerTask;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.R;

public class WinNormalToast extends WinBaseToast implements View.OnClickListener {
	public final static String TAG = WinNormalToast.class.getSimpleName();
	private TextView mTvToast;
	private ImageButton mImgBtnDel;
	private LinearLayout mToastLayout;

	public WinNormalToast() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gui_wgt_toast, container, false);
		// Applies the cancelable flag stored before show; a later change to mIsCancelable has no
		// effect on this dialog.
		setCancelable(mIsCancelable);
		return v;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTvToast = (TextView) view.findViewById(R.id.tv_toast_text);
		mImgBtnDel = (ImageButton) view.findViewById(R.id.imgbtn_toast_del);
		mToastLayout = (LinearLayout) view.findViewById(R.id.llayout_toast);
		mTvToast.setText(mText);
		// initialize views

		mImgBtnDel.setBackgroundResource(mResid);
		mImgBtnDel.setOnClickListener(this);
		mToastLayout.setBackgroundResource(mBackground);
		// Mode 0 matches WinToast.LENGTH_DISAPPEAR; any other value keeps the toast until the
		// delete button is pressed.
		if (0 == mShowMode) {
			// auto disapper
			mImgBtnDel.setVisibility(View.GONE);
			mTvToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

			// disapper after 2 second
			Timer timer = new Timer();
			// The timer fires on a background thread, so dismiss is posted to the UI thread. If
			// the fragment has left its activity by then, nothing is done. The user may have left
			// the screen by then, so the dismiss allows the saved state to be lost.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
						FragmentActivity activity = getActivity();
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new TimerTask() {
							@Override
							public void run() {
								dismissAllowingStateLoss();
								if (mListener != null) {
									mListener.onToastDismiss();
								}
							}
						});
				}
			}, 2000);
		} else {
			// clean by user
			mImgBtnDel.setVisibility(View.VISIBLE);
			mTvToast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// 0xffffff has a zero alpha byte, so the window background is transparent and only the
		// layout background shows.
		window.setBackgroundDrawable(new ColorDrawable(0xffffff));

		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		// set animation while in or out.
		wlp.windowAnimations = R.style.WinToastAnimation;

		// set view's properties
		wlp.width = UtilsScreen.getScreenWidth(getActivity());// view
																// width.
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;// view height.
		// Alpha applies to the whole window, making the toast 60% opaque.
		wlp.alpha = 0.6f;// 0←→1
		wlp.dimAmount = 0.0f;// 0 is no dimming.

		// indicate gravity state
		switch (mGravity) {
		case TOP:
			// With TOP window gravity, y offsets the toast 55 dp below the top edge, converted to
			// pixels.
			wlp.y = UtilsScreen.dip2pix(getActivity(), 55f);
			break;
		case BOTTOM:
			wlp.gravity = Gravity.BOTTOM;
			break;
		case CENTER:
			wlp.gravity = Gravity.CENTER;
			break;
		}
		window.setAttributes(wlp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_toast_del) {
			dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager) {
		// TAG is the fragment tag used to find this toast in the manager.
		show(manager, TAG);
	}
}
