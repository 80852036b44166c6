/*
 * Lets a user finish their store profile and then shows a luck code in place of the form. Once
 * resources arrive, onResourceDownloadSuccess attaches a child fragment and builds the image
 * manager. It then calls init, which reads the saved "luckcode" and shows either the code panel or
 * the form. perfectInfo fills the form and fetches any saved shop image. The area is picked
 * through AreaManager, the "GET_CITY_CODE" receiver and a picker dialog that calls
 * onCountySelected. submit checks each field and then either uploads a new photo first or sends
 * the user update at once; mUpdateListener saves the result and swaps to the luck-code panel.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.GeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.winretail.RetailSalerAddressPickerDialog;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.hxhelper.HXReflectHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsMultipleClick;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.winlocatearea.OnCountySelectListener;
import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaCounty;
import zct.hsgd.winlocatearea.areas.AreaManager;
import zct.hsgd.winlocatearea.areas.AreaProvince;

/**
 * 完善信息页面
 */
public class RetailSalerCokeColaPerfectInformationFragment extends WinResBaseFragment implements View.OnClickListener, OnCountySelectListener {

    /**
     * Created on the first tap of the area row; until it exists, that tap only starts loading the
     * "online" area files.
     */
    private AreaManager mArea;//地区管理类
    /**
     * Set by onCountySelected or, in perfectInfo, from the saved user info. An empty mCountyId
     * makes submit refuse when the area is editable.
     */
    private String mProvince;//省级名字
    private String mProvinceId;//省级编码
    private String mCity;//市级名字
    private String mCityId;//市级编码
    private String mCounty;//县级名字
    private String mCountyId;//县级编码

    /**
     * Created in initTakeCropPhoto; photos it produces reach addPhoto, which fills mBitmap and the
     * preview.
     */
    private TakeCropPhoto mTakeCropPhoto;//拍照

    private FrameLayout mFlPerfectInfo;
    private FrameLayout mFlLuckCode;
    private EditText mEtShopName;//店名
    private EditText mEtShopArea;//店址
    private EditText mEtConsigneeName;//收货人
    private EditText mEtDistributorsCode;//经销商编号
    private TextView mTvArea;//所在地区
    private TextView mLuckCode;//抽奖码
    private ImageView mBtnSetArea;
    private Button mBtnRegister;
    private ImageView mPhotoView;//门店图片
    /**
     * URL of the shop image already on the server, set by the image-manager callbacks; submit
     * needs either this or a new photo.
     */
    private String mShopImg;//门店URL
    /**
     * True after a new photo is picked and reset to false when a server URL is stored. When true,
     * submit uploads mBitmap before updating the user.
     */
    private boolean mShopImgChanged = false;
    private String mAddress;//门店地址
    /**
     * Last photo picked; it is recycled in onDestroy.
     */
    private Bitmap mBitmap;
    private ListView mLv;

    private View mPerfectInfoView;
    private View mLuckCodeView;

    /**IM 用户名字段*/
    public static final String HX_ID = "imuser";
    /**IM 密码字段*/
    public static final String HX_PWD = "impwd";

    //上传店铺图片的工具类
    private GeneralImgManager mGnlMng;
    private Uri mOutUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sets the layout first, then returns the view the base class builds.
        setContentView(R.layout.component_fragment_linear_layout);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * 初始化相册
     */
    private void initTakeCropPhoto() {

        // addPhoto ignores a null bitmap, so a cancelled pick keeps the earlier photo and flag. A
        // real photo marks the image as changed and shows it in the preview.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap photoBitmap) {
                if (null != photoBitmap) {
                    mShopImgChanged = true;
                    mBitmap = photoBitmap;
                    mPhotoView.setImageBitmap(photoBitmap);
                }
            }

            // Starts the camera or gallery with a request code so its result comes back through
            // onActivityResult, which forwards it to mTakeCropPhoto. A failed launch is only
            // logged.
            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                } catch (Exception e) {
                    WinLog.e(e);
                }

            }
        }, 200, 200);

    }

    /**
     * 初始化控制器
     */
    private void init() {

        //提交
        mBtnRegister = (Button) findViewById(R.id.btn_submit);
        // The fragment itself handles this click; onClick sends btn_submit to submit.
        mBtnRegister.setOnClickListener(this);
        mFlPerfectInfo = (FrameLayout) findViewById(R.id.fl_cola_perfect_info);
        mFlLuckCode = (FrameLayout) findViewById(R.id.fl_cola_luck_code);
        //添加控件
        mPerfectInfoView = mInflater.inflate(R.layout.saler_wgt_cola_perfect_info, null);
        mLuckCodeView = mInflater.inflate(R.layout.saler_wgt_cola_perfect_info_draw, null);


        // A non-empty saved luck code means the profile is done, so only the code shows and the
        // submit button is hidden. If mUserInfo is null, neither panel is attached and no form
        // field is bound.
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.getString("luckcode"))) {
                mFlLuckCode.addView(mLuckCodeView);
                mFlPerfectInfo.setVisibility(View.GONE);
                mBtnRegister.setVisibility(View.GONE);
                getluckCode();
            } else {
                mFlPerfectInfo.addView(mPerfectInfoView);
                mFlLuckCode.setVisibility(View.GONE);
                perfectInfo();
            }
        }
    }

    /**
     * 完善信息
     */
    private void perfectInfo() {

        //店名
        mEtShopName = (EditText) mPerfectInfoView.findViewById(R.id.et_shopname);
        //设置所在地
        mBtnSetArea = (ImageView) mPerfectInfoView.findViewById(R.id.btn_set_area);
        mTvArea = (TextView) mPerfectInfoView.findViewById(R.id.tv_shoparea);
        //地区查询返回回调
        IntentFilter filter = new IntentFilter("GET_CITY_CODE");
        // Registered only on the form path; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);

        if (mUserMgr.getUserInfo() != null) {
            //默认经销商或者有店名 就不让设置所在地
            if (mUserMgr.getUserInfo().getDefaultAcvt() >= 0 || !TextUtils.isEmpty(mUserInfo.getString("storeName"))) {

                mBtnSetArea.setVisibility(View.GONE);

            } else {

                // First tap creates AreaManager, shows progress and sets the area files; the
                // picker then opens from mReceiver when "GET_CITY_CODE" arrives. Later taps open
                // the picker at once if the areas are loaded, and otherwise just show the progress
                // dialog again.
                mPerfectInfoView.findViewById(R.id.ll_shop_area).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UtilsMultipleClick.isFastDoubleClick()) {
                            return;
                        }
                        if (mArea == null) {
                            mArea = AreaManager.getInstance(mActivity);
                            String files[] = {"online"};
                            showProgressDialog(R.string.start_activity_waiting);
                            mArea.setAreaFiles(files);
                        } else if (mArea.initedArea()) {
                            // The current province, city and county names are passed in so the
                            // picker can start from the present choice.
                            RetailSalerAddressPickerDialog addressPickerDialog = new RetailSalerAddressPickerDialog(mActivity,
                                    mProvince, mCity, "online", mCounty);
                            addressPickerDialog.setCountySelectListener(RetailSalerCokeColaPerfectInformationFragment.this);
                            addressPickerDialog.show();
                        } else {
                            showProgressDialog(R.string.start_activity_waiting);
                        }
                    }
                });
            }

        } else {
            WinLog.el();
        }

        //店址
        mEtShopArea = (EditText) mPerfectInfoView.findViewById(R.id.et_shoparea);
        //收货人
        mEtConsigneeName = (EditText) mPerfectInfoView.findViewById(R.id.et_consignee_name);
        //经销商编号
        mEtDistributorsCode = (EditText) mPerfectInfoView.findViewById(R.id.et_distributors_code);

        //设置门店图片,弹出获取图片方式的选择框
        mPerfectInfoView.findViewById(R.id.retail_saler_shopinfo_addimg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Item 0 of pic_get_ways opens the camera and item 1 opens the gallery; see
                // mOnPicItemClickListener.
                RetailSalerCokeColaPerfectInformationFragment.this.mActivity.showDialog(WinDialogHelper.showSelectDialog(mActivity, getResources().getStringArray(R.array.pic_get_ways), mOnPicItemClickListener));

            }
        });

        //门店图片
        mPhotoView = (ImageView) mPerfectInfoView.findViewById(R.id.retail_saler_shopinfo_img_iv);

        // The progress dialog shown here is closed by mGnlImgCallback, in onSucc for the list or
        // in onFail.
        if (mUserInfo != null) {
            //显示等待页面
            showProgressDialog(R.string.start_activity_waiting);
            //从服务器获取 图片地址
            mGnlMng.getGeneralImgs(mUserInfo.getId());
            
            //店名
            mEtShopName.setText(mUserInfo.getString("storeName") == null ? "" : mUserInfo.getString("storeName"));
            //收货人姓名
            mEtConsigneeName.setText(mUserInfo.getString("nickName") == null ? "" : mUserInfo.getString("nickName"));

            // submit() writes mCity and mCityId back unconditionally, so they start from the saved
            // user info; a pick replaces them.
            mCity = mUserInfo.getString("city");
            mCityId = mUserInfo.getString("cityId");
            // Only the first saved address is used to fill the form.
            List<UserAddress> userAddresses = mUserInfo.getAddresses(mActivity);
            if (userAddresses != null && !userAddresses.isEmpty()) {
                UserAddress userAddress = userAddresses.get(0);
                if (userAddress != null) {
                    // When the area is locked, the saved address text is shown as is. When it is
                    // editable, the saved text is used only if a "cityId" exists. mCountyId is
                    // then seeded from that "cityId" value, which lets submit's county check pass
                    // without a new pick.
                    if (mUserMgr.getUserInfo().getDefaultAcvt() >= 0 || !TextUtils.isEmpty(mUserInfo.getString("storeName"))) {
                        mTvArea.setText(userAddress.getAddress2() == null ? "" : userAddress.getAddress2());
                        mEtShopArea.setText(userAddress.getAddress1() == null ? "" : userAddress.getAddress1());
                        mCity = mUserInfo.getString("city");
                        mCityId = mUserInfo.getString("cityId");
                    } else {
                        if (!TextUtils.isEmpty(mUserInfo.getString("cityId"))) {
                            mTvArea.setText(userAddress.getAddress2() == null ? "" : userAddress.getAddress2());
                            mEtShopArea.setText(userAddress.getAddress1() == null ? "" : userAddress.getAddress1());
                            mCountyId = mUserInfo.getString("cityId");
                            mProvince = mUserInfo.getString("province");
                            mProvinceId = mUserInfo.getString("provinceId");
                            mCounty = mUserInfo.getString("area");
                        }
                    }
                }
            }
        }

    }

    /**
     * 上传用户信息
     */
    private void updUserInfo(boolean bShow) {
        // Pass false when a progress dialog is already showing, as in the upload path started by
        // uploadBitmap.
        if (bShow) {
            showProgressDialog(R.string.user_update_message);
        }
        // Sends the whole mUserInfo JSON; the result goes to mUpdateListener.
        mUserMgr.updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener,
                "", ""
        );
    }
    /**
     * 得到抽奖码
     */
    private void getluckCode() {
        // Call only after mLuckCodeView is attached, as init and mUpdateListener do.
        mLuckCode = (TextView) mLuckCodeView.findViewById(R.id.tv_draw_code);
        mLuckCode.setText(mUserInfo.getString("luckcode"));
    }


    @Override
    protected void onResourceDownloadSuccess() {

        // The class name comes from the mFcCode/mFvCode pair. If it is empty, nothing below runs:
        // no child fragment, no form and no photo helper.
        String fragmentName = FcFvXMLManager.getInstance().getFragment(mFcCode, mFvCode);
        try {
            if (!TextUtils.isEmpty(fragmentName)) {
                Class<?> f = Class.forName(fragmentName);
                if (f != null) {
                    // newInstance needs a public no-argument constructor; reflection errors are
                    // only logged, which leaves the page unset.
                    mFragment = (WinResBaseFragment) f.newInstance();
                    mFragment.setTreeCode(mTreeCode);
                    // 显示并绑定fragment
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fragment_linearlayout_container, mFragment).show(mFragment).commitAllowingStateLoss();
                    mLv = (ListView) findViewById(R.id.list);
                    View Footer = mInflater.inflate(R.layout.saler_frgt_perfect_information, null);
                    mLv.addFooterView(Footer);
                    // Must be created before init, because perfectInfo calls getGeneralImgs on it.
                    mGnlMng = new GeneralImgManager(mActivity, mGnlImgCallback);
                    init();
                    // Runs after init so mPhotoView is bound before any photo reaches addPhoto.
                    initTakeCropPhoto();
                }
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (java.lang.InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onDestroy() {
        WinLog.t();
        // Recycles the picked photo's bitmap and drops the reference.
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);

        if (mGnlMng != null) {
            mGnlMng.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Hides the keyboard on every click, before the id is checked.
        UtilsInputMethod.hideInputMethod(mActivity);

        switch (v.getId()) {

            case R.id.btn_submit://提交
                submit();
                break;

            default:
                break;

        }

    }

    /**
     * 提交完善信息
     */
    private void submit() {

        // The click event is logged before validation, so taps that fail a check are counted as
        // well.
        addClickEvent(mActivity, "RETAIL_COLA_PERFECT_INFO", "", "", "完善信息");

        String shopName = mEtShopName.getText().toString().trim();
        // The checks run in this order: shop name, area, street, consignee, phone, then image. The
        // first failure shows a toast and stops. A name must be at least 4 bytes in the default
        // charset (UTF-8 on Android) and must not be altered by stringFilter. For example, "AB" is
        // 2 bytes and fails, while two CJK characters are 6 bytes and pass.
        String shopNameFilter = UtilsUserAccountMatcher.stringFilter(shopName);

        /*判断店名 是否有效 因为可能需要中文 需要计算字节 所以用 4 */
        if (TextUtils.isEmpty(shopName) || shopName.getBytes().length < 4
                || !shopName.equals(shopNameFilter)) {
            WinToast.show(mActivity, R.string.register_input_no_shopname);
        } else {//判断所在区域

            String tvProvinceText = mTvArea.getText().toString().trim();

            boolean canCommit = true;
            if (mUserMgr.getUserInfo() != null) {
                // 非默认经销商 并且没有店名 才让用户设置地区
                if (mUserMgr.getUserInfo().getDefaultAcvt() < 0 && TextUtils.isEmpty(mUserInfo.getString("storeName"))) {
                    // 选择 所在地时候有时选择不全面，需要重新选择，如果只选择到省级，此时检验也必须无法通过
                    if (TextUtils.isEmpty(mCountyId)) {
                        canCommit = false;
                    }
                }
            } else {
                WinLog.el();
            }

            if (!canCommit) {
                WinToast.show(mActivity, R.string.anain_choose_area);
            } else {//判断店址

                String shopAddress = mEtShopArea.getText().toString().trim();
                /*判断店址 是否有效*/
                if (TextUtils.isEmpty(shopAddress) || shopAddress.getBytes().length < 10) {
                    WinToast.show(mActivity, getString(R.string.register_input_no_street));
                } else {

                    mAddress = shopAddress;

                    String consigneeName = mEtConsigneeName.getText().toString().trim();
                    String consigneeNameFilter = UtilsUserAccountMatcher.stringFilter(consigneeName);

                    /*判断收货人 是否有效*/
                    if (consigneeNameFilter.length() < 2 || consigneeNameFilter.length() > 10 || TextUtils.isEmpty(consigneeNameFilter) || !consigneeName.equals(consigneeNameFilter)) {
                        WinToast.show(mActivity, R.string.register_input_nameprompt);
                    } else {

                        String mobile = mEtDistributorsCode.getText().toString().trim();

                        // This field is checked as a phone number: an empty value is allowed and
                        // sent as "", and a non-empty value must pass isPhoneNum.
                        if (TextUtils.isEmpty(mobile)) {
                            mobile = "";
                        } else if (!UtilsUserAccountMatcher.isPhoneNum(mobile)) {
                            //判断 经销商电话 是否有效
                            WinToast.show(mActivity, R.string.telephone_is_error);
                            return;
                        }

                        // Either an image already on the server or a newly picked photo is
                        // required.
                        if (TextUtils.isEmpty(mShopImg) && !mShopImgChanged) {
                            WinToast.show(mActivity, R.string.retail_pls_set_shop_img);
                            return;
                        }

                        if (mUserInfo != null) {

                            // Computed before storeName is written below, since storing a
                            // non-empty name would turn this condition false.
                            boolean saveArea = mUserMgr.getUserInfo().getDefaultAcvt() < 0 && TextUtils.isEmpty(mUserInfo.getString("storeName"));
                            mUserInfo.put(
                                    "storeName",
                                    shopName);
                            mUserInfo.put(
                                    "company",
                                    shopName);


                            //非默认经销商并且没有店名时 保存所选地区
                            if (saveArea) {

                                mUserInfo.put(
                                        "province",
                                        mProvince);
                                mUserInfo.put(
                                        "provinceId",
                                        mProvinceId);
                                mUserInfo.put("area", mCounty);
                                mUserInfo.put("areaid",
                                        mCountyId);
                                mUserInfo.put("city",
                                        mCity);
                                mUserInfo.put("cityId",
                                        mCityId);
                            }

                            // City and city id are written in every case, not only when saveArea
                            // is true.
                            mUserInfo.put("city",
                                    mCity);
                            mUserInfo.put("cityId",
                                    mCityId);
                            mUserInfo.put("nickName",
                                    consigneeName);
                            mUserInfo.put("dealermobile",
                                    mobile);

                            // The saved address list is replaced by one default address built from
                            // the form.
                            List<UserAddress> userAddressList = new ArrayList<>();
                            UserAddress userAddress = new UserAddress();
                            userAddress.setAddress1(mAddress);
                            userAddress.setLastName(mUserInfo
                                    .getString("nickName"));
                            userAddress.setMobile(mUserInfo
                                    .getString("mobile"));
                            // Address2 holds the area text exactly as shown in mTvArea.
                            userAddress.setAddress2(tvProvinceText);
                            userAddress
                                    .setProvinceId(mProvinceId);
                            userAddress.setDefault(true);
                            userAddress.setCityId(mCityId);
                            userAddress.setArea(mCounty);
                            userAddress.setAreaId(mCountyId);
                            userAddressList.add(userAddress);
                            mUserInfo
                                    .putAddresses(
                                            "addresses",
                                            userAddressList);

                            // With a new photo, the upload runs first; its callback stores the URL
                            // and then calls updUserInfo(false). Otherwise the update is sent now
                            // with a progress dialog.
                            if (mShopImgChanged) {
                                if (mBitmap != null) {
                                    uploadBitmap(mBitmap, mUserInfo.getId());
                                } else {
                                    updUserInfo(true);
                                }
                            } else {
                                updUserInfo(true);
                            }

                        }

                    }
                }
            }


        }

    }


    /**
     * On a non-zero mError the dialog is hidden and the error message is shown. On success the customer
     * array is saved, mUserInfo is reloaded, and the page switches to the luck code.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(Response response,
                                        String serviceTag, Object extra) {

            // Hidden before the result is checked, so both the success and the error path close
            // it.
            hideProgressDialog();
            if (response.mError == 0) {
                try {

                    // A JSONException here is logged and stops the rest of the block, including
                    // the panel swap queued below.
                    JSONObject jsonObject = new JSONObject(response.mContent);
                    JSONArray user = jsonObject.getJSONArray("customer");
                    // The returned "customer" array replaces the stored user, and mUserInfo is
                    // read back, so the luck code shown comes from the server's reply.
                    mUserMgr.save(mActivity, user.toString());
                    // 更新内存中的用户信息
                    mUserInfo = mUserMgr.getUserInfo();
                    //清除原来布局，添加新的 显示抽奖码
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            // Swaps the form for the luck-code panel, as init does for a user who
                            // already has a code.
                            mFlLuckCode.addView(mLuckCodeView);
                            mFlLuckCode.setVisibility(View.VISIBLE);
                            mFlPerfectInfo.setVisibility(View.GONE);
                            mBtnRegister.setVisibility(View.GONE);
                            getluckCode();
                        }
                    });


                    if (jsonObject.has("customer")) {
                        JSONArray companyInfoArray = jsonObject.getJSONArray("customer");
                        if (null != companyInfoArray && companyInfoArray.length() > 0) {
                            JSONObject info = companyInfoArray.getJSONObject(0);
                            // Both "imuser" and "impwd" must be non-empty in the first customer
                            // entry before HXReflectHelper.login is called.
                            String hxID = info.optString("imuser");
                            String hx_pwd = info.optString("impwd");
                            WinLog.t("hxID", "hxID = " + hxID);
                            if (!TextUtils.isEmpty(hxID) && !TextUtils.isEmpty(hx_pwd)) {
                                HXReflectHelper.login(hxID, hx_pwd);
                            }
                        }
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            } else {
                // Copied into a final local so the runnable can use it.
                final int errCode = response.mError;
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
                    }
                });
            }
        }
    };

    /**
     * Two of the three onSucc overloads are in use here. The list form answers the fetch from
     * perfectInfo, and the single form answers the upload from uploadBitmap.
     */
    private GeneralImgManager.IGeneralImgCallback mGnlImgCallback = new GeneralImgManager.IGeneralImgCallback() {
        @Override
        public void onSucc(JSONObject json) {
        }

        @Override
        public void onSucc(List<M898Response> m898ResponseList) {
            // Closes the dialog perfectInfo showed, even when the list is empty.
            hideProgressDialog();

            if (m898ResponseList == null || m898ResponseList.isEmpty()) {
                return;
            }

            M898Response m898Response = m898ResponseList.get(0);
            if (m898Response.getItems() == null || m898Response.getItems().isEmpty()) {
                return;
            }

            M898Response.M898ResponseItem m898ResponseItem = m898Response.getItems().get(0);
            // With an empty URL, both the preview and mShopImg keep their current values.
            if (TextUtils.isEmpty(m898ResponseItem.getPurl())) {
                // 没有图片
                return;
            }

            if (m898ResponseItem.getPurl() != null) {
                String purl = m898ResponseItem.getPurl();
                if (!TextUtils.isEmpty(purl)) {
                    // The server image now meets submit's image check, and the photo no longer
                    // counts as changed.
                    mShopImgChanged = false;
                    mShopImg = purl;
                }
            }

            if (!TextUtils.isEmpty(mShopImg)) {
                ImageManager.getInstance().displayImage(mShopImg, mPhotoView);
            }
        }

        @Override
        public void onSucc(M898Response m898Response) {
            // Upload result: a URL means the photo is stored and the user update can go on. Any
            // missing item or URL closes the dialog and asks for a shop image again.
            if (m898Response.getItems() != null && !m898Response.getItems().isEmpty()) {
                M898Response.M898ResponseItem m898ResponseItem = m898Response.getItems().get(0);
                if (TextUtils.isEmpty(m898ResponseItem.getPurl())) {
                    // 没有图片
                    hideProgressDialog();
                    WinToast.show(mActivity, R.string.retail_pls_set_shop_img);
                    return;
                }

                if (m898ResponseItem.getPurl() != null) {
                    String purl = m898ResponseItem.getPurl();
                    if (!TextUtils.isEmpty(purl)) {
                        mShopImgChanged = false;
                        mShopImg = purl;
                    }
                }

                // 更新图片地址
                updUserInfo(false);
            } else {
                hideProgressDialog();
                WinToast.show(mActivity, R.string.retail_pls_set_shop_img);
            }
        }

        @Override
        public void onFail(int respCode, String respMsg) {
            // Prefers the server's message and falls back to the text for respCode.
            hideProgressDialog();
            if (!TextUtils.isEmpty(respMsg)) {
                WinToast.show(mActivity, respMsg);
            } else {
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(respCode));
            }
        }
    };
    /**
     * 上传门店图片到服务器
     * @param bitmap 门店图片
     * @param userID 用户ID
     */
    private void uploadBitmap(Bitmap bitmap, String userID) {
        // The dialog stays up until mGnlImgCallback handles the upload result.
        showProgressDialog(R.string.user_update_message);
        byte[] bytes = UtilsBitmap.getByteFromBitmap(bitmap);
        // A random UUID plus ".jpg" gives each upload a new file name.
        String vtFlg = UUID.randomUUID().toString() + ".jpg";
        mGnlMng.uploadImg(userID, vtFlg, bytes, null);
    }

    private DialogInterface.OnClickListener mOnPicItemClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the index of the tapped entry in pic_get_ways.
            switch (which) {
                case 0:// 拍照
                    addClickEvent(mActivity, "COMMON_TAKE_PHOTO_CLICK", "", "", getString(R.string.COMMON_TAKE_PHOTO_CLICK));
                    mTakeCropPhoto.openCamera();
                    break;
                case 1:// 打开相册
                    addClickEvent(mActivity, "COMMON_PHOTO_ALBUM_CLICK", "", "", getString(R.string.COMMON_PHOTO_ALBUM_CLICK));
                    mTakeCropPhoto.openGallery();
                    break;
                default:
                    break;

            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                if (TextUtils.equals(intent.getAction(), "GET_CITY_CODE")) {

                    // Hides the progress shown by the area-row tap before the picker opens.
                    hideProgressDialog();

                    // Uses the same double-click guard as the area row, so a picker just opened by
                    // a tap is not opened again here.
                    if (UtilsMultipleClick.isFastDoubleClick()) {
                        return;
                    }

                    RetailSalerAddressPickerDialog addressPickerDialog = new RetailSalerAddressPickerDialog(mActivity,
                            mProvince, mCity, "online", mCounty);
                    addressPickerDialog.setCountySelectListener(RetailSalerCokeColaPerfectInformationFragment.this);
                    addressPickerDialog.show();
                }
            }

        }

    };

    @Override
    public void onCountySelected(AreaProvince province, AreaCity city, AreaCounty county) {

        // Stores the names and codes so submit can write them to the user and to the address.
        mProvince = province.getName();
        mProvinceId = province.getCode();
        mCity = city.getName();
        mCityId = city.getCode();
        mCounty = county.getName();
        mCountyId = county.getCode();

        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The names are joined with no separator, and empty parts are dropped. For
                // example, a missing county gives the province followed by the city.
                mTvArea.setText((TextUtils.isEmpty(mProvince) ? "" : mProvince)
                        + (TextUtils.isEmpty(mCity) ? "" : mCity)
                        + (TextUtils.isEmpty(mCounty) ? "" : mCounty));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets the camera or gallery flow finish and deliver its bitmap to
        // addPhoto.
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);

    }
}
