/*
 * Lets a salesperson review and complete a prospective store customer's details, then submit them
 * to register that store. onCreateView reads the salesperson phone, customer phone and coordinates
 * from the launching intent and asks the presenter for the stored pre-user record;
 * showGetInvokeSuccess parses it into mPreUserInfo and initData fills the form. Photo taps open
 * the camera through TakeCropPhoto, OcrHelper checks the picture, GeneralImgManager uploads it,
 * and mGnlImgCallback writes the returned id and URL back into mPreUserInfo. submit validates the
 * form and posts mPreUserInfo with invokeStore; mInvokeListener merges the result into the account
 * and calls updateUserInfo; mUpdateListener saves the account and shows a dialog whose OK logs in
 * and, once protocols are agreed, opens the main tab. Region picking walks province, city,
 * district and street levels, with mRange and mReClick shared between the area callbacks.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.GeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IInvokeInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.view.OpenCameraPopWindow;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.hxhelper.HXReflectHelper;
import zct.hsgd.component.libadapter.ocrhelper.IOcrServiceListener;
import zct.hsgd.component.libadapter.ocrhelper.OcrHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.usermgr.IOnShowProtocols;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.PreUserInfo;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.widget.timedialog.TimePickerDialog;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.ItakePhoto;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsFilter;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * 销售填写客户邀护的详细信息
 */
public class RetailSalerInvokeCheckInfoFragment extends WinResBaseFragment implements View.OnClickListener, ItakePhoto, IRegisterGetInfoImpl,IInvokeInfoImpl {

    /* 门店名称 */
    private EditText mEtStoreName;
    /* 老板姓名 */
    private EditText mEtSalesName;
    /* 客户手机号 */
    private TextView mTvSalesPhone;
    /**
     * Filled from getBossWechat in initData and written back with setBossWechat on submit; it is
     * optional and never validated.
     */
    private EditText mUserWechatET;
    /* 门店更详细地址 */
    private EditText mEtSalesAddress;

    /**
     * Singleton obtained in initFragment; getAreas loads the child areas of a region code and
     * reports back through mGetAreaListCallback.
     */
    private WinAreaManager mAreaManager;
    private ImageManager mImageManager;
    /**
     * The four level lists are cached as each level loads and are all handed to the address
     * picker, so it can open at any layer without fetching again.
     */
    private List<AreaDataEntity> mAreaList;// 区县
    private List<AreaDataEntity> mCityList;// 地级
    private List<AreaDataEntity> mProList;// 省级
    private List<AreaDataEntity> mCountList;// 街道乡镇
    /**
     * Set together with mProList in case 0; it is the list the picker reopens with whenever a city
     * or district name fails to match.
     */
    private List<AreaDataEntity> mProvinceList;// 存储选中省份内容
    /**
     * Current address level, 0 to 3 (province, city, district, street). isVibleRegion increments
     * it on each automatic match, failures reset it to 0, and pickerAddress passes it as
     * ADDRESS_LAYER so the picker opens at that layer.
     */
    private int mRange;// 选择地址后，获取的地址相关信息的标识
    private LinearLayout mLlSalesAddPhoto;
    private ImageView mIvSalesPhoto;
    /**
     * Built in initFragment with mGnlImgCallback and released in onDestroy; both upload helpers
     * send through it.
     */
    private GeneralImgManager mGnlMng;
    // 相机
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Receives the cropped bitmap from TakeCropPhoto; addPhoto branches on mPhotoType, which must
     * be set before the camera opens.
     */
    private ITakePhotoActivity mItakePhotoActivity;
    /**
     * Store photo taken in this session; submit accepts it instead of a stored picture id or URL.
     * Recycled in onDestroy, as is mBunsBitMap.
     */
    private Bitmap mBitmap;
    private Bitmap mBunsBitMap;
    /**
     * Shows the region text, set from the address picker result or from getRegionAddress.
     */
    private TextView mTvSalesArea;
    private TextView mHavePosTV;
    private TextView mColdChainTV;
    /** 区域码 */
    private String mRegionCode;
    /**
     * Customer phone from the "preUserPhone" extra; its last six characters are shown in the
     * success dialog.
     */
    private String mUserMoile;

    /**是否有POS机的id*/
    private String mHasPosId = "";
    private String mChainId="";
    /**是否多品有冷链的id*/
    private  String mColdChainId = "";
    /**
     * Opening hours, loaded only when both are present or set by the time picker; submit writes
     * them to mPreUserInfo unchanged, even when empty.
     */
    private String mOpenTime="";
    private String mCloseTime="";
    /**
     * Sent as "regSource" in sendUserInfo.
     */
    private static final String REGSOURCE = "7";
    /**
     * The photo-type tags are stored in mPhotoType and select the branch taken in addPhoto and in
     * mGnlImgCallback.onSucc.
     */
    private static final String WSIDFACE_PHOTO = "wsidface_photo";
    private static final String WSIDBACK_PHOTO = "wsidback_photo";
    private static final String WSBUNS_PHOTO = "wsbuns_photo";
    private static final String WSSALER_PHOTO = "wssaler_photo";
    /**
     * bsType sent by uploadBunsBitmap for the licence picture.
     */
    private static final String IMAGE_TYPE = "srHelpBusiLicenses4Saler";
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int SELECT_PROVINCE_CITY_WHEEL = 10026;
    private static final String COUNTERQUANTITY  = "counterQuantity";//终端规模/达成数
    private static final String BRANDCHANNEL  = "brandChannel";//品牌渠道/主推档案
    /**
     * Extra keys read from the address picker result in onActivityResult.
     */
    private static final String REGION_CODE = "regionCode";
    private static final String ADDRESS = "address";
    /**
     * Keys read from the first "customer" entry to log in with HXReflectHelper after the account
     * update.
     */
    private static final String HX_ID = "imuser";
    private static final String HX_PWD = "impwd";
    /**
     * 销售手机号
     */
    private String mSrMobile;
    /**
     * 销售人员服务的客户的id
     */
    private String mPreUserId;
    /**
     *  信息预处理用户信息类的实体化
     */
    private PreUserInfo mPreUserInfo;
    /**
     * 营业执照照片
     */
    private ImageView mIvBunsPhoto;
    /**
     * Loaded in initData only; submit treats either of these or mBitmap as proof that a store
     * photo exists.
     */
    private String mPicId; // 图片Id
    private String mPicUrl; // 图片Url

    /**
     * Created in initView with this fragment as both view callbacks, so initView must run before
     * any presenter call.
     */
    private RegisterGetInfoPresenter mPresenter;
    /**
     * 门店详细地址
     */
    private String mAddressInfo;
    /**
     * 定位的经纬度
     */
    private String mLatitude;
    /**
     * mLatitude and mLongitude come from the launching intent and are sent with invokeStore;
     * uploads use the location helper's current fix instead.
     */
    private String mLongitude;
    private TextView mTvChain;
    private LinearLayout mLlChain;
    /**
     * Customer id from getSrCustomerId, used as the userId of both upload requests.
     */
    private String mSrUserId;
    private LinearLayout mLlBunsTra;
    private TextView mTvBunsTra;
    private LinearLayout mLlBunsAddPhoto;
    private TextView mTvBunsTime;
    private LinearLayout mLlBunsTime;
    private TextView mTvArea;
    private LinearLayout mLlArea;
    private LinearLayout mLlSalesArea;
    /**
     * Guards the area chain: false while an area request is in flight, and getAddressInfo refuses
     * a new start until a callback sets it back to true.
     */
    private boolean mReClick = true;

    private Map<String, WeelIml> mResponses = new HashMap<String,
        WeelIml>();

    /**
     * Created in onCreateView after initView; its access-token init result goes to mIsInitOcrSucc
     * and it is released in onDestroy.
     */
    private OcrHelper mOcrHelper;
    /**
     * Empty until a photo action sets one of the WS*_PHOTO tags; cleared again in onDestroy.
     */
    private String mPhotoType = "";

    /**
     * When false, addPhoto skips recognition, shows an error and retries the token init, so the
     * next photo can succeed.
     */
    private boolean mIsInitOcrSucc = false;


    /**
     * Handles the updateUserInfo result, the last network step of submission.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String module, Object responseObj) {
            WinLog.t();
            // Hides the dialog opened in sendConfirmInfo and kept open through the invoke step.
            hideProgressDialog();
            if (response.mError == 0) {
                try {
                    JSONObject jsonObj = new JSONObject(response.mContent);
                    String channel = null;
                    String counterQuantity = null;
                    if(jsonObj.has("channel")){
                        channel = jsonObj.getString("channel");
                    }
                    if(jsonObj.has(COUNTERQUANTITY)){
                        counterQuantity = jsonObj.getString(COUNTERQUANTITY);
                    }
                    // Both values may be null when absent; per the SharedPreferences contract,
                    // putString with null removes the key from "config".
                    SharedPreferences.Editor editor = mActivity.getSharedPreferences("config",
                        Context.MODE_PRIVATE).edit();
                    editor.putString("channel", channel);
                    editor.putString(COUNTERQUANTITY, counterQuantity);
                    editor.apply();
                    // getJSONArray throws if "customer" is missing, and the catch then skips
                    // saving the account, the dialog and the chat login.
                    JSONArray jsonArray = jsonObj.getJSONArray("customer");
                    mUserMgr.save(mActivity, jsonArray.toString());
                    // Reloaded so getProtocolCheckStatus reads the saved mobile and password.
                    mUserInfo = mUserMgr.getUserInfo();
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps the last six characters, e.g. "12345678901" becomes "678901".
                            String newPhone = mUserMoile.substring(mUserMoile.length() -
                                6, mUserMoile.length());
                            View view = LayoutInflater.from(mActivity).inflate(R.layout
                                .saler_dlg_invoke_store, null);
                            TextView phoneNumTv = (TextView) view.findViewById(R.id.tv_phone_num);
                            // The dialog appears only for a non-empty suffix; its OK starts the
                            // login.
                            if(!TextUtils.isEmpty(newPhone)){
                                phoneNumTv.setText(newPhone);
                                WinDialog dlg = createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                    .setmMainView(view).setOnOK(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Logs in with the saved credentials and, on success,
                                        // moves on to the protocol screen.
                                        getProtocolCheckStatus();//登录
                                    }
                                }));
                                dlg.show();
                            }
                        }
                    });
                    if (jsonObj.has("customer")) {
                        JSONArray jsonObjId = jsonObj.getJSONArray("customer");
                        if (jsonObjId != null && jsonObjId.length() > 0) {
                            // Only the first customer entry supplies the chat credentials.
                            JSONObject jsObj = jsonObjId.getJSONObject(0);
                            String hxID = jsObj.optString(HX_ID);
                            String hx_pwd = jsObj.optString(HX_PWD);
                            WinLog.t("hxID", "hxID = " + hxID);
                            // Chat login is attempted only when both id and password are present.
                            if (!TextUtils.isEmpty(hxID) && !TextUtils.isEmpty(hx_pwd)) {// 不为空，登录环信id
                                HXReflectHelper.login(hxID, hx_pwd);
                            }
                        }

                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            } else {
                // On error, the module text is preferred over the generic request-error message.
                if (!TextUtils.isEmpty(module)) {
                    WinToast.show(mActivity, module);
                } else {
                    WinToast.show(mActivity, R.string.mall_request_error);
                }
            }
        }
    };
    /**
     * Handles the invokeStore result; on success it continues the chain through sendUserInfo, and
     * the progress dialog stays up until mUpdateListener hides it.
     */
    private IRequestListener mInvokeListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(final Response response, String module, Object responseObj) {
            new ForeTask() {
                @Override
                public void onFore() {
                    // Empty content is not processed at all.
                    if(!TextUtils.isEmpty(response.mContent)){
                        if (response.mError == 0) {
                            try {
                                JSONObject jsonObj = new JSONObject(response.mContent);
                                // The record arrives as a JSON string under "preUserInfo" and is
                                // parsed into a fresh PreUserInfo before merging.
                                PreUserInfo preUserInfo = new PreUserInfo(mActivity, jsonObj.
                                        getString("preUserInfo"));
                                sendUserInfo(preUserInfo);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                        } else {
                            // An error code is mapped to a message through ErrorInfoConstants.
                            hideProgressDialog();
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                }
            }.start();
        }
    };
    /**
     * 获取区域码回调监听类
     */
    private IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {

        // mRange says which level this list belongs to. Any delivery clears mReClick, and
        // isVibleRegion sets it back to false when it starts the next level.
        @Override
        public void onIAreaPicker(List<AreaDataEntity> areaList, boolean isHasNetAddress) {
            hideProgressDialog();
            mReClick = true;
            // An empty or null list resets to province level and shows the area-loading error.
            if (null == areaList || areaList.isEmpty()) {
                addressLoadingFailed(getString(R.string.area_loading_error));
                return;
            }
            switch (mRange) {
                // Province list: if the located province matches, isVibleRegion fetches its cities
                // and mRange becomes 1; otherwise the picker opens at the province layer.
                case 0:
                    mProvinceList = areaList;
                    mProList = areaList;
                    if (!isVibleRegion(BaiduMapHelper.getProvince(), areaList, false)) {//重新手动选择省市街道地址
                        // Resetting mRange to 0 makes the picker open at the province layer with
                        // the province list.
                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_city_hint));
                        pickerAddress((Serializable) mProvinceList);
                    }
                    break;
                case 1:
                    // City list: a match fetches districts (mRange 2); a miss reopens the picker
                    // from the province layer.
                    mCityList = areaList;
                    if (!isVibleRegion(BaiduMapHelper.getCity(), mCityList, false)) {//重新手动选择省市街道地址
                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_area_hint));
                        pickerAddress((Serializable) mProvinceList);
                    }
                    break;
                case 2:
                    // District list: a match fetches streets (mRange 3); a miss reopens the picker
                    // from the province layer.
                    mAreaList = areaList;
                    if (!isVibleRegion(BaiduMapHelper.getDistrict(), mAreaList, false)) {//重新手动选择省市街道地址
                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_address_hint));
                        pickerAddress((Serializable) mProvinceList);
                    }
                    break;
                // Street list: there is no automatic match at this level; the picker opens with it
                // so the user picks the street.
                case 3:
                    mCountList = areaList;
                    pickerAddress((Serializable) mCountList);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onGetFailed(String module) {
            mReClick = true;
            hideProgressDialog();
            addressLoadingFailed(module);
        }
    };

    /**
     * Opens the address picker with every cached level list and the current layer; the chosen
     * region returns under SELECT_PROVINCE_CITY_WHEEL to onActivityResult.
     */
    private void pickerAddress(Serializable serializableObject) {
        // The callers show a progress message just before this, so it is hidden here before
        // leaving the page.
        hideProgressDialog();
        Intent intent = new Intent(mActivity, WinRetailAddressPickerFragment.class);
        intent.putExtra(RetailConstants.ADDRESS_TAG, "perfectInfo");
        intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, true);
        intent.putExtra(RetailConstants.ADDRESS_PROVICE, serializableObject);
        intent.putExtra(RetailConstants.ADDRESS_PROVICES, (Serializable) mProList);
        intent.putExtra(RetailConstants.ADDRESS_CITY, (Serializable) mCityList);
        intent.putExtra(RetailConstants.ADDRESS_AREA, (Serializable) mAreaList);
        intent.putExtra(RetailConstants.ADDRESS_COUNT, (Serializable) mCountList);
        intent.putExtra(RetailConstants.ADDRESS_LAYER, mRange);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, SELECT_PROVINCE_CITY_WHEEL);
    }

    /**
     * Resets the level so the next attempt starts from the province list.
     */
    private void addressLoadingFailed(String module) {
        mRange = 0;
        hideProgressDialog();
        WinToast.show(mActivity, module);
    }

    /**
     * 比对获取的区域码
     *
     * @param address 地址名称
     * @param list 各省市列表
     * @param isHasNetAddress 是否获取到网络地址
     * @return 是否匹配到区域并继续获取下一级
     */
    private boolean isVibleRegion(String address, List<AreaDataEntity> list, boolean isHasNetAddress) {
        // Two passes over the list: first an exact name match, then a containment match where the
        // located name contains the entry name. For example, a located name "North District"
        // misses an entry "North" in the first pass but matches it in the second. The first hit in
        // list order wins; it fetches that entry's children, bumps mRange and clears mReClick.
        // isHasNetAddress only seeds the result, and a true seed skips the second pass.
        boolean isVible = isHasNetAddress;
        for (AreaDataEntity entity : list) {
            // An empty located name never matches, so the caller falls back to manual picking.
            if (!TextUtils.isEmpty(address) && address.equals(entity.getmName())) {
                mReClick = false;
                mAreaManager.getAreas(entity.getmRegionCode(), mGetAreaListCallback);
                ++mRange;
                isVible = true;
                break;
            }
        }
        if (!isVible) {
            for (AreaDataEntity entity : list) {
                if (!TextUtils.isEmpty(address) && address.contains(entity.getmName())) {
                    mReClick = false;
                    mAreaManager.getAreas(entity.getmRegionCode(), mGetAreaListCallback);
                    ++mRange;
                    isVible = true;
                    break;
                }
            }
        }
        return isVible;
    }

    /**
     * Order matters: initView creates mPresenter, which the invoke-info request needs, and the
     * request's result later fills the views that initView looked up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_store_invoke_details);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移界面
        mSrMobile = getIntent().getStringExtra("srMobile");
        mUserMoile = getIntent().getStringExtra("preUserPhone");
        mLatitude = getIntent().getStringExtra("latitude");
        mLongitude = getIntent().getStringExtra("longitude");
        initView();
        // The answer arrives in showGetInvokeSuccess, which parses it and calls initData.
        mPresenter.getByInvokeInfo(mSrMobile,mUserMoile);
        mOcrHelper = new OcrHelper();
        // A failed token init here is retried later in addPhoto.
        mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills the form inside runOnUiThread because the call comes from the presenter callback.
        // It also copies the hidden ids, region code, picture id and URL that submit and the
        // uploads rely on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored photo URLs are shown in the image views only when present; otherwise
                // the views keep their layout visibility.
                if (!TextUtils.isEmpty(mPreUserInfo.getPicUrl())) {//销售员门店拍照
                    mImageManager = ImageManager.getInstance();
                    mIvSalesPhoto.setVisibility(View.VISIBLE);
                    mImageManager.displayImage(mPreUserInfo.getPicUrl(), mIvSalesPhoto);
                }
                if (!TextUtils.isEmpty(mPreUserInfo.getBunsPicUrl())) {//营业执照
                    mImageManager = ImageManager.getInstance();
                    mIvBunsPhoto.setVisibility(View.VISIBLE);
                    mImageManager.displayImage(mPreUserInfo.getBunsPicUrl(), mIvBunsPhoto);
                }
                // The flag fields are shown as yes for "1" and no for any other non-empty value;
                // empty leaves the label as laid out.
                mChainId = mPreUserInfo.getChain();
                if(!TextUtils.isEmpty(mChainId)){
                    mTvChain.setText(mChainId.equals("1") ? getString(R.string.select_coupon_yes) : getString(R.string.select_coupon_no));
                }

                mHasPosId = mPreUserInfo.getPosMachine();
                if(!TextUtils.isEmpty(mHasPosId)){
                    mHavePosTV.setText(mHasPosId.equals("1") ? getString(R.string.select_coupon_yes) : getString(R.string.select_coupon_no));
                }
                mColdChainId = mPreUserInfo.getColdCharnProducts();

                if(!TextUtils.isEmpty(mColdChainId)){
                    mColdChainTV.setText(mColdChainId.equals("1") ? getString(R.string.select_coupon_yes) : getString(R.string.select_coupon_no));

                }
                mEtSalesName.setText(mPreUserInfo.getPreUserName());
                mTvSalesPhone.setText(mPreUserInfo.getPreUserMobile());
                mEtStoreName.setText(mPreUserInfo.getStoreName());
                mUserWechatET.setText(mPreUserInfo.getBossWechat());
                mTvSalesArea.setText(mPreUserInfo.getRegionAddress());
                mEtSalesAddress.setText(mPreUserInfo.getDetailAddress());
                // Without a region code from the record or the picker, submit refuses to continue.
                mRegionCode = mPreUserInfo.getRegionCode();
                mPicId = mPreUserInfo.getPicId();
                mPicUrl = mPreUserInfo.getPicUrl();
                mSrUserId = mPreUserInfo.getSrCustomerId();
                mPreUserId = mPreUserInfo.getPreUserCode();
                // Both times must be present; e.g. 08:00 and 21:00 display as "08:00--21:00".
                if(!TextUtils.isEmpty(mPreUserInfo.getManagerOpenTime()) && !TextUtils.isEmpty(mPreUserInfo.getManagerCloseTime())){
                    mOpenTime = mPreUserInfo.getManagerOpenTime();
                    mCloseTime = mPreUserInfo.getManagerCloseTime();
                    mTvBunsTime.setText(mOpenTime + "--" + mCloseTime);
                }
                mTvArea.setText(mPreUserInfo.getSalerArea());
                mTvBunsTra.setText(mPreUserInfo.getBunsTra());
            }
        });
    }

    /**
     * 初始化title节点
     */
    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.invoke_check_info_confirmation_msg));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.make_sure));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mAreaManager = WinAreaManager.getInstance();
        mGnlMng = new GeneralImgManager(
            getApplicationContext(), mGnlImgCallback);
        mItakePhotoActivity = new ITakePhotoActivity() {

            @Override
            public void addPhoto(Bitmap sourceBitmap) {
                // mPhotoType is set by the click handlers before the camera opens; other types are
                // ignored here.
                switch (mPhotoType) {
                    case WSSALER_PHOTO:
                        if (null != sourceBitmap) {
                            // addBunLicencePhoto returns the same bitmap, so mBitmap is the
                            // cropped photo itself.
                            mBitmap = addBunLicencePhoto(sourceBitmap);
                            // The cropped file path is sent to recognition; the bitmap is uploaded
                            // only after the recognised text passes the check.
                            String path = mTakeCropPhoto.outUriPath();
                            if (mIsInitOcrSucc) {
                                mOcrHelper.recGeneral(path, new IOcrServiceListener() {
                                    @Override
                                    public void onResult(String licenseStr) {
                                        // Only text judged to come from a store photo shows the
                                        // image and uploads it, with that text sent as the picture
                                        // extension field.
                                        if (mOcrHelper.isSalerStorePhoto(licenseStr)) {
                                            mIvSalesPhoto.setImageBitmap(mBitmap);
                                            uploadBitmap(mBitmap, mSrUserId, licenseStr);
                                            mIvSalesPhoto.setVisibility(View.VISIBLE);
                                        } else {
                                            WinToast.show(WinBase.getApplicationContext(),
                                                getString(R.string.user_ocr_store_error));
                                        }
                                    }

                                    @Override
                                    public void onFailResult(String errMsg) {
                                        WinToast.show(WinBase.getApplicationContext(), errMsg);
                                    }
                                });
                            } else {
                                // Recognition is unavailable, so no upload happens; the token init
                                // is retried for the next attempt.
                                WinToast.show(WinBase.getApplicationContext(),
                                    getString(R.string.user_ocr_error));
                                mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
                            }
                        }
                        break;
                    case WSBUNS_PHOTO:
                        if (null != sourceBitmap) {
                            mBunsBitMap = addBunLicencePhoto(sourceBitmap);
                            String path = mTakeCropPhoto.outUriPath();
                            if (mIsInitOcrSucc) {
                                mOcrHelper.recGeneral(path, new IOcrServiceListener() {
                                    @Override
                                    public void onResult(String licenseStr) {
                                        // Same flow as the store photo, but the text must pass the
                                        // licence check and the upload goes through
                                        // uploadBunsBitmap with IMAGE_TYPE.
                                        if (mOcrHelper.isLicensePhoto(licenseStr)) {
                                            mIvBunsPhoto.setImageBitmap(mBunsBitMap);
                                            uploadBunsBitmap(mBunsBitMap, mSrUserId, IMAGE_TYPE, licenseStr);
                                            mIvBunsPhoto.setVisibility(View.VISIBLE);
                                        } else {
                                            WinToast.show(WinBase.getApplicationContext(),
                                                getString(R.string.user_ocr_license_error));
                                        }
                                    }

                                    @Override
                                    public void onFailResult(String errMsg) {
                                        WinToast.show(WinBase.getApplicationContext(), errMsg);
                                    }
                                });
                            } else {
                                WinToast.show(WinBase.getApplicationContext(),
                                    getString(R.string.user_ocr_error));
                                mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                // Navigation failures are logged rather than thrown to the photo helper.
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }
        };
        // 200 by 200 is the initial crop size; setScale changes it before each capture.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, mItakePhotoActivity, 200, 200);
    }

    /**
     * 回调接口
     */
    private GeneralImgManager.IGeneralImgCallback mGnlImgCallback = new GeneralImgManager.IGeneralImgCallback() {

        // Runs on the UI thread and branches on mPhotoType. The first returned item's pid and purl
        // go into mPreUserInfo, so invokeStore sends the new picture.
        @Override
        public void onSucc(final M898Response response) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hideProgressDialog();
                    if (mPhotoType.equals(WSSALER_PHOTO)) {
                        WinToast.show(mActivity, getString(R.string.user_update_image_success));
                        // A null response or empty item list still shows the success toast but
                        // leaves mPreUserInfo unchanged.
                        if (response != null && !UtilsCollections.isEmpty(response.getItems())
                            && response.getItems().get(0) != null) {
                            mPreUserInfo.setPicId(response.getItems().get(0).getPid());
                            mPreUserInfo.setPicUrl(response.getItems().get(0).getPurl());
                        }
                    } else if (mPhotoType.equals(WSIDFACE_PHOTO)) {
                        WinToast.show(mActivity, getString(R.string.user_update_id_success));
                        if (response != null && !UtilsCollections.isEmpty(response.getItems())
                            && response.getItems().get(0) != null) {
                            mPreUserInfo.setIdFaceId(response.getItems().get(0).getPid());
                            mPreUserInfo.setIdFaceUrl(response.getItems().get(0).getPurl());
                        }
                    } else if (mPhotoType.equals(WSIDBACK_PHOTO)) {
                        WinToast.show(mActivity, getString(R.string.user_update_id_success));
                        if (response != null && !UtilsCollections.isEmpty(response.getItems())
                            && response.getItems().get(0) != null) {
                            mPreUserInfo.setIdBackId(response.getItems().get(0).getPid());
                            mPreUserInfo.setIdBackUrl(response.getItems().get(0).getPurl());
                        }
                    } else {
                        WinToast.show(mActivity, getString(R.string.buns_upload_licence_success));
                        if (response != null && !UtilsCollections.isEmpty(response.getItems())
                            && response.getItems().get(0) != null) {
                            mPreUserInfo.setBunsPicId(response.getItems().get(0).getPid());
                            mPreUserInfo.setBunsPicUrl(response.getItems().get(0).getPurl());
                        }
                    }
                }
            });
        }

        @Override
        public void onSucc(List<M898Response> response) {
            hideProgressDialog();
            WinToast.show(mActivity, getString(R.string.user_update_image_success));
        }

        @Override
        public void onSucc(JSONObject responseObj) {
            hideProgressDialog();
        }

        // Message priority: the module text, then the message mapped from the error code, then the
        // generic upload-failure text.
        @Override
        public void onFail(int error, final String module) {
            hideProgressDialog();
            if (!TextUtils.isEmpty(module)) {
                WinToast.show(mActivity, module);
            } else {
                if (TextUtils.isEmpty(ErrorInfoConstants.getErrMsg(error))) {
                    WinToast.show(mActivity,
                        getString(R.string.user_update_image_fail));
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(error));
                }
            }
        }
    };

    /**
     * Uploads a store photo through uploadImgStore: a random UUID name plus ".jpg" avoids name
     * clashes, belongsid is the pre-user code, the OCR text rides in picExt, and the current
     * location fix and bsType "srhelpreg" are attached.
     */
    private void uploadBitmap(Bitmap bitmap, String userId, String mIdCardEntity) {
        showProgressDialog(getString(R.string.user_update_image_message));
        byte[] mfileByte = UtilsBitmap.getByteFromBitmap(bitmap);
        String mfileName = UUID.randomUUID().toString() + ".jpg";
        M898UploadRequest uploadRequest = new M898UploadRequest();
        uploadRequest.setUserId(userId);
        uploadRequest.setFileByte(mfileByte);
        uploadRequest.setFilename(mfileName);
        uploadRequest.setBelongsid(mPreUserId);
        uploadRequest.setPicExt(mIdCardEntity);
        uploadRequest.setLat(BaiduMapHelper.getLatitude());
        uploadRequest.setLon(BaiduMapHelper.getLongitude());
        uploadRequest.setBsType("srhelpreg");
        mGnlMng.uploadImgStore(uploadRequest);
    }

    /**
     * Licence upload through uploadImg with the given bsType; unlike uploadBitmap it sends no
     * coordinates and takes belongsid from mPreUserInfo, so that record must already be loaded.
     */
    private void uploadBunsBitmap(Bitmap bitmap, String userId, String bsType,
                                  String ReportImg) {
        showProgressDialog(getString(R.string.user_update_image_message));
        byte[] mfileByte = UtilsBitmap.getByteFromBitmap(bitmap);
        String mfileName = UUID.randomUUID().toString() + ".jpg";
        M898UploadRequest uploadRequest = new M898UploadRequest();
        uploadRequest.setBsType(bsType);
        uploadRequest.setUserId(userId);
        uploadRequest.setFileByte(mfileByte);
        uploadRequest.setFilename(mfileName);
        uploadRequest.setBelongsid(mPreUserInfo.getPreUserCode());
        uploadRequest.setPicExt(ReportImg);
        mGnlMng.uploadImg(uploadRequest);
    }

    /**
     * Looks up the views, attaches this fragment as their click listener, creates the presenter
     * and sets the input length limits and focus analytics.
     */
    private void initView() {
        mLlSalesAddPhoto = (LinearLayout) findViewById(R.id.ll_salesAddPhoto);
        mLlSalesAddPhoto.setOnClickListener(this);
        mLlBunsAddPhoto = (LinearLayout) findViewById(R.id.ll_buns_photo);
        mLlBunsAddPhoto.setOnClickListener(this);
        mIvSalesPhoto = (ImageView) findViewById(R.id.img_personPhoto);
        mIvBunsPhoto = (ImageView) findViewById(R.id.img_buns_photo);
        mEtSalesName = (EditText) findViewById(R.id.et_salesName);
        mTvSalesPhone = (TextView) findViewById(R.id.tv_salesPhone);
        mEtStoreName = (EditText) findViewById(R.id.et_storeName);
        mUserWechatET = (EditText) findViewById(R.id.et_userwechat);
        mHavePosTV = (TextView) findViewById(R.id.tv_have_pos);
        mColdChainTV = (TextView) findViewById(R.id.tv_cold_chain);
        mLlSalesArea = (LinearLayout) findViewById(R.id.ll_salesArea);
        mLlSalesArea.setOnClickListener(this);
        mTvSalesArea = (TextView) findViewById(R.id.tv_salesArea);
        mEtSalesAddress = (EditText) findViewById(R.id.et_salesAddress);
        mLlChain = (LinearLayout) findViewById(R.id.ll_one_or_chain);
        mTvChain = (TextView) findViewById(R.id.tv_one_or_chain);
        mLlBunsTime = (LinearLayout) findViewById(R.id.ll_busn_time);
        mTvBunsTime = (TextView) findViewById(R.id.tv_busn_time);
        mLlArea = (LinearLayout) findViewById(R.id.ll_acreage);
        mTvArea = (TextView) findViewById(R.id.tv_acreage);
        mLlBunsTra = (LinearLayout) findViewById(R.id.ll_trading_area);
        mTvBunsTra = (TextView) findViewById(R.id.tv_trading_area);
        mLlChain.setOnClickListener(this);
        mLlBunsTime.setOnClickListener(this);
        mLlArea.setOnClickListener(this);
        mLlBunsTra.setOnClickListener(this);
        mHavePosTV.setOnClickListener(this);
        mColdChainTV.setOnClickListener(this);
        mPresenter = new RegisterGetInfoPresenter(this, this);

        // 店名输入
        UtilsFilter filter = new UtilsFilter();
        // These input caps (30, 20, 40) only limit typing; submit adds its own limits, e.g. a
        // store name of 16 to 30 characters can be typed but is rejected.
        filter.setMaxLen(30);
        mEtStoreName.setFilters(new InputFilter[]{filter.filter});
        // 老板姓名
        UtilsFilter filter3 = new UtilsFilter();
        filter3.setMaxLen(20);
        mEtSalesName.setFilters(new InputFilter[]{filter3.filter});
        // 详细地址
        UtilsFilter filter6 = new UtilsFilter();
        filter6.setMaxLen(40);
        mEtSalesAddress.setFilters(new InputFilter[]{filter6.filter});

        UtilsFilter filter2 = new UtilsFilter();
        filter2.setMaxLen(20);
        UtilsFilter filter4 = new UtilsFilter();
        filter4.setMaxLen(2);

        // Gaining and losing focus each log a different analytics event.
        mEtStoreName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    addClickEvent(mActivity,
                        "RETAIL_USER_STORENAME_CLICK", "",
                        "", getString(R.string.RETAIL_USER_STORENAME_CLICK));
                } else {
                    addClickEvent(mActivity,
                        "RETAIL_USER_STORENAME_CONTENT_CLICK", "",
                        "", getString(R.string.RETAIL_USER_STORENAME_CLICK));
                }
            }
        });

        mEtSalesName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    addClickEvent(mActivity,
                        "RETAIL_USER_OWNERNAME_CLICK", "", "",
                        getString(R.string.RETAIL_USER_OWNERNAME_CLICK));
                } else {
                    addClickEvent(mActivity,
                        "RETAIL_USER_OWNERNAME_CONTENT_CLICK", "",
                        "", getString(R.string.RETAIL_USER_OWNERNAME_CLICK));
                }
            }
        });
    }

    /**
     * 提交数据
     */
    private void submit() {
        // 判断门店名称合法性
        String storeName = mEtStoreName.getText().toString().trim();
        // The store name must be 4 to 15 characters after trimming and contain Chinese; e.g. a
        // 3-character name is rejected.
        if (TextUtils.isEmpty(storeName) || storeName.length() < 4 ||
            storeName.length() > 15 || !UtilsUserAccountMatcher.isContainChinese(storeName)) {
            WinToast.show(mActivity, getString(R.string.input_storename_prompt));
            return;
        }
        // 判断区域
        if (TextUtils.isEmpty(mRegionCode)) {
            WinToast.show(mActivity, getString(R.string.invoke_check_info_no_region));
            return;
        }
        String address = mEtSalesAddress.getText().toString().trim();
        // Any character removed by stringFilter makes the two strings differ, which rejects the
        // address, as does a length under 4.
        String resAddress = UtilsUserAccountMatcher.stringFilter(address);
        if (TextUtils.isEmpty(address) || address.length() < 4 || !resAddress.equals(address)) {
            WinToast.show(mActivity, getString(R.string.input_no_street));
            return;
        }

        // 判断老板姓名
        String name = mEtSalesName.getText().toString().trim();
        byte[] nameBytes;
        // Android's default charset is UTF-8, so Chinese characters count three bytes each. "A"
        // plus one Chinese character is 2 characters but 4 bytes and fails the at-least-5 check,
        // while two Chinese characters give 6 bytes and pass.
        nameBytes = name.getBytes();
        if (TextUtils.isEmpty(name)) {
            WinToast.show(mActivity, getString(R.string.invoke_check_info_no_name));
            return;
        }
        String resName = UtilsUserAccountMatcher.stringFilter(name);
        if (name.length() < 2 || name.length() > 20 || nameBytes.length < 5 ||
            !UtilsUserAccountMatcher.isContainChinese(name) || !resName.equals(name)) {
            WinToast.show(mActivity, getString(R.string.register_input_nameprompt));
            return;
        }
        // The photo check passes with a new bitmap or with either stored picture id or URL.
        if (null == mBitmap && TextUtils.isEmpty(mPicId) && TextUtils.isEmpty(mPicUrl)) {
            WinToast.show(mActivity, getString(R.string.retail_pls_set_smhop_img_first));
            return;
        }
        // Saved for sendUserInfo, which uses it as the first address line.
        mAddressInfo = address;
        // The label texts are sent as they are shown; the chain label goes to setManggerChain
        // while mChainId goes to setChain.
        String chain = mTvChain.getText().toString().trim();//是否单店连锁
        String scale = mTvArea.getText().toString().trim();//规模面积
        String transAction = mTvBunsTra.getText().toString().trim();//贸易区域
        String wexinNumber = mUserWechatET.getText().toString().trim();//老板微信

        // If the record never loaded, nothing is sent after validation.
        if (mPreUserInfo != null) {
            if(!TextUtils.isEmpty(mChainId)){
                mPreUserInfo.setChain(mChainId);
            }
            if(!TextUtils.isEmpty(mHasPosId)){
                mPreUserInfo.setPosMachine(mHasPosId);
            }
            if(!TextUtils.isEmpty(mColdChainId)){
                mPreUserInfo.setColdCharnProducts(mColdChainId);
            }
            mPreUserInfo.setPreUserName(name);
            mPreUserInfo.setStoreName(storeName);
            mPreUserInfo.setRegionCode(mRegionCode);
            mPreUserInfo.setDetailAddress(address);
            mPreUserInfo.setBossWechat(wexinNumber);
            mPreUserInfo.setManggerChain(chain);
            mPreUserInfo.setSalerArea(scale);
            mPreUserInfo.setBunsTra(transAction);
            mPreUserInfo.setStoreName(storeName);
            mPreUserInfo.setManagerOpenTime(mOpenTime);
            mPreUserInfo.setManagerCloseTime(mCloseTime);
            // Everything from here runs through callbacks: invoke, then the user-info update, then
            // login.
            sendConfirmInfo();
        }
    }

    /**
     * 确认提交客户邀护信息
     */
    private void sendConfirmInfo() {
        // The dialog stays up across the invoke and update requests until one of their handlers
        // hides it.
        showProgressDialog(getString(R.string.user_update_message));
        mUserMgr.invokeStore(mLatitude,mLongitude, PreUserInfo.toJson(mPreUserInfo), mInvokeListener);
    }

    /**
     * 将已经填写的信息存储到userInfo里 并上传
     */
    private void sendUserInfo(PreUserInfo preUserInfo) {
        addClickEvent(mActivity, "RETAIL_REGISTER_SHOP_INFO_PAGE", "", "",
            getString(R.string.RETAIL_REGISTER_SHOP_INFO_PAGE));
        mUserInfo = mUserMgr.getUserInfo();
        // With no account info loaded, no update is sent.
        if (mUserInfo != null) {
            mUserInfo.put("storeName", preUserInfo.getStoreName());
            mUserInfo.put("company", preUserInfo.getStoreName());
            mUserInfo.put("nickName", preUserInfo.getPreUserName());
            mUserInfo.put("regionCode", preUserInfo.getRegionCode());
            List<UserAddress> list = new ArrayList<UserAddress>();
            UserAddress address = new UserAddress();
            address.setAddress1(mAddressInfo);
            address.setFirstName(mUserInfo.getString("nickName"));
            address.setLastName(mUserInfo.getString("nickName"));
            address.setMobile(mUserInfo.getString("mobile"));
            address.setAddress2(preUserInfo.getRegionAddress());
            address.setDefault(true);
            address.setRegionCode(preUserInfo.getRegionCode());
            list.add(address);
            mUserInfo.putAddresses("addresses", list);
            mUserInfo.put("inviter", mSrMobile);
            mUserInfo.put("regSource", REGSOURCE);
            mUserInfo.put("gender", preUserInfo.getUserSex());
            mUserInfo.put("age", preUserInfo.getUserAge());
            mUserInfo.put("storeManagementForm", preUserInfo.getManagerFrom());// 经营形式
            mUserInfo.put("storeEmployeeNum", preUserInfo.getManagerNum());// 员工数量
            mUserInfo.put("storeManageRange", preUserInfo.getManagerRange());
            mUserInfo.put("storeMonomerChain", preUserInfo.getManggerChain());// 单店连锁
            mUserInfo.put("storeOpenTime", preUserInfo.getManagerOpenTime());// 营业开始时间
            mUserInfo.put("storeCloseTime", preUserInfo.getManagerCloseTime());// 营业结束时间
            mUserInfo.put("majorBusinessCategory", preUserInfo.getBunsCategroy());// 主营商品
            mUserInfo.put("storeArea", preUserInfo.getSalerArea());// 门店面积
            mUserInfo.put("storeBusinessArea", preUserInfo.getBunsTra());// 门店所属商圈
            mUserInfo.put("storeMobilePay", preUserInfo.getPayMobile());
            updUserInfo();
        }

    }

    // 更新用户信息
    private void updUserInfo() {
        // Any exception from serialising or starting the update hides the dialog and shows a toast
        // instead of crashing.
        try {
            mUserMgr.updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener, "", "");
        } catch (Exception e) {
            hideProgressDialog();
            WinToast.show(mActivity, R.string.register_repeat_click_area);
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_salesAddPhoto:
                // The tag must be set before the camera opens so addPhoto takes the store-photo
                // branch.
                mPhotoType = WSSALER_PHOTO;
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_STORE_TAKE_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_STORE_TAKE_CLICK));
                mTakeCropPhoto.setScale(200f, 200f);
                // getPhoneModel decides between the helper's own camera and openCamera.
                if (UtilsOS.getPhoneModel()) {
                    mTakeCropPhoto.openWinCamera(0);

                } else {
                    mTakeCropPhoto.openCamera();
                }
                break;
            case R.id.ll_salesArea:
                getAddressInfo();
                break;
            case R.id.ll_salesChannel:
                showProgressDialog();
                mPresenter.getData(BRANDCHANNEL);
                break;
            case R.id.ll_salesCheckoutNum:
                showProgressDialog();
                mPresenter.getData(COUNTERQUANTITY);
                break;
            case R.id.ll_sex:
                addClickEvent(mActivity, "RETAIL_USER_GENDER_CLICK", "", "",
                    getString(R.string.RETAIL_USER_GENDER_CLICK));
                showProgressDialog();
                mPresenter.getData("gender");
                break;
            case R.id.ll_trading_area:
                showProgressDialog();
                mPresenter.getData("storeBusinessArea");
                break;
            case R.id.ll_acreage:
                showProgressDialog();
                mPresenter.getData("storeArea");
                break;
            case R.id.ll_busn_time:
                // The picker is seeded with the current times; cancelling leaves them unchanged.
                new TimePickerDialog.Builder(mActivity)
                    .setOnTimeSelectedListener(new TimePickerDialog.IOnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String[] times) {
                            mOpenTime = times[0];
                            mCloseTime = times[1];
                            mTvBunsTime.setText(mOpenTime  + "--" + mCloseTime);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).create(mOpenTime, mCloseTime).show();
                break;
            // The yes/no choices go through the presenter, and showInfoSuccess stores both label
            // and id.
            case R.id.ll_one_or_chain:
                mPresenter.showYesOrNoChoiceItem("storeMonomerChain");
                break;
            case R.id.tv_have_pos:
                mPresenter.showYesOrNoChoiceItem("ifHavePos");
                break;
            case R.id.tv_cold_chain://是否有冷链
                mPresenter.showYesOrNoChoiceItem("coldChainProducts");
                break;
            case R.id.ll_buns_photo://上传营业执照
                openCaeraPop(WSBUNS_PHOTO);
                break;
            default:
                break;
        }
    }

    /**
     * ID-card variant: sets a 316 by 200 crop and the tag, then offers camera or album in a popup,
     * logging a face or back event by tag.
     */
    private void openIdPop(String photoType) {
        mTakeCropPhoto.setScale(316f, 200f);
        mPhotoType = photoType;
        new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(),
            new OpenCameraPopWindow.IClickCallBack() {
                @Override
                public void clickOpenCreame() {
                    if (WSIDFACE_PHOTO.equals(mPhotoType)) {
                        addClickEvent(mActivity,
                            "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK",
                            "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK));
                    } else {
                        addClickEvent(mActivity,
                            "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK",
                            "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK));
                    }
                    if (UtilsOS.getPhoneModel()) {
                        mTakeCropPhoto.openWinCamera(0);
                    } else {
                        mTakeCropPhoto.openCamera();
                    }
                }

                @Override
                public void clickOpenAlbum() {
                    if (WSIDFACE_PHOTO.equals(mPhotoType)) {
                        addClickEvent(mActivity,
                            "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK",
                            "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK));
                    } else {
                        addClickEvent(mActivity,
                            "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK",
                            "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK));
                    }
                    mTakeCropPhoto.openGallery();
                }
            });
    }

    /**
     * Logs the licence tap, sets a 200 by 200 crop and the tag, then opens the camera directly
     * with no album option.
     */
    private void openCaeraPop(String photoType) {
        addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_BUSINESS_CLICK", "",
            "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_BUSINESS_CLICK));
        mTakeCropPhoto.setScale(200f, 200f);
        mPhotoType = photoType;
        if (UtilsOS.getPhoneModel()) {
            mTakeCropPhoto.openWinCamera(0);
        } else {
            mTakeCropPhoto.openCamera();
        }
    }


    /**
     * A latitude or longitude equal to 0.0 is treated as no location fix: the location service is
     * started and a dialog asks the user to try again. Otherwise, unless a request is already
     * running, the chain restarts at province level.
     */
    private void getAddressInfo() {
        if (UtilsFloat.equals(BaiduMapHelper.getLatitude(), 0.0) || UtilsFloat.equals(BaiduMapHelper.getLongitude(), 0.0)) {
            BaiduMapHelper.startLocationService(mActivity);
            WinDialog exitDlg = WinDialogHelper.create(mActivity,
                new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                    .setMsgTxt(mActivity.getString(R.string.getaddress_failer_tips))
                    .setOkBtnTxt(mActivity.getString(R.string.ok))
            );
            exitDlg.setCanceledOnTouchOutside(true);
            exitDlg.show();
        } else {
            if (!mReClick) {
                WinToast.show(mActivity, getString(R.string.tag_loading));
                return;
            }
            showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
            mReClick = false;
            // Starts at province level so case 0 of the area callback handles the first list.
            mRange = 0;
            mAreaManager.getAreas("", mGetAreaListCallback);
            addClickEvent(mActivity, "RETAIL_USER_REGIONADDRESS_CLICK",
                "", "", getString(R.string.RETAIL_USER_REGIONADDRESS_CLICK));
        }
    }

    /**
     * Returns the bitmap unchanged, null included.
     */
    private Bitmap addBunLicencePhoto(Bitmap mBitmap) {
        if (null == mBitmap) {
            return null;
        }
        return mBitmap;
    }

    /**
     * Every result goes to TakeCropPhoto first, since camera and crop results feed addPhoto. Only
     * a successful address-picker result with data updates the region code, the label and any
     * loaded account info.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PROVINCE_CITY_WHEEL && data != null) {
            mRegionCode = data.getStringExtra(REGION_CODE);
            mTvSalesArea.setText(data.getStringExtra(ADDRESS));
            if (mUserInfo != null) {
                mUserInfo.put(REGION_CODE, mRegionCode);
            }
        }
    }

    /**
     * Navigation requested through the ItakePhoto interface; failures are logged, not thrown.
     */
    @Override
    public void jumpActivity(Intent intent, int requestCode) {
        try {
            NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
        } catch (Exception e) {
            WinLog.t(e);
        }
    }

    /**
     * fragment资源回收
     */
    @Override
    public void onDestroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mBunsBitMap != null) {
            mBunsBitMap.recycle();
        }
        mPresenter.onDestroy();
        mGnlMng.onDestroy();
        mPhotoType = "";
        setPageInfo("SR_REGISTER_SalerConfirm_PAGE",
            "", "", mTitleBarView.getCenterTitle());
        // 释放本地ocr资源
        mOcrHelper.releaseOcr();
        super.onDestroy();
    }

    /**
     * 转到主页面
     */
    private void toMainActivity() {
        mUserMgr.showProtocols(mActivity, new IOnShowProtocols() {
            @Override
            public void onAgree() {
                WinFragmentActivityManager.exitAPP();
                doToMainActivity();
            }

            @Override
            public void onDisAgree() {
            }
        });
    }

    /**
     * Builds the main-tab intent and jumps there, finishing this page with a delay.
     */
    private void doToMainActivity() {
        WinLog.t();
        Intent intent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        NaviEngine.doJumpForwardDelayFinish(mActivity, intent);
    }

    /**
     * The record is a JSON string under "preUserInfo"; on a parse error mPreUserInfo stays null
     * and submit later sends nothing.
     */
    @Override
    public void showGetInvokeSuccess(JSONObject responseObj) {
        try {
            mPreUserInfo = new PreUserInfo(mActivity, responseObj.getString("preUserInfo"));
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * @param type  选择器类型
     * @param user  选择项列表
     */
    @Override
   public void showInfoSuccess(String type, List<WeelIml> user) {
        RetailWheelPopupWindow retailWheelPopupWindow;
        retailWheelPopupWindow = new RetailWheelPopupWindow(0, mActivity, user);
        View parent = mActivity.findViewById(R.id.ll_invokecheckinfo);
        switch (type){
            // Area and trading area update only the label text, which submit reads back.
            case "storeArea"://规模面积
                retailWheelPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {

                    @Override
                    public void onDataCallBack(WeelIml correspondingCode) {
                        mTvArea.setText(correspondingCode.getName());
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;
            case "storeBusinessArea"://贸易区域
                retailWheelPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {

                    @Override
                    public void onDataCallBack(WeelIml correspondingCode) {
                        mTvBunsTra.setText(correspondingCode.getName());
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;
            // The id is kept as well, because submit sends mChainId through setChain.
            case "storeMonomerChain":  //单店连锁
                retailWheelPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {

                    @Override
                    public void onDataCallBack(WeelIml name) {
                        mTvChain.setText(name.getName());
                        mChainId = name.getId();
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;
            case "ifHavePos"://POS
                  retailWheelPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {

                    @Override
                    public void onDataCallBack(WeelIml name) {
                        mHavePosTV.setText(name.getName());
                        mHasPosId = name.getId();
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;
            case "coldChainProducts"://冷链
                  retailWheelPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                retailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {

                    @Override
                    public void onDataCallBack(WeelIml correspondingCode) {
                        mColdChainTV.setText(correspondingCode.getName());
                        mColdChainId = correspondingCode.getId();
                    }

                    @Override
                    public void onCannel() {

                    }
                });
                break;

        }

    }


    /**
     * Presenter errors are shown as a toast.
     */
    @Override
    public void showError(String error) {
        WinToast.show(mActivity,error);
    }

    /**
     * Hides the progress dialog opened in onClick before the presenter request.
     */
    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    /**
     * A trimmed password of exactly 32 characters is sent as is; any other length is hashed with
     * UtilsPassword.hashString, e.g. "abc123" is hashed. A null password becomes an empty string.
     * Success leads to the protocol screen; failure shows the mapped error.
     */
    private void getProtocolCheckStatus(){
        String pwd = mUserInfo.getString("password");
        if (pwd != null) {
            pwd = pwd.trim();
            if (pwd.length() != 32) {
                pwd = UtilsPassword.hashString(pwd);
            }
        } else {
            pwd = "";
        }
        mUserMgr.login102(mUserInfo.getString("mobile"), pwd, new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String errorInfo, Object responseObj) {
                hideProgressDialog();
                if (response.mError == 0) {
                    toMainActivity();
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                }
            }
        });
    }


}
