/*
 * Shows the user's saved delivery addresses in a list and lets the user return one to the caller,
 * open one for editing, add one through the footer row, or mark one for deletion. Both list and
 * delete requests go through MallManager, and their callbacks post messages to AddressHandler,
 * which calls back into the fragment to rebuild the list or show an error. mState switches between
 * normal mode (0) and delete mode (1). The title bar's right button toggles this mode, and when
 * leaving delete mode it deletes the checked row and then fetches the list again. On back,
 * setResultBackData packs the current list or the matching address into the result intent.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;

// 收货地址
public class RetailSalerAddressCheckFragment extends WinResBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Footer row acting as the "new address" entry; it is hidden while in delete mode, and
	 * onItemClick recognises a tap on it by its position equalling the adapter count.
	 */
	private View mFooterView;
	private AddressAdapter mAdapter;
	/**
	 * The same instance is handed to the adapter, so clearing or filling it and then calling
	 * notifyDataSetChanged updates the visible rows.
	 */
	private ArrayList<AddressBook> mList;
	private ListView mListView;
	private TextView mEmptyWarnTv;
	/**
	 * Address the caller passed under "shopping_addressbook"; setResultBackData uses its id to
	 * find the refreshed copy in mList.
	 */
	private AddressBook mAddressBook;
	/**
	 * When true, a tap in normal mode returns the row to the caller, and the delete toggle button
	 * is not set up.
	 */
	private boolean mCheckAddress;

	private Handler mHandler;
	/**
	 * Message codes for AddressHandler; OPERATE_ADDRESS_REQUEST_CODE is instead the request code
	 * for the edit/new screen.
	 */
	private static final int GET_ADDRESS_LIST_SUCCESS = 0;
	private static final int GET_ADDRESS_LIST_ERROR = 1;
	private static final int OPERATE_ADDRESS_REQUEST_CODE = 2;
	private static final int DEL_ADDRESS_SUCCESS = 3;
	private static final int DEL_ADDRESS_ERROR = 4;
	private WinProtocol111 mProtocol111;
	private int mState = 0; //0:默认 1:删除
	private Drawable mNodraw;
	private Drawable mDraw;
	/**
	 * Set only when a fetch returns an empty "addresses" array and never cleared afterwards.
	 */
	private boolean mIsAllDel = false;
	/**
	 * Index into mList of the row checked in delete mode, or -1 when none is checked; a successful
	 * delete resets it to -1.
	 */
	private int mCheckedPostion = -1;

	/**
	 * 覆写父类的项目业务逻辑,生成项目需要的View视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.saler_frgt_prod_address_list);
		setPageInfo("RETAIL_ADDRESS_MANAGER_PAGE", null, null, getString(R.string.RETAIL_ADDRESS_MANAGER_PAGE));
		mEmptyWarnTv = (TextView) findViewById(R.id.empty_warn_tv);
		mFooterView = inflater.inflate(R.layout.saler_footerview_boundcard, null);
		TextView tvAdd = (TextView) mFooterView.findViewById(R.id.tv_add);
		tvAdd.setText(getString(R.string.new_address));

		Bundle bundle = getIntent().getExtras();
		// Must be read before setAddressTitleBar runs below, because that method decides from it
		// whether to add the delete toggle.
		mCheckAddress = getIntent().getBooleanExtra("checkAddress", false);
		if (bundle != null) {
			Parcelable parcelable = bundle.getParcelable("shopping_addressbook");
			if (parcelable != null && parcelable instanceof AddressBook) {
				mAddressBook = (AddressBook) parcelable;
			}
		}
		// 初始化控件
		mListView = (ListView) findViewById(R.id.list);
		// 初始化Handler
		mHandler = new AddressHandler(this);
		// 初始化Data
		mList = new ArrayList<>();
		// 初始化Adapter
		mAdapter = new AddressAdapter(mList);

		// addFooterView is called before setAdapter, which ListView requires on platform versions
		// before API 19.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		getAddressListToView();
		setAddressTitleBar();
		setPageInfo("FC_ADDRESSLIST", null, null, getString(R.string
				.address_manager));

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setAddressTitleBar() {
		if (! mCheckAddress) {
			mTitleBarView.setRightBtnVisiable(View.VISIBLE);
			mNodraw = getResources().getDrawable(R.drawable.saler_icon_cmmn_bank_delete_no);
			mDraw = getResources().getDrawable(R.drawable.saler_icon_cmmn_bank_delete);
			mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
			mTitleBarView.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addClickEvent(mActivity, "RETAIL_ADDRESS_DEL_CLICK", "", "", getString(R.string.RETAIL_ADDRESS_DEL_CLICK));
					// Entering delete mode swaps the icon for a "done" title, hides the footer and
					// redraws the rows so their checkboxes appear. Leaving delete mode sends
					// opType 2 for the checked row, and the list is refreshed once that request
					// succeeds.
					if (mState == 0) {
						mState = 1;
						mTitleBarView.setRightBtnResource(null, null, null);
						mTitleBarView.setRightBtnVisiable(View.VISIBLE);
						mTitleBarView.setRightBtnTitle(getString(R.string.text_done));
						mFooterView.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();
					} else {
						mState = 0;
						if (mCheckedPostion != -1) {
							operateAddress(2, mList.get(mCheckedPostion).getAddressId());
						}
						mFooterView.setVisibility(View.VISIBLE);
						mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
						mTitleBarView.setRightBtnVisiable(View.VISIBLE);
					}
				}
			});
		}
		mTitleBarView.setTitle(getString(R.string.address_manager));
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultBackData();
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}

	/**
	 * Builds an M152Request carrying the user id (when user info exists), the op type as a string
	 * and the address id. A null id becomes "null" through the string concatenation. It then sends
	 * the request, and the callback reports the outcome to the handler.
	 */
	private void operateAddress(int opType, String mAddressId) {
		M152Request m152Request = new M152Request();
		if (WinUserManagerHelper.getUserManager(mActivity) != null) {
			mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
		}
		IWinUserInfo iWinUserInfo = null;
		if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
			iWinUserInfo = mUserMgr.getUserInfo();
		}
		if (iWinUserInfo != null) {
			m152Request.setUserId(iWinUserInfo.getId());
		}
		m152Request.setOpType(opType + "");
		m152Request.setAddressId("" + mAddressId);
		showProgressDialog();

		MallManager.managerAddress(mActivity, m152Request, getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int resultType, Response response, String seq) {
				removeStrongReference(this);
				hideProgressDialog();
				// Error codes 0 and 15200 are both handled as success. Any other code is posted as
				// the message object, and the handler turns it into toast text.
				if (response.mError != 0 && response.mError != 15200) {
					mHandler.sendMessage(mHandler.obtainMessage(DEL_ADDRESS_ERROR, response.mError));
				} else {
					mCheckedPostion = -1;
					mHandler.sendEmptyMessage(DEL_ADDRESS_SUCCESS);
				}
			}
		}));

	}

	/**
	 * With no caller address, the whole list goes back under "shopping_addressbooks". Otherwise,
	 * each item whose id matches the caller's address is stored under "shopping_addressbook", and
	 * each non-matching item stores the whole list. For example, with list [A,B] and original A,
	 * both extras end up set. The activity's own intent is reused, so the extras it arrived with
	 * stay unless they are overwritten.
	 */
	private void setResultBackData() {
		Intent intent = mActivity.getIntent();
		if (mAddressBook != null) {
			// Only after a fetch has returned an empty array does an empty string replace the
			// list. If the list is empty and mIsAllDel is false, the loop adds nothing.
			if (mIsAllDel && mList.size() == 0) {
				intent.putExtra("shopping_addressbooks", "");
				setResult(Activity.RESULT_OK, intent);
				return;
			}
			for (AddressBook item : mList) {
				if (mAddressBook.getAddressId().equals(item.getAddressId())) {
					intent.putExtra("shopping_addressbook", item);
				} else {
					intent.putExtra("shopping_addressbooks", mList);
				}
			}
		} else {
			intent.putExtra("shopping_addressbooks", mList);
		}
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResultBackData();
				NaviEngine.doJumpBack(mActivity);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded only when the edit/new screen finishes with RESULT_OK.
		if (resultCode == Activity.RESULT_OK && requestCode == OPERATE_ADDRESS_REQUEST_CODE) {
			getAddressListToView();
		}
	}

	/**
	 * Without user info, userId and mobile stay empty strings and the request is still sent. The
	 * returned protocol object is kept so that the callback can detach itself.
	 */
	private void getAddressListToView() {
		String userId = "";
		String mobile = "";

		if (WinUserManagerHelper.getUserManager(mActivity) != null) {
			mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
		}
		IWinUserInfo iWinUserInfo = null;
		if (mUserMgr != null) {
			iWinUserInfo = mUserMgr.getUserInfo();
		}

		if (iWinUserInfo != null) {
			userId = iWinUserInfo.getId();
			mobile = iWinUserInfo.getString("password");
		}

		showProgressDialog();
		mProtocol111 = MallManager.getMallAddressList(
				mActivity, userId, mobile, getWRP(new IOnResultCallback() {
					@Override
					public void onProtocolResult(int resultType, Response response, String seq) {
						removeStrongReference(this);
						hideProgressDialog();
						if (response.mError == 0) {
							mHandler.sendMessage(mHandler.obtainMessage(GET_ADDRESS_LIST_SUCCESS, response.mContent));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(GET_ADDRESS_LIST_ERROR, response.mError));
						}
						if (mProtocol111 != null) {
							mProtocol111.removeCallback();
						}
					}
				})
		);
	}

	private void getAddressError() {
		WinToast.show(mActivity, R.string.mall_request_error);
		// The warning view shows only while the list has no rows, so a failed refresh keeps any
		// rows already displayed.
		mListView.setEmptyView(mEmptyWarnTv);
	}

	/**
	 * Empties the list and redraws before parsing, so a JSON error leaves the list empty. A
	 * response without "addresses" also leaves it empty and does not touch the title bar. An empty
	 * array hides the delete button, while a non-empty one restores it.
	 */
	private void getAddressSuccess(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			mList.clear();
			mAdapter.notifyDataSetChanged();
			if (jsonObject.has("addresses")) {
				JSONArray mJSONArray = new JSONArray(jsonObject.getString("addresses"));
				for (int i = 0; i < mJSONArray.length(); i++) {
					JSONObject tempJSON = mJSONArray.getJSONObject(i);
					AddressBook ab = new AddressBook();
					ab.instance(tempJSON.toString());
					mList.add(ab);
				}
				if (mList.size() == 0) {
					mIsAllDel = true;
					mFooterView.setVisibility(View.VISIBLE);
					mTitleBarView.setRightBtnResource(null, null, null);
					mTitleBarView.setRightBtnVisiable(View.GONE);
				} else {
					mFooterView.setVisibility(View.VISIBLE);
					mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
					mTitleBarView.setRightBtnVisiable(View.VISIBLE);
				}
				mAdapter.setDataSource(mList);
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The footer sits right after the last data row. With 3 addresses, rows 0 to 2 are
		// addresses and position 3 is the footer.
		if (position == mAdapter.getCount()) {
			addClickEvent(mActivity, "RETAIL_ADDRESS_NEW_CLICK", "", mTreeCode, getString(R.string.RETAIL_ADDRESS_NEW_CLICK));
			NaviEngine.doJumpForwardWithResult(mActivity, new Intent(mActivity, RetailSalerAdressNewFragment.class), OPERATE_ADDRESS_REQUEST_CODE);
		} else {
			Intent intent = new Intent(mActivity, RetailSalerAdressNewFragment.class);
			intent.putExtra("address", mList.get(position));
			// In pick mode, a normal-state tap returns the chosen address and closes the screen
			// without opening the editor.
			if (mCheckAddress && mState == 0) {
				AddressBook ab = mList.get(position);
				Intent intentItem = getIntent();
				intentItem.putExtra("shopping_addressbook", ab);
				setResult(Activity.RESULT_OK, intentItem);
				NaviEngine.doJumpBack(mActivity);
			} else if (mState == 0) {
				NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
			} else {
				// Tapping the checked row unchecks it, and tapping any other row checks that one.
				// The loop below then unchecks every other row, so at most one row is checked. For
				// example, with row 1 checked, tapping row 3 leaves only row 3 checked and sets
				// mCheckedPostion to 3.
				if (mCheckedPostion != -1) {
					if (mCheckedPostion == position) {
						mCheckedPostion = -1;
						mList.get(position).setChecked(false);
					} else {
						mCheckedPostion = position;
						mList.get(position).setChecked(true);
					}
				} else {
					mCheckedPostion = position;
					mList.get(position).setChecked(true);
				}
				int count = mList.size();
				for (int i = 0; i < count; i++) {
					if (i != position) {
						mList.get(i).setChecked(false);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	class AddressAdapter extends CommAdapter<AddressBook> {

		/**
		 * Holder of the row being bound, reassigned on every getView call.
		 */
		private ViewHold mHold;

		public AddressAdapter(List<AddressBook> list) {
			super(list);
		}

		/**
		 * 获得每个item的视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			mHold = null;
			if (null == convertView) {
				mHold = new ViewHold();
				convertView = RetailSalerAddressCheckFragment.this.mInflater.inflate(R.layout.saler_item_mmbr_address, null);
				mHold.mAddressName = (TextView) convertView.findViewById(R.id.address_name_tv);
				mHold.mAddressMobile = (TextView) convertView.findViewById(R.id.address_mobile_tv);
				mHold.mAddressTv = (TextView) convertView.findViewById(R.id.address_tv);
				mHold.mBox = (CheckBox) convertView.findViewById(R.id.cb_check);
				convertView.setTag(mHold);
			} else {
				mHold = (ViewHold) convertView.getTag();
			}

			AddressBook addressBook = mObjects.get(position);

			mHold.mAddressName.setText(addressBook.getFirstName());
			mHold.mAddressMobile.setText(addressBook.getMobile());
			// address2 is shown before address1, joined with no separator.
			mHold.mAddressTv.setText(addressBook.getAddress2() + addressBook.getAddress1());
			if (mState == 1) {
				mHold.mBox.setVisibility(View.VISIBLE);
			} else {
				mHold.mBox.setVisibility(View.GONE);
			}
			// The checked state is set on every bind because recycled row views keep the state of
			// their previous row.
			mHold.mBox.setChecked(addressBook.isChecked());

			return convertView;
		}

		class ViewHold {

			private TextView mAddressName;
			private TextView mAddressMobile;
			private TextView mAddressTv;
			private CheckBox mBox;
		}
	}

	/**
	 * Holds the fragment only weakly, so pending messages do not keep it alive. A message that
	 * arrives after the fragment has been collected is dropped.
	 */
	private static class AddressHandler extends Handler {
		private final WeakReference<RetailSalerAddressCheckFragment> mWrf;

		public AddressHandler(RetailSalerAddressCheckFragment activity) {
			mWrf = new WeakReference<RetailSalerAddressCheckFragment>(activity);
		}

		/**
		 * 页面内部的handler处理类，线程转换 子线程-->UI线程
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			RetailSalerAddressCheckFragment frgt = mWrf.get();
			if (null == frgt) {
				return;
			}

			switch (msg.what) {
				case GET_ADDRESS_LIST_SUCCESS:
					// obj is the response content string from the list request.
					frgt.getAddressSuccess(msg.obj.toString());
					break;

				case GET_ADDRESS_LIST_ERROR:
					frgt.getAddressError();
					break;
				case DEL_ADDRESS_SUCCESS:
					// A successful delete is followed by a full re-fetch instead of removing the
					// row locally.
					frgt.getAddressListToView();
					break;
				case DEL_ADDRESS_ERROR: {
					// obj is the numeric error code, and its string form is looked up for a
					// message. If the lookup returns an empty result, the generic request-error
					// text is shown.
					String msgErr = ErrorInfoConstants.getErrMsg(msg.obj
							.toString());
					if (!TextUtils.isEmpty(msgErr)) {
						WinToast.show(frgt.mActivity, msgErr);
					} else {
						WinToast.show(frgt.mActivity,
								R.string.mall_request_error);
					}
				}
				break;
			}
		}

	}
}
