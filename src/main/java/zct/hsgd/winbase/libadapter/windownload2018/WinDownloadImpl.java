/*
 * Downloads one URL per call on an RxJava io thread. download registers the url in RUNNING, and
 * fetch streams the body into a temporary file while watching the pause flag. download then
 * renames, validates and records the result, retrying on IOException as the strategy allows.
 * RUNNING is static, so pause and duplicate detection work across instances, and the finally block
 * releases the url.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * HttpURLConnection 下载：先写 fileName.tmp，完成并校验通过后改名为 fileName，
 * 并把 url 对应的文件路径记入 SharedPreferences，isFinished 据此判断。
 */
class WinDownloadImpl implements IWinDownload {

    private static final String PREFS = "win_download_2018";
    private static final int TIMEOUT = 15000;
    /** 正在下载的 url，值为暂停标记 */
    private static final Map<String, AtomicBoolean> RUNNING = new ConcurrentHashMap<>();

    @Override
    public void start(final String url, final String fileName, final String dirPath, final WinDownloadStrategy strategy,
                      final WinDownloadListener listener, final IDownloadValid valid) {
        // start returns at once; every listener callback runs on the background thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // A null strategy means the default, ERROR_STOP, which allows one attempt.
                download(url, fileName, dirPath, strategy == null ? new WinDownloadStrategy() : strategy, listener, valid);
            }
        });
    }

    @SuppressWarnings("unchecked")
    void download(String url, String fileName, String dirPath, WinDownloadStrategy strategy,
                  WinDownloadListener listener, IDownloadValid valid) {
        AtomicBoolean paused = new AtomicBoolean();
        // A second call for a url already in progress returns without any callback, not even
        // onStart.
        if (RUNNING.putIfAbsent(url, paused) != null) {
            WinLog.t("already downloading", url);
            return;
        }
        try {
            if (listener != null) {
                listener.onStart();
            }
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("can not make dir " + dirPath);
            }
            File target = new File(dir, fileName);
            File tmp = new File(dir, fileName + ".tmp");
            Throwable lastError = null;
            // Example: ERROR_RETRY with retrys 3 gives 4 attempts; ERROR_STOP gives 1.
            int attempts = strategy.getAttempts();
            for (int i = 0; i < attempts; i++) {
                try {
                    // A paused fetch leaves the partial .tmp file in place; a later start rewrites
                    // it from the first byte.
                    if (fetch(url, tmp, listener, paused)) {
                        if (listener != null) {
                            listener.onPause();
                        }
                        return;
                    }
                    // The old file is removed first because renameTo can fail when the destination
                    // exists.
                    if (target.exists() && !target.delete()) {
                        throw new IOException("can not replace " + target);
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("can not rename " + tmp);
                    }
                    // Validation runs after the rename, so a rejected file is deleted and the
                    // attempt is retried like a network error.
                    if (valid != null && !valid.fileValid(target)) {
                        target.delete();
                        throw new IOException("invalid file " + target);
                    }
                    // Recorded only once the file has passed validation, which is what isFinished
                    // relies on.
                    prefs().edit().putString(url, target.getAbsolutePath()).apply();
                    if (listener != null) {
                        listener.onNext(target.getAbsolutePath());
                        listener.onComplete();
                    }
                    return;
                } catch (IOException e) {
                    lastError = e;
                    tmp.delete();
                    WinLog.e(e);
                }
            }
            if (listener != null) {
                // Each attempt either returns or sets lastError, and there is at least one
                // attempt, so this is not null here.
                listener.onError(lastError);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            RUNNING.remove(url);
        }
    }

    /**
     * @return true 时已被暂停
     */
    private boolean fetch(String url, File tmp, WinDownloadListener listener, AtomicBoolean paused) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int code = conn.getResponseCode();
            // Any 2xx status passes; 304 or 404, for example, throws and counts as a failed
            // attempt.
            if (code / 100 != 2) {
                throw new IOException("http " + code + " for " + url);
            }
            // This is -1 when the server sends no length; progress then reports read as the total,
            // e.g. (8192, 8192) after the first chunk.
            long total = conn.getContentLength();
            long read = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read and before writing, so the chunk just read is
                    // dropped on pause.
                    if (paused.get()) {
                        return true;
                    }
                    out.write(buf, 0, n);
                    read += n;
                    if (listener != null) {
                        listener.updateProgress(read, total > 0 ? total : read);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return false;
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public void pause(String url) {
        // Only sets the flag: the download stops at its next read, and a url that is not running
        // is ignored.
        AtomicBoolean paused = RUNNING.get(url);
        if (paused != null) {
            paused.set(true);
        }
    }

    @Override
    public boolean isFinished(String url) {
        String path = prefs().getString(url, null);
        // Both the saved path and the file must still exist, so a file deleted later counts as not
        // finished.
        return path != null && new File(path).isFile();
    }

    private static SharedPreferences prefs() {
        return WinBase.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
