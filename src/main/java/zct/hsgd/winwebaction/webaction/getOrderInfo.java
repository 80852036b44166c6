/*
 * Opens the detail screen of a mall order that a web page asks for. Both entries read an order
 * number, plus an activity id, pay status and tag when more than three arguments arrive. Tag "1"
 * queries orders by activity and pay status. Otherwise express builds open the express order
 * screen directly, and other builds query by customer id and order number. Every query reports to
 * mProdListCallback, which hides the progress dialog, then either opens the role-specific order
 * screen for the first order or shows a toast on failure.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.winwebaction.R;

public class getOrderInfo extends BaseWebAction {
	/**
	 * These three fields are set only when more than three arguments arrive. A shorter call on the
	 * same instance therefore reuses values left by an earlier call.
	 */
	private String mTag;
	private String mActivityId;
	private String mPayStatus;
	private MallManager mMallManager = new MallManager();
	private static final String EXTRA_ORDER_INFO = "extra_order_info";
	private static final String IS741ORDERINFO = "is741OrderInfo";
	private static final String KEY_ORDER_NO = "key_orderno";
	private static final String KEY_SAPCOD = "key_sapcod";
	/**
	 * Set when tag "1" is seen and never reset in this class. It makes the success callback mark
	 * the opened screen with is741OrderInfo.
	 */
	private boolean mIsNewOrder = false;
	@Override
	public boolean cordova(JSONArray argsArray, CordovaCallback cb) throws JSONException {
		// Null or empty arguments return before the progress dialog is shown.
		if(null == argsArray || argsArray.length() < 1){
			return true;
		}
		String orderNO = argsArray.getString(0);
		((WinStatBaseActivity)mActivity).showProgressDialog();
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		// The four-argument layout is [orderNo, activityId, payStatus, tag].
		if(argsArray.length() > 3) {
			mTag = argsArray.getString(3);
			mActivityId = argsArray.getString(1);
			mPayStatus = argsArray.getString(2);
		}
		// Tag "1" selects the query by activity id and pay status. Its result goes to the same
		// callback as the other query.
		if (!TextUtils.isEmpty(mTag) && TextUtils.equals(mTag, "1")) {
			mIsNewOrder = true;
			mMallManager.getOrders(mActivity, orderNO, mActivityId, userInfo.getId(), mPayStatus, mProdListCallback);
		}else {
			// The express build opens its own order screen from the order number and a fixed
			// key_sapcod value. The dialog is hidden at once because no request is pending.
			if (Project.isWinretailexpress()){
			((IActivityProgressDialog)mActivity).hideProgressDialog();
			Intent intent = new Intent();
			intent.putExtra(KEY_ORDER_NO, orderNO);
			intent.putExtra(KEY_SAPCOD, "7");
			WinRetailHelper.toExpressOrderInfo(mActivity, intent, null);
		} else {
			// The numbers 7, 1 and 5 are passed to MallManager as they are, and the response
			// arrives in mProdListCallback.
			mMallManager.getOrders(mActivity, userInfo.getId(), 7,
					1, 5, orderNO,
					mProdListCallback);
		}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// The manager is released before the base class teardown.
		mMallManager.onDestroy();
		super.onDestroy();
	}

	/**
	 * Shared by every query path. Both outcomes start by hiding the progress dialog that the entry
	 * point showed.
	 */
	private IMallCallback<List<M731Response>> mProdListCallback = new IMallCallback<List<M731Response>>() {
		@Override
		public void onFail(int errcode, String errDesc, String urlSuffix) {
			((IActivityProgressDialog) mActivity).hideProgressDialog();
			// Code 70103 has its own default text when no description comes back. Other codes fall
			// back to the generic request-error string. A non-empty errDesc is shown as it is.
			if (errcode == 70103) {
				if (TextUtils.isEmpty(errDesc)) {
					WinToast.show(mActivity, R.string.mall_not_conformed);
				} else {
					WinToast.show(mActivity, errDesc);
				}
			} else {
				if (TextUtils.isEmpty(errDesc)){
					WinToast.show(mActivity, R.string.mall_request_error);
				} else {
					WinToast.show(mActivity, errDesc);
				}
			}
		}

		@Override
		public void onSucc(final List<M731Response> result, String urlSuffix) {
			// The dialog and navigation work runs in the ForeTask's onFore, not directly in
			// onSucc.
			new ForeTask() {
				@Override
				public void onFore() {
					((IActivityProgressDialog) mActivity).hideProgressDialog();
					// 判断列表是否有返回
					Intent intent = null;
					// A null or empty list only hides the dialog. Only the first order is shown.
					if (null != result && result.size() > 0) {
						M731Response ord = result.get(0);
						// The target screen depends on the project build. If none of the three
						// checks match, intent stays null and nothing opens.
						if (Project.isWinretailsaler()) {
							Class<?> cls = WinRetailHelper.getSalerOrderInfoFragment(mActivity);
							intent = new Intent(mActivity, cls);
						} else if (Project.isWinretailD()) {
							Class<?> cls = WinRetailHelper.getDealerOrderInfoFragment(mActivity);
							intent = new Intent(mActivity, cls);
						} else if(Project.isWinretailsr()){
							Class<?> cls = WinRetailHelper.getSrOrderInfoFragment(mActivity);
							intent = new Intent(mActivity,cls);
						}
						if (null != intent) {
							if (mIsNewOrder) {
								intent.putExtra("is741OrderInfo", true);
							}
							intent.putExtra(EXTRA_ORDER_INFO, ord);
							// Started for a result with request code 8215, so the result returns
							// to the hosting activity.
							NaviEngine.doJumpForwardWithResult(mActivity, intent, 8215);
						}
					}
				}
			}.start();
		}
	};

	@Override
	public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
		JSONObject params = new JSONObject(jsonInfo);
		// getJSONArray throws JSONException when getInterfaceInfo is missing, so that case ends in
		// an exception rather than the early return.
		JSONArray array = params.getJSONArray("getInterfaceInfo");
		if(null == array || array.length() < 1){
			return true;
		}
		String orderNO = array.getString(0);
		((WinStatBaseActivity)mActivity).showProgressDialog();
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		// Same branching as cordova, applied to the getInterfaceInfo array.
		if (array.length() > 3){
			mTag = array.getString(3);
			mActivityId = array.getString(1);
			mPayStatus = array.getString(2);
		}
		if (!TextUtils.isEmpty(mTag) && TextUtils.equals(mTag, "1")) {
			mIsNewOrder = true;
			mMallManager.getOrders(mActivity, orderNO, mActivityId, userInfo.getId(), mPayStatus, mProdListCallback);
		}else {
			if(Project.isWinretailexpress()) {
					((IActivityProgressDialog) mActivity).hideProgressDialog();
					Intent intent = new Intent();
					intent.putExtra(KEY_ORDER_NO, orderNO);
					intent.putExtra(KEY_SAPCOD, "7");
					WinRetailHelper.toExpressOrderInfo(mActivity, intent, null);
				}else {
					mMallManager.getOrders(mActivity, userInfo.getId(), 7,
							1, 5, orderNO,
							mProdListCallback);
			}
		}
		return true;
	}
}
