/*
 * Lets a retail seller view or submit a business licence photo and then step on to the ID card
 * screen. On init it asks NewGeneralImgManager for the stored licence image. The "imgget" reply in
 * showImgsSuccess sets the audit state mIsLocked and the label mBunPhotoPerfect, and decides
 * whether the photo may be retaken. A tapped photo goes through TakeCropPhoto, then OCR, and only
 * an image the OCR helper accepts as a licence is watermarked and uploaded on a background thread.
 * The "imgupload" reply marks the state pending and refreshes user info through mUpdateListener,
 * while goBack and onActivityResult pass the label back to the caller.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;

import zct.hsgd.component.common.WinResBaseFragment;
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
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * NewGeneralImgManager is built with this fragment as its IImgImpl, so its replies arrive through
 * showError, requestComplete and showImgsSuccess.
 */
public class RetailSalerBusinessLicenceFragment extends WinResBaseFragment implements OnClickListener, IImgImpl {
    private LinearLayout mPassShowBuns;//资质已通过的布局
    private LinearLayout mNoPassShowBuns;//资质未通过的布局
    private ImageView mPassBunsPhoto;//已经通过的资质照片
    private TextView mBtnCall;
    private ImageView mLicenceCameraBtn;
    /**
     * A successful upload sets this to "0", and goBack returns no result while it is "2".
     */
    private String mIsLocked = "-1";//是否审核过，默认值“-1”，1已经通过审核，2未通过审核，其他值是未审核

    private NewGeneralImgManager mGimgMng;

    private ImageView mLicenceView;
    private ImageManager mImageManager;

    private Bitmap mBitmap;
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Set to true when the photo is tapped; from then on initFragment no longer requests the
     * stored image.
     */
    private boolean mIsAddPhoto = false;
    // 资质完善状态，默认 no_perfect
    private String mBunPhotoPerfect = WinBase.getApplicationContext().getString(R.string.no_perfect);
    private String mIsReplace = "0"; //是替换
    private OcrHelper mOcrHelper;
    /**
     * When false, addPhoto skips OCR, drops the photo and tries the token again.
     */
    private boolean mIsInitOcrSucc = false;

    private String mChannel, mCounterQuantity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_mmbr_business_licence);

        mGimgMng = new NewGeneralImgManager(this);

        mLicenceView = (ImageView) this.findViewById(R.id.licence_view);
        mLicenceCameraBtn = (ImageView) findViewById(R.id.camera_btn);
        mPassShowBuns = (LinearLayout) findViewById(R.id.mll_pass_show_buns);
        mNoPassShowBuns = (LinearLayout) findViewById(R.id.mll_nopass_show_buns);
        mPassBunsPhoto = (ImageView) findViewById(R.id.mpass_buns_photo);
        mBtnCall = (TextView) findViewById(R.id.btn_kefutel);
        mBtnCall.setOnClickListener(this);

        mLicenceView.setOnClickListener(this);
        mImageManager = ImageManager.getInstance();

        // Extra "1" carries the replace flag; the value "1" shows btn_kefutel, whose click goes
        // straight to the ID card screen.
        mIsReplace = getIntent().getStringExtra("1");
        if (mIsReplace.equals("1")) {//替换资质标志
            mBtnCall.setVisibility(View.VISIBLE);
        } else {
            mBtnCall.setVisibility(View.GONE);
        }
        mOcrHelper = new OcrHelper();
        //初始化AccessToken
        mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
        // The camera helper is created here, before any click can reach openCamera or
        // openWinCamera.
        initTakeCropPhoto();

        setPageInfo("RETAIL_USER_EVPI_PERMIT_INFO_PAGE", null, null, getResources().getString(R.string.winretail_my_info_buslicense));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(R.string.winretail_my_info_buslicense));

        mTitleBarView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        // The right title button moves to the ID card screen with no upload check; showImgsSuccess
        // hides it once the licence is approved.
        mTitleBarView.setRightBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickEvent(mActivity, "RETAIL_USER_EVPI_PERMIT_INFO_OK_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_PERMIT_INFO_OK_CLICK));
                goIdsFragment();
            }
        });
    }

    /**
     * Passes the current label as "isjump" and starts with request code 0, which onActivityResult
     * treats as the ID card screen's reply and not a camera result.
     */
    private void goIdsFragment() {
        Intent it = new Intent(mActivity, RetailSalerIdCardFragment.class);
        it.putExtra("isjump", mBunPhotoPerfect);
        it.putExtra("1", mIsReplace);
        it.putExtra("1", mIsLocked);
        NaviEngine.doJumpForwardWithResult(mActivity, it, 0);
    }


    @Override
    public boolean onActivityBackPressed() {
        goBack();
        return super.onActivityBackPressed();
    }

    /**
     * RESULT_OK with photo_perfect is set only when the label is not no_perfect and the audit
     * state is not "2". For example, after an upload the label is wait_audit and the state is "0",
     * so a result is returned; after a rejection ("2") none is set.
     */
    private void goBack() {
        if (!WinBase.getApplicationContext().getString(R.string.no_perfect).equals(mBunPhotoPerfect) && !"2".equals(mIsLocked)) {
            // 已经完善了,设置返回值
            Intent mIntent = new Intent();
            mIntent.putExtra("photo_perfect", mBunPhotoPerfect);
            setResult(Activity.RESULT_OK, mIntent);
        }
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        // The progress dialog shown here is hidden in requestComplete once the manager answers.
        if (null != mUserInfo && !mIsAddPhoto) {
            showProgressDialog();
            mGimgMng.getImageInfo(mUserInfo, "salerBusinessLicenses");
        }

        // Channel and counter quantity from the "config" preferences default to "" and are passed
        // to updateUserInfo after an upload.
        SharedPreferences sPreferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        mChannel = sPreferences.getString(RetailConstants.CHANNEL, "");
        mCounterQuantity = sPreferences.getString("counterQuantity", "");

    }

    private void initTakeCropPhoto() {
        if (null == mTakeCropPhoto) {
            mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
                @Override
                public void jumpActivity(Intent intent, int requestCode) {
                    // Camera and crop screens are started with the helper's own request codes; a
                    // failure to start is only logged.
                    try {
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                    } catch (Exception e) {
                        WinLog.t(e);
                    }
                }
                @Override
                public void addPhoto(Bitmap bitmap) {
                    // A null bitmap is ignored, so a cancelled capture changes nothing.
                    if (null != bitmap) {
                        mBitmap = bitmap;
                        // OCR reads the cropped file at this path, not the in-memory bitmap.
                        final String filepath = mTakeCropPhoto.outUriPath();
                        if (mIsInitOcrSucc) {
                            //图片文字识别
                            mOcrHelper.recGeneral(filepath, new IOcrServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    // Only text that isLicensePhoto accepts leads to display and
                                    // upload; the same OCR text is sent as the request's picExt.
                                    if (mOcrHelper.isLicensePhoto(result)) {
                                        // The watermark is drawn before display and upload, so the
                                        // uploaded copy carries it too.
                                        mBitmap = addBunLicencePhoto(mBitmap);
                                        mLicenceView.setImageBitmap(mBitmap);
                                        uploadBitmap(mBitmap, "salerBusinessLicenses", result);
                                    } else {
                                        WinToast.show(WinBase.getApplicationContext(), getString(R.string.user_ocr_license_error));
                                    }
                                }

                                @Override
                                public void onFailResult(String message) {
                                    WinToast.show(WinBase.getApplicationContext(), message);
                                }
                            });
                        } else {
                            // The photo is discarded here, so after the token retry the user must
                            // take it again.
                            WinToast.show(WinBase.getApplicationContext(), getString(R.string.user_ocr_error));
                            //尝试初始化AccessToken
                            mIsInitOcrSucc = mOcrHelper.initOcrAccessToken();
                        }
                    }
                }
            }, 500, 500);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_kefutel) {//下一步
            addClickEvent(mActivity, "RETAIL_USER_EVPI_PERMIT_INFO_NO_BUNS_NEXT_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_PERMIT_INFO_NO_BUNS_NEXT_CLICK));
            goIdsFragment();
        } else if (id == R.id.licence_view) {//添加照片
            // Set before the camera opens, so the stored image is not fetched again while a new
            // one is being taken.
            mIsAddPhoto = true;
            addClickEvent(mActivity, "RETAIL_USER_EVPI_OPEN_CAMERA_TIPS_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_OPEN_CAMERA_TIPS_CLICK));
            if (UtilsOS.getPhoneModel()) {
                mTakeCropPhoto.openWinCamera(0);
            } else {
                mTakeCropPhoto.openCamera();
            }
        }
    }

    /**
     * Without a user nothing is uploaded. Otherwise the dialog shown here stays up until
     * requestComplete, and byte encoding and the upload call run on a plain thread; results come
     * back through the IImgImpl callbacks.
     */
    private void uploadBitmap(final Bitmap bitmap, final String bunsType, final String ocrStr) {
        if (null == mUserInfo) {
            WinLog.el();
            return;
        }
        showProgressDialog(getString(R.string.user_update_image_message));
        Thread mThread = new Thread() {
            public void run() {
                byte[] cutImg = UtilsBitmap.getByteFromBitmap(bitmap);

                // 随机生成图片名
                String mImgName = UUID.randomUUID().toString() + ".jpg";
                M898UploadRequest mGimgRequest = new M898UploadRequest();
                mGimgRequest.setBsType(bunsType);
                mGimgRequest.setUserId(mUserInfo.getId());
                mGimgRequest.setFileByte(cutImg);
                mGimgRequest.setFilename(mImgName);
                mGimgRequest.setPicExt(ocrStr);
                // 上传资质图片
                mGimgMng.uploadBitmap(mGimgRequest);
            }
        };
        mThread.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果上传资质成功,这这里返回
        if (requestCode == 0) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    String sPhotoInfo = data.getStringExtra("photo_perfect");
                    // A non-empty photo_perfect from the ID card screen is forwarded as this
                    // screen's result; this screen closes either way.
                    if (!TextUtils.isEmpty(sPhotoInfo)) {
                        setResult(Activity.RESULT_OK, data);
                    }
                    NaviEngine.doJumpBack(mActivity);
                } else {
                    // RESULT_OK with no data falls back to goBack's own label check.
                    goBack();
                }
            } else {
                addClickEvent(mActivity, "REGISTER_PHOTO_BUSINESS_CANCEL_CLICK", "", "", getString(R.string.REGISTER_PHOTO_BUSINESS_CANCEL_CLICK));
            }
        } else {
            // 拍照结果交给 TakeCropPhoto 处理
            initTakeCropPhoto();
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }

    }

    private Bitmap addBunLicencePhoto(Bitmap image) {
        // The watermark drawable is scaled by zoomImage(50.0, 50.0) and drawn onto the photo by
        // createWaterMaskImage; the returned bitmap replaces mBitmap in addPhoto.
        Bitmap waterMask = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.component_winretail_watermark);
        // 缩放水印图片
        waterMask = UtilsBitmap.zoomImage(waterMask, 50.0, 50.0);
        image = UtilsBitmap.createWaterMaskImage(image, waterMask);
        return image;
    }

    /**
     * Handles the updateUserInfo reply sent after an upload. On error code 0, the "customer" array
     * in the content is saved through mUserMgr in a ForeTask; any other code shows the mapped
     * error text.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(final Response response, String errMsg, Object extra) {
            mActivity.hideProgressDialog();
            if (0 == response.mError) {
                final ForeTask task = new ForeTask() {

                    @Override
                    public void onFore() {
                        String sContent = response.mContent;
                        try {
                            JSONObject jsonObj = new JSONObject(sContent);
                            // A content without a "customer" array throws here, is logged, and
                            // nothing is saved.
                            JSONArray jsonArray = jsonObj.getJSONArray("customer");
                            mUserMgr.save(mActivity, jsonArray.toString());

                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }

                };
                task.start();

            } else {
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                return;
            }

        }
    };

    @Override
    public void showError(String message) {
        WinToast.show(mActivity, message);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    @Override
    public void showImgsSuccess(String requestType, String requestName, List<M898Response> responsEntityList) {
        if ("imgget".equals(requestType)) {
            // Only the first response entry is read for the audit state and photo.
            M898Response resultM898Response = responsEntityList.get(0);
            // A null lock value keeps the previous state, "-1" at first, which falls into the
            // pending branch below.
            if (null != resultM898Response.getmIsLocked()) {
                mIsLocked = resultM898Response.getmIsLocked();
            }

            // Approved: the photo can no longer be retaken, the approved layout replaces the other
            // one, and the next-step button is hidden.
            if (mIsLocked.equals("1")) {//资质已经通过
                mBunPhotoPerfect = getString(R.string.alreadyverify);

                mLicenceCameraBtn.setVisibility(View.GONE);
                mLicenceView.setOnClickListener(null);

                // 资质已经通过审核
                mPassShowBuns.setVisibility(View.VISIBLE);
                mNoPassShowBuns.setVisibility(View.GONE);
                // 隐藏下一步
                mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
                //获取被审核的照片信息
                if (null != resultM898Response.getItems() && !resultM898Response.getItems().isEmpty()) {
                    M898Response.M898ResponseItem resultM898ResponsItem = resultM898Response.getItems().get(0);
                    mImageManager.displayImage(resultM898ResponsItem.getPurl(), mPassBunsPhoto);
                }
            } else if (mIsLocked.equals("2")) {//未通过资质审核
                mLicenceCameraBtn.setVisibility(View.VISIBLE);
                mLicenceView.setOnClickListener(this);
                mBunPhotoPerfect = WinBase.getApplicationContext().getString(R.string.no_perfect);
            } else {//待审核，只显示资质照片
                mLicenceCameraBtn.setVisibility(View.VISIBLE);
                mLicenceView.setOnClickListener(this);
                //显示资质照片
                if (null != resultM898Response.getItems() && !resultM898Response.getItems().isEmpty()) {
                    M898Response.M898ResponseItem resultM898ResponsItem = resultM898Response.getItems().get(0);
                    if (null != resultM898ResponsItem.getPurl() && !TextUtils.isEmpty(resultM898ResponsItem.getPurl())) {
                        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                        mBunPhotoPerfect = getString(R.string.wait_audit);
                        mImageManager.displayImage(resultM898ResponsItem.getPurl(), mLicenceView);
                    }
                }
            }
        } else if ("imgupload".equals(requestType)) { // 上传图片成功
            // After an upload the state is "0", which goBack treats as complete along with the
            // wait_audit label.
            mIsLocked = "0";
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mBunPhotoPerfect = getString(R.string.wait_audit);

            WinToast.show(mActivity, getString(R.string.buns_upload_licence_success));
            addClickEvent(mActivity, "REGISTER_PHOTO_BUSINESS_SUCESS_CLICK", "", "", getString(R.string.REGISTER_PHOTO_BUSINESS_SUCESS_CLICK));

            // The current user info is re-sent with the stored channel and counter quantity, and
            // the reply goes to mUpdateListener.
            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(),
                    null, "", mUpdateListener, mChannel, mCounterQuantity);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mGimgMng.onDestroy();
        mGimgMng = null;
        if (null != mBitmap) {
            mBitmap.recycle();
        }
        mOcrHelper.releaseOcr();
    }
}
