/*
 * Lets a web page get an image. Type "1" opens the system content picker and returns the chosen
 * file path, while type "0" offers camera or album through TakeCropPhoto, uploads the picture and
 * returns its URL. toTakePhoto creates the shared TakeCropPhoto only once, and it keeps the
 * callbacks of that first call. onActivityResult must be forwarded to it so it can finish its
 * camera, gallery or crop steps. Uploads go through CouponsManager and report to the mImg
 * listener. The host activity is cast to IActivityProgressDialog, so it must implement that
 * interface.
 */
package zct.hsgd.winwebaction.webaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.couponsmgr.CouponsManager;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.manager.IImgImpl;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.OpenCameraPopWindow;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsBase64;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;

/**
 * 拍照
 */

public class takePhoto extends BaseWebAction {

    private static final String IMAGE_TYPE_SYS = "1";//系统拍照
    private static final String IMAGE_TYPE_HY = "0";//应用内拍照
    /**
     * Built lazily by toTakePhoto and reused for later requests; it stays null until the first
     * request of a type other than "1".
     */
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Request code for the system picker; onActivityResult matches it only for type "1".
     */
    private static final int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
    private static final String IMAGE_TYPE = "image/*";
    /**
     * Holds the type of the latest request. addPhoto and onActivityResult read it when results
     * arrive, so a later request changes how an earlier pending result is handled.
     */
    private String mPhotoType;


    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        // Throws JSONException on an empty array, before mPhotoType changes.
        mPhotoType = jsonArray.getString(0);
        if (IMAGE_TYPE_SYS.equals(mPhotoType)) {
            setImage();
        } else {
            toTakePhoto(cordovaCallback, null);
            // For "0" the bridge path opens the camera or album choice; the component made above
            // keeps reporting to Cordova.
            try {
                // Any type other than "1" takes this path. jsbridge then reaches toTakePhoto
                // again, which keeps the existing component, so types other than "0" only prepare
                // it.
                jsbridge(new JSONObject().put("getInterfaceInfo", jsonArray).toString(), null);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        JSONObject param = new JSONObject(jsonInfo);
        // getJSONArray throws when the key is missing, so no null array reaches the code below.
        JSONArray array = param.getJSONArray("getInterfaceInfo");
        mPhotoType = array.getString(0);
        if (IMAGE_TYPE_SYS.equals(mPhotoType)) {
            setImage();
        } else if (IMAGE_TYPE_HY.equals(mPhotoType)) {
            toTakePhoto(null, callBackFunction);
            // The pop-up is anchored to the window's decor view, and both buttons use the
            // component created just above.
            new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(), new OpenCameraPopWindow.IClickCallBack() {
                @Override
                public void clickOpenCreame() {
                    // The boolean from UtilsOS.getPhoneModel picks openWinCamera(0) over the
                    // standard camera.
                    if (UtilsOS.getPhoneModel()){
                        mTakeCropPhoto.openWinCamera(0);
                    }else {
                        mTakeCropPhoto.openCamera();
                    }
                }

                @Override
                public void clickOpenAlbum() {
                    mTakeCropPhoto.openGallery();
                }
            });
        }else{
            toTakePhoto(null, callBackFunction);
        }
        return true;
    }


    IImgImpl mImg = new IImgImpl() {
        @Override
        public void showImgsSuccess(String requestObj, String imgBitmap, List<M898Response> urls) {
            ((IActivityProgressDialog) mActivity).hideProgressDialog();
            // With a non-empty list, the URL of the first item of the first response is sent as
            // {"photoImage": url}; an empty list sends nothing.
            if (!UtilsCollections.isEmpty(urls)) {
                String url = urls.get(0).getItems().get(0).getPurl();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("photoImage",url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both callbacks are notified when both are set.
                if (mCallBackFunction != null) {
                    mCallBackFunction.onCallBack(jsonObject.toString());
                }
                if (mCordovaCallback != null) {
                    mCordovaCallback.success(jsonObject);
                }
            }
        }

        @Override
        public void showError(String errorMsg) {
            ((IActivityProgressDialog) mActivity).hideProgressDialog();
            WinToast.show(mActivity, errorMsg);
        }

        @Override
        public void requestComplete() {
            ((IActivityProgressDialog) mActivity).hideProgressDialog();
        }
    };

    /**
     * 上传证书图片
     */
    private void uploadBitmap(Bitmap bitmap) {
        ((IActivityProgressDialog) mActivity).showProgressDialog();
        // Each upload gets a random UUID file name with a .jpg suffix. It is tagged with the
        // current user id, the business type JDVerification and the coordinates read from
        // BaiduMapHelper.
        final byte[] byteFromBitmap = UtilsBitmap.getByteFromBitmap(bitmap);
        String filename = UUID.randomUUID().toString() + ".jpg";
        String id = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
        M898UploadRequest request = new M898UploadRequest();
        request.setUserId(id);
        request.setFilename(filename);
        request.setFileByte(byteFromBitmap);
        request.setBsType("JDVerification");
        request.setLat(BaiduMapHelper.getLatitude());
        request.setLon(BaiduMapHelper.getLongitude());
        request.setDscr(null);
        // A new CouponsManager is created for each upload. Each mImg method hides the dialog shown
        // above.
        CouponsManager manager = new CouponsManager(mImg);
        manager.uploadBitmap(request);
    }


    /**
     * 设置图片
     */
    private void setImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, IMAGE_CODE);
    }

    /**
     * 拍照
     */
    private void toTakePhoto(final CordovaCallback cordovaCallback, final CallBackFunction jsBridge) {
        // Only the first call builds the component, so addPhoto uses the callbacks captured by
        // that call and ignores the arguments of later calls.
        if (mTakeCropPhoto == null) {
            mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
                @Override
                public void addPhoto(Bitmap b) {
                    if (b != null) {
                        // For type "1" the bitmap is returned inline as a JPEG data URI at quality
                        // 100. For type "0" it is uploaded instead, and the URL comes back through
                        // mImg.
                        if (IMAGE_TYPE_SYS.equals(mPhotoType)) {
                            // 压缩
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            // JPEG, the type that the data URI below names.
                            b.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            byte[] baos = os.toByteArray();

                            String string = UtilsBase64.encodeToString(baos);
                            if (string != null) {
                                String result = "data:image/jpeg;base64," + string;
                                if (cordovaCallback != null) {
                                    cordovaCallback.success(result);
                                }
                                if (jsBridge != null) {
                                    jsBridge.onCallBack(result);
                                }
                            }
                        } else if (IMAGE_TYPE_HY.equals(mPhotoType)) {
                            uploadBitmap(b);
                        }

                    }

                }

                @Override
                public void jumpActivity(Intent intent, int requestCode) {
                    try {
                        // A failed launch is logged and swallowed, so the page gets no reply.
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
                    } catch (Exception e) {
                        WinLog.t(e);
                    }
                }
            }, 200, 200);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        // Forwarded first and for every request code, so the component sees its own results
        // whatever the current type.
        if (mTakeCropPhoto != null) {
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
        if (IMAGE_TYPE_SYS.equals(mPhotoType)) {
            if (requestCode == IMAGE_CODE && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Cursor c = null;
                    try {
                        //获取图片路径
                        Uri uri = data.getData();
                        String[] pro = {MediaStore.Images.Media.DATA};
                        c = mActivity.getContentResolver().query(uri, pro, null, null, null);
                        // The path stays null when the cursor is empty or lacks the DATA column,
                        // and null is still sent to the callback.
                        if (c != null && c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(pro[0]);
                            if (columnIndex >= 0) {
                                imagePath = c.getString(columnIndex);
                            }
                        }
                    } finally {
                        UtilsClose.close(c);
                    }
                    // The result is consumed only when a bridge or Cordova callback exists.
                    // Otherwise it still goes to super.
                    if (mCallBackFunction != null) {
                        mCallBackFunction.onCallBack(imagePath);
                        return true;
                    }
                    if (mCordovaCallback != null) {
                        mCordovaCallback.success(imagePath);
                        return true;
                    }
                }
            }
        }
        // Reached for other request codes, a cancelled picker, null data, or when no callback is
        // set.
        return super.onActivityResult(requestCode, resultCode, data);
    }

}
