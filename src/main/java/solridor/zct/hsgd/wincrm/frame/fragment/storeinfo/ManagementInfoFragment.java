/*
 * Shows two yes/no store attributes, chain and cold-chain products, as clickable fields, and sends
 * any change to the server. initFragment fills them from mUserInfo and reads the channel and
 * counter quantity kept in the "config" preferences. A click asks the presenter for the choices of
 * one field name, and showInfoSuccess opens a wheel popup for that field. A pick writes the value
 * into mUserInfo and sends the whole user info, together with the channel and counter quantity.
 * mUpdateListener stores the reply or shows the error.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.storeinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailWheelPopupWindow;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;

import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;
import zct.hsgd.wingui.winedittext.WinEditText;

/**
 * 主营门店信息
 */

public class ManagementInfoFragment extends StoreInfoFragment{

	/**
	 * Yes/no field for the chain attribute; tapping it opens the chain choice.
	 */
	protected WinEditText mTvManagerIsChain;

	protected RegisterGetInfoPresenter mPresenter;

	/**
	 * Key of the customer array in the update reply.
	 */
	private static final String CUSTOMER = "customer";

	private WinEditText mColdChainProducts;

	/**
	 * Channel and counter quantity (the next field) are read from preferences in initFragment,
	 * passed with every update and replaced by each successful reply.
	 */
	private String mChannel;

	private String mCounterQuantity;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 是否多门店
		mTvManagerIsChain = mFragmentView.findViewById(R.id.tv_one_or_chain);
		// Both fields are looked up on mFragmentView before the base class's onCreateView runs.
		mColdChainProducts = mFragmentView.findViewById(R.id.coldChainProducts);

		return super.onCreateView(inflater, container, savedInstanceState);
	}



	@Override
	protected void initFragment() {
		super.initFragment();
		// The presenter reports its choices and errors back through mRegisterGetInfo.
		mPresenter  = new RegisterGetInfoPresenter(mRegisterGetInfo);
		if (mUserInfo != null) {
			// A field is filled only when its stored value is non-empty, and a stored 1 shows yes
			// while any other number shows no.
			if (!TextUtils.isEmpty(mUserInfo.getString("chain"))) {
				mTvManagerIsChain.setText(mUserInfo.getInt("chain") == 1 ? WinBase.getApplicationContext().getString(R.string.select_coupon_yes) : WinBase.getApplicationContext().getString(R.string.select_coupon_no));
			}
			if (!TextUtils.isEmpty(mUserInfo.getString("coldChainProducts"))) {
				mColdChainProducts.setText(mUserInfo.getInt("coldChainProducts") == 1 ? WinBase.getApplicationContext().getString(R.string.select_coupon_yes) : WinBase.getApplicationContext().getString(R.string.select_coupon_no));
			}
		}
		SharedPreferences sharePreferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Both values default to "" when nothing has been saved yet.
		mChannel = sharePreferences.getString(RetailConstants.CHANNEL, "");
		mCounterQuantity = sharePreferences.getString("counterQuantity", "");

		mTvManagerIsChain.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
		mTvManagerIsChain.setOnEditTextClickListener(mClickListener, mTvManagerIsChain.getId());
		mColdChainProducts.setOnEditTextClickListener(mClickListener , mColdChainProducts.getId());
		mColdChainProducts.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
	}
	
	private IRequestListener mUpdateListener = new IRequestListener() {

		@Override
		public void onUserRequestResult(Response response, String actionId,
				Object receiver) {
			// mError 0 means success; any other code is turned into a message by
			// ErrorInfoConstants and shown as a toast.
			if(response.mError == 0){
				new ForeTask(){

					@Override
					public void onFore() {
						mActivity.hideProgressDialog();
						try {
							JSONObject jb = new JSONObject(response.mContent);
							String channel = jb.optString(RetailConstants.CHANNEL);
							String counterQuantity = jb.optString("counterQuantity");
							SharedPreferences sharePreferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharePreferences.edit();
							// The preferences and the in-memory fields are both updated, so a
							// later initFragment and the next request use the returned values.
							editor.putString(RetailConstants.CHANNEL, channel);
							editor.putString("counterQuantity", counterQuantity);
							editor.apply();
							mChannel = channel;
							mCounterQuantity = counterQuantity;

							// If "customer" is missing, getJSONArray throws and the error is only
							// logged; the preferences above are already written by then.
							JSONArray customer = jb.getJSONArray(CUSTOMER);
							// Values are read from a parsed copy of the array, while the array's
							// own text is what gets saved.
							JSONArray customerCopy = new JSONArray(customer.toString());
							JSONObject json = customerCopy.getJSONObject(0);
							int isChain = json.getInt("chain");
							// Because chain is read before the save, a missing "chain" skips the
							// save. A missing "coldChainProducts" still saves and updates the
							// chain field but leaves the cold-chain field as it was.
							mUserMgr.save(mActivity, customer.toString());
							mTvManagerIsChain.setText(isChain == 1 ? WinBase.getApplicationContext().getString(R.string.select_coupon_yes) : WinBase.getApplicationContext().getString(R.string.select_coupon_no));
							int coldChainProducts = json.getInt("coldChainProducts");
							mColdChainProducts.setText(coldChainProducts == 1 ? WinBase.getApplicationContext().getString(R.string.select_coupon_yes) : WinBase.getApplicationContext().getString(R.string.select_coupon_no));
						} catch (JSONException e) {
							WinLog.e(e);
						}
					}
					
				}.start();
			}else{
				mActivity.hideProgressDialog();
				WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
			}
		}
		
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// The names passed to the presenter are the cases that showInfoSuccess switches on.
			if (id == R.id.tv_one_or_chain) {//主营门店
				addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_CHAIN_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_CHAIN_CLICK));
				mPresenter.showYesOrNoChoiceItem("storeMonomerChain");
			} else if (id == R.id.coldChainProducts) {
				mPresenter.showYesOrNoChoiceItem("coldChainProducts");
			}

		}
	};


	private IRegisterGetInfoImpl mRegisterGetInfo = new IRegisterGetInfoImpl() {


		@Override
		public void showInfoSuccess(String fieldName,List<WeelIml> mlist) {
			// The popup is anchored to the activity's ll_manager view and shown at the bottom.
			View layout = mActivity.findViewById(R.id.ll_manager);

			switch (fieldName) {
			case "storeMonomerChain":
				// The wheel starts on the value now stored for the field.
				RetailWheelPopupWindow menuWindowIsChain = new RetailWheelPopupWindow(mUserInfo.getInt("chain"),mActivity,mlist);
				menuWindowIsChain.showAtLocation(layout,
						Gravity.BOTTOM, 0, 0);
					menuWindowIsChain.setOnData(new RetailWheelPopupWindow.IOnGetData() {
						@Override
						public void onDataCallBack(WeelIml mModel) {
							// A null pick does nothing. Otherwise the progress dialog is shown,
							// and mUpdateListener hides it.
							if (mModel != null) {
								mActivity.showProgressDialog();
									// mUserInfo is changed before the request, so it keeps the
									// pick even when the update fails.
									mUserInfo.put("chain",mModel.getId());
								mUserInfo.put("dataSource",getSource());
								 WinUserManagerHelper
										.getUserManager(mActivity)
										.updateUserInfo(
												mUserInfo.toJSON(),
												null,
												"",
												mUpdateListener,
												mChannel,
												mCounterQuantity);
							}
						}

						@Override
						public void onCannel() {
							// Cancelling only logs a click event, and both popups log the same
							// one.
							addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_CHAIN_CHANNEL_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_CHAIN_CHANNEL_CLICK));
						}
					});
					break;
				case "coldChainProducts":
					RetailWheelPopupWindow menuWindowColdChainProducts = new RetailWheelPopupWindow(mUserInfo.getInt("coldChainProducts"),mActivity,mlist);
					menuWindowColdChainProducts.showAtLocation(layout,
							Gravity.BOTTOM, 0, 0);
					menuWindowColdChainProducts.setOnData(new RetailWheelPopupWindow.IOnGetData() {
						@Override
						public void onDataCallBack(WeelIml mModel) {
							if (mModel != null) {
								mActivity.showProgressDialog();
								mUserInfo.put("coldChainProducts",mModel.getId());
								mUserInfo.put("dataSource",getSource());
								WinUserManagerHelper
										.getUserManager(mActivity)
										.updateUserInfo(
												mUserInfo.toJSON(),
												null,
												"",
												mUpdateListener,
												mChannel,
												mCounterQuantity);
							}
						}

						@Override
						public void onCannel() {
							addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_CHAIN_CHANNEL_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_SALER_CHAIN_CHANNEL_CLICK));
						}
					});

					break;
				default:
					// Field names other than the two above are ignored.
					break;

			}
		}

		@Override
		public void showError(String error) {
			WinToast.show(mActivity, error);

		}

		@Override
		public void requestComplete() {
			hideProgressDialog();
		}
		
		@Override
		public WinWeakReferenceHelper getWinWeakReferenceHelper() {
			return ManagementInfoFragment.this.getWinWeakReferenceHelper();
		}
	};

	@Override
	public void onDestroy() {
		// The presenter is released before the base class tears the fragment down.
		mPresenter.onDestroy();
		super.onDestroy();
	}
}
