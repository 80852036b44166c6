/*
 * Shows the result page after an order is submitted, filling its views from the launching intent:
 * the M709Response under "order_success", the pay type code under "zhifutype", an HPH flag and a
 * long-tail flag. initViews binds the views and applies these extras once, when the view is
 * created. showPayDiscount then decides which discount widgets show, based on the response's
 * discount type. onClick later reads the stored long-tail flag to choose which treecode the
 * order-list button opens; the other two buttons jump to a fixed treecode or to the main activity.
 */
package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.WinTreeCodeCon;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.winbase.Project;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.view.PayTypeView;

/**
 * 预定单提交成功页面
 */
public class PreOldOrderCommitSuccessFragment extends WinResBaseFragment implements View.OnClickListener {

	private ImageView mSuccessImg;
	private Button mRobBtn;
	private LinearLayout mReduceLayout;
	private LinearLayout mPayTypeLL, mSuccessLl;
	private TextView mTvOrderCommitInfo;
	private ImageView mFreeImg;
	private TextView mTvOrderMoney;
	private TextView mTvPayMethod;
	private ImageView mRetailTvIv;
	private TextView mExceptionTv;
	private LinearLayout mCommitInfoLL;
	private boolean mIsExceptionOrder = false;
	private String mPayTypes;
	private String mLongTailFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout has to be set before initViews, since every findViewById there looks up views
		// in it.
		setContentView(R.layout.preorder_frgt_submit_orderform_ok_older);
		initViews();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews() {
		mRetailTvIv = (ImageView) this.findViewById(R.id.retail_tv_ad);
		mCommitInfoLL = (LinearLayout) this.findViewById(R.id.lin_commit_info);
		mTvOrderCommitInfo = (TextView) this.findViewById(R.id.order_commit_info1);
		mTvOrderMoney = (TextView) this.findViewById(R.id.tv_order_money);
		mTvPayMethod = (TextView) this.findViewById(R.id.tv_pay_method);
		mReduceLayout = (LinearLayout) this.findViewById(R.id.ll_reduce_tip);
		mPayTypeLL = (LinearLayout) this.findViewById(R.id.ll_paytype);
		mSuccessLl = (LinearLayout) this.findViewById(R.id.ll_success);
		mSuccessImg = (ImageView) this.findViewById(R.id.img_success);
		mExceptionTv = (TextView) this.findViewById(R.id.tv_exception);
		mRobBtn = (Button) this.findViewById(R.id.btn_rob);
		mRobBtn.setOnClickListener(this);
		this.findViewById(R.id.btn_order_look).setOnClickListener(this);
		mFreeImg = (ImageView) this.findViewById(R.id.img_free_single);
		mTitleBarView.setBackBtnVisiable(View.VISIBLE);
		mTitleBarView.setTitle(getString(R.string.doc_submit_succ));
		// The later call wins, so the back button ends up invisible on this page.
		mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
		// Under isWinretailD the ad image is hidden and gets no click listener, so its branch in
		// onClick cannot fire.
		if (Project.isWinretailD()) {
			mRetailTvIv.setVisibility(View.GONE);
		} else {
			mRetailTvIv.setOnClickListener(this);
		}

		if (getIntent() != null) {
			boolean isHPH = getIntent().getBooleanExtra(RetailConstants.PARAM_HPH, false);
			M709Response model = (M709Response)getIntent().getSerializableExtra("order_success");
			mPayTypes = getIntent().getStringExtra("zhifutype");

			// Only an exceptionOrder value of exactly 1 switches to the exception layout; a
			// missing response keeps the normal success views.
			if(model != null && model.getExceptionOrder() == 1){
				mIsExceptionOrder = true;
				mSuccessImg.setVisibility(View.GONE);
				mSuccessLl.setVisibility(View.GONE);
				mExceptionTv.setVisibility(View.VISIBLE);
				mRobBtn.setText(R.string.retail_order_call);
			}

			// Runs after the exception branch, so under isCod the button stays hidden even when it
			// was relabelled for an exception order.
			if (Project.isCod()) {
				mRobBtn.setVisibility(View.GONE);
			}

			// An unrecognised non-empty code leaves the pay method text as set in the layout; only
			// a null or empty code shows the delivery label.
			if (!TextUtils.isEmpty(mPayTypes)) {
				if ("22".equals(mPayTypes)) {
					mTvPayMethod.setText(getResources().getString(R.string.order_pay_now_zhifubao));
				} else if ("26".equals(mPayTypes)) {
					mTvPayMethod.setText(getResources().getString(R.string.order_pay_now_kj));
				} else if ("21".equals(mPayTypes)) {
					mTvPayMethod.setText(getResources().getString(R.string.order_pay_now_wx));
				} else if ("42".equals(mPayTypes)) {
					mTvPayMethod.setText("线上支付");
				} else if ("41".equals(mPayTypes) || "46".equals(mPayTypes)) {
					mTvPayMethod.setText("微信支付");
				}
			}else{
				mTvPayMethod.setText(getString(R.string.order_pay_delivery));
			}

			// Checked after the code mapping, so an HPH order always shows this label whatever the
			// pay type code was.
			if(isHPH){
				mTvPayMethod.setText(getString(R.string.pay_offline_case_online));
			}
			if(model!= null){
				if(model.getOtherReduceModel() != null) {
					// The view is added before showPayDiscount runs, which may still hide the
					// container holding it.
					PayTypeView payTypeView = new PayTypeView(mActivity, model.getOtherReduceModel().getmOtherReduceItem());
					mPayTypeLL.addView(payTypeView);
				}
				showPayDiscount(model.getPayDiscountType());

				String money = model.getOtherTotal();
				if(!TextUtils.isEmpty(money)) {
					// The total is parsed with Double.parseDouble to fit the price format
					// resource; a non-numeric total throws NumberFormatException, which initViews
					// does not catch.
					money = String.format(getString(R.string.winretail_price_format), Double.parseDouble(model.getOtherTotal()));
					mTvOrderMoney.setText(money);
				} else {
					mTvOrderMoney.setText(model.getOtherTotal());
				}
			}

			mLongTailFlag = getIntent().getStringExtra("longTailFlag");

		} else {
			// Only reached without an intent; with one, the reduce layout keeps its layout
			// visibility.
			mReduceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Type "1" shows the commit info and the pay-type list, "2" shows the commit info with the
	 * free image instead of the list, and empty or any other value hides all four views.
	 */
	private void showPayDiscount(String payDiscountType){
		if(TextUtils.isEmpty(payDiscountType)){
			mPayTypeLL.setVisibility(View.GONE);
			mTvOrderCommitInfo.setVisibility(View.GONE);
			mCommitInfoLL.setVisibility(View.GONE);
			mFreeImg.setVisibility(View.GONE);
			return;
		}
		switch (payDiscountType){
			case "1":	//blockDiscountedPrice
				mTvOrderCommitInfo.setVisibility(View.VISIBLE);
				mCommitInfoLL.setVisibility(View.VISIBLE);
				mPayTypeLL.setVisibility(View.VISIBLE);
				mFreeImg.setVisibility(View.GONE);
				break;
			case "2":	//freeCharge
				mTvOrderCommitInfo.setVisibility(View.VISIBLE);
				mCommitInfoLL.setVisibility(View.VISIBLE);
				mPayTypeLL.setVisibility(View.GONE);
				mFreeImg.setVisibility(View.VISIBLE);
				break;
			default:
				mPayTypeLL.setVisibility(View.GONE);
				mTvOrderCommitInfo.setVisibility(View.GONE);
				mCommitInfoLL.setVisibility(View.GONE);
				mFreeImg.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.retail_tv_ad){
			NaviTreecodeJump.jumpByTreecode(mActivity, WinTreeCodeCon.TV_TREECODE);

		} else if(id == R.id.btn_rob){
			new NaviTreecodeJump(mActivity).toMainActivity(0);

		} else if(id == R.id.btn_order_look){
			// Only a long-tail flag of exactly "1" selects the first treecode; null or any other
			// value selects the second.
			String treecode = "1".equals(mLongTailFlag) ? "80b00579-aacb-42cd-b19b-4d3e3378551b" : "fd9e7840-b577-4824-8b4a-6e133877d141";
			NaviTreecodeJump.jumpByTreecode(mActivity,treecode);

		}
	}
}
