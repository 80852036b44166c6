/*
 * Lets a user view, capture and upload two images (types salerIdentityFace and salerIdentityBack)
 * and returns a status to the screen that opened it. On init, NewGeneralImgManager fetches any
 * stored image for each side, and showImgsSuccess applies the lock state and shows them. Tapping a
 * side stores it in mImgType and opens a camera/album popup. TakeCropPhoto hands back a cropped
 * bitmap, which is watermarked, shown and uploaded off the main thread; the "imgupload" callback
 * then marks that side uploaded and pushes a user-info update. The upload and lock flags decide
 * which photo_perfect extra goBack and the OK button return.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.view.OpenCameraPopWindow;

import zct.hsgd.component.common.WinResBaseFragment;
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
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * @Description: 智能B端身份证信息
 */
public class RetailSalerIdCardFragment extends WinResBaseFragment implements View.OnClickListener, IImgImpl {

    /*-----------------------------------身份证正面照片 -----------------------------------*/
    private ImageView mIdPositiveImg;
    /*-----------------------------------身份证反面照片 -----------------------------------*/
    private ImageView mIdOppositeImg;
    /**
     * Shared loader that puts the server URLs returned by "imgget" into the two image views.
     */
    private ImageManager mImageManager;
    /*-----------------------------------打开相机/相册所需变量 -----------------------------------*/
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Side currently being captured, set in onClick before the popup opens and read by addPhoto
     * and onActivityResult; it stays null until the first tap, and addPhoto calls equals on it.
     */
    private String mImgType;
    /*-----------------------------------管理类所需变量 -----------------------------------*/
    private NewGeneralImgManager mGeneralManager;
    /**
     * Camera icons over each image; showImgsSuccess hides them when the images are locked.
     */
    private ImageView mFaceCameraShow;
    private ImageView mBackCameraShow;
    /**
     * Per-side upload flags, set true by an upload success or by a stored unlocked image, and
     * cleared when the lock value is "1" or "2"; both must be true for the wait_audit result.
     */
    private boolean mIsFaceUploadPhoto = false;
    private boolean mIsBackUploadPhoto = false;
    /**
     * Channel and counter quantity read from the "config" preferences in initFragment and passed
     * unchanged to updateUserInfo after each upload.
     */
    private String mChannel;
    private String mCounterQuantity;
    /**
     * Read from the intent extra keyed "1"; when it equals "2", both result paths set RESULT_OK
     * without a photo_perfect extra.
     */
    private String mVerityLock;
    /*-----------------------------------图片锁定状态-----------------------------------*/
    private boolean mIsLockFace = false;
    /*-----------------------------------传递过来的标识变量-----------------------------------*/
    private String mPhotoPerfect = WinBase.getApplicationContext().getString(R.string.no_perfect);
    private String mIsJump = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they have nothing to
        // search.
        setContentView(R.layout.saler_frgt_mmbr_id_card);
        mIdPositiveImg = (ImageView) findViewById(R.id.img_id_positive);
        mIdOppositeImg = (ImageView) findViewById(R.id.img_id_opposite);
        mFaceCameraShow = (ImageView) findViewById(R.id.camera_btn_positive);
        mBackCameraShow = (ImageView) findViewById(R.id.camera_btn_opposite);
        mIdPositiveImg.setOnClickListener(this);
        mIdOppositeImg.setOnClickListener(this);
        mImageManager = ImageManager.getInstance();
        mIsJump = getIntent().getStringExtra("isjump");
        mVerityLock = getIntent().getStringExtra("1");
        setPageInfo("RETAIL_USER_EVPI_ID_INFO_PAGE", null, null, getResources().getString(R.string.saler_id_card));
        // Built here so the photo plugin exists before any tap; onActivityResult rebuilds it if it
        // is still null.
        initTakeCropPhoto();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(R.string.saler_id_card));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        // Two modes: in OK mode the right button checks completion before leaving, and otherwise
        // it is a skip button that returns with no data.
        if (mIsJump.equals(mPhotoPerfect)) {
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_INFO_OK_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_ID_INFO_OK_CLICK));
            mTitleBarView.setRightBtnTitle(getString(R.string.ok));
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A locked image counts as done whatever the upload flags say, so the result
                    // is alreadyverify.
                    if (mIsLockFace) {
                        if (!mVerityLock.equals("2")) {
                            intent.putExtra("photo_perfect", WinBase.getApplicationContext().getString(R.string.alreadyverify));
                        }
                        setResult(Activity.RESULT_OK, intent);
                        NaviEngine.doJumpBack(mActivity);
                    } else {
                        // Without a lock, both sides must have uploaded in this session or been
                        // found stored. For example, face uploaded but back not gives a toast, and
                        // the page stays open.
                        if (mIsFaceUploadPhoto && mIsBackUploadPhoto) {
                            if (!mVerityLock.equals("2")) {
                                intent.putExtra("photo_perfect", WinBase.getApplicationContext().getString(R.string.wait_audit));
                            }
                            setResult(Activity.RESULT_OK, intent);
                            NaviEngine.doJumpBack(mActivity);
                        } else {
                            WinToast.show(mActivity, getString(R.string.plealse_upload_buns_photo));
                        }
                    }
                }
            });
        } else {
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK));
            mTitleBarView.setRightBtnTitle(getString(R.string.jump_btn_txt));
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip mode reports RESULT_OK with no intent, so the caller gets no
                    // photo_perfect extra.
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                }
            });
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        // goBack already navigates back; the super call then decides whether the back press is
        // consumed.
        goBack();
        return super.onActivityBackPressed();
    }

    /**
     * 点击返回的时候判断用户执行的操作
     */
    private void goBack() {
        Intent intent = new Intent();
        // A result is set only in OK mode and when mVerityLock is not "2"; in any other case the
        // page just closes. Priority runs lock first, then both uploaded, then no_perfect. For
        // example, only the face uploaded gives no_perfect.
        if (mIsJump.equals(mPhotoPerfect)) {
            if (!mVerityLock.equals("2")) {
                if (mIsLockFace) {
                    intent.putExtra("photo_perfect", WinBase.getApplicationContext().getString(R.string.alreadyverify));
                } else if (mIsFaceUploadPhoto && mIsBackUploadPhoto) {
                    intent.putExtra("photo_perfect", WinBase.getApplicationContext().getString(R.string.wait_audit));
                } else {
                    intent.putExtra("photo_perfect", WinBase.getApplicationContext().getString(R.string.no_perfect));
                }
                setResult(Activity.RESULT_OK, intent);
            }
        }
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The fragment passes itself as the IImgImpl receiver, so fetch and upload results come
        // back through showImgsSuccess, showError and requestComplete.
        mGeneralManager = new NewGeneralImgManager(this);
        // One fetch is made per side, and each answer arrives as a separate "imgget" call. The
        // progress dialog is closed in requestComplete.
        if (mUserInfo != null) {
            showProgressDialog();
            mGeneralManager.getImageInfo(mUserInfo, "salerIdentityFace");
            mGeneralManager.getImageInfo(mUserInfo, "salerIdentityBack");
        }
        SharedPreferences spfs = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        mChannel = spfs.getString(RetailConstants.CHANNEL, "");
        mCounterQuantity = spfs.getString("counterQuantity", "");
    }

    /**
     * 初始化打开相机/相册及其裁剪的插件
     */
    private void initTakeCropPhoto() {
        // The null check keeps one plugin instance, so a result arriving after recreation still
        // reaches a plugin without replacing a live one.
        if (mTakeCropPhoto == null) {
            (mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
                @Override
                public void addPhoto(Bitmap photo) {
                    if (photo != null) {
                        // The watermark is added before the image is shown and uploaded, so the
                        // preview and the server copy match.
                        photo = addBunLicencePhoto(photo);
                        if (mImgType.equals("salerIdentityFace")) {
                            mIdPositiveImg.setImageBitmap(photo);
                        } else if (mImgType.equals("salerIdentityBack")) {
                            mIdOppositeImg.setImageBitmap(photo);
                        }
                        // The side is taken from mImgType as it stands when the photo arrives,
                        // which is the last side tapped.
                        uploadBitmap(photo, mImgType);
                    }
                }

                @Override
                public void jumpActivity(Intent intent, int requestCode) {
                    try {
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                    } catch (Exception e) {
                        WinLog.t(e);
                    }
                }
            }, 792, 500)).setScale(792.0F, 500.0F);
        }
    }

    //相机和相册逻辑
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_id_positive) {
            // mImgType must be set before the popup, because its callbacks and later addPhoto
            // branch on it. A tap on neither view leaves the previous side.
            mImgType = "salerIdentityFace";
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK));
        } else if (v.getId() == R.id.img_id_opposite) {
            addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK));
            mImgType = "salerIdentityBack";
        }
        new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(), new OpenCameraPopWindow.IClickCallBack() {
            @Override
            public void clickOpenCreame() {
                if (mImgType.equals("salerIdentityFace")) {
                    addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK));
                }
                //判断是否为特定机型
                if (UtilsOS.getPhoneModel()) {
                    mTakeCropPhoto.openWinCamera(0);
                } else {
                    mTakeCropPhoto.openCamera();
                }
            }

            @Override
            public void clickOpenAlbum() {
                if (mImgType.equals("salerIdentityFace")) {
                    addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK));
                }
                mTakeCropPhoto.openGallery();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code 10001 only logs a cancel event for the current side;
        // it is still forwarded to the plugin below.
        if ((requestCode == 10001 && resultCode == Activity.RESULT_CANCELED)) {
            if ("salerIdentityFace".equals(mImgType)) {
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK));
            } else if ("salerIdentityBack".equals(mImgType)) {
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK));
            }

        }
        // The plugin is recreated if missing before it gets the result, since addPhoto is reached
        // only through mTakeCropPhoto.onActivityResult.
        initTakeCropPhoto();
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 上传图片
     */
    private void uploadBitmap(final Bitmap fileByte, final String bunsType) {
        // Without a logged-in user nothing is uploaded and no progress dialog is shown, though the
        // preview already shows the new image.
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        showProgressDialog(getString(R.string.upload_idcard_message));
        // Bitmap-to-byte conversion and the request run on a new thread. The manager reports back
        // through showImgsSuccess, and the dialog is closed in requestComplete.
        new Thread() {
            @Override
            public void run() {
                byte[] buffer = UtilsBitmap.getByteFromBitmap(fileByte);
                // A random UUID name with a .jpg suffix keeps repeated uploads of the same side
                // from sharing a filename.
                String filename = UUID.randomUUID().toString() + ".jpg";
                M898UploadRequest req = new M898UploadRequest();
                req.setBsType(bunsType);
                req.setUserId(mUserInfo.getId());
                req.setFileByte(buffer);
                req.setFilename(filename);
                req.setBelongsid(null);
                req.setBelongs(null);
                mGeneralManager.uploadBitmap(req);
            }
        }.start();

    }

    /**
     * Receives the updateUserInfo answer sent after each upload. On error 0 it saves the
     * "customer" JSON array through mUserMgr inside a ForeTask; a parse failure is only logged.
     * Any other code shows the mapped error text.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(final Response response, String requestTag, Object extra) {
            mActivity.hideProgressDialog();
            if (response.mError == 0) {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        try {
                            JSONObject json = new JSONObject(response.mContent);
                            JSONArray customer = json.getJSONArray("customer");
                            mUserMgr.save(mActivity, customer.toString());
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }.start();
            } else {
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    };

    /**
     * 增加水印
     */
    private Bitmap addBunLicencePhoto(Bitmap source) {
        // The watermark resource is decoded and scaled to 50 by 50 on each call, then laid over
        // the source bitmap.
        Bitmap waterMark = UtilsBitmap.zoomImage(BitmapFactory.decodeResource(
                mActivity.getResources(), R.drawable.component_winretail_watermark), 50.0, 50.0);

        return UtilsBitmap.createWaterMaskImage(source, waterMark);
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
    public void showImgsSuccess(String type, String itemType, List<M898Response> imgsBeanList) {
        // Each "imgget" call carries one side. Only the first response and its first item are
        // read, and an empty list changes nothing.
        if ("imgget".equals(type)) {
            if (!UtilsCollections.isEmpty(imgsBeanList)) {
                // Lock value "1" disables both sides, hides both camera icons and clears both
                // upload flags, so only mIsLockFace can satisfy the OK button.
                if (imgsBeanList.get(0).getmIsLocked() != null && imgsBeanList.get(0).getmIsLocked().equals("1")) {
                    mIsFaceUploadPhoto = false;
                    mIsBackUploadPhoto = false;
                    mIsLockFace = true;
                    mIdPositiveImg.setEnabled(false);
                    mFaceCameraShow.setVisibility(View.GONE);
                    mIdOppositeImg.setEnabled(false);
                    mBackCameraShow.setVisibility(View.GONE);
                } else {
                    // An unlocked stored image counts as uploaded for its side. Value "2" then
                    // clears both flags again, so the user must upload both sides anew.
                    setImgVisibility(imgsBeanList, true, View.VISIBLE);
                    if (imgsBeanList.get(0).getmIsLocked() != null && imgsBeanList.get(0).getmIsLocked().equals("2")) {
                        mIsFaceUploadPhoto = false;
                        mIsBackUploadPhoto = false;
                    }
                }
                // Any belongs value other than salerIdentityFace is shown in the back view.
                if ("salerIdentityFace".equals(imgsBeanList.get(0).getBelongs())) {
                    mImageManager.displayImage(imgsBeanList.get(0).getItems().get(0).getPurl(), mIdPositiveImg);
                } else {
                    mImageManager.displayImage(imgsBeanList.get(0).getItems().get(0).getPurl(), mIdOppositeImg);
                }
            }
        } else if ("imgupload".equals(type)) {
            // The side credited with the upload is the bsType the request was sent with, even when
            // the user has tapped the other side since.
            if ("salerIdentityFace".equals(itemType)) {
                mIsFaceUploadPhoto = true;
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_SUCCESS_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_SUCCESS_CLICK));
            } else if ("salerIdentityBack".equals(itemType)) {
                mIsBackUploadPhoto = true;
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_SUCCESS_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_SUCCESS_CLICK));
            }
            // Every successful upload pushes the current user JSON through updateUserInfo; its
            // answer goes to mUpdateListener.
            WinUserManagerHelper.getUserManager(mActivity).updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener, mChannel, mCounterQuantity);
            WinToast.show(mActivity, getString(R.string.user_update_id_success));
        }
    }

    /**
     * 设置账号是否锁定，是否审核过状态设置相机图标显示
     *
     * @param imgsBeanList
     * @param isVisible    是否审核通过true 未通过false
     * @param visible      相机图标显示控制
     */
    private void setImgVisibility(List<M898Response> imgsBeanList, boolean isVisible, int visible) {
        // Only the first item of the first response is inspected to pick the side.
        M898Response.M898ResponseItem imgBean = imgsBeanList.get(0).getItems().get(0);
        // The face side also sets the lock flag to the opposite of isVisible. The back side is
        // skipped while mIsLockFace is true. In this file the only call passes true and VISIBLE,
        // so the side ends enabled and marked uploaded.
        if ("salerIdentityFace".equals(imgsBeanList.get(0).getBelongs())) {
            mIsFaceUploadPhoto = isVisible;
            mIsLockFace = !isVisible;
            mIdPositiveImg.setEnabled(isVisible);
            mFaceCameraShow.setVisibility(visible);
        } else if ("salerIdentityBack".equals(imgsBeanList.get(0).getBelongs()) && !mIsLockFace) {
            mIsBackUploadPhoto = isVisible;
            mIdOppositeImg.setEnabled(isVisible);
            mBackCameraShow.setVisibility(visible);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released and cleared here, so no manager callback should be expected
        // after destroy.
        mGeneralManager.onDestroy();
        mGeneralManager = null;
        mIsFaceUploadPhoto = false;
        mIsBackUploadPhoto = false;
    }
}
