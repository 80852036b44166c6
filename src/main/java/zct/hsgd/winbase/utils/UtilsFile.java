/*
 * File helpers for testing, deleting, reading, writing and copying files, with errors logged
 * through WinLog and reported as null or false. The one exception is readFileUTF8, which throws
 * IOException to its caller. getString and readFileUTF8 both read through readAll, which loads the
 * whole stream into memory. Every stream opened here is closed in a finally block through
 * UtilsClose, so a close failure never replaces the result. No state is shared between calls.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * File reading and writing.
 */
public class UtilsFile {

    /** A file grown past this size is dropped by compareToFileSize. */
    public static final long MAX_FILE_SIZE = 1024 * 1024;
    /**
     * A path with this prefix is opened from the app's assets with the prefix stripped, so
     * "/assets/a/b.txt" opens the asset "a/b.txt".
     */
    private static final String ASSETS_PREFIX = "/assets/";

    /**
     * True for directories as well; checkFileExist below is true only for regular files.
     */
    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean checkFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Returns false for an empty path, a directory, a missing file or a failed delete, so a
     * directory is never removed here.
     */
    public static boolean delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * The text of the file, or of the asset when the path starts with "/assets/"; null when it
     * cannot be read.
     */
    public static String getString(Context context, String path, String charset) {
        // The path must be non-null, because startsWith is called on it before any check.
        InputStream in = null;
        try {
            if (path.startsWith(ASSETS_PREFIX)) {
                in = context.getAssets().open(path.substring(ASSETS_PREFIX.length()));
            } else {
                in = new FileInputStream(path);
            }
            // Decodes the bytes with the named charset after readAll has read the whole stream.
            return new String(readAll(in), Charset.forName(charset));
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        } finally {
            // Runs on success and on failure; if the open itself failed, in is still null, which
            // UtilsClose ignores.
            UtilsClose.close(in);
        }
    }

    /**
     * Unlike getString, a missing or unreadable file throws to the caller instead of giving null.
     */
    public static String readFileUTF8(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            UtilsClose.close(in);
        }
    }

    /**
     * Reads 8 KB chunks until read returns -1. It does not close the stream; the caller owns it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Writes the text into dir/fileName (dir created when missing), appended or replacing.
     */
    public static boolean writeToSDCardAsc(String content, String dir, String fileName, boolean append) {
        // A null content is rejected, but an empty content still creates or truncates the file.
        if (content == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        // An existing directory passes the isDirectory check without calling mkdirs; a failed
        // mkdirs returns false.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            // append true adds to the end of the file, and false truncates it first. The text is
            // always written as UTF-8, whatever the platform default.
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), append),
                    StandardCharsets.UTF_8);
            writer.write(content);
            return true;
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            // Closing the writer also flushes its buffered text to the file.
            UtilsClose.close(writer);
        }
    }

    public static boolean writeBitmapToSdcard(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // The mkdirs result is not checked; if the parent is still missing, the FileOutputStream
        // constructor throws and the method returns false.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The format is picked by name, ignoring case: "a.PNG" gives PNG, while "a.webp" or
            // "a.jpg" gives JPEG.
            Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 is the best JPEG quality; the lossless PNG format ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            UtilsClose.close(out);
        }
    }

    /**
     * The destination is overwritten if it exists, and missing parent dirs are created first.
     */
    public static boolean copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(dst);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            // Both streams are closed on every path, the input before the output.
            UtilsClose.close(in);
            UtilsClose.close(out);
        }
    }

    /**
     * The last path segment of a path or uri.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The extension without the dot ("a.mp4" gives "mp4"), or "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = getFileName(fileName);
        // Only the last segment is searched, so "dir.v2/file" gives "". Likewise "a.tar.gz" gives
        // "gz", and "a." gives "".
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Deletes the file once it has grown past MAX_FILE_SIZE, so the caller starts a new one.
     */
    public static void compareToFileSize(File file) {
        // "Past" means strictly more than 1048576 bytes. Once the file is deleted, the caller's
        // next write creates a new one.
        if (file != null && file.isFile() && file.length() > MAX_FILE_SIZE) {
            file.delete();
        }
    }
}
