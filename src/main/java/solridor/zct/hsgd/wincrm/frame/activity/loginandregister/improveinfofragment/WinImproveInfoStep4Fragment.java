/*
 * Runs the identity-card step of a multi-step registration flow. The user must tick the agreement
 * box before anything else happens. Tapping either card image opens the OCR SDK camera, which
 * writes to a fixed file in the app files directory. The decoded photo is uploaded off the UI
 * thread, and the returned URL comes back through the IImgImpl callbacks. Once both sides have
 * URLs, the title-bar right button chains several steps: front-side OCR (number and name),
 * back-side OCR (expiry date), a server-side registration check through WinAreaManager, and
 * finally a name comparison. That comparison decides which step index the parent
 * WinImproveInfoFragment shows next.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class WinImproveInfoStep4Fragment extends WinResBaseFragment implements View.OnClickListener, IImgImpl {
    private ImageView mIdPositiveImg;
    private ImageView mIdOppositeImg;
    /**
     * Holds either "salerIdentityFace" or "salerIdentityBack", set in onClick before the camera
     * opens. It picks which bitmap field and which capture file are used when the result returns,
     * and it is also sent as the upload business type. It stays null until the first tap, so
     * onActivityResult and addPhoto expect a tap to have happened first.
     */
    private String mImgType;
    private NewGeneralImgManager mGeneralManager;
    /**
     * Bitmaps are kept here between capture and upload success, so showImgsSuccess can show the
     * local image in the matching view instead of loading the URL.
     */
    private Bitmap mIdFaceBitMap;
    private Bitmap mIdBackBitMap;
    /**
     * Server URLs taken from the upload response. The right button is shown only when both are
     * non-empty. They are passed to checkRegisterInfo, and on success they are saved into the
     * register preferences.
     */
    private String mIdFaceImg;
    private String mIdBackImg;
    private CheckBox mAgreementCb;
    private TakeCropPhoto mTakeCropPhoto;
    //保存页面状态
    private final static String WSID_FACE = "wsid_face";
    private final static String WSID_BACK = "wsid_back";
    /**
     * Read from the common setting "isjump". It changes the right-button title and which click
     * event jumpNextActivity logs.
     */
    private boolean mIsJump = false;
    /**
     * Filled by front-side OCR; the expiry date below is filled by back-side OCR. Both are sent in
     * checkIdCard's match map.
     */
    private String mIdNumber;
    private String mExpiryDate;//证件到期时间
    /**
     * Matched in onActivityResult against the CameraActivity result; a separate code, 10001, is
     * only checked for cancellation logging.
     */
    private final int REQUEST_CODE_CAMERA = 102;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                   Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or the lookups have nothing
        // to search.
        setContentView(R.layout.saler_frgt_mmbr_id_card);
        mIdPositiveImg = (ImageView) findViewById(R.id.img_id_positive);
        mIdOppositeImg = (ImageView) findViewById(R.id.img_id_opposite);
        mAgreementCb = (CheckBox) findViewById(R.id.retail_agreement_cb);
        mIdPositiveImg.setOnClickListener(this);
        mIdOppositeImg.setOnClickListener(this);
        setPageInfo("RETAIL_USER_RG_ID_INFO_PAGE", null, null, getResources().getString(R.string.saler_id_card));
        //初始化百度身份证识别token
        initAccessTokenWithAkSk();
        final TextView tv = (TextView) findViewById(R.id.id_card_tip);
        // Without LinkMovementMethod, the ClickableSpan below would draw but never receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String text = tv.getText().toString();
        // The span runs from the first "https" up to, but not including, the given phrase. The
        // layout text must contain both, in that order; otherwise indexOf yields -1 or reversed
        // bounds and setSpan throws an IndexOutOfBoundsException.
        int start = text.indexOf("https");
        int end = text.indexOf("查阅百度的个人信息保护");
        SpannableString  spannableString = new SpannableString(text);

        //设置完后记得再设置给textView：
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // The bridge content class may be null; then the tap only resets the highlight
                // colour and opens nothing.
                Class<?> clz = WinJSBridgeHelper.getBridgeContentFragment();
                if (clz != null) {
                    Intent i = new Intent(mActivity, clz);
                    i.putExtra("contentdir", "https://ai.baidu.com/ai-doc/REFERENCE/Jky9l49bk");
                    i.putExtra("contenttitle", "隐私政策");
                    NaviEngine.doJumpForwardWithResult(mActivity, i, 2);
                }
                ((TextView)v).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the linked range in the app colour without an underline, so it does not
                // look like a default link.
                ds.setColor(getResources().getColor(R.color.C219));    //设置字体颜色
                ds.setUnderlineText(false);    //设置下划线
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        return super.onCreateView(inflater, parent, savedInstanceState);
    }


    /**
     * Receives the result of checkRegisterInfo started in checkIdCard. Every path hides the
     * progress dialog first. Only the first list entry is inspected.
     */
    private IAreaPickerListener mCheckRegisterInfoCallback = new IAreaPickerListener() {

        @Override
        public void onIAreaPicker(List<AreaDataEntity> list, boolean isChoosePlace) {
            hideProgressDialog();
            if (list == null || list.isEmpty()) {
                return;
            }
            AreaDataEntity item = list.get(0);
            // A region code of "20001" or a false flag means the check was refused; the entry's
            // name is then shown as the message and the flow stops on this page.
            if ("20001".equals(item.mRegionCode) || !item.mFlag) {
                WinToast.show(mActivity, item.mName);
            } else {
                jumpNextActivity();;
            }
        }

        @Override
        public void onGetFailed(String failMsg) {
            hideProgressDialog();
            WinToast.show(mActivity, failMsg);
        }
    };

    /**
     * Third stage of the right-button chain, reached only after both OCR calls succeed. It
     * combines the shop, legal-person, street and credit-code values saved by earlier steps with
     * the front URL (passed directly) and with the back URL, OCR expiry date and OCR id number
     * (passed in the match map). The result arrives in mCheckRegisterInfoCallback.
     */
    private void checkIdCard() {
        showProgressDialog(getString(R.string.upload_idcard_message));
        UtilsRegisterSharePreference sharePreferenceUtil = new UtilsRegisterSharePreference(mActivity);
        Bundle register = sharePreferenceUtil.getRegisterInfo();
        String shopName = register.getString(RetailConstants.SHOPNAME);
        String legalPeople = register.getString(RetailConstants.USER_NAME);
        String street = register.getString(RetailConstants.STREET);
        String creditCode = register.getString(RetailConstants.CREDIT_CODE);
        Map<String, String> matchWords = new HashMap<>();
        matchWords.put("expiryDate", mExpiryDate);
        matchWords.put("idCardReverseUrl", mIdBackImg);

        matchWords.put("idCard", mIdNumber);
        WinAreaManager.getInstance().checkRegisterInfo(shopName, legalPeople, street, creditCode, mIdFaceImg,
                "idCard", mCheckRegisterInfoCallback, matchWords, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsJump = UtilsSharedPreferencesCommonSetting.getBooleanValue("isjump", false);
            if (mIsJump) {
                mTitleBarView.setRightBtnTitle(getString(R.string.jump_btn_txt));
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            } else {
                mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
            }
            setPageInfo("RETAIL_USER_RG_ID_INFO_PAGE", null, null, getResources().getString(R.string.saler_id_card));
        }
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(R.string.saler_id_card));
        // The image manager is created here. uploadBitmap and onDestroy both use it, so this must
        // run before any upload and before destruction.
        mGeneralManager = new NewGeneralImgManager(this);
        mIsJump = UtilsSharedPreferencesCommonSetting.getBooleanValue("isjump", false);
        if (mIsJump) {
            mTitleBarView.setRightBtnTitle(getString(R.string.jump_btn_txt));
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        } else {
            mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        }
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((WinImproveInfoFragment) getParentFragment()).onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement gate is repeated here because recognition sends the stored card
                // photos to the OCR service, just as the camera tap does.
                if (!mAgreementCb.isChecked()) {
                    WinToast.show(getContext(), "请您先阅读百度公司的个人信息保护政策和联系方式，并同意上传身份证。");
                    return;
                }
                // Starts the chain: front OCR, then back OCR, then checkIdCard, then
                // jumpNextActivity. The progress dialog stays up across stages until a failure or
                // the final result hides it.
                recFrontIDCard();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle carries the URL strings written in onSaveInstanceState. Empty or missing
        // entries are skipped, so no load is started for a side that was never uploaded.
        if (savedInstanceState != null) {
            String wsid = savedInstanceState.getString(WSID_FACE);
            if (!TextUtils.isEmpty(wsid)) {
                ImageManager.getInstance().displayImage(wsid, mIdOppositeImg);
            }
            wsid = savedInstanceState.getString(WSID_BACK);
            if (!TextUtils.isEmpty(wsid)) {
                ImageManager.getInstance().displayImage(wsid, mIdPositiveImg);
            }
        }
    }

    /**
     * Final stage, using the name read by front-side OCR. The name must match the legal-person
     * name stored as USER_NAME, otherwise a toast asks for the legal representative's card. If it
     * matches, it is also compared with "step0_name". Example: OCR "A", USER_NAME "A", step0_name
     * "B" gives legalAuthState "01" and step index 3. All three equal gives "03", saved URLs and
     * id number, and step index 5.
     */
    private void jumpNextActivity() {
        UtilsRegisterSharePreference sharePreference = new UtilsRegisterSharePreference(mActivity);
        Bundle register = sharePreference.getRegisterInfo();
        String name = register.getString(RetailConstants.USER_NAME);
        if (!TextUtils.isEmpty(mIdCardName) && mIdCardName.equals(name)) {
            String step0Name = register.getString("step0_name");
            //判断身份证姓名是否和注册第一步保存的姓名一致
            if (!TextUtils.isEmpty(mIdCardName) && mIdCardName.equals(step0Name)) {
                sharePreference.setKeyValue("legalAuthState", "03");
                if (mIsJump) {
                    addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK_RIGST));
                }  else {
                    addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_INFO_OK_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_ID_INFO_OK_CLICK));
                }
                // These preference keys carry the card data to later steps, which read them from
                // the register preferences rather than from this fragment.
                sharePreference.setKeyValue("idCardReverseUrl", mIdBackImg);
                sharePreference.setKeyValue("idCardFrontUrl", mIdFaceImg);
                sharePreference.setKeyValue("idCard", mIdNumber);
                ((WinImproveInfoFragment) getParentFragment()).showFragmentByIndex(5);
            } else {
                sharePreference.setKeyValue("legalAuthState", "01");
                ((WinImproveInfoFragment) getParentFragment()).showFragmentByIndex(3);
                hideProgressDialog();
            }


        } else {
            hideProgressDialog();
            WinToast.show(mActivity, "请您上传法定代表人的身份证");
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {


            @Override
            public void addPhoto(Bitmap bmp) {
                if (mImgType.equals("salerIdentityFace")) {
                    mIdFaceBitMap = bmp;
                } else if (mImgType.equals("salerIdentityBack")) {
                    mIdBackBitMap = bmp;
                }
                uploadBitmap(bmp, mImgType);
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                try {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent,
                            requestCode);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }
        }, 316,
                200);
        mTakeCropPhoto.setScale(316, 200);

    }

    /**
     * 上传图片
     *
     * @param bimap
     * @param bunsType
     */
    private void uploadBitmap(final Bitmap bimap, final String bunsType) {
        if (mUserInfo == null) {
            WinLog.el();
        }
        // Shown before the worker thread starts; requestComplete, called back by the image
        // manager, hides it.
        showProgressDialog(getString(R.string.upload_idcard_message));
        // Bitmap compression and the request run on a plain thread to keep them off the UI thread.
        // Results return through the IImgImpl methods, and showImgsSuccess moves back to the
        // foreground itself.
        new Thread(){
            @Override
            public void run() {
                super.run();
                byte[] bytes = UtilsBitmap.getByteFromBitmap(bimap);
                // A random UUID name gives each upload a distinct file name, even when the same
                // side is captured again.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                M898UploadRequest request = new M898UploadRequest();
                // The business type comes back as bunsType in showImgsSuccess, which uses it to
                // route the URL to the face or back field.
                request.setBsType(bunsType);
                request.setUserId(mUserInfo.getId());
                request.setFileByte(bytes);
                request.setFilename(fileName);
                request.setBelongsid(null);
                request.setBelongs(null);
                mGeneralManager.uploadBitmap(request);
            }
        }.start();
    }

    /**
     * 给拍到的图片加上水印
     *
     * @param src 原图
     */
    private Bitmap addBunLicencePhoto(Bitmap src) {
        // Decodes the watermark drawable, scales it to 50×50 and has UtilsBitmap draw it onto the
        // source image, returning the combined bitmap.
        Bitmap watermark = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.component_winretail_watermark);// 水印图片
        Bitmap resizeWaterBitMap = UtilsBitmap.zoomImage(watermark, 50d, 50d);
        return UtilsBitmap.createWaterMaskImage(src, resizeWaterBitMap);
    }

    @Override
    public void onClick(View v) {
        File mPortraitFile = null;
        // CameraActivity gets the card side as "contentType" and the path to write as
        // "outputFilePath".
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // The agreement check comes before any side is chosen, so an unchecked box leaves mImgType
        // and the files untouched.
        if (!mAgreementCb.isChecked()) {
            WinToast.show(getContext(), "请您先阅读百度公司的个人信息保护政策和联系方式，并同意上传身份证。");
            return;
        }
        if (v.getId() == R.id.img_id_positive) {
            mImgType = "salerIdentityFace";
            intent.putExtra("contentType", "IDCardFront");
            // Fixed file names mean each capture overwrites the previous one for that side.
            // onActivityResult and both OCR methods rebuild the same paths, so they always read
            // the latest capture.
            mPortraitFile = new File(mActivity.getFilesDir(), "idcard_front.jpg");
            addClickEvent(mActivity, "RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK", "", "", getString(R.string.RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK));
        } else if (v.getId() == R.id.img_id_opposite) {
            addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK", "", "", getString(R.string.RETAIL_USER_RG_PHOTO_IDENTITY_BACK_LIBRARY_CLICK));
            mImgType = "salerIdentityBack";
            intent.putExtra("contentType", "IDCardBack");
            mPortraitFile = new File(mActivity.getFilesDir(), "idcard_back.jpg");
        }
        intent.putExtra("outputFilePath", mPortraitFile.getAbsolutePath());
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void showError(String error) {
        // Upload errors reported by the image manager are shown as a toast on the activity.
        WinToast.show(mActivity, error);
    }

    @Override
    public void requestComplete() {
        // Called by the image manager when a request ends; it closes the dialog opened in
        // uploadBitmap.
        hideProgressDialog();
    }

    /**
     * Name read from the front of the card by OCR; jumpNextActivity compares it with the stored
     * registration names.
     */
    private String mIdCardName; //身份证里面的名字

    @Override
    public void showImgsSuccess(String bunsId, String bunsType, final List<M898Response> urlList) {
        new ForeTask() {
            @Override
            public void onFore() {
                if (!UtilsCollections.isEmpty(urlList)) {
                    M898Response response = urlList.get(0);
                    if (response != null) {
                        if (response.getItems() != null && !response.getItems().isEmpty()) {
                            M898Response.M898ResponseItem item = response.getItems().get(0);
                            if (!TextUtils.isEmpty(item.getPurl()) && item.getPurl() != null) {
                                WinToast.show(mActivity, getString(R.string.user_update_id_success));
                                //身份证正面的回调
                                if ("salerIdentityFace".equals(bunsType)) {
                                    addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_FACE_SUCCESS_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_SUCCESS_CLICK));
                                    mIdFaceImg = item.getPurl();
                                    // The locally held bitmap is displayed, not the uploaded URL,
                                    // so no extra download is needed.
                                    mIdPositiveImg.setImageBitmap(mIdFaceBitMap);
                                    //身份证反面的回调
                                } else if ("salerIdentityBack".equals(bunsType)) {
                                    addClickEvent(mActivity, "RETAIL_USER_RG_PHOTO_BACK_LIBRARY_SUCCESS_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_SUCCESS_CLICK));
                                    mIdBackImg = item.getPurl();
                                    mIdOppositeImg.setImageBitmap(mIdBackBitMap);
                                }
                            }
                        }
                    }
                }
                // The right button appears only once both sides have URLs. This check runs even
                // when the current response was empty, so an earlier success is never undone.
                if (!TextUtils.isEmpty(mIdBackImg) && !TextUtils.isEmpty(mIdFaceImg)) {
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs a cancel event for whichever side was being captured; there is no other handling
        // for this request code.
        if (requestCode == 10001 && resultCode == Activity.RESULT_CANCELED) {
            if (mImgType.equals("salerIdentityFace")) {
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK));
            } else if (mImgType.equals("salerIdentityBack")) {
                addClickEvent(mActivity, "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK", "", "", getString(R.string.RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK));
            }
        }
        // After a successful capture, the file the camera wrote is decoded from the fixed path for
        // the current side. It is kept for display and uploaded with the same type.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            if (mImgType.equals("salerIdentityFace")) {
                File file = new File(mActivity.getFilesDir(), "idcard_front.jpg");
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mIdFaceBitMap = bitmap;
                uploadBitmap(mIdFaceBitMap, mImgType);
            } else if (mImgType.equals("salerIdentityBack")) {
                File file = new File(mActivity.getFilesDir(), "idcard_back.jpg");
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mIdBackBitMap = bitmap;
                uploadBitmap(mIdBackBitMap, mImgType);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only URLs are saved, because bitmaps are too large for the bundle; onViewCreated reloads
        // previews from these URLs.
        outState.putString(WSID_FACE, mIdFaceImg);
        outState.putString(WSID_BACK, mIdBackImg);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the image manager before the base fragment tears down.
        mGeneralManager.onDestroy();
        super.onDestroy();
    }



    /**
     * Second OCR stage, run on the back-side capture file. Direction detection lets the SDK read a
     * rotated photo. A normal result supplies the expiry date and calls checkIdCard.
     */
    private void recIDCard() {
        showProgressDialog(getString(R.string.upload_idcard_message));
        IDCardParams param = new IDCardParams();
        File file = new File(mActivity.getFilesDir(), "idcard_back.jpg");
        param.setImageFile(file);
        param.setIdCardSide("back");
        param.setDetectDirection(true);
        OCR.getInstance(mActivity).recognizeIDCard(param,new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(final IDCardResult result) {
                // SDK callbacks are not guaranteed to be on the UI thread, and the code below
                // shows toasts and calls into the dialog flow, so it is posted to the UI thread.
                WinImproveInfoStep4Fragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 调用成功，返回IDCardResult对象

                        if (result == null){
                            return;
                        }
                        // Any status other than "normal" stops the chain with a toast and hides
                        // the dialog; the listed statuses choose between a wrong-card message and
                        // a low-quality message.
                        if (!"normal".equals(result.getImageStatus())) {
                            String tips ="";
                            if ("non_idcard".equals(result.getImageStatus())){
                                tips = "请采集正确的身份证信息";
                            } else if ("other_type_card".equals(result.getImageStatus())
                            || "unknown".equals(result.getImageStatus())){
                                tips = "请采集正确的身份证信息";
                            } else  if("blurred".equals(result.getImageStatus())
                            || "over_exposure".equals(result.getImageStatus())
                            || "over_dark".equals(result.getImageStatus()) ){
                                tips = "身份证照片质量低，请重新采集";
                            }

                            WinToast.show(mActivity, tips);
                            hideProgressDialog();
                        }else {
                            Word validDate = result.getExpiryDate();
                            mExpiryDate = validDate.getWords();
                            // Moves the chain to the server check; the progress dialog is shown
                            // again there and hidden by its callback.
                            checkIdCard();
                        }

                    }
                });

            }
            @Override
            public void onError(final OCRError error) {
                // The dialog is hidden right away on the callback thread, so the chain ends
                // whether or not a toast follows.
                hideProgressDialog();
                WinImproveInfoStep4Fragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 调用失败，返回OCRError对象
                        if (error == null){
                            return;
                        }
                        // The toast shows only when the code is one of the two in the final
                        // parenthesis, since none of the excluded codes equals either of them;
                        // every other error ends silently.
                        if (error.getErrorCode() != 216630
                                && error.getErrorCode() != 216634
                                && error.getErrorCode() != 282000
                                && error.getErrorCode() != 282100
                                && error.getErrorCode() != 282102
                                && error.getErrorCode() != 282112
                                && error.getErrorCode() != 283504
                                && (error.getErrorCode() == 216200
                                || error.getErrorCode() == 216633)){
                            WinToast.show(mActivity, "身份证信息识别错误，请重新采集");
                        }
                    }
                });
            }
        });
    }
    /**
     * First OCR stage, run on the front-side capture file. It requires a capture to exist at the
     * fixed front path, and it feeds the id number and name into later stages.
     */
    private void recFrontIDCard() {
        showProgressDialog(getString(R.string.upload_idcard_message));
        IDCardParams param = new IDCardParams();
        File file = new File(mActivity.getFilesDir(), "idcard_front.jpg");
        param.setImageFile(file);
        param.setIdCardSide("front");
        param.setDetectDirection(true);
        OCR.getInstance(mActivity).recognizeIDCard(param,new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(final IDCardResult result) {
                WinImproveInfoStep4Fragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 调用成功，返回IDCardResult对象

                        if (result == null){
                            return;
                        }
                        if (!"normal".equals(result.getImageStatus())) {
                            // The default message is non-empty, so a status not listed below still
                            // shows a wrong-card message.
                            String tips ="请采集正确的身份证信息";
                            if ("non_idcard".equals(result.getImageStatus())){
                                tips = "请采集正确的身份证信息";
                            } else if ("other_type_card".equals(result.getImageStatus())
                            || "unknown".equals(result.getImageStatus())){
                                tips = "请采集正确的身份证信息";
                            } else  if("blurred".equals(result.getImageStatus())
                            || "over_exposure".equals(result.getImageStatus())
                            || "over_dark".equals(result.getImageStatus()) ){
                                tips = "身份证照片质量低，请重新采集";
                            }

                            WinToast.show(mActivity, tips);
                            hideProgressDialog();
                        }else {
                            // The number and name are stored before the back-side call, because
                            // checkIdCard and jumpNextActivity read them later from fields, not
                            // from parameters.
                            Word idNumber = result.getIdNumber();
                            mIdNumber = idNumber.getWords();
                            Word idname = result.getName();
                            mIdCardName = idname.getWords();
                            recIDCard();
                        }

                    }
                });

            }
            @Override
            public void onError(final OCRError error) {
                hideProgressDialog();
                WinImproveInfoStep4Fragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 调用失败，返回OCRError对象
                        if (error == null){
                            return;
                        }
                        if (error.getErrorCode() != 216630
                                && error.getErrorCode() != 216634
                                && error.getErrorCode() != 282000
                                && error.getErrorCode() != 282100
                                && error.getErrorCode() != 282102
                                && error.getErrorCode() != 282112
                                && error.getErrorCode() != 283504
                                && (error.getErrorCode() == 216200
                                || error.getErrorCode() == 216633)){
                            WinToast.show(mActivity, "身份证信息识别错误，请重新采集");
                        }
                    }
                });
            }
        });
    }

    /**
     * 用明文ak，sk初始化
     */
    private void initAccessTokenWithAkSk() {
        // Requests an access token from the key pair at page start; the SDK instance is what later
        // recognition calls go through. On failure the SDK message is shown in a toast, and the
        // page keeps working until recognition is attempted.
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
        }, getApplicationContext(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }
}
