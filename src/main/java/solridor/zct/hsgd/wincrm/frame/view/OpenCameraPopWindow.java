/*
 * A full-screen popup that offers camera, album and cancel choices. The constructor must run its
 * steps in order: setProperty inflates mView, findViewById reads views from mView,
 * setClickListener needs those views, and show displays the popup. Camera and album taps call the
 * matching IClickCallBack method and then dismiss. Cancel only dismisses. The popup is shown as
 * soon as it is constructed, unless the activity is finishing.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

/**
 * 拍照popwindow
 */
public class OpenCameraPopWindow extends PopupWindow {
	
	private Activity mContext;
	private View mView;
	private TextView mOpenCameButton, mOpenAlbmButton, mChannelButton;
	private IClickCallBack mClickListener = null;
	
	/**
	 * v serves only as the anchor for showAtLocation.
	 */
	public OpenCameraPopWindow(Activity mContext, View v,IClickCallBack clickCallBack) {
		this.mContext = mContext;
		this.mClickListener = clickCallBack;
		setProperty();
		findViewById();
		setClickListener();
		show(v);
	}
	
	private void setClickListener() {
		this.mOpenCameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null callback the tap is ignored and the popup stays open.
				if (mClickListener != null) {
					mClickListener.clickOpenCreame();
					// The callback runs before the popup closes.
					dismissPop();
				}
			}
			
		});
		this.mOpenAlbmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.clickOpenAlbum();
					dismissPop();
				}
			}
			
		});
		this.mChannelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
	}
	
	private void findViewById() {
		this.mOpenCameButton = (TextView)this.mView.findViewById(R.id.open_camera);
		this.mOpenAlbmButton = (TextView)this.mView.findViewById(R.id.open_album);
		this.mChannelButton  = (TextView)this.mView.findViewById(R.id.mchannel);
	}
	
	@SuppressLint("InflateParams")
	private void setProperty() {
		// Inflating with a null root means the root element's layout_ attributes are not applied;
		// the popup's size comes from setWidth and setHeight below.
		this.mView = LayoutInflater.from(mContext).inflate(R.layout.saler_wgt_open_camera, null);
		this.mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_popup_fade_ins));
		LinearLayout selector = (LinearLayout) this.mView.findViewById(R.id.mpos_dlg_selector);
		selector.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_in_photo));
		// Matching the parent in both directions makes the popup cover the screen, with the
		// options panel inside it.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private void show(View v) {
		// A finishing activity gets no popup; the object is still built but never shown.
		if (!mContext.isFinishing()) {
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(this.mView);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// Each call replaces the previous mode, so the popup ends with
			// SOFT_INPUT_ADJUST_RESIZE.
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// With no gravity and a (0, 0) offset, the full-size popup starts at the window's
			// top-left corner.
			this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			this.update();
		}
	}
	
	public void dismissPop(){
		dismiss();
	}
	
	public interface IClickCallBack {
		/**
		 * 开启相机
		 */
		public void clickOpenCreame();
		
		/**
		 * 打开相册
		 */
		public void clickOpenAlbum();
	}
	
}
