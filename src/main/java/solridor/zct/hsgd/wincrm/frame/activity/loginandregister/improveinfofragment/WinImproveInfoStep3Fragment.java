/*
 * Drives the business-licence step of registration: the user photographs a licence, the image is
 * uploaded, its URL is kept, and OCR fills in the form from the same local file. An existing
 * business_license.jpg in app files is uploaded again when the view is created. The upload runs on
 * a background thread through NewGeneralImgManager, which reports back via the IImgImpl callbacks.
 * showImgsSuccess stores the URL and starts recognition, whose result sets the shared fields
 * companyName, userName, creditCode, address, validity and companyType. The title-bar next button
 * sends those fields to WinAreaManager, and its callback decides whether to confirm, refuse or
 * move the parent fragment on to index 2.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol802;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * Child page of WinImproveInfoFragment; getParentFragment is cast to that type for back handling
 * and for switching pages.
 */
public class WinImproveInfoStep3Fragment extends WinResBaseFragment implements View.OnClickListener, IImgImpl {
    /**
     * Receives upload results through this fragment's IImgImpl methods; it is released in
     * onDestroy.
     */
    private NewGeneralImgManager mGimgMng;
    private TakeCropPhoto mTakeCropPhoto;
    private ImageView mLicenceView;
    private TextView mReplaceTextView;
    /**
     * Last decoded or cropped photo; it is shown only after its upload succeeds, and recycled in
     * onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Server URL of the uploaded licence; empty until showImgsSuccess, and checked first by
     * checkBuslicense.
     */
    private String mShopImg;
    /**
     * Holds the checkIsNotLimit value read in getRegion; it starts as "0" until that reply
     * arrives.
     */
    private String mIsForceBuns = "0";
    /**
     * Bundle key under which onSaveInstanceState keeps the licence URL.
     */
    private static final String WSBUNS_PHOTO = "wsbuns_photo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.saler_frgt_mmbr_business_licence);

        // Clears the shared isjump flag when the page opens; jumpNextActivity clears it again when
        // leaving.
        UtilsSharedPreferencesCommonSetting.setBooleanValue("isjump", false);
        mLicenceView = (ImageView) findViewById(R.id.licence_view);
        mReplaceTextView = (TextView) findViewById(R.id.btn_kefutel);
        mLicenceView.setOnClickListener(this);
        mReplaceTextView.setOnClickListener(this);
        setPageInfo("RETAIL_USER_RG_PERMIT_INFO_PAGE", null, null, getResources().getString(R.string.winretail_my_info_buslicense));
        mGimgMng = new NewGeneralImgManager(this);

        // Same file path that CameraActivity writes to and that recBusinessLicense reads, so a
        // photo left from an earlier visit is uploaded again straight away.
        File file = new File(mActivity.getFilesDir(), "business_license.jpg");

        if (file.exists()) {
            mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            uploadBitmap(mBitmap, "salerBusinessLicenses");
        }
        // The OCR token request is started here so it is under way before recBusinessLicense needs
        // it.
        initAccessTokenWithAkSk();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initFragment() {
        super.initFragment();
        initTakeCropPhoto();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-registers page tracking each time the page is shown again after being hidden.
        if (!hidden) {
            setPageInfo("RETAIL_USER_RG_PERMIT_INFO_PAGE", null, null, getResources().getString(R.string.winretail_my_info_buslicense));
        }
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle("证照信息");
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WinImproveInfoFragment) getParentFragment()).onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickEvent(mActivity, "RETAIL_USER_EVPI_PERMIT_INFO_OK_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_PERMIT_INFO_OK_CLICK));
                // Validation and the server check happen in checkBuslicense; the page moves on
                // only from its callback.
                checkBuslicense();
            }
        });
    }

    /**
     * Checks in order: uploaded image URL, then a recognized credit code, then a non-empty
     * legal-person name, with a toast for the first that fails. Only when all three pass does it
     * read the edited text fields and ask WinAreaManager to check the registration.
     */
    private void checkBuslicense() {
        if (TextUtils.isEmpty(mShopImg)) {
            WinToast.show(mActivity, R.string.retail_pls_set_bun_license);
        } else if (TextUtils.isEmpty(creditCode)) {
            WinToast.show(mActivity, R.string.buns_rec_licence_failure);
        } else if (TextUtils.isEmpty(((EditText)findViewById(R.id.et_name)).getText().toString())) {
            WinToast.show(mActivity, "请填写法定代表人姓名");
        } else {
            showProgressDialog(getString(R.string.user_update_image_buns_message));
            // Validity and licence type come from OCR and travel as extra values next to the
            // editable fields.
            Map<String, String> extendValues = new HashMap<>();
            extendValues.put("validity", validity);
            extendValues.put("busLicenseType", companyType);
            // Reads the current field text, so user edits override the OCR values here; creditCode
            // is not read back from et_credit_code.
            companyName = ((EditText) (findViewById(R.id.et_shop_name))).getText().toString();
            userName = ((EditText) (findViewById(R.id.et_name))).getText().toString();
            address = ((EditText) (findViewById(R.id.et_address))).getText().toString();

            WinAreaManager.getInstance().checkRegisterInfo(companyName, userName, address, creditCode,
                    mShopImg, "busLicense", mCheckRegisterInfoCallback, extendValues, ((EditText)findViewById(R.id.et_name)).getText().toString());
        }
    }

    /**
     * Shared between the OCR callback, checkBuslicense, the area-check callback and showConfirm;
     * each may overwrite them.
     */
    private String companyName, userName, creditCode, address, validity, companyType;

    /**
     * Only the first returned entity is used, and an empty or null list leaves the progress dialog
     * hidden with no message. Its mRegionCode chooses the branch: "20002" prefills fields and asks
     * for confirmation, "20001" only shows mName, otherwise a true mFlag saves the data and moves
     * on, and anything else shows mName.
     */
    private IAreaPickerListener mCheckRegisterInfoCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> dataList, boolean isSpecCountry) {
            hideProgressDialog();
            if (dataList != null && !dataList.isEmpty()) {
                AreaDataEntity data = dataList.get(0);
                // Server-supplied address and company name replace the form values only when
                // non-empty, before the confirm dialog appears.
                if ("20002".equals(data.mRegionCode)) {
                    if (!TextUtils.isEmpty(data.mAddress)) {
                        ((EditText) findViewById(R.id.et_address)).setText(data.mAddress);
                    }
                    if(!TextUtils.isEmpty(data.mCompanyName)){
                        ((EditText) findViewById(R.id.et_shop_name)).setText(data.mCompanyName);
                    }
                    // data.mName is used as the dialog message text.
                    showConfirm(data.mName, data.mAddress,data.mCompanyName);
                } else if ("20001".equals(data.mRegionCode)) {
                    //无法注册
                    WinToast.show(mActivity, data.mName);
                } else if (data.mFlag) {
                    //下一步
                    UtilsRegisterSharePreference instance = new UtilsRegisterSharePreference(getApplicationContext());
                    // These values come from the fields read in checkBuslicense just before the
                    // request.
                    instance.setShopName(companyName);
                    instance.setStreet(address);
                    instance.setCreditCode(creditCode);
                    instance.setUseName(userName);
                    instance.setKeyValue("busLicenseType", companyType);
                    jumpNextActivity();
                } else {
                    WinToast.show(mActivity, data.mName);
                }
            }
        }

        // Hides the dialog that checkBuslicense opened and shows the server message as is.
        @Override
        public void onGetFailed(String msg) {
            hideProgressDialog();
            WinToast.show(mActivity, msg);
        }
    };

    /**
     * The parameters shadow the fragment fields, so the OK handler uses
     * WinImproveInfoStep3Fragment.this to reach the fragment's own values.
     */
    private void showConfirm(String msg,final String address,final String companyName) {
        // Re-reads the name field so the value saved on OK matches what is shown now.
        userName = ((EditText) (findViewById(R.id.et_name))).getText().toString();
        // The dialog cannot be closed with back and has no close button, so it ends only through
        // its buttons.
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMsgViewGravity(Gravity.CENTER)
                .setCloseBtnVis(View.GONE)
                .setCancelableOnBack(false)
                .setMsgTxt(msg)

                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                        UtilsRegisterSharePreference instance = new UtilsRegisterSharePreference(getApplicationContext());
                        // Prefers the server-supplied company name; with an empty one it falls
                        // back to the name read in checkBuslicense. Address below follows the same
                        // rule.
                        if(!TextUtils.isEmpty(companyName)){
                            instance.setShopName(companyName);
                        }else{
                            instance.setShopName(WinImproveInfoStep3Fragment.this.companyName);
                        }

                        if(!TextUtils.isEmpty(address)){
                            instance.setStreet(address);
                        }else{
                            instance.setStreet(WinImproveInfoStep3Fragment.this.address);
                        }

                        // Credit code and licence type are always the OCR values, whatever the
                        // server returned.
                        instance.setCreditCode(creditCode);
                        instance.setUseName(userName);
                        instance.setKeyValue("busLicenseType", companyType);
                        jumpNextActivity();
                    }
                })).show();
    }

    /**
     * Does nothing beyond showing the progress dialog when no region code is stored, since the
     * request and its hide call are inside the check.
     */
    private void getRegion() {
        showProgressDialog();
        String regionCode = new UtilsRegisterSharePreference(mActivity).getRegionCode();
        if (!TextUtils.isEmpty(regionCode)) {
            WinProtocol802 p802 = new WinProtocol802(mActivity, regionCode);
            p802.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(final int userId, final Response response, final String errorStr) {
                    // Releases the strong reference taken by getWRP once the single reply arrives.
                    removeStrongReference(this);
                    hideProgressDialog();
                    // A non-zero mError leaves mIsForceBuns unchanged; a missing checkIsNotLimit
                    // key throws JSONException, which is only printed.
                    if (response.mError == 0) {
                        try {
                            JSONObject contentObj = new JSONObject(response.mContent);

                            mIsForceBuns = contentObj.getString("checkIsNotLimit");

                            if ("1".equals(mIsForceBuns)) {
                                mReplaceTextView.setVisibility(View.GONE);
                            } else {
                                mReplaceTextView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));
            p802.sendRequest(true);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only redisplays the saved URL in the image view; mShopImg itself is not set here.
        if (savedInstanceState != null) {

            String url = savedInstanceState.getString(WSBUNS_PHOTO);

            if (!TextUtils.isEmpty(url)) {
                ImageManager.getInstance().displayImage(url, mLicenceView);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without camera permission, the explanation dialog is shown and the camera opens only
            // from its agree button; with permission it opens at once.
            case R.id.licence_view:
                addClickEvent(mActivity, "RETAIL_USER_EVPI_OPEN_CAMERA_TIPS_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_OPEN_CAMERA_TIPS_CLICK));
                // Only the current state is checked; no runtime permission request is made here.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    WinDialogParam paramOne = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
                    paramOne.setMsgTxt("我们将调用您相机/拍照/相册读取权限，用于拍摄或者上传营业执照、身份证件等文件以完成注册/登录流程。").setOkBtnTxt("同意").setCancelBtnTxt("拒绝").setCancelableOnBack(true)
                            .setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(mActivity, CameraActivity.class);
                                    File file = new File(mActivity.getFilesDir(), "business_license.jpg");
                                    intent.putExtra("outputFilePath", file.getAbsolutePath());
                                    intent.putExtra("outputFilePath", file.getAbsolutePath());
                                    intent.putExtra("contentType", "general");
                                    startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
                                }
                            });
                    WinDialog dialog = WinDialogHelper.create(mActivity, paramOne);
                    dialog.show();
                    // Returns so the camera is not also opened below while the dialog is up.
                    return;
                }
                // CameraActivity writes the photo to outputFilePath, which onActivityResult reads
                // back from the same path.
                Intent intent = new Intent(mActivity, CameraActivity.class);
                File file = new File(mActivity.getFilesDir(), "business_license.jpg");
                intent.putExtra("outputFilePath", file.getAbsolutePath());
                intent.putExtra("outputFilePath", file.getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
                break;
            // Moves on without any licence check; mShopImg may still be null when stored.
            case R.id.btn_kefutel:
                addClickEvent(mActivity, "RETAIL_USER_EVPI_PERMIT_INFO_NO_BUNS_NEXT_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_PERMIT_INFO_NO_BUNS_NEXT_CLICK));
                jumpNextActivity();
                break;
            default:
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Records a cancel event for request code 10001, which differs from
        // REQUEST_CODE_BUSINESS_LICENSE used when starting the camera.
        if (requestCode == 10001 && resultCode == Activity.RESULT_CANCELED) {
            addClickEvent(mActivity, "REGISTER_PHOTO_BUSINESS_CANCEL_CLICK", "", "", getString(R.string.REGISTER_PHOTO_BUSINESS_CANCEL_CLICK));
        }

        // On success, the photo is read from the fixed file, not from the result Intent, and
        // uploaded.
        if (requestCode == REQUEST_CODE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK) {
            File fileNew = new File(mActivity.getFilesDir(), "business_license.jpg");
            mBitmap = BitmapFactory.decodeFile(fileNew.getAbsolutePath());
            uploadBitmap(mBitmap, "salerBusinessLicenses");
        }
    }

    /**
     * Saves the licence URL and current name field, then tells the parent to show page index 2.
     */
    private void jumpNextActivity() {
        WinImproveInfoFragment improveInfofragment = (WinImproveInfoFragment) getParentFragment();
        UtilsSharedPreferencesCommonSetting.setBooleanValue("isjump", false);
        UtilsRegisterSharePreference instance = new UtilsRegisterSharePreference(mActivity);
        instance.setKeyValue("businessLicenseUrl", mShopImg);
        instance.setUseName(((EditText) (findViewById(R.id.et_name))).getText().toString());
        // Passes false to the parent's setIsBackTwo before switching pages.
        improveInfofragment.setIsBackTwo(false);
        improveInfofragment.showFragmentByIndex(2);
    }

    /**
     * Request code shared by both camera launches and the result check.
     */
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 123;




    /**
     * Sets up a take-and-crop helper with 500 by 500 as its size arguments; its photos go to
     * addPhoto.
     */
    private void initTakeCropPhoto() {
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {

            @Override
            public void jumpActivity(Intent intent, int activityRequestCode) {
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, activityRequestCode);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }

            // Keeps the photo so showImgsSuccess can display it, then uploads it as a business
            // licence.
            @Override
            public void addPhoto(Bitmap photo) {
                mBitmap = photo;
                uploadBitmap(photo, "salerBusinessLicenses");

            }

        }, 500, 500);
    }

    /**
     * Returns with only a log when there is no user, since the request needs the user id.
     * Otherwise it shows the progress dialog, which requestComplete hides, and does the byte
     * conversion and upload off the main thread.
     */
    private void uploadBitmap(final Bitmap bitmap, final String type) {
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        showProgressDialog(getString(R.string.user_update_image_buns_message));
        new Thread() {

            @Override
            public void run() {
                super.run();
                byte[] bitmapByte = UtilsBitmap.getByteFromBitmap(bitmap);
                // A random UUID name with a .jpg suffix is used for every upload, whatever the
                // type.
                String filename = UUID.randomUUID().toString() + ".jpg";
                M898UploadRequest m898UploadReq = new M898UploadRequest();
                m898UploadReq.setBsType(type);
                m898UploadReq.setUserId(mUserInfo.getId());
                m898UploadReq.setFileByte(bitmapByte);
                m898UploadReq.setFilename(filename);
                mGimgMng.uploadBitmap(m898UploadReq);
            }

        }.start();
    }

    /**
     * Scales the watermark drawable with 50 and 50 as zoom arguments and overlays it on the given
     * bitmap.
     */
    private Bitmap addBunLicencePhoto(Bitmap bitmap) {
        Bitmap watermask = UtilsBitmap.zoomImage(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.component_winretail_watermark), 50d, 50d);
        return UtilsBitmap.createWaterMaskImage(bitmap, watermask);
    }

    @Override
    public void showError(String tag) {
        WinToast.show(mActivity, tag);
    }

    /**
     * Hides the progress dialog that uploadBitmap shows.
     */
    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    /**
     * Hands the work to a ForeTask whose onFore touches views. Only the first response and its
     * first item are used; with an empty list, null items or an empty URL nothing changes and
     * mShopImg stays as before.
     */
    @Override
    public void showImgsSuccess(String tag, String msg, final List<M898Response> pictureRespList) {
        new ForeTask() {

            @Override
            public void onFore() {
                if (!UtilsCollections.isEmpty(pictureRespList)) {
                    M898Response m898Resp = pictureRespList.get(0);
                    if (m898Resp != null && m898Resp.getItems() != null && !m898Resp.getItems().isEmpty()) {
                        M898Response.M898ResponseItem picItem = m898Resp.getItems().get(0);
                        if (!TextUtils.isEmpty(picItem.getPurl()) && picItem.getPurl() != null) {
                            String url = picItem.getPurl();
                            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                            addClickEvent(mActivity, "RG_PHOTO_BUSINESS_SUCESS_CLICK", "", "", getString(R.string.REGISTER_PHOTO_BUSINESS_SUCESS_CLICK));
                            // The URL is stored before OCR starts, so checkBuslicense can pass the
                            // image check even if recognition later fails.
                            mShopImg = url;
                            mLicenceView.setImageBitmap(mBitmap);
                            // Recognition reads the local business_license.jpg, not the uploaded
                            // image or mBitmap.
                            recBusinessLicense();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * The token is not kept here; the SDK instance is given the key pair and context, and failures
     * only show a toast.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(mActivity).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                WinToast.show(mActivity, "AK，SK方式获取token失败" + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    /**
     * Sends the fixed licence file to business-licence recognition. On success it parses
     * words_result and fills the four text fields; on error it clears creditCode.
     */
    private void recBusinessLicense() {
        showProgressDialog(getString(R.string.user_update_image_buns_message));
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(mActivity.getFilesDir(), "business_license.jpg"));
        OCR.getInstance(mActivity).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                hideProgressDialog();
                WinToast.show(mActivity, getString(R.string.buns_rec_licence_success));
                try {
                    // Each field is a nested object read through its "words" value; a missing key
                    // throws JSONException, ending parsing at that point.
                    JSONObject jsonObject = new JSONObject(result.getJsonRes()).getJSONObject("words_result");
                    JSONObject creditCodeJsonObject = jsonObject.getJSONObject("社会信用代码");
                    // Fields are set one by one, so if for example the address key is missing,
                    // creditCode and companyName are already updated while address, userName,
                    // companyType and validity keep older values, and no text field is changed.
                    creditCode = creditCodeJsonObject.getString("words");
                    JSONObject companyNameJsonObject = jsonObject.getJSONObject("单位名称");
                    companyName = companyNameJsonObject.getString("words");

                    JSONObject addressJsonObject = jsonObject.getJSONObject("地址");
                    address = addressJsonObject.getString("words");

                    JSONObject userJsonObject = jsonObject.getJSONObject("法人");
                    userName = userJsonObject.getString("words");

                    JSONObject companyTypeJsonObject = jsonObject.getJSONObject("类型");
                    companyType = companyTypeJsonObject.getString("words");

                    JSONObject validityJsonObject = jsonObject.getJSONObject("有效期");
                    validity = validityJsonObject.getString("words");
                    // An empty validity is replaced with a fixed text so the extra value sent in
                    // checkBuslicense is never empty.
                    if(TextUtils.isEmpty(validity)){
                        validity = "无";
                    }


                    ((EditText) (findViewById(R.id.et_name))).setText(userName);
                    ((EditText) (findViewById(R.id.et_shop_name))).setText(companyName);
                    ((EditText) (findViewById(R.id.et_credit_code))).setText(creditCode);
                    ((EditText) (findViewById(R.id.et_address))).setText(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(OCRError error) {
                hideProgressDialog();
                // Clearing creditCode makes checkBuslicense stop at the recognition-failure
                // message until a new photo is recognized.
                creditCode = "";
                WinToast.show(mActivity, getString(R.string.buns_rec_licence_failure));

            }
        });
    }

    /**
     * Stores only the URL; the bitmap and the OCR fields are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(WSBUNS_PHOTO, mShopImg);
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases the image manager after the base teardown, then recycles the bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGimgMng.onDestroy();
        mShopImg = null;
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }
}
