/*
 * Base fragment for pre-sale order pages. In onCreate it copies the launching intent's
 * "bundledata" bundle into protected fields, which subclasses read after calling super.onCreate.
 * It also flattens every bundle entry into mSfaParam as a query-style string and logs it, and
 * falls back to the top-level extras for the order number.
 */
package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;
import android.text.TextUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 预售单的BaseFragment
 */
public class PreOrderBaseFragment extends WinResBaseFragment {
	protected static final String SIGN = "&";

	protected String mPreOrderNo;
	protected String mDealerId;
	protected String mSalerId;
	protected String mCustSapId;
	protected String mDriverId;
	protected String mWareHouseId;
	protected String mTaskId;//拜访任务id
	protected boolean mIsWhiteOrder;//是否从白名单商户进入
	protected boolean mIsOfflineOrder;//是否从线下订单进入
	protected String mDriverOrder;

	protected String mWareHouseName;
	protected String mSfaParam = "";//保存SFA中传递过来的参数

	protected String mMortgageAmount;
	protected String mReturnNo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
		if (bundle != null) {
			mSalerId = bundle.getString("salerId");
			mDealerId = bundle.getString("key_dealer");
			mCustSapId = bundle.getString("CustSapid");
			mDriverId = bundle.getString("driverId");
			mPreOrderNo = bundle.getString("repalce_order_num");
			mWareHouseId = bundle.getString("warehouseId");
			mIsOfflineOrder = bundle.getBoolean("isOfflineOrder", false);
			mTaskId = bundle.getString("taskId");
			mIsWhiteOrder = bundle.getBoolean("isWhiteListDealer", false);
			mDriverOrder = bundle.getString("isDriverOrder");
			mWareHouseName = bundle.getString("warehouseName");
			mReturnNo = bundle.getString("mortgageNo");
			mMortgageAmount = bundle.getString("mortgageAmount");
			// Joins every entry as key=value plus "&", e.g. salerId=7 and taskId=3 give
			// "salerId=7&taskId=3&"; order follows the bundle's key set and a null value appears
			// as "null".
			for (String key : bundle.keySet()) {
				mSfaParam = mSfaParam + key + "=" + bundle.get(key) + SIGN;
			}
			if (!TextUtils.isEmpty(mSfaParam)) {
				// Drops the trailing separator; the check skips an empty bundle, where there is
				// nothing to trim.
				mSfaParam = mSfaParam.substring(0, mSfaParam.length() - 1);
			}
			WinLog.t(mSfaParam);
		}
		Bundle extras = mActivity.getIntent().getExtras();
		// Used when the bundle is missing or lacks an order number.
		if(null != extras && TextUtils.isEmpty(mPreOrderNo)){
			mPreOrderNo = extras.getString("repalce_order_num");
		}
	}
}
