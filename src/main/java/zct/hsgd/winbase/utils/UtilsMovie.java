/*
 * Decodes an animated image into an android.graphics.Movie, either from a file path or from the
 * app's assets. Streams are always closed in finally, and failures are logged and give null.
 */
package zct.hsgd.winbase.utils;

import android.graphics.Movie;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 处理图片效果的工具类
 */
public class UtilsMovie {
    private static final String TAG = UtilsMovie.class.getSimpleName();

    /**
     * Returns null for an empty path, a missing file, or any decoding exception.
     */
    public static Movie decodeFileFromSDCard(String strPath, final int bufferSize) {
        if (TextUtils.isEmpty(strPath)) {
            return null;
        }
        File file = new File(strPath);
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file), bufferSize);
                // 设置预计可读取的内存大小为1M
                is.mark(1048576);
                // BufferedInputStream supports mark and reset, so the decoder can rewind within
                // the marked megabyte.
                return Movie.decodeStream(is);
            } catch (Exception e) {
                WinLog.e(e);
            } finally {
                UtilsClose.close(is);
            }
        }
        return null;
    }

    /**
     * bufferSize is ignored here. strPath must be non-null and at least 9 characters long;
     * otherwise substring throws an exception that the IOException catch does not handle.
     */
    public static Movie decodeFileFromAssets(String strPath, final int bufferSize) {
        InputStream is = null;
        try {
            // 去掉路径前9个字符的前缀
            is = WinBase.getApplicationContext().getAssets().open(strPath.substring(9));
            // The mark lets the decoder rewind within the first megabyte of the asset stream.
            is.mark(1048576);
            return Movie.decodeStream(is);
        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(is);
        }
        return null;
    }
}
