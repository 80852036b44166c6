/*
 * Shows a store's profile (business hours, floor area, trading area and whether it has a POS
 * machine) and saves each edit to the server at once. A tap on a field either opens a time picker
 * or asks RegisterGetInfoPresenter for choices, which come back through showInfoSuccess as a
 * bottom wheel popup. Each confirmed choice is written into the shared mUserInfo and the whole
 * record is sent through the user manager. mUpdateListener then refreshes the fields and stores
 * the returned channel and counter quantity in the "config" preferences.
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
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailWheelPopupWindow;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.timedialog.TimePickerDialog;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winedittext.WinEditText;

public class StoreInfoFragment extends WinResBaseFragment implements IRegisterGetInfoImpl {
    /**
     * Used as the key both in the "config" preferences and in the update response JSON, so the two
     * always hold the same field.
     */
    private static final String CHANNEL = "channel";
    private static final String CUSTOMER = "customer";
    private static final String COUNTER_QUANTITY = "counterQuantity";
    /**
     * Open and close times as plain strings; they stay empty until loaded from mUserInfo or
     * picked, and they seed the time picker so it opens on the current hours.
     */
    protected String mOpenTime = "";
    protected String mCloseTime = "";
    protected String mIsBunsCategory = "";
    private WinEditText mIfHavePos;

    protected WinEditText mTvBunsTime;
    protected WinEditText mTvAcreage;
    protected WinEditText mTvTradingArea;
    private RegisterGetInfoPresenter mPresenter;
    /**
     * Sent as "dataSource" with every update; nothing in this class reassigns it, so getSource
     * returns "1" unless a subclass overrides that method.
     */
    private String mSource = "1";
    /**
     * Loaded from preferences in initFragment and refreshed from each successful update response.
     * Every updateUserInfo call passes it back, so the latest server value is reused.
     */
    private String mChannel;
    private String mCounterQuantity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups read mFragmentView, so the layout must already be inflated into it before
        // this method runs.
        mIfHavePos = (WinEditText) mFragmentView.findViewById(R.id.if_have_pos);
        mTvBunsTime = (WinEditText) mFragmentView.findViewById(R.id.tv_busn_time);
        mTvAcreage = (WinEditText) mFragmentView.findViewById(R.id.tv_acreage);
        mTvTradingArea = (WinEditText) mFragmentView.findViewById(R.id.tv_trading_area);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mPresenter = new RegisterGetInfoPresenter(this);
        mTvTradingArea.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mIfHavePos.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTvAcreage.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTvBunsTime.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));

        // One shared listener serves all four fields; it tells them apart by the view id passed
        // here.
        mTvTradingArea.setOnEditTextClickListener(mStoreInfoOnClickListener, mTvTradingArea.getId());
        mIfHavePos.setOnEditTextClickListener(mStoreInfoOnClickListener, mIfHavePos.getId());
        mTvBunsTime.setOnEditTextClickListener(mStoreInfoOnClickListener, mTvBunsTime.getId());
        mTvAcreage.setOnEditTextClickListener(mStoreInfoOnClickListener, mTvAcreage.getId());
        if(null!=mUserInfo) {
            // Hours and the POS flag are shown only when both times are non-empty. With "08:00"
            // and "22:00" the field reads "08:00--22:00", and a posMachine of 1 shows the "yes"
            // string while any other value shows "no".
            if (!TextUtils.isEmpty(mUserInfo.getString("storeOpenTime"))
                    && !TextUtils.isEmpty(mUserInfo.getString("storeCloseTime"))) {
                mOpenTime = mUserInfo.getString("storeOpenTime");
                mCloseTime = mUserInfo.getString("storeCloseTime");
                mTvBunsTime.setText(mOpenTime + "--" + mCloseTime);
                mIfHavePos.setText(mUserInfo.getInt("posMachine") == 1 ? getString(R.string.select_coupon_yes) : getString(R.string.select_coupon_no));
            }
            if (!TextUtils.isEmpty(mUserInfo.getString("majorBusinessCategory"))) {
                mIsBunsCategory = mUserInfo.getString("majorBusinessCategory");
            }
            if (!TextUtils.isEmpty(mUserInfo.getString("storeArea"))) {
                mTvAcreage.setText(mUserInfo.getString("storeArea"));
            }
            if (!TextUtils.isEmpty(mUserInfo.getString("storeBusinessArea"))) {
                mTvTradingArea.setText(mUserInfo.getString("storeBusinessArea"));
            }
            // Channel and counter quantity default to "" when never saved, and they are loaded
            // only when mUserInfo exists.
            SharedPreferences mSp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
            mChannel = mSp.getString(CHANNEL, "");
            mCounterQuantity = mSp.getString(COUNTER_QUANTITY, "");
        }
        mTvBunsTime.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTvTradingArea.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTvAcreage.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    @Override
    public void showInfoSuccess(final String requestCode, List<WeelIml> weelIml) {
        // Anchor for the popups; it is looked up in the activity, not the fragment, so the host
        // activity's layout must contain ll_manager.
        View view = mActivity.findViewById(R.id.ll_manager);
        // The request code matches the string the click listener passed to the presenter. An
        // unknown code opens no popup.
        switch (requestCode) {
            case "storeArea":
                // Preselects the wheel row whose name equals the saved area. For rows [A, B, C]
                // and a saved "B" the index is 1; if nothing matches or the list is empty it stays
                // 0.
                String area = mUserInfo.getString("storeArea");
                int weelNumber = 0;
                for (int i = 0; i < weelIml.size(); i++) {
                    if (TextUtils.equals(weelIml.get(i).getName(), area)) {
                        weelNumber = i;
                        break;
                    }
                }

                WinLog.t("aaaaa",weelNumber);
                RetailWheelPopupWindow areaPopupWindow = new RetailWheelPopupWindow(weelNumber, mActivity, weelIml);
                areaPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                areaPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {
                        if (null != weelIml) {
                            // mUserInfo is changed before the request is sent and is not restored
                            // if the update fails. The progress dialog shown here is hidden by
                            // mUpdateListener.
                            mActivity.showProgressDialog();
                            mUserInfo.put("storeArea", weelIml.getName());
                            mUserInfo.put("dataSource", getSource());
                            addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_AREA_OK_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_AREA_OK_CLICK)+":"+weelIml.getName());
                            // Sends the whole user record, not just the changed field, together
                            // with the stored channel and counter quantity.
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener,mChannel,mCounterQuantity);
                        }
                    }

                    @Override
                    public void onCannel() {
                        addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_AREA_CANCEL_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_AREA_CANCEL_CLICK));
                    }
                });
                break;
            case "storeBusinessArea":
                // Same preselection as the area case, matching on the trading area name.
                String storeBusinessArea = mUserInfo.getString("storeBusinessArea");
                int wNumber = 0;
                for (int i = 0; i < weelIml.size(); i++) {
                    if (TextUtils.equals(weelIml.get(i).getName(), storeBusinessArea)) {
                        wNumber = i;
                        break;
                    }
                }
                WinLog.t("aaaaa",wNumber);
                RetailWheelPopupWindow tradingAreaPopupWindow = new RetailWheelPopupWindow(wNumber, mActivity, weelIml);
                tradingAreaPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                tradingAreaPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {
                        if (null != weelIml) {
                            mActivity.showProgressDialog();
                            mUserInfo.put("storeBusinessArea", weelIml.getName());
                            mUserInfo.put("dataSource", getSource());
                            addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_TRAD_AREA_OK_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_TRAD_AREA_OK_CLICK)+":"+weelIml.getName());
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener,mChannel,mCounterQuantity);

                        }
                    }

                    @Override
                    public void onCannel() {
                        addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_TRAD_AREA_CHANNEL_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_TRAD_AREA_CHANNEL_CLICK));
                    }
                });

                break;
            case "ifHavePos":
                // POS rows are matched by id, not by name, against posMachine read as a string.
                // The chosen id is what gets saved.
                String posMachine = mUserInfo.getString("posMachine");
                int posNumber = 0;
                for (int i = 0; i < weelIml.size(); i++) {
                    if (TextUtils.equals(weelIml.get(i).getId(), posMachine)) {
                        posNumber = i;
                        break;
                    }
                }
                WinLog.t("aaaaa",posNumber);
                RetailWheelPopupWindow posPopupWindow = new RetailWheelPopupWindow(posNumber, mActivity, weelIml);
                posPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                posPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {
                        if (null != weelIml) {
                            mActivity.showProgressDialog();
                            mUserInfo.put("posMachine", weelIml.getId());
                            mUserInfo.put("dataSource", getSource());
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener,mChannel,mCounterQuantity);
                        }
                    }

                    @Override
                    public void onCannel() {
                        addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_AREA_CANCEL_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_AREA_CANCEL_CLICK));
                    }
                });
                break;
        }

    }

    @Override
    public void showError(String error) {
        // Shows the presenter's error text as a toast; it does not hide the progress dialog
        // itself.
        WinToast.show(mActivity, error);
    }

    @Override
    public void requestComplete() {
        // Hides the dialog opened by the click listener before the presenter request.
        hideProgressDialog();
    }

    /**
     * Handles every update response from this fragment. It hides the progress dialog on both
     * success and error.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(Response response, String key, Object userInfo) {
            // Zero means success. Any other code is turned into a message by ErrorInfoConstants
            // and shown as a toast.
            if (response.mError == 0) {
                // The success handling, including the preference writes and view updates, runs in
                // ForeTask's onFore.
                new ForeTask() {
                    @Override
                    public void onFore() {
                        mActivity.hideProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response.mContent);
                            // optString yields "" for a missing key, so an absent channel or
                            // counter quantity overwrites the stored value with an empty one.
                            String  channel = object.optString(CHANNEL);
                            String counterQuantity = object.optString(COUNTER_QUANTITY);
                            SharedPreferences mSp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSp.edit();
                            editor.putString(CHANNEL, channel);
                            editor.putString(COUNTER_QUANTITY, counterQuantity);
                            // Preferences and fields are updated before the customer array is
                            // read. A later JSONException still leaves the new channel and counter
                            // quantity in place.
                            editor.apply();
                            mChannel = channel;
                            mCounterQuantity = counterQuantity;
                            // Only the first customer entry feeds the views. getJSONArray,
                            // getString and getInt throw if a key is missing, and the catch then
                            // only logs it, so the fields keep their old text.
                            JSONArray customer = object.getJSONArray(CUSTOMER);
                            JSONArray objects = new JSONArray(customer.toString());
                            JSONObject jsonObject = objects.getJSONObject(0);
                            String storeOpenTime = jsonObject.getString("storeOpenTime");
                            String storeCloseTime = jsonObject.getString("storeCloseTime");
                            String storeArea = jsonObject.getString("storeArea");
                            String storeBusinessArea = jsonObject.getString("storeBusinessArea");
                            int posMachine = jsonObject.getInt("posMachine");
                            // Saves the whole customer array string, not just the first entry,
                            // before the views are refreshed.
                            mUserMgr.save(mActivity, customer.toString());
                            mTvBunsTime.setText(storeOpenTime + "--" + storeCloseTime);
                            mTvAcreage.setText(storeArea);
                            mTvTradingArea.setText(storeBusinessArea);
                            mIfHavePos.setText(posMachine == 1 ? getString(R.string.select_coupon_yes) : getString(R.string.select_coupon_no));

                        } catch (JSONException e) {
                            WinLog.e(e);
                        }

                    }
                }.start();
            } else {
                // The dialog was opened before the request, so it must also be closed on failure.
                mActivity.hideProgressDialog();
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    };

    private View.OnClickListener mStoreInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
//                店铺信息页
                case R.id.tv_acreage:
                    // The dialog stays up until the presenter answers through requestComplete. The
                    // "storeArea" code comes back as the matching case of showInfoSuccess.
                    showProgressDialog();
                    addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_AREA_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_AREA_CLICK));
                    mPresenter.getData("storeArea");
                    break;
                case R.id.tv_trading_area:
                    showProgressDialog();
                    addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_TRAD_AREA_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_TRAD_AREA_CLICK));
                    mPresenter.getData("storeBusinessArea");
                    break;
                case R.id.tv_busn_time:

                    // Business hours need no presenter data. The picker opens directly, and no
                    // progress dialog is shown before its update request.
                    addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_BUNS_HOURS_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_BUNS_HOURS_CLICK));
                    new TimePickerDialog.Builder(mActivity).setOnTimeSelectedListener(new TimePickerDialog.IOnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String[] strTime) {
                            // The picker returns the open time at index 0 and the close time at
                            // index 1. Both are kept so the next picker opens on them.
                            mOpenTime = strTime[0];
                            mCloseTime = strTime[1];
                            mUserInfo.put("storeOpenTime", mOpenTime);
                            mUserInfo.put("storeCloseTime", mCloseTime);
                            mUserInfo.put("dataSource", getSource());
                            addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_BUNS_HOURS_OK_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_BUNS_HOURS_OK_CLICK)+":"+mOpenTime+","+mCloseTime);
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener,mChannel,mCounterQuantity);
                        }

                        @Override
                        public void onCancel() {
                            addClickEvent(mActivity,"RETAIL_USER_EVPI_SALER_BUNS_HOURS_BACK_CLICK","","",getString(R.string.RETAIL_USER_EVPI_SALER_BUNS_HOURS_BACK_CLICK));
                        }
                    }).create(mOpenTime, mCloseTime).show();
                    break;
                case R.id.if_have_pos:
                    // The "ifHavePos" code matches the POS case of showInfoSuccess. No progress
                    // dialog is shown for this request.
                    mPresenter.showYesOrNoChoiceItem("ifHavePos");
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Public so callers and subclasses can read the data source value written into each update.
     */
    public String getSource(){
        return this.mSource;
    }
}
