/*
 * A full-screen popup for choosing male, female or secrecy, with a cancel entry. Its construction
 * order and display rules match OpenCameraPopWindow: inflate, look up views, attach listeners,
 * then show at once unless the activity is finishing. Each of the three choices calls its
 * IClickCallBack method and then dismisses. Cancel only dismisses.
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
 * 设置性别popwindow
 */
public class OpenSettingSexPop extends PopupWindow {
	
	private Activity mContext;
	private View mView;
	private TextView mSettingMale, mSettingFmale, mChannelButton, mSettingSecrecy;
	private IClickCallBack mClickListener = null;
	
	/**
	 * The steps depend on each other in order: the views exist only after setProperty, and the
	 * listeners need those views.
	 */
	public OpenSettingSexPop(Activity mContext, View v, IClickCallBack clickCallBack) {
		this.mContext = mContext;
		this.mClickListener = clickCallBack;
		setProperty();
		findViewById();
		setClickListener();
		show(v);
	}
	
	private void setClickListener() {
		this.mSettingMale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null callback makes this tap do nothing, and the popup stays visible.
				if(mClickListener != null) {
					mClickListener.settingMale();
					dismissPop();
				}
				
			}
		});
		
		this.mSettingFmale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListener != null) {
					// The female choice calls the callback method named settingFMale.
					mClickListener.settingFMale();
					dismissPop();
				}
				
			}
		});
		
		this.mSettingSecrecy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListener != null) {
					mClickListener.settingSecrecy();
					dismissPop();
				}
				
			}
		});
		
		this.mChannelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the popup without calling the callback.
				dismissPop();
			}
		});
	}
	
	private void findViewById() {
		this.mSettingMale = (TextView) this.mView.findViewById(R.id.setting_male);
		this.mSettingFmale = (TextView)this.mView.findViewById(R.id.setting_fmale);
		this.mSettingSecrecy = (TextView)this.mView.findViewById(R.id.setting_secrecy);
		this.mChannelButton  = (TextView)this.mView.findViewById(R.id.mchannel);
	}
	
	@SuppressLint("InflateParams")
	private void setProperty() {
		// The layout is inflated without a parent; the popup's own width and height decide its
		// size.
		this.mView = LayoutInflater.from(mContext).inflate(R.layout.saler_wgt_open_sex_setting, null);
		this.mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_popup_fade_ins));
		LinearLayout selector = (LinearLayout) this.mView.findViewById(R.id.mpos_dlg_selector);
		// The options panel slides in while the whole view fades in; both animations start as soon
		// as the popup is built.
		selector.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_in_photo));
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private void show(View v) {
		// Nothing is shown when the activity is finishing.
		if (!mContext.isFinishing()) {
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(this.mView);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// This call overwrites the mode set on the previous line.
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			this.update();
		}
	}
	
	public void dismissPop(){
		dismiss();
	}
	
	
	/**
	 * The chosen method is called before the popup is dismissed.
	 */
	public interface IClickCallBack {
		/**
		 * 设置男
		 */
		public void settingMale();
		
		/**
		 * 设置女
		 */
		public void settingFMale();
		
		/**
		 *  保密
		 */
		public void settingSecrecy();
	}
	
}
