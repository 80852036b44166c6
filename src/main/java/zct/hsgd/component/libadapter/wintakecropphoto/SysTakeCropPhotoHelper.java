/*
 * Runs the platform camera, gallery picker and crop activity for the photo feature, and turns
 * their results into a Bitmap for the ITakePhotoActivity callback. Callers start with openCamera,
 * openGallery or cropImg. Every launch goes through jumpActivity with one of three request codes,
 * and onActivityResult dispatches on that code: camera and gallery results are chained into
 * cropImg, and crop results go to handPhotoBitmap. The temporary camera URI (mTmpShopImgUri) and
 * the crop output path (mOutUriPath) are fields that carry state from the launching call to the
 * later result, so the same instance must handle both sides. A camera launch first passes
 * permission and notification checks, and resumes through onPermissionGranted when permissions
 * have to be requested.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.IWinStat;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsNotification;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 *
 * ClassName:SysTakeCropPhotoHelper
 * @Description: Android原生系统调用方案
 */
public class SysTakeCropPhotoHelper extends TakeCropPhotoHelperBase implements IPermissionListener {
    // 拍照调用方法
    public static final int CAMERA_CAPTURE_CODE = 10008;
    //图片调用方法
    public static final int IMAGE_CODE = 10002;
    //截图
    public static final int PHOTO_REQUEST_CUT = 10003;

    /**
     * Divisor applied to the screen width and height when bounding the decoded camera image; at
     * 1.0 the bounds are exactly the screen size.
     */
    private static final float COMPRESSRATIO = 1.0F; //图片的比例


    private Activity mActivity; // 使用的ACTIVITY
    /**
     * Fallback folder, used when the app image directory from UtilsDir is not writable.
     */
    private String mPhotoDir = "/storage/sdcard1/DCIM/Camera"; // 拍照后存放的文件夹
    private String mCropImgName = "/crop.jpg"; // crop file name.
    /**
     * Name of the file the camera writes into through EXTRA_OUTPUT, inside UtilsDir.getImgPath();
     * the no-crop path reads this file and then deletes it.
     */
    private String mDefaultImgName = "default.jpg";

    private Uri mOutUri = null; // 图片裁剪后生成的uri
    private Uri mTmpShopImgUri = null; // 拍照临时保存的uri
    private Bitmap mPhoto = null; // 拍照返回的图片
    private int mInx = 10;
    private int mIny = 10;
    /**
     * Aspect height sent to the crop activity on HUAWEI and HONOR devices, paired with a fixed
     * aspectX of 9998; setScale recomputes it.
     */
    private int mHuaWeiY = 9999;

    private int mOutPutX;// 输出图片的宽度
    private int mOutPutY;// 输出图片的高度
    private String mOutUriPath;// 裁剪后返回的图片路径
    private String mFilePath; // 文件路径
    private String mImageName; // 文件名

    /**
     * When true, the camera result is used directly after downscaling instead of going through the
     * crop activity. The value persists across calls until openCamera(boolean) changes it.
     */
    private boolean mNotNeedCrop; //是否不需要裁剪操作
    /**
     * Passed to UtilsNotification.isNotificationEnabled before each camera launch.
     */
    private boolean mIsNeedNotification = false;
    private float mMaxSizeM = 3.0F;


    public SysTakeCropPhotoHelper(Activity activity, ITakePhotoActivity addPhoto, int outPutX, int outPutY, float maxSize) {
        this.mAddPhoto = addPhoto;
        this.mActivity = activity;
        this.mOutPutX = outPutX;
        this.mOutPutY = outPutY;
        this.mMaxSizeM = maxSize;
    }

    /**
     * Derives the output size and crop ratio from x and y, truncating each to int. Example:
     * setScale(4, 3) gives mOutPutX 4 and mOutPutY 3, xy about 1.333, mInx 13 (1.333 times 10) and
     * mHuaWeiY 7499 (9999 / 1.333 = 7499.25, truncated).
     */
    public void setScale(float x, float y) {
        mOutPutX = Float.valueOf(x).intValue();
        mOutPutY = Float.valueOf(y).intValue();
        float xy = x / y;
        mInx = Float.valueOf(xy * mIny).intValue();
        mHuaWeiY = Float.valueOf(9999.0F / xy).intValue();
    }

    /**
     * Acts only on RESULT_OK and RESULT_CANCELED, and only for the request codes listed below. It
     * may be called off the main thread, as TakeCropPhoto does, because bitmaps go back to the
     * callback through handPhotoBitmap.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CAMERA_CAPTURE_CODE: // 拍照返回
                    // Writable storage means allowOpenCamera passed mTmpShopImgUri as
                    // EXTRA_OUTPUT, so the photo is in the default file. Otherwise the camera was
                    // launched without an output target, and outFile takes the image from the
                    // result Intent.
                    if (Environment.getExternalStorageDirectory().canWrite()) {
                        if (mNotNeedCrop) {
                            try {
                                // Breadcrumb of step digits, logged through WinLog.t to show how
                                // far the no-crop steps got; for example "1234567" when every step
                                // ran.
                                StringBuffer sb = new StringBuffer();
                                // Resets the stored camera type to "sys" once the system camera
                                // has returned.
                                UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                                sb.append(1);
                                if (mTmpShopImgUri != null && mTmpShopImgUri.getPath() != null) {
                                    sb.append(2);
                                    // Rebuilds a file URI for the same default image so that
                                    // getPath yields a filesystem path. On 7.0 and up the stored
                                    // URI is a FileProvider content URI, whose path is not a
                                    // filesystem path.
                                    mTmpShopImgUri = Uri.fromFile(new File(UtilsDir.getImgPath(), mDefaultImgName));
                                    sb.append(3);
                                    String tactPath = mTmpShopImgUri.getPath();
                                    sb.append(4);
                                    File outFile = new File(tactPath);
                                    // Decodes the photo bounded by the screen size and mMaxSizeM,
                                    // then deletes the temporary file so the next capture starts
                                    // with no leftover file.
                                    Bitmap btm = UtilsBitmap.loadBitmapFromFile
                                            (outFile, UtilsScreen.getScreenWidth(WinBase.getApplication()) / COMPRESSRATIO, UtilsScreen.getScreenHeight(WinBase.getApplication()) / COMPRESSRATIO, mMaxSizeM);
                                    sb.append(5);
                                    UtilsFile.delFile(tactPath); //删除

                                    if (btm != null) {
                                        // Saves the scaled image under getImageName() and keeps
                                        // its path in mOutUriPath, so outUriPath() returns it.
                                        outFile = UtilsBitmap.saveFile(btm, UtilsDir.getImgPath(), getImageName());
                                    }

                                    sb.append(6);
                                    if (outFile != null) {
                                        mOutUriPath = Uri.fromFile(outFile).getPath();
                                    }

                                    sb.append(7);

                                    WinLog.t(sb.toString());
                                    handPhotoBitmap(btm);
                                }
                            } catch (Exception ex) {
                                WinLog.e(ex);
                            }
                        } else {
                            // Crop path: the temporary camera file goes to the crop activity with
                            // both flags false, so getImagePath puts the output in the external
                            // storage root.
                            cropImg(mTmpShopImgUri, false, false, mOutPutX, mOutPutY);
                        }

                    } else {
                        //拍照后返回图片
                        outFile(data.getData(), data.getExtras(), mActivity, mOutPutX, mOutPutY);
                    }
                    break;

                case IMAGE_CODE: // 从本地获取图片返回
                    if (data != null) {
                       // Gallery pick: the chosen URI is cropped with isNeedNotification true,
                       // which getImagePath treats as the gallery case.
                       cropImg(data.getData(), false, true, mOutPutX, mOutPutY);
                    }
                    break;

                case PHOTO_REQUEST_CUT: // 剪切后返回
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                    // cropImg set mOutUriPath before launching the crop activity, so the cropped
                    // file is read from there. A failed decode sends nothing to the callback.
                    if (outUriPath() != null) {
                        Bitmap loadBitmap = BitmapFactory.decodeFile(outUriPath());
                        if (loadBitmap != null) {
                            handPhotoBitmap(loadBitmap);
                        }
                    }
                    break;
            }

        } else if (Activity.RESULT_CANCELED == resultCode) {

            // Cancelling the crop or the camera also resets the stored camera type to "sys"; a
            // cancelled gallery pick changes nothing.
            switch (requestCode) {
                case PHOTO_REQUEST_CUT:// 剪切后返回
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                    break;
                case CAMERA_CAPTURE_CODE:
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                    break;
            }
        }
    }

    /**
     * 判断是否是7.0以上的版本
     *
     * @return true 7.0以上版本
     */
    private boolean isForN() {


        // N is API 24 (Android 7.0); callers use this check to switch to FileProvider content URIs
        // and URI grant flags.
        boolean isPlayServices = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        return isPlayServices;
    }

    /**
     * 系统调用camera
     */
    public void openCamera() {
        openCameraPermission();
    }

    public void openCamera(boolean notNeedCrop) {
        // Stores the crop choice, which applies when the next camera result arrives.
        this.mNotNeedCrop = notNeedCrop;
        openCameraPermission();
    }

    /**
     * Gates the camera launch. If CAMERA or WRITE_STORAGE still needs granting and the
     * notification check passes, this helper becomes the activity's permission listener and the
     * request is made; allowOpenCamera then follows from onPermissionGranted. This only happens
     * for a WinStatBaseActivity, otherwise nothing is launched. If the notification check fails, a
     * dialog offers the notification settings instead, whether or not permissions are pending.
     */
    private void openCameraPermission() {
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA, UtilsPermission.WRITE_STORAGE)) {
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                if (mActivity instanceof WinStatBaseActivity) {
                    ((WinStatBaseActivity) mActivity).setPermissionListener(this);
                    UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
                }
            } else {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                //打开设置页面
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            }
        } else {
            if (!UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                //打开设置页面
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            } else {
                allowOpenCamera();
            }
        }
    }

    private void allowOpenCamera() {
        // Mounted, writable external storage lets the camera write straight to a known file.
        // Otherwise the plain intent below relies on the camera returning the image in its result.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            StringBuilder sb = new StringBuilder();
            Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Finds the default handler of the capture intent. If its package is in
            // UtilsOS.PHOTO_CATEGORY, the handler of the secure capture action is used instead,
            // when one exists.
            ResolveInfo resolveRespond = mActivity.getPackageManager().resolveActivity(openCamera, 0);
            if (resolveRespond != null) {
                String activityName = resolveRespond.activityInfo.packageName;
                if (UtilsOS.PHOTO_CATEGORY.contains(activityName)) {
                    Intent cameraSecure = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                    ResolveInfo resolveSecureRespond = mActivity.getPackageManager().resolveActivity(cameraSecure, 0);
                    sb.append(1);
                    if (resolveSecureRespond != null) {
                        activityName = resolveSecureRespond.activityInfo.packageName;
                        sb.append(2);
                    }
                }
                try {
                    // The intent is pinned to the chosen package only if the package manager knows
                    // that package; a lookup failure is logged and the intent stays unpinned.
                    PackageInfo pi = WinBase.getApplication().getPackageManager().getPackageInfo(activityName, 0);
                    if (pi != null) { // 判断是不是要显示指定的activity
                        sb.append(3);
                        openCamera.setPackage(activityName);// 指定包名，ACTION值
                    }
                    sb.append(4);
                } catch (Exception e) {
                    WinLog.e(e);
                }
                sb.append(activityName);
            }

            if (isForN()) {
                File photoFile = new File(UtilsDir.getImgPath(), mDefaultImgName);
                // The authority is the package name with "goodyear." removed, plus
                // ".fileprovider". The read and write grants let the camera app write into this
                // URI.
                mTmpShopImgUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName().replace("goodyear.","") + ".fileprovider", photoFile);/**在7.0往上用*/
                openCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0往上加载这句话
                openCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                sb.append(5);
            } else {
                mTmpShopImgUri = Uri.fromFile(new File(UtilsDir.getImgPath(), mDefaultImgName));
                sb.append(6);
            }
            sb.append(mTmpShopImgUri);
            IWinStat winStat = WinStatHelper.getInstance();
            if (winStat != null) {
                // The breadcrumb digits, package name and URI are reported as a stat event when a
                // stat instance exists.
                winStat.addClickEvent(WinBase.getApplication(), "SYS_TAKE_CROP_PHOTO", "", "", sb.toString());
            }
            // The camera writes the full-size image to mTmpShopImgUri, which onActivityResult
            // reads for CAMERA_CAPTURE_CODE.
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, mTmpShopImgUri);// 保存到原文件
            jumpActivity(openCamera, CAMERA_CAPTURE_CODE);
            WinLog.t();

        } else {
            // No EXTRA_OUTPUT is set here, so the result Intent carries the image and outFile
            // handles it. A toast is shown when neither folder can be written.
            if (new File(mPhotoDir).canWrite() || new File(UtilsDir.getImgPath()).canWrite()) {
                Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                jumpActivity(openCamera, CAMERA_CAPTURE_CODE);
                WinLog.t();

            } else {
                WinToast.show(mActivity,
                        mActivity.getString(R.string.no_memory_card_image_out_of_run));
            }
        }
    }

    /**
     * 系统调用gallery
     */
    public void openGallery() {
        // The pick result arrives as IMAGE_CODE and is sent on to cropImg.
        jumpActivity(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_CODE);
    }

    /*
     * @param isFromCamera 是否来自拍照后保存的图片
     * @param isNeedNotification 是否来自相册选取的图片
     * */
    public void cropImg(Uri uri, boolean isFromCamera, boolean isNeedNotification, int outPutX, int outPutY) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (isForN()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0往上加载这句话
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            //华为、荣耀机型单独设置裁剪比例
            String brand = android.os.Build.BRAND.toUpperCase();
            // Only these brands get explicit aspect extras: aspectX 9998 with aspectY from
            // setScale, for example 7499 for a 4:3 scale.
            if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", mHuaWeiY);
            }

            float displayDensity = mActivity.getResources().getDisplayMetrics().density;
            intent.putExtra("outputFormat", "JPEG");
            // The output path is saved before launch because return-data is false: the crop
            // activity writes the image to mOutUri, and onActivityResult decodes it from
            // mOutUriPath.
            mOutUri = getImagePath(isFromCamera, isNeedNotification);
            mOutUriPath = mOutUri.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutUri);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            jumpActivity(intent, PHOTO_REQUEST_CUT);
        } catch (Exception e) {
            // An exception while building or posting the intent is logged, and nothing is
            // launched.
            WinLog.e(e);
        }
    }

    /**
     * Path of the last crop output or saved no-crop photo; null until one of them has been set.
     */
    public String outUriPath() {
        return mOutUriPath;
    }

    /**
     * 拍照后裁剪图片.
     */
    private void outFile(Uri uri, Bundle bundle, Activity activity,
                         int outPutX, int outPutY) {
        // Handles a camera launched without EXTRA_OUTPUT. It decodes the file at the returned
        // URI's path, otherwise it takes the "data" Bitmap extra. With neither, a failure toast is
        // shown and nothing else happens.
        FileOutputStream outputStream = null;
        mPhoto = null;
        if (uri != null) {
            mPhoto = BitmapFactory.decodeFile(uri.getPath());
        }
        if (mPhoto == null) {
            if (bundle == null) {
                WinToast.show(activity, activity.getString(R.string.photo_fails));
                return;
            }
            mPhoto = (Bitmap) bundle.get("data");
        }
        try {
            String file_names = mCropImgName;

            File photo;
            // Writes crop.jpg at JPEG quality 100 into the app image folder, or into mPhotoDir
            // (created with a single mkdir) when the image folder is not writable.
            if (new File(UtilsDir.getImgPath()).canWrite()) {

                photo = new File(UtilsDir.getImgPath(), file_names);
            } else {
                String photo_folder = mPhotoDir;
                File photoFolder = new File(photo_folder);
                if (!photoFolder.exists()) {
                    photoFolder.mkdir();
                }
                photo = new File(photo_folder, file_names);
            }

            outputStream = new FileOutputStream(photo);
            mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (isForN()) {
                // On 7.0 and up the saved file is offered as a content URI under the package name
                // plus ".fileprovider". Passing isFromCamera true keeps the crop output in the
                // image folder or mPhotoDir.
                cropImg(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", photo), true, false, outPutX, outPutY);
            } else {
                cropImg(Uri.fromFile(photo), true, false, outPutX, outPutY);
            }
        } catch (Exception e) {
            WinLog.e(e.getMessage());
        } finally {
            // The stream is closed whether or not compress or cropImg failed.
            UtilsClose.close(outputStream);
        }
    }

    /**
     * @param isFromCamera 是否来自拍照后保存的图片
     * @param isNeedNotification 是否来自相册选取的图片
     */
    private Uri getImagePath(boolean isFromCamera, boolean isNeedNotification) {
        // Chooses the crop output file and stores it in mOutUri, and in mFilePath on some
        // branches. Gallery picks try the app image folder, then the external storage root, then
        // mPhotoDir. Camera saves try the image folder, then mPhotoDir. Any other call goes to the
        // external storage root without a write check.
        if (isNeedNotification) {
            if (new File(UtilsDir.getImgPath()).canWrite()) {
                mOutUri = Uri.fromFile(new File(UtilsDir.getImgPath(), getImageName()));
            } else if (new File(getPhotoPath()).canWrite()) {
                mFilePath = getPhotoPath() + File.separator + getImageName();
                mOutUri = Uri.fromFile(new File(mFilePath));
            } else {
                mFilePath = mPhotoDir;
                mOutUri = Uri.fromFile(new File(mFilePath, getImageName()));
            }
        } else {
            if (isFromCamera) {
                if (new File(UtilsDir.getImgPath()).canWrite()) {
                    mOutUri = Uri.fromFile(new File(UtilsDir.getImgPath(), getImageName()));
                } else {
                    mFilePath = mPhotoDir;
                    mOutUri = Uri.fromFile(new File(mFilePath, getImageName()));
                }
            } else {
                mFilePath = getPhotoPath() + File.separator + getImageName();
                mOutUri = Uri.fromFile(new File(mFilePath));
            }
        }


        return mOutUri;
    }

    /**
     * 相机照片存放路径
     */
    private String getPhotoPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    private String getImageName() {
        // Without a name set, the result is "photo" plus the current milliseconds plus ".jpg".
        // After setImageName("shop") it is always "shop.jpg".
        if (TextUtils.isEmpty(mImageName)) {
            return "photo" + System.currentTimeMillis() + ".jpg";
        }
        return mImageName + ".jpg";
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public boolean getIsNeedNotification() {
        return mIsNeedNotification;
    }

    public void setIsNeedNotification(boolean isNeedNotification) {
        this.mIsNeedNotification = isNeedNotification;
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions,
                                    int[] grantResults) {
        // Resumes the launch that openCameraPermission deferred; a denial shows the generic
        // permission dialog.
        if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
            allowOpenCamera();
        } else {
            UtilsPermission.permissionDialog(mActivity);
        }
    }
}
