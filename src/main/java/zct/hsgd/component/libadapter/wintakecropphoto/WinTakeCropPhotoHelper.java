/*
 * Launches a camera-and-crop activity that is looked up by class name when the class loads, and
 * hands the bitmap it returns to the base class. openCamera first settles the camera permission
 * and the notification check. It then either requests the permission, continuing in
 * onPermissionGranted, or goes straight to allowOpenCamera, which packs the output size, crop
 * margins, camera id and size limit into the intent. The host must forward its onActivityResult
 * here, where the bitmap is read from TempData rather than from the intent.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsNotification;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinTakeCropPhotoHelper extends TakeCropPhotoHelperBase implements
        IPermissionListener {

    private int mInx = 10; //裁边的宽
    private int mIny = 10; //裁边的高

    /**
     * Request code used to start the capture activity and matched again in onActivityResult.
     */
    public static final int CAPTURE_CODE = 10001;
    /**
     * TempData key under which the captured bitmap is expected when the capture activity returns.
     */
    public static final String KEY_BITMAP_RAM = "saveBitmapToRam";

    /**
     * Stays null when the capture activity is not on the classpath; then allowOpenCamera only
     * shows a toast and onActivityResult ignores successful results.
     */
    private static Class<?> mClass;
    static {
        try {
            if( mClass == null ) {
                mClass = Class.forName("zct.hsgd.wintakecropphoto.camera.ActivityCapture");
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    private int mOutPutX;		// 输出的宽
    private int mOutPutY;		// 输出的高
    private Activity mActivity;
    private int mCameraId;
    private float mMaxSizeM = 3.0F; //单位为M

    private boolean mIsNeedNotification = false; //是否需要通知

    public WinTakeCropPhotoHelper(Activity activity, ITakePhotoActivity addPhoto,
                                  int outPutX, int outPutY, float maxSizeM) {
        mActivity = activity;
        mAddPhoto = addPhoto;
        mOutPutX = outPutX;
        mOutPutY = outPutY;
        mMaxSizeM = maxSizeM;
    }

    /*
     * 相关回调事件需在adapter的onActivityResult中回调
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture and a cancel both record the take-photo type, but only the success
        // path reads the bitmap, and only when the capture class was found.
        if( mClass != null && resultCode == Activity.RESULT_OK ) {
            switch (requestCode) {
                case CAPTURE_CODE:
                    UtilsSharedPreferencesCommonSetting
                            .setTakePhotoType( "win" );
                    Bitmap bitmap = (Bitmap)TempData.get(KEY_BITMAP_RAM);
                    if( bitmap != null ) {
                        handPhotoBitmap( bitmap );
                    }
                    // Removed even when the bitmap was null, so nothing is left under this key for
                    // a later capture.
                    TempData.remove(KEY_BITMAP_RAM);
                    break;
            }

        } else if( resultCode == Activity.RESULT_CANCELED && requestCode == CAPTURE_CODE ) {
            UtilsSharedPreferencesCommonSetting
                    .setTakePhotoType( "win" );
        }
    }

    public void openCamera(int cameraId) {
        mCameraId = cameraId;
        // When needPermission is true, the request only goes out if the activity is a
        // WinStatBaseActivity, which is given this helper as its permission listener; for any
        // other activity the call does nothing.
        if( UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA) ) {
            //检查通知开关
            if( UtilsNotification.isNotificationEnabled(mActivity,getIsNeedNotification()) ) {
                if (mActivity instanceof WinStatBaseActivity ) {
                    ((WinStatBaseActivity) mActivity).setPermissionListener(this);
                    UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
                }
            } else {
                // With notifications off, a dialog is shown instead of the camera, and its
                // onNegativieButtonClick opens the notification settings.
                UtilsPermission
                        .permissionDialog(mActivity, mActivity.getString(R.string.permission_notification)
                                , new UtilsPermission.IPermissionDialogCallback() {
                                    @Override
                                    public void onNegativieButtonClick() {
                                        UtilsPermission.notificationSetting(mActivity);
                                    }
                                });
            }
        } else {
            //检查通知开关
            if( UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification()) ) {
                allowOpenCamera();
            } else {
                UtilsPermission
                        .permissionDialog(mActivity, mActivity.getString(R.string.permission_notification)
                                , new UtilsPermission.IPermissionDialogCallback() {
                                    @Override
                                    public void onNegativieButtonClick() {
                                        UtilsPermission.notificationSetting(mActivity);
                                    }
                                });
            }
        }
    }

    /**
     *
     * @param width 裁剪边的宽
     * @param height 裁剪边的高
     */
    public void setScale(float width, float height) {
        // Output size is truncated to ints, and the horizontal margin is rescaled from the fixed
        // vertical one by the aspect ratio: with mIny 10, width 800 and height 600, mInx becomes
        // (int)(10 * 1.333) = 13.
        mOutPutX = Float.valueOf(width).intValue();
        mOutPutY = Float.valueOf(height).intValue();
        mInx = (int) (mIny * (width / height));
    }

    private void allowOpenCamera() {
        if( mClass != null ) {
            Intent it = new Intent();
            it.setClass(mActivity, mClass);
            it.putExtra("outputX", mOutPutX);
            it.putExtra("outputY", mOutPutY);
            it.putExtra("inx", mInx);
            it.putExtra("iny", mIny);
            it.putExtra("cameraId", mCameraId);
            it.putExtra("maxsizeM", mMaxSizeM);

            // The result comes back through the host's onActivityResult under CAPTURE_CODE.
            jumpActivity(it, CAPTURE_CODE);
        } else {
            //找不到拍照组件
            WinToast.appendF(new WinToastParam().setMsg("缺少拍照组件")
            );
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or failed grant shows the generic permission dialog instead of opening the
        // camera.
        if( UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults) ) {
            allowOpenCamera();
        } else {
            UtilsPermission.permissionDialog(mActivity);
        }
    }

    /*
     * 关闭相机是否需要通知打开
     * */
    public boolean getIsNeedNotification() {
        return mIsNeedNotification;
    }
    public void setIsNeedNotification(boolean isNeedNotification) {
        mIsNeedNotification = isNeedNotification;
    }
}
