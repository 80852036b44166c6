/*
 * Lets a salesperson take a photo, watermark it, check it with OCR and upload it with location
 * data, and shows the audit state of the photo already on the server. onCreateView starts
 * location, binds the views, sets up photo capture and requests an OCR token. initFragment asks
 * NewGeneralImgManager for the current image info, and the answer comes back through
 * showImgsSuccess as "imgget". A captured photo goes through addPhoto, then the watermark, then
 * OCR, then uploadBitmap, which geocodes the store address before sending an M898UploadRequest. A
 * successful upload returns as "imgupload" and triggers a user-info update handled by
 * mUpdateListener, while mLat, mLon and mLocation from the location callback feed the watermark
 * and the upload.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.ocrhelper.IOcrServiceListener;
import zct.hsgd.component.libadapter.ocrhelper.OcrHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 导购员上传头像
 */

public class WinretailSalerUploadPhotoFragment extends
        WinResBaseFragment implements View.OnClickListener,
        IImgImpl {

    // 定位工具类的变量
    private LocationUtils mLocationUtils;
    /**
     * Kept in a field so it can be installed on mLocationUtils; onDestroy detaches it through
     * removeCallback.
     */
    private LocationUtils.IOnLocCallback mLocationCallBack;
    /**
     * mLat and mLon stay null until a fix is accepted; uploadBitmap then passes the strings "null"
     * to the location check and stops.
     */
    private Double mLat;
    private Double mLon;
    /**
     * Longitude and latitude text joined by two spaces; while it is null or empty the watermark
     * gets no date or location text.
     */
    private String mLocation;


    /**
     * Created in initFragment with this fragment as its IImgImpl; onDestroy releases it.
     */
    private NewGeneralImgManager mGeneralManager;

    private Button mBtnCall;
    private ImageManager mImageManager;
    private ImageView mAddPhotoView;//头像控件
    private ImageView mCameraBtn;
    private LinearLayout mLlockInfo;
    /**
     * Replaced by the server's lock value in showImgsSuccess; "1" disables taking a new photo.
     */
    private String mIsLocked = "0";//默认没有验证
    /**
     * Set to true once the photo view is tapped; initFragment skips the image-info query while it
     * is true.
     */
    private boolean mIsAddPhoto = false;//是否是添加照片
    private String mMobile;//客服电话
    /**
     * Holds one of three status strings; goBack hands it back to the caller only when it differs
     * from no_perfect.
     */
    private String mPhotoPerfect;//验证状态


    private String mAddr;
    private String mArea;
    private String mLocationStr;
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Watermarked copy of the last captured photo, shown after a successful upload and recycled in
     * onDestroy.
     */
    private Bitmap mBitMap = null;
    private OcrHelper mOcrHelper;
    /**
     * Result of initOcrAccessToken; while false, each captured photo is dropped and the token is
     * requested again.
     */
    private boolean mIsInitOcrSucc = false;

    /**
     * mChannel and mCounterQuantity are read from the "config" preferences, default to "", and are
     * sent with the user-info update.
     */
    private String mChannel;//用户所属门店channel
    private String mCounterQuantity;//用户所属门店counterQuantity

    /**
     * Uses the application context because the fragment has no host when it is constructed.
     */
    public WinretailSalerUploadPhotoFragment() {
        mPhotoPerfect = WinBase.getApplicationContext().getString(R.string.no_perfect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up its views with findViewById.
        setContentView(R.layout.saler_frgt_register_upload_photo);
        initLoc();
        init();
        initTakePhoto();
        setPageInfo("RETAIL_USER_EVPI_SALER_HEAD_PHOTO_PAGE", null, null, getString
                (R.string.RETAIL_USER_EVPI_SALER_HEAD_PHOTO_PAGE));
        mOcrHelper = new OcrHelper();
        // A failed token request here is retried only when a photo is captured, in addPhoto.
        mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        // Routes the title-bar back button through goBack so the caller gets the photo status.
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        // goBack sets the result before the default back handling runs.
        goBack();
        return super.onActivityBackPressed();
    }

    /**
     * Returns RESULT_OK with "photo_perfect" only when the status changed from no_perfect; for
     * example, after an upload it is wait_audit, so the caller receives that string.
     */
    private void goBack() {
        if (!WinBase.getApplicationContext().getString(R.string.no_perfect).equals
                (mPhotoPerfect)) {
            Intent intent = new Intent();
            intent.putExtra("photo_perfect", mPhotoPerfect);
            setResult(Activity.RESULT_OK, intent);
        }
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * @Description: 拍照或者从相册选取图片
     */
    private void initTakePhoto() {
        // addPhoto gets the captured bitmap and jumpActivity starts the camera or gallery screens;
        // results come back through onActivityResult.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {

            @Override
            public void addPhoto(Bitmap bit) {
                if (bit != null) {
                    // The watermark is applied first, but OCR reads the file at outUriPath, so the
                    // text check runs on the unwatermarked image.
                    mBitMap = getWaterMaskBitmap(bit);
                    final String orcPath = mTakeCropPhoto.outUriPath();
                    //图片ocr识别
                    if (mIsInitOcrSucc) {
                        mOcrHelper.recGeneral(orcPath, new IOcrServiceListener() {
                            @Override
                            public void onResult(String result) {
                                // Only photos that isSalerStorePhoto accepts are uploaded, and the
                                // raw OCR result string goes along as the picture extension field.
                                boolean isOcrPass = mOcrHelper.isSalerStorePhoto(result);
                                if (isOcrPass) {
                                    //上传图片到服务器
                                    uploadBitmap(mBitMap, result);
                                } else {
                                    WinToast.show(WinBase.getApplicationContext(), getString(R.string
                                            .user_ocr_store_error));
                                }
                            }

                            @Override
                            public void onFailResult(String result) {
                                WinToast.show(WinBase.getApplicationContext(), result);
                            }
                        });

                    } else {
                        // The photo is not kept for later; after the token is requested again the
                        // user has to take a new one.
                        WinToast.show(WinBase.getApplicationContext(), getString(R.string.user_ocr_error));
                        //重新获取ocr授权
                        mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
                    }

                } else {
                    //图片为空不做操作
                    WinToast.show(mActivity, R.string.warn_take_photo_error);
                }
            }

            @Override
            public void jumpActivity(Intent intent, int code) {
                try {
                    // A failure to open the capture screen is only logged.
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, code);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }
        }, 200, 200);
    }

    private void initLoc() {
        mLocationUtils = new LocationUtils(mActivity);
        mLocationCallBack = new LocationUtils.IOnLocCallback() {

            @Override
            public void onLoCallback(Double lat, Double lon) {
                // A fix is accepted only when the map helper reports success and the coordinates
                // pass the check; otherwise earlier values stay.
                if (BaiduMapHelper.isGetted()) {
                    if (UtilsLocation.isLocationedUnLoadConfig(lat + "",
                            lon + "")) {
                        mLat = lat;
                        mLon = lon;

                        // 拼接水印用的位置文字
                        String longitude = UtilsNumber.formatNumFive(mLon);
                        String latitude = UtilsNumber.formatNumFive(mLat);
                        mLocation = longitude + "  " + latitude;

                        // Logs the accepted fix as "lat,lon" in the event value.
                        addClickEvent(
                                mActivity,
                                "RETAIL_REGISTER_BUNS_PHOTO_LOCTAION_SUCCESS ",
                                "",
                                "",
                                String.valueOf(mLat) + ","
                                        + String.valueOf(mLon));
                    }
                }
            }
        };
        mLocationUtils.setLatCallBack(mLocationCallBack);
        // Location starts as soon as the view is created, so a fix is usually ready before a photo
        // is taken.
        mLocationUtils.startLocationService();

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mGeneralManager = new NewGeneralImgManager(this);
        // The progress dialog shown here is hidden by requestComplete when the manager answers.
        if (null != mUserInfo && !mIsAddPhoto) {
            // 查询是否被审核过
            showProgressDialog();
            mGeneralManager.getImageInfo(mUserInfo, null);

        }
        // Missing keys give empty strings, which are sent unchanged to updateUserInfo.
        SharedPreferences Pref = mActivity.getSharedPreferences("config", Activity.MODE_PRIVATE);
        mChannel = Pref.getString(RetailConstants.CHANNEL, "");
        mCounterQuantity = Pref.getString("counterQuantity", "");
    }

    private void init() {
        mImageManager = ImageManager.getInstance();
        mTitleBarView.setTitle(getString(R.string.my_store_info_my_phone));
        mBtnCall = (Button) findViewById(R.id.btn_kefutel);
        mAddPhotoView = (ImageView) findViewById(R.id.licence_view);
        mLlockInfo = (LinearLayout) findViewById(R.id.ll_lock_info);
        mCameraBtn = (ImageView) findViewById(R.id.camera_btn);
        // Lock info stays hidden until the server reports the photo as locked.
        mLlockInfo.setVisibility(View.GONE);
        mAddPhotoView.setOnClickListener(this);
        mBtnCall.setOnClickListener(this);
        // This back listener leaves without setting a result, unlike goBack.
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mMobile = getString(R.string.register_input_service_tel);

        // Only the first saved address is used; without user info or addresses both parts are
        // empty.
        if (null != mUserInfo) {
            if (mUserInfo.getAddresses(mActivity).size() != 0) {
                mAddr = mUserInfo.getAddresses(mActivity).get(0).getAddress1();
                mArea = mUserInfo.getAddresses(mActivity).get(0).getAddress2();
            } else {
                mAddr = "";
                mArea = "";
            }
        } else {
            mAddr = "";
            mArea = "";
        }

        // Area comes before address with no separator, e.g. area "East District" and address "No.1
        // Road" give "East DistrictNo.1 Road", the text geocoded in uploadBitmap.
        mLocationStr = mArea + mAddr;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs a cancel event only for request code 10001 with RESULT_CANCELED, but every result
        // is still forwarded so TakeCropPhoto can call addPhoto.
        if (requestCode == 10001
                && resultCode == Activity.RESULT_CANCELED) {
            addClickEvent(mActivity, "USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK", "", "",
                    getString(R.string.USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK));
        }
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 给图片加水印，已定位时再加上时间和位置文字
     */
    private Bitmap getWaterMaskBitmap(Bitmap bitmap) {
        // Scales the watermark drawable through zoomImage with 35.00 for both arguments and lays
        // it over the photo.
        Bitmap waterMaskBitmap = UtilsBitmap.createWaterMaskImage(bitmap, UtilsBitmap
                .zoomImage(BitmapFactory.decodeResource(mActivity.getResources(),
                        R.drawable.component_winretail_watermark)
                , 35.00, 35.00));
        // Date and position text are drawn only after a location fix; without one, only the image
        // watermark is applied.
        if (waterMaskBitmap != null && !TextUtils.isEmpty(mLocation)) {
            waterMaskBitmap = UtilsBitmap.drawTextToBitmap(
                    mActivity,
                    waterMaskBitmap,
                    UtilsDate.getNow(),
                    mLocation, getResources().getColor(R
                            .color.C14));
        }

        return waterMaskBitmap;
    }

    /**
     * @param bitmap 压缩后的bitmap
     */
    private void uploadBitmap(Bitmap bitmap, String picExt) {

        // Without a valid device fix, the code shows a loading or network message, restarts
        // location and drops the upload; the location callback does not resume it.
        if (!UtilsLocation.isLocationedUnLoadConfig(mLat + "", mLon + "")) {
            if (UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(mActivity, mActivity.getString(R.string.location_loading));
            } else {
                WinToast.show(mActivity, WinBase.getApplicationContext().getString(R
                        .string.network_connection_fails));
            }
            mLocationUtils.startLocationService();
            return;
        }

        // The store address is geocoded, and the request carries both the device fix and the
        // address coordinates.
        BaiduMapHelper.getGpsPoint(mActivity, mLocationStr,
                new BaiduMapHelper.IWinGeocodeSearchCallBack() {

                    @Override
                    public void onGeocodeSearched(BaiduMapHelper.WinGps gps) {
                        if (null != gps) {
                            Double fLon = gps.getWgLon();
                            Double fLat = gps.getWgLat();

                            // An address that yields no valid coordinates stops the upload with an
                            // address-error toast.
                            if (!UtilsLocation.isLocationedUnLoadConfig(fLat + "",
                                    fLon + "")) {
                                WinToast.show(mActivity,
                                        getString(R.string.retail_address_error));
                                return;
                            }
                            if (mUserInfo == null) {
                                WinLog.el();
                                return;
                            }
                            // Hidden again by requestComplete or by mUpdateListener once the user
                            // update answers.
                            showProgressDialog();
                            byte[] bytes = UtilsBitmap.getByteFromBitmap(bitmap);
                            // A random UUID gives each upload a distinct file name.
                            String filename = UUID.randomUUID().toString() + ".jpg";
                            M898UploadRequest upreq = new M898UploadRequest();
                            upreq.setUserId(mUserInfo.getId());
                            upreq.setFilename(filename);
                            upreq.setFileByte(bytes);
                            upreq.setLat(mLat);
                            upreq.setLon(mLon);
                            upreq.setAddressLat(fLat + "");
                            upreq.setAddressLon(fLon + "");
                            upreq.setDscr(getString(R.string.finish_user_info));
                            upreq.setPicExt(picExt);
                            mGeneralManager.uploadBitmap(upreq);
                        } else {
                            WinToast.show(mActivity, getString(R.string.retail_address_error));
                        }
                    }
                });
    }

    /**
     * @Title: onClick
     * @Description: 拨打客服电话或拍照
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kefutel:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + mMobile)));
                break;
            case R.id.licence_view:
                // A locked photo only disables the view; no dialog or camera is shown.
                if ("1".equals(mIsLocked)) {
                    mAddPhotoView.setEnabled(false);
                } else {
                    addClickEvent(mActivity,
                            "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_CLICK", "", "",
                            getString(R.string.RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_CLICK));
                    // Set before the dialog, so it stays true even if the user never confirms.
                    mIsAddPhoto = true;
                    createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                            .setTitleTxt(getString(R.string.winretail_cozy_prompt))
                            .setMsgTxt(getString(R.string.winretail_finishmyinfo_takephoto_msg))
                            .setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    // OK处理
                                    addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_OK_CLICK", "", "",
                                            getString(R.string.RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_OK_CLICK));
                                    // getPhoneModel decides between the app's own camera, opened
                                    // with 0, and the standard camera.
                                    if (UtilsOS.getPhoneModel()) {
                                        mTakeCropPhoto.openWinCamera(0);
                                    } else {
                                        mTakeCropPhoto.openCamera();
                                    }
                                }
                            })).show();


                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the location callback so later fixes no longer reach this fragment.
        if (mLocationUtils != null) {
            mLocationUtils.removeCallback();
        }
        if (mBitMap != null) {
            mBitMap.recycle();
            mBitMap = null;
        }
        // mOcrHelper is created in onCreateView, so it exists when the view was created.
        mOcrHelper.releaseOcr();
        mGeneralManager.onDestroy();
        mLocationUtils = null;
    }

    @Override
    public void showError(String showError) {
        WinToast.show(mActivity, showError);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    @Override
    public void showImgsSuccess(String serializName, String httpResultSuccess,
                                List<M898Response> imgResList) {
        // A store without photos answers an empty list: the page keeps its "not perfect" state.
        if ("imgget".equals(serializName) && !imgResList.isEmpty()) {
            // A null lock value keeps the previous one, which starts as "0".
            if (imgResList.get(0).getmIsLocked() != null) {
                mIsLocked = imgResList.get(0).getmIsLocked();
            }

            // "1" maps to alreadyverify, "2" to no_perfect, and any other value, including the
            // default "0", to wait_audit.
            if ("1".equals(mIsLocked)) {
                // 已审核
                mPhotoPerfect = getString(R.string.alreadyverify);
            } else if ("2".equals(mIsLocked)) {
                // 未审核
                mPhotoPerfect = getString(R.string.no_perfect);
            } else {
                // 待审核
                mPhotoPerfect = getString(R.string.wait_audit);
            }

            // A locked photo shows the lock info, hides the camera icon and blocks taps; any other
            // state allows a new photo.
            if ("1".equals(mIsLocked)) {
                mLlockInfo.setVisibility(View.VISIBLE);
                mAddPhotoView.setEnabled(false);
                mCameraBtn.setVisibility(View.GONE);
            } else {
                mLlockInfo.setVisibility(View.GONE);
                mCameraBtn.setVisibility(View.VISIBLE);
                mAddPhotoView.setEnabled(true);
            }

            // The photo is shown only when the first entry's item list has one.
            if (imgResList.get(0).getItems() != null && !imgResList.get(0).getItems().isEmpty()) {
                mImageManager.displayImage(imgResList.get(0).getItems().get(0).getPurl(),
                        mAddPhotoView);
            }

        } else if ("imgupload".equals(serializName)) {
            //上传图片到服务器成功统计
            addClickEvent(mActivity, "USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK", "", "",
                    getString(R.string.USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK));
            // After an upload the status becomes wait_audit, which goBack then returns to the
            // caller.
            mPhotoPerfect = getString(R.string.wait_audit);
            if (mBitMap != null) {
                mAddPhotoView.setImageBitmap(mBitMap);
            }
            // Sends the current user info with channel and counter quantity; the answer arrives in
            // mUpdateListener.
            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null,
                    "", mUpdateListener, mChannel, mCounterQuantity);
        }
    }


    /**
     * Handles the user-info update that follows a successful upload.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(final Response crmResponse,
                                        final String actionName, Object extInfo) {
            // Closes the progress dialog that was opened before the upload.
            mActivity.hideProgressDialog();
            // mError 0 means success; the "customer" array from the response content is then saved
            // through mUserMgr inside a ForeTask.
            if (crmResponse.mError == 0) {
                new ForeTask() {

                    @Override
                    public void onFore() {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    crmResponse.mContent);
                            JSONArray itemsJsonArray;
                            itemsJsonArray = jsonObject.getJSONArray("customer");
                            mUserMgr.save(mActivity, itemsJsonArray.toString());
                        } catch (JSONException e) {
                            // A response without a valid "customer" array is only logged, and
                            // nothing is saved.
                            WinLog.e(e);
                        }
                    }
                }.start();

            } else {
                // Any nonzero error code is turned into its message and shown as a toast.
                WinToast.show(mActivity,
                        ErrorInfoConstants.getErrMsg(crmResponse.mError));
            }
        }
    };
}
