/*
 * Main tab activity that turns the tab whose resource FC code is "FC_RETAIL_HUILIAO" into a
 * press-and-hold voice search button. Once resources finish downloading, that tab's click listener
 * is replaced by a touch listener. Pressing down starts speech capture, or requests RECORD_AUDIO
 * if it is missing. Releasing stops the speech, or cancels it if the press was too short.
 * mMscCallback shows a bottom popup with an animation while speech runs and hides it at the end. A
 * result with code 0 opens the product search fragment with the recognized text.
 */
package zct.hsgd.component.common.temp;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.json.JSONException;

import zct.hsgd.component.R;
import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.libadapter.msc.WinMSCHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.impl.IMscCallback;
import zct.hsgd.winbase.model.MscModel;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;

public class ZctMainActivity extends MainTabFragmentActivity {

	/**
	 * Minimum press length in milliseconds. A press of 60 ms gives 60 < 100, so speech is
	 * cancelled. A press of 250 ms calls stopSpeech, which lets a result arrive.
	 */
	private static final int MIN_SPEECH_TIME = 100;
	private PopupWindow mSpeechTipPop;
	/**
	 * Lazily measured height of the bottom tab bar; 0 means not yet measured, so a bar measuring 0
	 * is measured again on each show.
	 */
	private int mBottomOffSet = 0;

	private ImageView mSpeechIv;
	private AnimationDrawable mAnimationDrawable;
	/**
	 * Time of the last ACTION_DOWN on the voice tab, compared against MIN_SPEECH_TIME on release.
	 */
	private long mCurrentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSpeechTipPop = new PopupWindow();
		View view = View.inflate(mActivity, R.layout.component_dlg_msc_speech, null);
		mSpeechIv = (ImageView) view.findViewById(R.id.speech_anim);
		// Assumes the layout's image drawable is an AnimationDrawable; the cast throws otherwise.
		mAnimationDrawable = (AnimationDrawable) mSpeechIv.getDrawable();
		mSpeechTipPop.setContentView(view);
		mSpeechTipPop.setWidth(LayoutParams.MATCH_PARENT);
		mSpeechTipPop.setHeight(LayoutParams.WRAP_CONTENT);
		mSpeechTipPop.setOutsideTouchable(false);
		mSpeechTipPop.setFocusable(false);
	}

	@Override
	protected void onResourceDownloadFinish(int resultcode, ResourceObject resobj) {
		super.onResourceDownloadFinish(resultcode, resobj);
		// With no tabs there is nothing to wire up.
		if (UtilsCollections.isEmpty(mTabList)) {
			return;
		}

		for (int i = 0; i < mTabList.size(); i++) {
			TabInfo info = mTabList.get(i);
			try {
				final View tabview = info.getTabview();
				// A tab whose resource cannot be loaded only prints a stack trace, and scanning
				// continues with the next tab.
				final ResourceObject resobjtmp = ResourceObject.get(info.getTreecode());
				if (TextUtils.equals(resobjtmp.getFCCode(), "FC_RETAIL_HUILIAO")) {
					tabview.setOnClickListener(null);
					final ImageView iv = (ImageView) tabview.findViewById(R.id.component_maintab_tab_imageview);
					tabview.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								mCurrentTime = System.currentTimeMillis();
								iv.setImageResource(R.drawable.component_selector_ic_speech);
								// If permission is missing, no speech starts on this press; the
								// grant listener only logs, so the user must press again.
								if (UtilsPermission.needPermission(mActivity, UtilsPermission.RECORD_AUDIO)) {
									mActivity.setPermissionListener(mPermissionListener);
									UtilsPermission.requestPermission(mActivity, UtilsPermission.RECORD_AUDIO);
								} else {
									WinMSCHelper.startToSpeak(mActivity, mMscCallback);
								}
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								hideSpeechTipPop();
								if (System.currentTimeMillis() - mCurrentTime < MIN_SPEECH_TIME) {
									WinMSCHelper.cancelSpeech();
									// A cancelled speech may not report an end, so onEnd is called
									// directly to hide the popup.
									mMscCallback.onEnd();
								} else {
									WinMSCHelper.stopSpeech();
								}
								break;
							default:
								break;
							}
							// Returning false leaves the view's own touch handling to run after
							// this listener.
							return false;
						}
					});
					// Only the first matching tab is wired; later tabs are not checked.
					break;
				} 
				
			} catch (NotExistInDBException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showProgressDialog() {
		super.showProgressDialog();
	}

	@Override
	protected void onDestroy() {
		// Cancelling speech first stops further callbacks from touching views of a destroyed
		// activity.
		WinMSCHelper.cancelSpeech();
		mAnimationDrawable.stop();
		super.onDestroy();
	}

	private IMscCallback mMscCallback = new IMscCallback() {
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onResult(MscModel model) {
			if (model == null) {
				return;
			}

			if (model.getCode() == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("speech_content", model.getContent());
				WinRetailHelper.toSpeechSearchProdFragment(mActivity, bundle);
				// Speech is cancelled after navigating, so the recognizer stops once a result has
				// been used.
				WinMSCHelper.cancelSpeech();
			} else if (model.getCode() == 10118) {
				WinToast.show(R.string.no_speech);
			} else {
				WinToast.show(WinBase.getApplicationContext(), model.getErrorMsg());
			}
		}

		@Override
		public void onEndOfSpeech() {
			// Only the animation image is hidden here; the popup stays until onEnd, and the image
			// is made visible again on the next show.
			mSpeechIv.setVisibility(View.GONE);
		}

		@Override
		public void onEnd() {
			hideSpeechTipPop();
		}

		@Override
		public void onBeginOfSpeech() {
			showSpeechTipPop();
		}
	};
	
	private IPermissionListener mPermissionListener = new IPermissionListener() {
		@Override
		public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
			// On success nothing else happens; speech starts only on the next press.
			if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
				WinLog.t();
			} else {
				UtilsPermission.permissionDialog(mActivity);
			}
		}
	};

	private void showSpeechTipPop() {
		// Measured on first show, when the tab bar has already been laid out.
		if (0 == mBottomOffSet) {
			mBottomOffSet = findViewById(R.id.component_maintab_bottom_layout).getMeasuredHeight();
		}

		// Prevents a second showAtLocation while the popup is already visible.
		if (null != mSpeechTipPop && !mSpeechTipPop.isShowing()) {
			mSpeechIv.setVisibility(View.VISIBLE);
			// The bottom offset places the popup just above the tab bar instead of covering it.
			mSpeechTipPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, mBottomOffSet);
			mAnimationDrawable.start();
		}
	}
	
	private void hideSpeechTipPop() {
		if (null != mSpeechTipPop) {
			mSpeechTipPop.dismiss();
			mAnimationDrawable.stop();
		}
	}
}
