/*
 * Shows a full-screen popup offering three choices: open the camera, open the album, or cancel.
 * The inflated view fades in while its selector panel slides up from the bottom. The constructor
 * does every step in a fixed order: it inflates and sizes the view, finds the three text buttons
 * in it, attaches their click handlers, then shows the popup. That order matters because the
 * button lookup searches mView, and the handlers need the buttons. The camera and album choices
 * call the caller's IClickCallBack and then close the popup, while cancel only closes it.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class OpenCameraPopWindow extends PopupWindow {
	private Activity mContext;
	private View mView;
	private TextView mOpenAlbmButton;
	private TextView mOpenCameButton;
	private TextView mChannelButton;
	private IClickCallBack mClickListener;
		
	/**
	 * 点击回调接口
	 */
	public static interface IClickCallBack {
		public abstract void clickOpenCreame();//打开相机
		public abstract void clickOpenAlbum();//打开相册
	}
	
	/**
	 * The popup is already on screen when the constructor returns, unless the activity is
	 * finishing.
	 */
	public OpenCameraPopWindow(Activity context,View parent,IClickCallBack mListener) {
		this.mContext = context;
		this.mClickListener = mListener;
		setProperty();
		findViewById();
		setClickListener();
		show(parent);
	}
	
	/**
	 * 设置窗口属性
	 */
	private void setProperty() {
		mView = View.inflate(mContext, R.layout.wgt_cmmn_open_camera_thumb, null);
		mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_popup_fade_ins));
		//选择对话框
		LinearLayout dialog_selector = (LinearLayout) mView.findViewById(R.id.dlg_selector);
		dialog_selector.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.component_push_bottom_in_photo));

		// Matching the parent in both directions makes the popup fill the window rather than wrap
		// the selector panel.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 点击事件
	 */
	private void setClickListener(){		
		mOpenCameButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With a null callback, camera and album taps do nothing and the popup stays open,
				// so only cancel can close it.
				if(mClickListener != null){
					mClickListener.clickOpenCreame();
					dismissPop();//关闭弹出框
				}
			}
		});
		
		mOpenAlbmButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mClickListener != null){
					mClickListener.clickOpenAlbum();;
					dismissPop();//关闭弹出框
				}
			}
		});
		mChannelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
	}
	
	private void findViewById(){
		mOpenCameButton = (TextView)mView.findViewById(R.id.open_camera);
		mOpenAlbmButton = (TextView)mView.findViewById(R.id.open_album);
		mChannelButton  = (TextView)mView.findViewById(R.id.mchannel);
	}
	
	
	
	private void show(View parent) {
		// When the activity is finishing, nothing is shown, although the object still exists and
		// dismissPop can still be called.
		if(!mContext.isFinishing()){
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(mView);
			setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// With no gravity and offset 0,0, the full-size popup is anchored at the top-left of
			// the parent's window.
			showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
			update();
		}
	}
	
	/**
	 * 关闭弹出框
	 */
	public void dismissPop(){
		dismiss();
	}
	
}
