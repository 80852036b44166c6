package zct.hsgd.winbase.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zct.hsgd.winbase.WinBase;

/**
 * The app's storage dirs, all under one root: the app's external files dir (its internal files
 * dir when there is no external storage). Every path ends with a separator.
 */
public class UtilsDir {

    private static final String PREBUILD_BIZRES = "assets://bizres/";

    private static String getRoot() {
        Context context = WinBase.getApplicationContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }

    private static String sub(String name) {
        return getRoot() + name + File.separator;
    }

    public static String getDefaultPath() {
        return getRoot();
    }

    /** Protocol logs (getLogFileName). */
    public static String getSystemPath() {
        return sub("system");
    }

    /** The day's protocol log file name under getSystemPath. */
    public static String getLogFileName() {
        return "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt";
    }

    /** Rotating application logs and crash logs. */
    public static String getJmdnslogPath() {
        return sub("log");
    }

    public static String getImgPath() {
        return sub("img");
    }

    /** Downloaded apps (upgrades, add-ons). */
    public static String getAppPath() {
        return sub("app");
    }

    public static String getAdvertPath() {
        return sub("advert");
    }

    /** Downloaded business resources (audio, pictures of the resource tree). */
    public static String getBusinessResPath() {
        return sub("bizres");
    }

    /** The business resources shipped in the app's assets ("assets://bizres/"). */
    public static String getPrebuildBizresPath() {
        return PREBUILD_BIZRES;
    }

    public static String getAudioPath() {
        return sub("audio");
    }

    public static String getFilesPath() {
        return sub("files");
    }

    public static String getWebPath() {
        return sub("web");
    }

    public static String getCdnDownloadPath(int type) {
        return sub("cdn" + File.separator + type);
    }

    /**
     * Creates every dir above; throws when one cannot be created.
     */
    public static void createDirs() {
        String[] dirs = {getSystemPath(), getJmdnslogPath(), getImgPath(), getAppPath(), getAdvertPath(),
                getBusinessResPath(), getAudioPath(), getFilesPath(), getWebPath()};
        for (String dir : dirs) {
            File f = new File(dir);
            if (!f.isDirectory() && !f.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
        }
    }

    /**
     * Makes the dir exist and empty; true on success.
     */
    public static boolean createAndCleanDir(String path) {
        File dir = new File(path);
        deleteDir(dir);
        return dir.mkdirs() || dir.isDirectory();
    }

    public static void deleteDir(String path) {
        if (path != null) {
            deleteDir(new File(path));
        }
    }

    /**
     * Deletes the file, or the dir with everything in it.
     */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
