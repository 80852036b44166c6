/*
 * Serves as the entry point for taking and cropping photos. It holds a WinTakeCropPhotoHelper and
 * a SysTakeCropPhotoHelper, both built with the same callback and output size. Calls are routed to
 * one helper or the other, while every activity result is passed to both on a BackTask.
 * openCamera(String, boolean) alternates between the two cameras through the stored take-photo
 * type: choosing the system camera stores "win", choosing the local camera stores "sys", and the
 * system helper may set "sys" again when it handles its results.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * ClassName:TakeCropPhoto
 * @Description: 拍照裁剪入口，在系统相机与本地相机之间切换
 */

public class TakeCropPhoto {

    private WinTakeCropPhotoHelper mWinTakeCropPhotoHelper;
    private SysTakeCropPhotoHelper mSysTakeCropPhotoHelper;


    public TakeCropPhoto(Activity activity, ITakePhotoActivity addPhoto, int outPutX, int outPutY) {
        // Default limit of 3.0, passed as maxSize to both helpers.
        mWinTakeCropPhotoHelper = new WinTakeCropPhotoHelper(activity, addPhoto, outPutX, outPutY,3.0F);
        mSysTakeCropPhotoHelper = new SysTakeCropPhotoHelper(activity, addPhoto, outPutX, outPutY,3.0F);

    }

    public TakeCropPhoto(Activity activity, ITakePhotoActivity addPhoto, int outPutX, int outPutY,float maxSize) {
        mWinTakeCropPhotoHelper = new WinTakeCropPhotoHelper(activity, addPhoto, outPutX, outPutY,maxSize);
        mSysTakeCropPhotoHelper = new SysTakeCropPhotoHelper(activity, addPhoto, outPutX, outPutY,maxSize);

    }

    public void setScale(float x, float y) {
        // Only the system helper is null-checked; both constructors always assign both helpers.
        if (mSysTakeCropPhotoHelper != null) {
            mWinTakeCropPhotoHelper.setScale(x, y);
            mSysTakeCropPhotoHelper.setScale(x, y);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Both helpers see every result. SysTakeCropPhotoHelper acts only on its own request codes
        // and passes bitmaps back through ForeTask.
        new BackTask() {
            @Override
            public void onBack() {
                mWinTakeCropPhotoHelper.onActivityResult(requestCode, resultCode, data);
                mSysTakeCropPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        }.start();


    }


    /**
     * 调用系统相机
     */
    public void openCamera() {
        // An unset type defaults to "sys". The results of the switch and UAT lookups here are
        // ignored. The system camera is always used, keeping whatever crop setting the system
        // helper already holds.
        String currentTakePhotoType = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
        if (TextUtils.isEmpty(currentTakePhotoType)) {
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
        }

        UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();
        UtilsConfigProperties.isUatCondition();
        mSysTakeCropPhotoHelper.openCamera();

    }

    /*
     *
     * @param imageName 图片的名字
     * @param isNeedNotification 当调起本地相机时是否需要判断notification的权限状态
     */

    public void openCamera(String imageName, boolean isNeedNotification) {

        String currentTakePhotoType = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
        if (TextUtils.isEmpty(currentTakePhotoType)) {
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            currentTakePhotoType = "sys";
        }

        boolean takePhotoSwither = UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();

        // Trace: with type "sys" and the switch off, this stores "win" and opens the system camera
        // without crop. If the helper later handles that camera's cancel or its no-crop result, it
        // stores "sys" again. Otherwise the next call takes the "win" branch, opens the local
        // camera and stores "sys".
        if (TextUtils.equals("sys", currentTakePhotoType) && !takePhotoSwither) {
            UtilsConfigProperties.isUatCondition();
            WinToast.show(WinBase.getApplicationContext(),"启动相机");
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(),"DEALER_OPEN_SYSTEM_CAMERA", "", "", WinBase.getApplicationContext().getString(R.string.component_open_system_camera));

            UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
            mSysTakeCropPhotoHelper.setImageName(imageName);
            mSysTakeCropPhotoHelper.setIsNeedNotification(isNeedNotification);
            mSysTakeCropPhotoHelper.openCamera(true);
        } else if (TextUtils.equals("win", currentTakePhotoType)) {
            UtilsConfigProperties.isUatCondition();
            WinToast.show(WinBase.getApplicationContext(),"启动本地相机");
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(),"DEALER_OPEN_WINCAMERA", "", "", WinBase.getApplicationContext().getString(R.string.component_open_wincamera));
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            mWinTakeCropPhotoHelper.setIsNeedNotification(isNeedNotification);
            mWinTakeCropPhotoHelper.openCamera(0);
        } else {
            UtilsConfigProperties.isUatCondition();
            WinToast.show(WinBase.getApplicationContext(),"启动本地相机");
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(),"DEALER_OPEN_WINCAMERA", "", "", WinBase.getApplicationContext().getString(R.string.component_open_wincamera));
            UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
            mWinTakeCropPhotoHelper.setIsNeedNotification(isNeedNotification);
            mWinTakeCropPhotoHelper.openCamera(0);
        }

    }

    /**
     * 系统调用camera
     */
    public void openSysCamera() {

        UtilsConfigProperties.isUatCondition();
        WinToast.show(WinBase.getApplicationContext(),"启动相机");
        // Uses the crop setting the system helper already holds.
        mSysTakeCropPhotoHelper.openCamera();


    }

    public void openSysCamera(boolean notNeedCrop) {

        UtilsConfigProperties.isUatCondition();
        mSysTakeCropPhotoHelper.openCamera(notNeedCrop);


    }

    public void openWinCamera(int takePhotoType) {
        UtilsConfigProperties.isUatCondition();
        WinToast.show(WinBase.getApplicationContext(),"启动本地相机");
        mWinTakeCropPhotoHelper.openCamera(takePhotoType);
    }


    /**
     * 系统调用gallery
     */
    public void openGallery() {
        mSysTakeCropPhotoHelper.openGallery();
    }


    public String outUriPath() {
        // Only the system helper's output path is exposed here.
        return mSysTakeCropPhotoHelper.outUriPath();

    }

}
