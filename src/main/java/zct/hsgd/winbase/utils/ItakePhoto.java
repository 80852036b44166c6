package zct.hsgd.winbase.utils;

import android.content.Intent;

/**
 * A page that starts the camera or album for a result.
 */
public interface ItakePhoto {

    void jumpActivity(Intent intent, int requestCode);
}
