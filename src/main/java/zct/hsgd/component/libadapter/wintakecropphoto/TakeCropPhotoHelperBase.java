/*
 * Shared base for the photo helpers, holding the caller's ITakePhotoActivity in mAddPhoto, which
 * subclasses must set before use. Both delivering a bitmap and launching an activity are forwarded
 * to it inside a ForeTask.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.content.Intent;
import android.graphics.Bitmap;

import zct.hsgd.winbase.task.ForeTask;

/**
 * ClassName:TakeCropPhotoHelperBase
 * @Description: 拍照裁剪基类
 */

public class TakeCropPhotoHelperBase {
    protected ITakePhotoActivity mAddPhoto;

    public void handPhotoBitmap(final Bitmap bitmap) {
        new ForeTask() {
            @Override
            public void onFore() {
                mAddPhoto.addPhoto(bitmap);
            }
        }.start();
    }

    public void jumpActivity(final Intent intent, final int requestCode) {
        new ForeTask() {
            @Override
            public void onFore() {
                mAddPhoto.jumpActivity(intent, requestCode);
            }
        }.start();
    }
}
