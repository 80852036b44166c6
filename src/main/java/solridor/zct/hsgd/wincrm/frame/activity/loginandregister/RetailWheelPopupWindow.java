/*
 * Shows a full-screen popup with a wheel picker over a list of WeelIml items and reports the
 * chosen item through IOnGetData. The constructor inflates the layout, wires the confirm and
 * cancel buttons and sets the wheel to the given start position. endSelect tracks the wheel's
 * current choice, and confirm passes that choice to the listener set with setOnData.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.widget.wheelview.WheelView;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class RetailWheelPopupWindow extends PopupWindow implements
		View.OnClickListener,  WheelView.IOnSelectListener {

	private Activity mActivity;

	private TextView mTvCancle;
	private TextView mTvConfirm;
	private List<WeelIml> mChannelName = new ArrayList<>();


	private int mSelectPosition = 0;

	private WheelView mViewWheel;
	/**
	 * Null when the start position is outside the list, and stays null until the wheel reports a
	 * selection.
	 */
	private WeelIml mSlectChannel;
	private View mContextView;


	public RetailWheelPopupWindow(int position, WinStatBaseActivity activity, List<WeelIml> data) {
		super(activity);
		mActivity = activity;
		mSelectPosition = position;
		// Must run first, because it inflates mContextView, which the lines below use.
		setProperty();
		setContentView(mContextView);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mViewWheel = (WheelView) mContextView.findViewById(R.id.select_content);
		mTvConfirm = (TextView) mContextView.findViewById(R.id.btn_confirm);
		mTvCancle = (TextView)mContextView.findViewById(R.id.btn_cancle);
		mTvConfirm.setOnClickListener(this);
		mTvCancle.setOnClickListener(this);
		mChannelName = data;
		// Preselects only a valid index: with position 3 and two items, nothing is preselected.
		if(mChannelName.size() > mSelectPosition){
			mSlectChannel = mChannelName.get(mSelectPosition);
		}
		setUpData(mSelectPosition, mChannelName);
	}

	private void setProperty() {
		// Fades the whole view in and slides the selector panel up from the bottom each time the
		// popup is built.
		mContextView = View.inflate(mActivity,
				R.layout.saler_acvt_channel_wheel, null);
		mContextView.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.component_popup_fade_ins));

		LinearLayout mLl = (LinearLayout) mContextView
				.findViewById(R.id.mpos_dlg_selector);
		mLl.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.component_push_bottom_in_photo));

		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private void setUpData(int position, List<WeelIml> data){
		mViewWheel.setData(data);
		mViewWheel.setDefault(position);
		mViewWheel.lsetOnSelectListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_confirm:
				// With nothing selected, confirm neither reports nor closes. Both buttons call
				// mOnGetData directly, so setOnData must be called before the popup is shown.
				if(mSlectChannel != null){
					mOnGetData.onDataCallBack(mSlectChannel);
					dismiss();
				}
				break;
			case R.id.btn_cancle:
				mOnGetData.onCannel();
				dismiss();
				break;
		}

	}

	@Override
	public void endSelect(int position, WeelIml text) {
		mSlectChannel = text;
	}

	public interface IOnGetData{
		void onDataCallBack(WeelIml name);
		void onCannel();
	}

	private IOnGetData mOnGetData;

	/**
	 * Also resets mSelectPosition to 0; the wheel keeps the position it was given in the
	 * constructor.
	 */
	public void setOnData(IOnGetData onData){
		mSelectPosition = 0;
		mOnGetData = onData;
	}

}
