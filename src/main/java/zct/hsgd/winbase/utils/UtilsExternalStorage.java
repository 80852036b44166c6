package zct.hsgd.winbase.utils;

import android.content.Context;

import java.io.File;

/**
 * External storage dirs.
 */
public class UtilsExternalStorage {

    /**
     * The app's external cache dir, or its internal one when there is no external storage.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
