/*
 * Runs one child step of the registration flow hosted by WinImproveInfoFragment, where the user
 * photographs a store front and an authorization letter. A tap on either image opens
 * CameraActivity, which writes to a fixed file in the app's files directory. onActivityResult then
 * decodes that file, and uploadBitmap sends it through NewGeneralImgManager, which reports back
 * through showImgsSuccess, showError and requestComplete. A successful upload stores the returned
 * URL. The title bar's next button proceeds only when both URLs are set: it saves them to
 * registration preferences and asks the parent to show index 3. mImgType is the shared state that
 * tells the single result handler which capture it is receiving.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.util.List;
import java.util.UUID;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.winlog.WinLog;

public class WinImproveInfoStep2Fragment extends WinResBaseFragment implements IImgImpl, View.OnClickListener, View.OnLongClickListener{

    /**
     * Tapping mShopImgView starts the store capture and tapping mAgreementImgView starts the
     * authorization capture; each later shows its decoded bitmap.
     */
    private ImageView mShopImgView, mAgreementImgView;
    private NewGeneralImgManager mGnlMng;
    /**
     * Bitmaps decoded from the camera output files; each is put on screen only after its upload
     * reports a URL.
     */
    private Bitmap mBitmap ,mAgreementBitmap;
    private TakeCropPhoto mTakeCropPhoto;
    private ITakePhotoActivity mItakePhotoActivity;

    /**
     * Both captures are started with REQUEST_CODE_AGREEMENT_PHOTO, so the request code alone does
     * not tell them apart; mImgType does.
     */
    private static final int REQUEST_CODE_AGREEMENT_PHOTO = 101;
    private static final int REQUEST_CODE_STORE_PHOTO = 102;

    /**
     * Bundle keys shared by onSaveInstanceState and onViewCreated.
     */
    private static final String WSSALER_PHOTO = "wssaler_photo";
    private static final String WSSALER_AGREEMENT_PHOTO = "wssaler_agreement_photo";
    private static final String WSSALER_IMG_TYPE = "wssaler_img_type";

    /**
     * The two values mImgType takes, set in onClick just before each camera launch.
     */
    private static final String IMG_TYPE_AGREEMENT = "img_type_agreement";
    private static final String IMG_TYPE_STORE = "img_type_store";

    /**
     * Uploaded URLs, filled in showImgsSuccess; a null or empty value means that photo is not
     * uploaded yet, which checkBitmap rejects.
     */
    private String mShopImg;
    private String mAgreementImgUrl;
    private String mImgType;

    /**
     * Filled only by the location callback; until it accepts a fix, both stay null and mLocation
     * stays empty.
     */
    private Double mLat;
    private Double mLon;
    private String mLocation = "";
    private LocationUtils mLocationUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_register_upload_photo);
        // Made here, not in the deferred initFragment: a restored page gets its photo result first.
        mGnlMng = new NewGeneralImgManager(this);
        mShopImgView = (ImageView) findViewById(R.id.licence_view);
        mShopImgView.setOnClickListener(this);

        mAgreementImgView = (ImageView) findViewById(R.id.licence_view1);
        mAgreementImgView.setOnClickListener(this);
        ImageView imgView = (ImageView) findViewById(R.id.uploadFileIV);
        imgView.setOnLongClickListener(this);
        setPageInfo("RETAIL_USER_RG_SALER_HEAD_PHOTO_PAGE", null, null, getString(R.string.perfect_info_upload_photo));

        // Location is requested as soon as the view is built, so a fix may be ready by the time of
        // the upload request and the success event.
        mLocationUtils = new LocationUtils(mActivity);
        mLocationUtils.setLatCallBack(new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double latitude, Double longtitude) {
                // A fix is kept only when the Baidu helper reports one and UtilsLocation accepts
                // the pair; otherwise the earlier values stay.
                if(BaiduMapHelper.isGetted()&& UtilsLocation.isLocationedUnLoadConfig(latitude+"",longtitude+"")) {
                    mLat = latitude;
                    mLon = longtitude;
                    String lat = UtilsNumber.formatNumFive(latitude);
                    String lon = UtilsNumber.formatNumFive(longtitude);
                    // Longitude comes first, two spaces apart: if formatNumFive gives 116.40739
                    // and 39.90421, mLocation is "116.40739  39.90421".
                    mLocation = lon+"  "+lat;
                }
            }

        });
        mLocationUtils.startLocationService();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Re-sends the same page info that onCreateView set, each time this fragment is shown again
     * after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            setPageInfo("RETAIL_USER_RG_SALER_HEAD_PHOTO_PAGE", null, null,getString(R.string.perfect_info_upload_photo));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The saved URLs refill both the URL fields and the image views here.
        if(savedInstanceState != null) {
            mImgType = savedInstanceState.getString(WSSALER_IMG_TYPE);
            String headURL = savedInstanceState.getString(WSSALER_PHOTO);
            if(!TextUtils.isEmpty(headURL)) {
                mShopImg = headURL;
                ImageManager.getInstance().displayImage(headURL, mShopImgView);
            }
            String agreementURL = savedInstanceState.getString(WSSALER_AGREEMENT_PHOTO);
            if(!TextUtils.isEmpty(agreementURL)) {
                mAgreementImgUrl = agreementURL;
                ImageManager.getInstance().displayImage(agreementURL, mAgreementImgView);
            }
        }
    }

    /**
     * Builds a TakeCropPhoto with the arguments 200 and 200. Its jumps go through NaviEngine,
     * using the given flag as the request code; a failed jump is logged and swallowed, and the
     * callback's addPhoto does nothing.
     */
    @Override
    protected void initFragment() {
        super.initFragment();

        // 处理Activity跳转
        mItakePhotoActivity = new ITakePhotoActivity() {

            @Override
            public void jumpActivity(Intent intent, int flag) {
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, flag);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }

            @Override
            public void addPhoto(Bitmap bitmap) {
            }
        };
        mTakeCropPhoto = new TakeCropPhoto(mActivity, mItakePhotoActivity, 200, 200);
    }

    /**
     * The back button defers to the parent's back handling, and the right button, labelled as the
     * next step, is the only way forward from this page.
     */
    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.perfect_info_store_photo_agreement));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WinImproveInfoFragment)getParentFragment()).onActivityBackPressed();
            }
        });

        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both URLs must be present. They are saved under storePhotosUrl and
                // powerAttorneyUrl, the same strings used as upload bsType values, before the
                // parent switches to child index 3.
                if(checkBitmap()) {
                    UtilsRegisterSharePreference utils = new UtilsRegisterSharePreference(mActivity);
                    utils.setKeyValue("storePhotosUrl", mShopImg);
                    utils.setKeyValue("powerAttorneyUrl", mAgreementImgUrl);
                    jumpNextActivity();
                }
            }
        });
    }
    //校验图片
    private boolean checkBitmap() {
        // The store photo is checked first, so with both missing only the store message shows.
        if(TextUtils.isEmpty(mShopImg)){
            WinToast.show(mActivity, R.string.retail_pls_set_shop_img);
            return false;
        }
        if(TextUtils.isEmpty(mAgreementImgUrl)){
            WinToast.show(mActivity, R.string.please_saler_agreement_photo);
            return false;
        }
        return true;
    }
    //跳转下一个大Fragment
    private void jumpNextActivity() {
        ((WinImproveInfoFragment)getParentFragment()).showFragmentByIndex(3);
    }


    /**
     * Callbacks from NewGeneralImgManager: an error becomes a toast, and completion closes the
     * dialog opened in uploadBitmap.
     */
    @Override
    public void showError(String msg) {
        WinToast.show(mActivity, msg);
    }

    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    /**
     * Only the first response and its first item are read. An empty list, a null response or item
     * list, or an empty purl leaves both URLs and both views unchanged. The success event appends
     * mLocation to its label, so it is empty when no fix was accepted.
     */
    @Override
    public void showImgsSuccess(final String bsType, final String bsId, final List<M898Response> responseList) {

        new ForeTask() {

            @Override
            public void onFore() {
                if(UtilsCollections.isEmpty(responseList)){
                    return;
                }
                M898Response response = responseList.get(0);
                if(response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                    M898Response.M898ResponseItem items = response.getItems().get(0);
                    if(!TextUtils.isEmpty(items.getPurl())&& items.getPurl()!= null) {
                        addClickEvent(mActivity, "USER_RG_PHOTO_STORE_TAKE_SUCESS_CLICK", "", "", getString(R.string.USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK)+mLocation);
                        // The URL is credited to the kind the upload was sent as (bsId holds it). The
                        // view shows the locally decoded bitmap, not the uploaded file.
                        if("powerAttorneyUrl".equals(bsId)){
                            mAgreementImgUrl = items.getPurl();
                            mAgreementImgView.setImageBitmap(mAgreementBitmap);
                        }else {
                            mShopImg = items.getPurl();
                            mShopImgView.setImageBitmap(mBitmap);
                        }
                    }
                }

            }
        }.start();
    }

    private void addPhoto(Bitmap bitmap) {
        mBitmap = bitmap;
        String token = "";
        if(mUserInfo != null){
            token = mUserInfo.getId();
        }
    }
    //上传图片
    private void uploadBitmap(Bitmap bitmap, final String token, String bsType) {
        // The progress text follows mImgType, the last capture started, rather than the bsType
        // argument.
        if(IMG_TYPE_AGREEMENT.equals(mImgType)){
            showProgressDialog("正在上传授权书");
        }else {
            showProgressDialog(getString(R.string.user_update_image_message));
        }

        M898UploadRequest request = new M898UploadRequest();
        byte[] bytes = UtilsBitmap.getByteFromBitmap(bitmap);
        // A random UUID names each upload, so repeated captures from the same fixed file still
        // send distinct filenames.
        UUID uuid = UUID.randomUUID();
        String filename = uuid.toString() + ".jpg";
        request.setUserId(token);
        request.setFilename(filename);
        request.setFileByte(bytes);
        request.setDscr(getString(R.string.winretail_free_register));
        request.setBelongsid(null);
        request.setBelongs(null);
        request.setBsType(bsType);
        // Coordinates are sent twice, as text and as Doubles, both taken from the latest accepted
        // fix.
        request.setAddressLat(mLat + "");
        request.setAddressLon(mLon + "");
        request.setLat(mLat);
        request.setLon(mLon);
        mGnlMng.uploadBitmap(request);
    }
    /**
     * Saves both URLs and mImgType under the keys read back in onViewCreated; a null URL reads
     * back empty there, so nothing is redisplayed for it.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString(WSSALER_PHOTO,mShopImg);
        bundle.putString(WSSALER_AGREEMENT_PHOTO,mAgreementImgUrl);
        bundle.putString(WSSALER_IMG_TYPE,mImgType);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Each branch records the kind in mImgType before launching and fixes the output path under
     * getFilesDir, so a retake overwrites the earlier file of that kind.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.licence_view:
                mImgType = IMG_TYPE_STORE;
                Intent intent = new Intent(mActivity, CameraActivity.class);
                File file = new File(mActivity.getFilesDir(), "store_face.jpg");
                intent.putExtra("outputFilePath",
                        file.getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_AGREEMENT_PHOTO);
                break;
            case R.id.licence_view1:
                mImgType = IMG_TYPE_AGREEMENT;
                Intent ent = new Intent(mActivity, CameraActivity.class);
                File outfile = new File(mActivity.getFilesDir(), "agreement.jpg");
                ent.putExtra("outputFilePath",
                        outfile.getAbsolutePath());
                ent.putExtra("contentType", "general");
                startActivityForResult(ent, REQUEST_CODE_AGREEMENT_PHOTO);
                break;
            default:
                break;
        }
    }

    /**
     * A cancel of either capture logs the store-cancel event. On success, the token is the user
     * id, or empty without user info. mImgType picks both the file to decode and the bsType, and
     * any value other than the agreement type, null included, is handled as the store photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_AGREEMENT_PHOTO && resultCode == Activity.RESULT_CANCELED) {
            addClickEvent(mActivity, "USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK", "", "", getString(R.string.USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK));
        }
        if (resultCode == Activity.RESULT_OK&&requestCode == REQUEST_CODE_AGREEMENT_PHOTO) {
            String token="";
            if (mUserInfo != null) {
                token = mUserInfo.getId();

            }
            if (IMG_TYPE_AGREEMENT.equals(mImgType)){
                File file = new File(mActivity.getFilesDir(), "agreement.jpg");
                mAgreementBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                uploadBitmap(mAgreementBitmap,token,"powerAttorneyUrl");
            }else {
                File outfile = new File(mActivity.getFilesDir(), "store_face.jpg");

                mBitmap = BitmapFactory.decodeFile(outfile.getAbsolutePath());
                uploadBitmap(mBitmap,token,"storePhotosUrl");
            }


        }
    }

    /**
     * Removes the location callback and shuts down the image manager. mBitmap is recycled here, so
     * it must not be drawn after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBitmap != null) {
            mBitmap.recycle();
        }
        if (mLocationUtils != null) {
            mLocationUtils.removeCallback();
            mLocationUtils = null;
        }
        mGnlMng.onDestroy();
    }

    /**
     * A long press on the upload icon opens the page behind the fixed tree code through
     * NaviTreecodeJump; returning true consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        NaviTreecodeJump.doJump(mActivity, null, "60b7e8e5-8751-419b-a4fb-7110cb0f27e8");
        return true;
    }
}
