/*
 * Success page for a submitted pre-sale order that lets the user call the saler, open a popup of
 * preset chat messages, or leave the page. Chat needs the customer's IM id in mCustSapId. When the
 * base bundle has none, chatOnLine resolves it from mSalerId through HxUserUtils, and
 * M399RequestCallback stores the result and sends any pending message. onCreate starts that lookup
 * early so the id can be ready before a message is picked. When the page was opened from
 * "win_sfa", leaving it by the back key or the done button exits the whole app.
 */
package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.HxUserUtils;
import zct.hsgd.component.libadapter.nimhelper.WinNimHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.wincrm.frame.view.PopupMsgList;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

public class PreOrderCommitSuccessFragment extends PreOrderBaseFragment implements View.OnClickListener {
	private static final String SFA = "win_sfa";
	private static final String EXTRA_FROM = "from";
	private ImageView mSuccessToastView;
	private View mChatView;

	private String mSalerPhone;
	private String mFrom;
	private PopupMsgList mPopDealer;
	private HxUserUtils mUserUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate so the base fields, mCustSapId among them, are already set.
		Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
		if (bundle != null) {
			mSalerPhone = bundle.getString("extra_phone");
			mFrom = bundle.getString(EXTRA_FROM);
		}

		// A null message only resolves the id; nothing is sent once the lookup succeeds.
		chatOnLine(null);
	}

	private void chatOnLine(String msg) {
		// Does nothing when the id is known; each lookup creates a new HxUserUtils and shows a
		// progress dialog that the callback hides.
		if (TextUtils.isEmpty(mCustSapId)) {
			showProgressDialog();
			mUserUtils = new HxUserUtils(mActivity);
			mUserUtils.request399ByHxId(mSalerId, new M399RequestCallback(msg));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.preorder_frgt_submit_orderform_ok);

		setPageInfo("page_sr_tixiadan_confirm", "", "", getString(R.string.PAGE_SR_TIXIADAN_CONFIRM));

		findViewById(R.id.btn_know).setOnClickListener(this);
		findViewById(R.id.iv_phone).setOnClickListener(this);
		mSuccessToastView = (ImageView) findViewById(R.id.bg_success);

		mChatView = findViewById(R.id.iv_chat);
		mChatView.setOnClickListener(this);

		// Offline is checked first, so an order flagged both offline and white list gets the
		// offline layout without the chat icon.
		if (mIsOfflineOrder) {
			setViewWhenOfflineOrder();
		} else if (mIsWhiteOrder) {
			setViewWhenWhiteListOrder();
		} else {
			setViewWhenDefaultOrder();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setViewWhenOfflineOrder() {
		mChatView.setVisibility(View.GONE);
		mSuccessToastView.setImageResource(R.drawable.perorder_img_offline_commit_success);
	}

	private void setViewWhenWhiteListOrder() {
		mSuccessToastView.setImageResource(R.drawable.perorder_img_white_commit_success);
	}

	private void setViewWhenDefaultOrder() {
		mSuccessToastView.setImageResource(R.drawable.preorder_bg_order_success);
	}

	@Override
	protected void initFragment() {
		super.initFragment();

		mPopDealer = new PopupMsgList(mActivity);
		mPopDealer.setCheckChatMsg(new PopupMsgList.ICheckChatMsg() {
			@Override
			public void chatMsg(int index, String text) {
				// The toast shows before sending; when the id is still unknown the message is sent
				// only after the lookup succeeds, and is dropped if it fails.
				WinToast.show(mActivity, R.string.preorder_msg_sent);
				if (!TextUtils.isEmpty(mCustSapId)) {
					WinNimHelper.sendChatMsg(mCustSapId, text);
				} else {
					chatOnLine(text);
				}
				// Only the first three preset messages are tracked; other indexes log no click
				// event.
				if (index == 0) {
					addClickEvent("click_sr_tixiadan_confirm_sms1", "page_sr_tixiadan_confirm", "", "");

				} else if (index == 1) {
					addClickEvent("click_sr_tixiadan_confirm_sms2", "page_sr_tixiadan_confirm", "", "");

				} else if (index == 2) {
					addClickEvent("click_sr_tixiadan_confirm_sms3", "page_sr_tixiadan_confirm", "", "");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			judgeIfexitApp();
		}
		// The back key is always passed on to super, after any app exit.
		return super.onKeyDown(keyCode, event);
	}

	private void judgeIfexitApp() {
		if (TextUtils.equals(mFrom, SFA)) {
			WinFragmentActivityManager.exitAPP();
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_know) {
			addClickEvent("click_sr_tixiadan_confirm_zdl","page_sr_tixiadan_confirm","",getString(R.string.CLICK_SR_TIXIADAN_CONFIRM_ZDL));
			NaviEngine.doJumpBack(mActivity);
			// Jumps back first, then exits the app when the page came from SFA.
			judgeIfexitApp();
		} else if (id == R.id.iv_phone) {
			addClickEvent("click_sr_tixiadan_confirm_phone","page_sr_tixiadan_confirm","","");
			if (TextUtils.isEmpty(mSalerPhone)) {
				WinToast.show(getApplicationContext(), R.string.retail_saler_no_call);
			} else {
				NaviEngine.doJumpToCallPhone(mActivity, mSalerPhone);
			}
		} else if (id == R.id.iv_chat) {
			addClickEvent("click_sr_tixiadan_confirm_chat","page_sr_tixiadan_confirm","","");
			mPopDealer.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	private class M399RequestCallback implements HxUserUtils.IRequest399ByIdCallBack {

		private String mChatMsg;

		public M399RequestCallback(String chatMsg) {
			super();
			mChatMsg = chatMsg;
		}

		@Override
		public void onFail(int errorCode, String errorMsg, String originalJson) {
			// mCustSapId stays empty, so the next picked message starts a new lookup.
			hideProgressDialog();
			WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(errorCode));
		}

		@Override
		public void onSucc(HxUserInfo userInfo) {
			// A null user info leaves mCustSapId unchanged, yet a pending message is still sent
			// with it.
			if (userInfo != null) {
				mCustSapId = userInfo.getHxId();
			}
			hideProgressDialog();
			if (!TextUtils.isEmpty(mChatMsg)) {
				WinNimHelper.sendChatMsg(mCustSapId, mChatMsg);
			}
		}

	}
}
