/*
 * Resolves a path string to either an app asset or a plain file and offers open, exists, copy,
 * create and delete on it, returning null or false instead of throwing. The private isAsset and
 * toFilePath checks decide which of the two sources a path refers to. getMimeType maps an
 * extension to a MIME type, which getFileType and getOpenIntent both use, so a file's
 * classification and the app chosen to open it agree. Failures are logged through WinLog.
 */
package zct.hsgd.winbase.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * File helpers. A path starting with "assets://" or "file:///android_asset/" names an asset of the
 * app; "file://" and plain paths name files.
 */
public class FileHelper {

    public static final String ASSETS_SCHEME = "assets://";
    public static final String ANDROID_ASSET = "file:///android_asset/";
    private static final String FILE_SCHEME = "file://";

    /**
     * Codes returned by getFileType; any type that is not video, audio, image or apk falls back to
     * 0.
     */
    public static final int FILE_TYPE_OTHER = 0;
    public static final int FILE_TYPE_VIDEO = 1;
    public static final int FILE_TYPE_AUDIO = 2;
    public static final int FILE_TYPE_IMAGE = 3;
    public static final int FILE_TYPE_APK = 4;

    /**
     * The path of an asset inside the assets dir ("assets://a/b.txt" gives "a/b.txt").
     */
    public static String getAssetsFilePath(String path) {
        // A plain path that matches neither prefix is returned unchanged.
        if (path == null) {
            return null;
        }
        if (path.startsWith(ASSETS_SCHEME)) {
            return path.substring(ASSETS_SCHEME.length());
        }
        if (path.startsWith(ANDROID_ASSET)) {
            return path.substring(ANDROID_ASSET.length());
        }
        return path;
    }

    private static boolean isAsset(String path) {
        // Throws on null, so every caller checks for an empty path before calling it.
        return path.startsWith(ASSETS_SCHEME) || path.startsWith(ANDROID_ASSET);
    }

    private static String toFilePath(String path) {
        return path.startsWith(FILE_SCHEME) ? path.substring(FILE_SCHEME.length()) : path;
    }

    /**
     * An open stream on the asset or file, or null when it cannot be opened.
     */
    public static InputStream getFileInputStream(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            if (isAsset(path)) {
                // Asset paths are opened relative to the assets dir through the AssetManager,
                // never through the file system.
                return context.getAssets().open(getAssetsFilePath(path));
            }
            // The caller owns the returned stream and must close it.
            return new FileInputStream(toFilePath(path));
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }

    public static boolean isFileExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isAsset(path)) {
            // Assets have no File to ask, so existence is tested by opening the asset and closing
            // it again at once.
            InputStream in = getFileInputStream(context, path);
            UtilsClose.close(in);
            return in != null;
        }
        // Exists may also be true for a directory.
        return new File(toFilePath(path)).exists();
    }

    /**
     * Copies the asset or file src to the file dst; false on failure.
     */
    public static boolean copyFile(Context context, String src, String dst) {
        // The source may be an asset, while the destination is always treated as a file path.
        InputStream in = getFileInputStream(context, src);
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File target = new File(toFilePath(dst));
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent dirs are created so copying into a new folder does not fail.
                parent.mkdirs();
            }
            // An existing destination file is truncated and overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            // Both streams are closed on success and on failure; the input was opened before the
            // try, so this is its only close.
            UtilsClose.close(in);
            UtilsClose.close(out);
        }
    }

    /**
     * Copies the files of the folder src, and its sub folders, into the folder dst.
     */
    public static boolean copyFolder(Context context, String src, String dst) {
        File from = new File(toFilePath(src));
        // Null when src is not a directory or cannot be listed; src goes through toFilePath, so an
        // asset path is not supported here.
        File[] files = from.listFiles();
        if (files == null) {
            return false;
        }
        File to = new File(toFilePath(dst));
        to.mkdirs();
        boolean ok = true;
        for (File f : files) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                // With &= one failed file or sub folder makes the result false, but the loop still
                // copies the rest.
                ok &= copyFolder(context, f.getAbsolutePath(), target.getAbsolutePath());
            } else {
                ok &= copyFile(context, f.getAbsolutePath(), target.getAbsolutePath());
            }
        }
        // An empty source folder still creates dst and returns true.
        return ok;
    }

    /**
     * Creates the file and its parent dirs when missing; true when it exists afterwards.
     */
    public static boolean createFile(String path) {
        File file = new File(toFilePath(path));
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Returns true for an existing file without touching it; createNewFile returns false
            // if the file appears in between.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(toFilePath(path));
        // False both when the file is missing and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * The last path segment of the url, without its query ("http://h/a/b.apk?x=1" gives "b.apk").
     */
    public static String getNameFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String path = uri;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int h = path.indexOf('#');
        if (h >= 0) {
            path = path.substring(0, h);
        }
        int slash = path.lastIndexOf('/');
        // A uri ending in '/' gives an empty name; one without any '/' is returned whole.
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    private static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(ext)) {
            int dot = path.lastIndexOf('.');
            // When MimeTypeMap finds no extension, the text after the last '.' of the whole path
            // is used instead.
            ext = dot >= 0 ? path.substring(dot + 1) : "";
        }
        ext = ext.toLowerCase(Locale.US);
        // apk is mapped explicitly so getFileType can recognise it and the open intent gets the
        // installer type.
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "*/*" : mime;
    }

    /**
     * 1 video, 2 audio, 3 image, 4 apk, 0 other, by the file's extension.
     */
    public static int getFileType(Context context, Uri uri) {
        // Only the Uri's path is inspected, so a query or fragment never affects the extension.
        String path = uri == null ? null : uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return FILE_TYPE_OTHER;
        }
        String mime = getMimeType(path);
        if (mime.startsWith("video/")) {
            return FILE_TYPE_VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return FILE_TYPE_AUDIO;
        }
        if (mime.startsWith("image/")) {
            return FILE_TYPE_IMAGE;
        }
        // Matches the exact type set by getMimeType for the apk extension.
        if (mime.equals("application/vnd.android.package-archive")) {
            return FILE_TYPE_APK;
        }
        return FILE_TYPE_OTHER;
    }

    /**
     * A view intent for the file, typed by its extension (an apk opens the installer).
     */
    public static Intent getOpenIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(toFilePath(path))), getMimeType(path));
        return intent;
    }

    public static void openFile(Activity activity, String path) {
        try {
            // Any exception from starting the activity, such as no app handling the type, is
            // logged and dropped.
            activity.startActivity(getOpenIntent(activity, path));
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
