package zct.hsgd.component.libadapter.wintakecropphoto;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The screen that takes a photo: starts the camera or crop screen and receives the photo.
 */
public interface ITakePhotoActivity {

    void jumpActivity(Intent intent, int requestCode);

    void addPhoto(Bitmap bitmap);
}
