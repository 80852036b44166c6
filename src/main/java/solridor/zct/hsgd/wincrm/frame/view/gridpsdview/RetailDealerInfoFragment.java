/*
 * Shows a retail dealer's profile and lets each field be edited, saving every change through the
 * user manager. On each resume it takes the data source from the launching intent, fills the views
 * from the inherited user info and the "config" preferences, and asks GeneralImgManager for the
 * portrait; the image result then sets the photo and the lock icon. A row tap takes one of three
 * paths: it opens an edit screen, it opens a local picker whose choice is written into the user
 * info, or it asks RegisterGetInfoPresenter for an option list that comes back through
 * showInfoSuccess as a wheel popup or category dialog. Every update request ends in onResult,
 * which caches channel and counter quantity, saves the returned customer record and refreshes the
 * views.
 */
package solridor.zct.hsgd.wincrm.frame.view.gridpsdview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.GeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerUpdataDealerInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.WinretailSalerUploadPhotoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailWheelPopupWindow;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.winretail.RetailSalerMainCategoryDialog;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.timedialog.SinglePickerDialog;
import zct.hsgd.component.widget.timedialog.TimePickerDialog;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Acts as click listener, image-helper callback and presenter view at once. The presenter and the
 * image helper are both built with this fragment as their listener, and both are released in
 * onDestroy.
 */
public class RetailDealerInfoFragment extends WinResBaseFragment implements View.OnClickListener,GeneralImgManager.IGeneralImgCallback,IRegisterGetInfoImpl {

    /**
     * 编辑信息的请求码
     **/
    private static final int EDIT_INOF_REQ_CODE = 1;

    /**
     * 经销商账户信息
     **/
    private static final String CUSTOMER = "customer";

    /**
     * Extra keys read from the result intent in onActivityResult; REGIONCODE is also the user-info
     * key the region code is written under.
     */
    private static final String ADDRESS = "address";
    private static final String REGIONCODE = "regionCode";

    /**
     * Created in onCreateView with this fragment as callback, asked for images by user id on each
     * resume, and released in onDestroy.
     */
    private GeneralImgManager mGimgMng; //常规图片管理：头像
    /**
     * Reused for each navigation jump; only the latest intent is kept.
     */
    private Intent mIntent;
    /**
     * Area text from the first saved address or the last area result; sent to the area editor and
     * written back to the area row after each successful update.
     */
    private String mDealerArea;
    /**
     * Region code from the last area result, written both into the user info and into the new
     * default address.
     */
    private String mRegionCode;

    private ImageView mPhotoView; // 经销商头像

    private TextView mTvSalesName; // 经销商姓名
    private TextView mTvSalesPhone; // 经销商手机
    private TextView mTvStoryName; // 经销商门店名称
    private TextView mTvSalesArea; // 经销商所在区域
    private TextView mTvSalesAddress; // 经销商地址
    private TextView mTvSalesChannel; // 经销商销售渠道
    private TextView mTvSalesCheckoutNum; // 经销商专柜vi
    private TextView mTvSalesEmployeeNum; // 经销商店铺营业员数量

    private TextView mTvSalesStoreAcreage; // 经销商门店实用面积
    private TextView mTvOpeningHours; // 经销商营业时间
    private TextView mTvMainCategory; // 经销商主营品类
    private TextView mTvFridgeNum; // 经销商冰柜数量

    private LinearLayout mLlSalesAddPhoto; // 添加照片
    private LinearLayout mLlSalesName; // 添加经销商姓名
    private LinearLayout mLlSalesPhone; // 添加经销商电话
    private LinearLayout mLlStoreName; // 添加门店名称
    private LinearLayout mLlSalesArea; // 添加经销商区域
    private LinearLayout mLlSalesAddress;

    private LinearLayout mLlSalesChannel; // 经销商销售渠道

    private LinearLayout mLlSalesCheckoutNum; // 经销商专柜vi

    private LinearLayout mLlEmployeeNum; // 增加店铺营业员数量

    private LinearLayout mLlStoreAcreage; // 经销商门店实用面积
    private LinearLayout mLlOpeningHours; // 增加营业时间
    private LinearLayout mLlMainCategory; // 增加主营品类
    private LinearLayout mLlFridgeNum; // 添加冰柜数量

    private Bundle mBundle;
    /**
     * Set on each resume. It falls back to "1" when the launching bundle gives none, and is sent
     * as "dataSource" with every edit jump and every update.
     */
    private String mSource; // 数据来源

    /**
     * Lock icon; visible only while mIsLocked is true.
     */
    private ImageView mLockPhoto;
    /**
     * Taken from the first image result's lock flag. It is true only for the exact string "1".
     */
    private boolean mIsLocked = false;

    /**
     * Read from the "config" preferences in initViewDatas and replaced by each successful update
     * reply. Both are passed to every updateUserInfo call.
     */
    private String mChannel;
    private String mCounterQuantity;

    /**
     * Fetches option lists by key and answers through showInfoSuccess, showError and
     * requestComplete.
     */
    private RegisterGetInfoPresenter mPresenter;
    /**
     * Comma-joined names of the categories ticked at the last confirmed category dialog.
     */
    private String mIsBunsCategory = "";

    /**
     * Categories ticked at the last confirmation, keyed by id; used to pre-tick the same ids when
     * the catalog is shown again. It is empty until the first confirmation in this fragment
     * instance, so saved categories are not pre-ticked before then.
     */
    private Map<String, WeelIml> mResponses = new HashMap<>();
    /**
     * Shared ImageManager instance that loads the first portrait URL into the photo view.
     */
    private ImageManager mImageManager;

    /**
     * Animation argument passed with the jump to the photo upload screen.
     */
    public static final int NAVI_ANIMATION_FLIP_FROM_RIGHT = 2;

    /**
     * Binds every row and value view and registers this fragment as the click listener of each
     * row. The presenter and the two image helpers are created before control returns to the base
     * class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_prod_dealerinfo, null);

        mPhotoView = (ImageView) findViewById(R.id.img_personPhoto);

        mTvSalesName = (TextView) findViewById(R.id.tv_salesName);
        mTvSalesPhone = (TextView) findViewById(R.id.tv_salesPhone);
        mTvStoryName = (TextView) findViewById(R.id.tv_storeName);
        mTvSalesArea = (TextView) findViewById(R.id.tv_salesArea);
        mTvSalesAddress = (TextView) findViewById(R.id.tv_salesAddress);
        mTvSalesChannel = (TextView) findViewById(R.id.tv_salesChannel);
        mTvSalesCheckoutNum = (TextView) findViewById(R.id.tv_salesCheckoutNum);
        mTvSalesEmployeeNum = (TextView) findViewById(R.id.tv_salesEmployeeNum);
        mTvSalesStoreAcreage = (TextView) findViewById(R.id.tv_storeAcreage);
        mTvOpeningHours = (TextView) findViewById(R.id.tv_openingHours);

        mTvMainCategory = (TextView) findViewById(R.id.tv_mainCategory);
        mTvFridgeNum = (TextView) findViewById(R.id.tv_fridgeNum);

        mLlSalesAddPhoto = (LinearLayout) findViewById(R.id.ll_salesAddPhoto);
        mLlSalesName = (LinearLayout) findViewById(R.id.ll_salesName);
        mLlSalesPhone = (LinearLayout) findViewById(R.id.ll_salesPhone);
        mLlStoreName = (LinearLayout) findViewById(R.id.ll_storeName);
        mLlSalesArea = (LinearLayout) findViewById(R.id.ll_salesArea);
        mLlSalesAddress = (LinearLayout) findViewById(R.id.ll_salesAddress);
        mLlSalesChannel = (LinearLayout) findViewById(R.id.ll_salesChannel);
        mLlSalesCheckoutNum = (LinearLayout) findViewById(R.id.ll_salesCheckoutNum);
        mLlEmployeeNum = (LinearLayout) findViewById(R.id.ll_salesEmployeeNum);
        mLlStoreAcreage = (LinearLayout) findViewById(R.id.ll_storeAcreage);
        mLlOpeningHours = (LinearLayout) findViewById(R.id.ll_openingHours);
        mLlMainCategory = (LinearLayout) findViewById(R.id.ll_mainCategory);
        mLlFridgeNum = (LinearLayout) findViewById(R.id.ll_fridgeNum);
        mLockPhoto = (ImageView) findViewById(R.id.img_lookPhoto);

        mPresenter = new RegisterGetInfoPresenter(this);

        mLlSalesAddPhoto.setOnClickListener(this);
        mLlSalesName.setOnClickListener(this);
        mLlSalesPhone.setOnClickListener(this);
        mLlStoreName.setOnClickListener(this);
        mLlSalesArea.setOnClickListener(this);
        mLlSalesAddress.setOnClickListener(this);
        mLlSalesChannel.setOnClickListener(this);
        mLlSalesCheckoutNum.setOnClickListener(this);
        mLlEmployeeNum.setOnClickListener(this);
        mLlStoreAcreage.setOnClickListener(this);
        mLlOpeningHours.setOnClickListener(this);
        mLlMainCategory.setOnClickListener(this);
        mLlFridgeNum.setOnClickListener(this);

        mGimgMng = new GeneralImgManager(mActivity, this);
        mImageManager = ImageManager.getInstance();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Three edit paths. Text fields open the edit screen. Counter quantity, store area and main
     * category fetch their options through the presenter first. Employee count, fridge count and
     * opening hours are chosen in local pickers and saved at once.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The edit screen learns which field to change from the "type" extra; only the area
            // row also passes the current area text.
            case R.id.ll_salesName: {
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "name");
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
            }
            break;
            case R.id.ll_salesPhone: {
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "mobile");
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
            }
            break;
            case R.id.ll_storeName: {
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "salerName");
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
            }
            break;
            case R.id.ll_salesArea: {
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "area");
                mIntent.putExtra("dealerArea",mDealerArea);
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
            }
            break;

            case R.id.ll_salesAddress: {
                mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                mIntent.putExtra("type", "salerAddress");
                mIntent.putExtra("dataSource", getSource());
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
            }
            break;

            case R.id.ll_salesCheckoutNum: {
                // The progress dialog shown here is hidden when the presenter calls
                // requestComplete.
                showProgressDialog();
                mPresenter.getData("counterQuantity");
            }
            break;

            case R.id.ll_salesEmployeeNum:
                // Employee count comes from a single-value picker. The selection is stored in the
                // user info and then the whole user record is sent.
                new SinglePickerDialog.Builder(mActivity).setOnSingleSelectedListener(new SinglePickerDialog.IOnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selectedItem) {
                        mActivity.showProgressDialog();
                        mUserInfo.put("storeEmployeeNum", selectedItem);
                        mUserInfo.put("dataSource", getSource());
                        // Every update sends the full user JSON together with the cached channel
                        // and counter quantity. The listener wrapped by getWRP releases itself
                        // with removeStrongReference before the shared onResult handles the reply.
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String id, Object obj) {
                                removeStrongReference(this);
                                onResult(response, id, obj);
                            }
                        }), mChannel, mCounterQuantity);

                    }
                }).create(1, 10).show();
                break;
            case R.id.ll_storeAcreage: {
                showProgressDialog();
                mPresenter.getData("storeArea");
            }
            break;
            case R.id.ll_openingHours:
                // The time picker opens on the stored open and close times, and the pair it
                // returns is saved as two separate fields.
                TimePickerDialog.Builder builder = new TimePickerDialog.Builder(mActivity);
                builder.setOnTimeSelectedListener(new TimePickerDialog.IOnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String[] time) {
                        mActivity.showProgressDialog();
                        // time[0] is stored as the opening time and time[1] as the closing time,
                        // the same order the picker was created with.
                        mUserInfo.put("storeOpenTime", time[0]);
                        mUserInfo.put("storeCloseTime", time[1]);
                        mUserInfo.put("dataSource", getSource());
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String id, Object obj) {
                                removeStrongReference(this);
                                onResult(response, id, obj);
                            }
                        }), mChannel, mCounterQuantity);

                    }

                    @Override
                    public void onCancel() {

                    }
                }).create(mUserInfo.getString("storeOpenTime"),mUserInfo.getString("storeCloseTime")).show();
                break;

            // Main category needs the brand catalog first; the list arrives in showInfoSuccess
            // under "brandCatalog".
            case R.id.ll_mainCategory:
                showProgressDialog();
                mPresenter.getData("brandCatalog");
                break;
            case R.id.ll_fridgeNum:
                // Fridge count follows the same pick-then-save path as employee count, but under
                // the "refrigeratorNum" key.
                new SinglePickerDialog.Builder(mActivity).setOnSingleSelectedListener(new SinglePickerDialog.IOnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selectedItem) {
                        mActivity.showProgressDialog();
                        mUserInfo.put("refrigeratorNum", selectedItem);
                        mUserInfo.put("dataSource", getSource());
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String id, Object obj) {
                                removeStrongReference(this);
                                onResult(response, id, obj);
                            }
                        }), mChannel, mCounterQuantity);
                    }
                }).create(0, 11).show();
                break;
            // The photo row opens the upload screen without waiting for a result; onResume asks
            // for the images again each time it runs.
            case R.id.ll_salesAddPhoto:
                mIntent = new Intent(mActivity, WinretailSalerUploadPhotoFragment.class);
                NaviEngine.doJumpForward(mActivity, mIntent,NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;
        }
    }

    /**
     * Re-reads the data source and refills every view each time the screen resumes, so values
     * changed elsewhere appear on return.
     */
    @Override
    public void onResume() {

        super.onResume();

        mBundle=getIntent().getBundleExtra("bundledata");
        // A missing bundle or an empty "data_source" both give "1"; for example, a bundle carrying
        // data_source "2" gives "2".
        if (mBundle == null || TextUtils.isEmpty(mBundle.getString("data_source"))) {
            mSource = "1";
        } else {
            mSource = mBundle.getString("data_source");
        }
        if (TextUtils.isEmpty(mSource)){
            mSource="";
        }
        setSource(mSource);
        initViewDatas();
        mTitleBarView.setTitle(getString(R.string.wr_register_my_info));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        // mUserInfo is inherited. When it is null the views stay unfilled and no image fetch
        // starts.
        if (mUserInfo != null) {
            showProgressDialog();
            mGimgMng.getGeneralImgs(mUserInfo.getId());
        }
    }

    /**
     * Acts only when the result is RESULT_OK, the request code is 10001 and the data is non-null;
     * every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (data != null){
                        // The returned area and region code replace the stored ones before the new
                        // address is built.
                        mDealerArea = data.getStringExtra(ADDRESS);
                        mRegionCode= data.getStringExtra(REGIONCODE);
                        if (mUserInfo != null) {
                            mUserInfo.put(REGIONCODE, mRegionCode);
                            // The sent record's address list is set to a single default entry.
                            // That entry holds the returned area as address2 and the address text
                            // currently on screen as address1.
                            List<UserAddress> userAddressList = new ArrayList<UserAddress>();

                            UserAddress userAddress = new UserAddress();
                            userAddress.setAddress2(mDealerArea);
                            userAddress.setAddress1(mTvSalesAddress.getText().toString());
                            userAddress.setDefault(true);
                            userAddress.setRegionCode(mRegionCode);
                            userAddressList.add(userAddress);
                            mUserInfo.putAddresses("addresses", userAddressList);
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {

                                @Override
                                public void onUserRequestResult(Response response, String id, Object obj) {
                                    removeStrongReference(this);
                                    onResult(response, id, obj);
                                }
                            }), mChannel, mCounterQuantity);
                            // The area flag is written right after the request is sent, without
                            // waiting for the reply.
                            keepAraeStatu();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the views from the inherited user info, using empty text for missing string fields,
     * and reads channel and counter quantity from the "config" preferences. Nothing happens when
     * the user info is null.
     */
    public void initViewDatas() {

        if (mUserInfo != null) {
            showProgressDialog();
            mGimgMng.getGeneralImgs(mUserInfo.getId());
            mTvStoryName.setText(mUserInfo.getString("storename") == null ? "" : mUserInfo.getString("storename"));
            mTvSalesName.setText(mUserInfo.getString("nickName") == null ? "" : mUserInfo.getString("nickName"));
            mTvSalesPhone.setText(mUserInfo.getString("mobile") == null ? "" : mUserInfo.getString("mobile"));

            // Only the first address is shown: address2 fills the area row and mDealerArea, and
            // address1 fills the address row. An empty part leaves that row's previous text in
            // place.
            if (mUserInfo.getAddresses(mActivity) != null && !mUserInfo.getAddresses(mActivity).isEmpty()) {
                UserAddress userAddress = mUserInfo.getAddresses(mActivity).get(0);
                if (!TextUtils.isEmpty(userAddress.getAddress2())) {
                    mDealerArea = userAddress.getAddress2();
                    mTvSalesArea.setText(mDealerArea);
                }

                if (!TextUtils.isEmpty(userAddress.getAddress1())) {
                    mTvSalesAddress.setText(userAddress.getAddress1());
                }
            }

            mTvSalesEmployeeNum.setText(mUserInfo.getString("storeEmployeeNum") == null ? "" : mUserInfo.getString("storeEmployeeNum"));
            mTvSalesStoreAcreage.setText(mUserInfo.getString("storeArea") == null ? "" : mUserInfo.getString("storeArea"));
            // Opening hours show as "open--close" only when both times are non-empty; for example,
            // "08:00" and "22:00" give "08:00--22:00". Otherwise the row is cleared.
            if (TextUtils.isEmpty(mUserInfo.getString("storeOpenTime"))||TextUtils.isEmpty(mUserInfo.getString("storeCloseTime"))){
                mTvOpeningHours.setText("");
            }else {
                if (mUserInfo.getString("storeOpenTime") != null &&
                        mUserInfo.getString("storeCloseTime") != null) {
                    mTvOpeningHours.setText(mUserInfo.getString("storeOpenTime") + "--" + mUserInfo.getString("storeCloseTime"));
                }
            }

            // Unlike the other rows, a missing category shows a placeholder string instead of
            // empty text.
            mTvMainCategory.setText(mUserInfo.getString("majorBusinessCategory") == null ?
                    mActivity.getString(R.string.register_input_no_main_category) :
                    mUserInfo.getString("majorBusinessCategory"));
            mTvFridgeNum.setText(mUserInfo.getString("refrigeratorNum") == null ? "" : mUserInfo
                    .getString("refrigeratorNum"));

            // Channel and counter quantity come from local preferences, not from the user info;
            // onResult is what writes them there.
            SharedPreferences sp = mActivity.getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
            mChannel = sp.getString("channel", "");
            mCounterQuantity = sp.getString("counterQuantity", "");

            // An empty channel or counter quantity shows the R.string.nothing text.
            if (!TextUtils.isEmpty(mChannel)){
                mTvSalesChannel.setText(mChannel);
            }else {
                mTvSalesChannel.setText(mActivity.getResources().getString(R.string.nothing));
            }

            if (!TextUtils.isEmpty(mCounterQuantity)){
                mTvSalesCheckoutNum.setText(mCounterQuantity);
            }else {
                mTvSalesCheckoutNum.setText(mActivity.getResources().getString(R.string.nothing));
            }

        }
    }

    /**
     * Shared reply handler for every updateUserInfo call. On success, all preference and view work
     * runs in the ForeTask's onFore. On failure, the progress dialog is hidden and the error code
     * is turned into a toast message.
     */
    public void onResult(Response response, String id, Object obj) {
        if (response.mError == 0) {

            new ForeTask() {
                @Override
                public void onFore() {
                    mActivity.hideProgressDialog();
                    JSONArray jsonArray ;
                    String channel = null;
                    String counterQuantity = null;
                    String mainCatrgory= null;
                    String openTime= null;
                    String closeTime= null;
                    String employeeNum= null;
                    String fridgeNum= null;
                    String storeArea= null;
                    // Becomes true only when every read and the save complete. The five customer
                    // rows are refreshed only then, while channel, counter quantity and area are
                    // always rewritten.
                    boolean parsed = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        // optString gives an empty string for a missing key, so a reply without
                        // these keys stores and shows empty values instead of throwing.
                        channel = jsonObject.optString("channel");
                        counterQuantity = jsonObject.optString("counterQuantity");

                        SharedPreferences sp = mActivity.getSharedPreferences(
                                "config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // These two values are saved before the customer array is read, so they
                        // persist even when the customer parse fails.
                        editor.putString("channel", channel);
                        editor.putString("counterQuantity", counterQuantity);
                        editor.apply();

                        mChannel=channel;
                        mCounterQuantity=counterQuantity;

                        jsonArray = jsonObject.getJSONArray(CUSTOMER);
                        // getJSONArray, getJSONObject and getString all throw on a missing key or
                        // an empty array, so any absent customer field skips the save and leaves
                        // parsed false.
                        JSONArray customerCopy = new JSONArray(jsonArray.toString());
                        JSONObject customer = customerCopy.getJSONObject(0);
                        mainCatrgory = customer.getString("majorBusinessCategory");
                        openTime = customer.getString("storeOpenTime");
                        closeTime = customer.getString("storeCloseTime");
                        employeeNum = customer.getString("storeEmployeeNum");
                        fridgeNum = customer.getString("refrigeratorNum");
                        storeArea = customer.getString("storeArea");
                        // The whole customer array is saved through the inherited user manager
                        // only after all six fields have been read.
                        mUserMgr.save(mActivity, jsonArray.toString());
                        parsed = true;
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    if (!TextUtils.isEmpty(mChannel)){
                        mTvSalesChannel.setText(mChannel);
                    }else {
                        mTvSalesChannel.setText(mActivity.getResources().getString(R.string.nothing));
                    }

                    // Unlike the channel row, counter quantity gets no placeholder here, so an
                    // empty value leaves the row blank.
                    mTvSalesCheckoutNum.setText(mCounterQuantity);
                    // mDealerArea changes only in initViewDatas or on an area result, so this line
                    // restores the area row from it.
                    mTvSalesArea.setText(mDealerArea);
                    if (parsed) {
                        mTvMainCategory.setText(mainCatrgory);
                        // Joined without the emptiness check used in initViewDatas; for example,
                        // "08:00" and "22:00" again give "08:00--22:00".
                        mTvOpeningHours .setText(openTime+"--"+closeTime);
                        mTvSalesEmployeeNum.setText(employeeNum);
                        mTvFridgeNum.setText(fridgeNum);
                        mTvSalesStoreAcreage.setText(storeArea);
                    }

                }
            }.start();
        } else {
            mActivity.hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
        }
    }

    /**
     * Returns the value set by setSource, which onResume refreshes before any edit can be sent.
     */
    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Failure callback. On the foreground it hides the progress dialog, then shows the given
     * message, or the text for the error code when the message is empty.
     */
    @Override
    public void onFail(int errCode, final String msg) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    WinToast.show(mActivity, msg);
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
                }
            }
        }.start();
    }

    /**
     * Only the first response and its first item are used. The lock icon shows when the lock flag
     * is "1", and the photo loads only when that item's picture URL is non-empty; an empty list
     * just ends the progress display.
     */
    @Override
    public void onSucc(final List<M898Response> result) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();

                if (result != null && !result.isEmpty()) {
                    M898Response rp = result.get(0);
                    mIsLocked = (rp.getmIsLocked() != null && rp.getmIsLocked().equals("1")) ? true
                            : false;
                    mLockPhoto.setVisibility(mIsLocked ? View.VISIBLE : View.GONE);

                    if (rp.getItems() != null && !rp.getItems().isEmpty()) {
                        M898Response.M898ResponseItem firstItem = rp.getItems().get(0);
                        if (!TextUtils.isEmpty(firstItem.getPurl())) {
                            mImageManager.displayImage(firstItem.getPurl(), mPhotoView);
                        }
                    }
                }
            }
        }.start();

    }

    /**
     * Only ends the progress display; the views are left unchanged.
     */
    @Override
    public void onSucc(final M898Response response) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();

            }
        }.start();
    }

    /**
     * Releases the image helper and the presenter, both of which hold this fragment as listener,
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        mGimgMng.onDestroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 标记区域已更新
     **/
    private void keepAraeStatu() {

        // Stored as a boolean under "areaStatu" in the "statu" preferences. Nothing in this class
        // reads it back or resets it.
        SharedPreferences sp = mActivity.getSharedPreferences("statu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("areaStatu", true);
        editor.apply();

    }

    /**
     * Only shows the message; it does not hide the progress dialog itself.
     */
    @Override
    public void showError(String msg) {
        WinToast.show(mActivity, msg);
    }

    /**
     * Ends the progress display started before each presenter request.
     */
    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    /**
     * The type is the key given to getData. Counter quantity and store area use a wheel popup
     * anchored at the bottom of the ll_invokecheckinfo view, and the catalog goes to a
     * multi-select dialog. For any other type nothing is shown, though a popup object is still
     * created.
     */
    @Override
    public void showInfoSuccess(String type, List<WeelIml> response) {

        RetailWheelPopupWindow popupWindow = new RetailWheelPopupWindow(0,mActivity,response);


        View rootView = mActivity.findViewById(R.id.ll_invokecheckinfo);
        switch (type) {
            case "counterQuantity":
                // The popup is shown first and its data listener attached after.
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);

                popupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {

                        if (weelIml != null) {
                            mActivity.showProgressDialog();
                            mUserInfo.put("dataSource", getSource());
                            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {
                                @Override
                                public void onUserRequestResult(Response response, String id, Object obj) {
                                    removeStrongReference(this);
                                    onResult(response, id, obj);
                                }
                            }), mChannel, weelIml.getName());
                        }

                    }

                    @Override
                    public void onCannel() {
                    }
                });

                break;
            case "brandCatalog":
                // Pre-ticks each catalog entry whose id was chosen at the last confirmation. For
                // example, with ids 3 and 7 stored, only those two entries start selected.
                for (WeelIml weelIml: response ) {
                    if (mResponses.containsKey(weelIml.getId())){
                        weelIml.setIsSelected(true);
                    }
                }
                creteaCategoryDialog(response);
                break;

            case "storeArea":
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);
                popupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml weelIml) {

                        mActivity.showProgressDialog();
                        // Store area is written into the user info itself, whereas counter
                        // quantity travels only as a call argument.
                        mUserInfo.put("storeArea", weelIml.getName());
                        mUserInfo.put("dataSource", getSource());
                        WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {
                            @Override
                            public void onUserRequestResult(Response response, String id, Object obj) {
                                removeStrongReference(this);
                                onResult(response, id, obj);
                            }
                        }), mChannel, mCounterQuantity);
                    }

                    @Override
                    public void onCannel() {
                    }
                });
                break;
            default:
                break;
        }

    }


    /**
     * Shows the multi-select category dialog. On confirmation it rebuilds the selection map and
     * the name string from the ticked entries and saves the string as majorBusinessCategory;
     * cancelling changes nothing.
     */
    private void creteaCategoryDialog(List<WeelIml> result){

        View rootView = mActivity.findViewById(R.id.ll_invokecheckinfo);
        new RetailSalerMainCategoryDialog(mActivity, result, new RetailSalerMainCategoryDialog.IOnCategoryClick() {
            @Override
            public void onOk(List<WeelIml> weelIml) {
                // Both are cleared first so the result reflects only this confirmation. For
                // example, ticked names "Bread" and "Milk" give "Bread,Milk", and no ticks give an
                // empty string that is still saved.
                mResponses.clear();
                mIsBunsCategory = "";
                for (WeelIml weel : weelIml) {
                    if (weel.isIsSelected()) {
                        mResponses.put(weel.getId(), weel);
                        if (TextUtils.isEmpty(mIsBunsCategory)){
                            mIsBunsCategory = weel.getName();
                        }else {
                            mIsBunsCategory += "," + weel.getName();

                        }
                    }
                }
                mActivity.showProgressDialog();
                mUserInfo.put("majorBusinessCategory", mIsBunsCategory);
                mUserInfo.put("dataSource", getSource());

                WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", getWRP(new IRequestListener() {
                    @Override
                    public void onUserRequestResult(Response response, String id, Object obj) {
                        removeStrongReference(this);
                        onResult(response, id, obj);
                    }
                }), mChannel, mCounterQuantity);
            }

            @Override
            public void onCancel() {

            }
        }).showAtLocation(rootView, Gravity.BOTTOM,0,0);
    }

    /**
     * JSON results are ignored here.
     */
    @Override
    public void onSucc(JSONObject jsonData) {

    }

}
