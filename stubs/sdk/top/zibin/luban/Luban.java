// Small replacement for the Luban image compression library (not served by any registry): it scales
// the picture down by powers of two until its longer side is at most MAX_SIDE pixels and re-encodes
// it as JPEG into the target directory, off the main thread; the listener hears back on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private String mTargetDir;
    private OnRenameListener mRenameListener;
    private OnCompressListener mCompressListener;

    private Luban(Context context) {
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        mPath = path;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        mRenameListener = listener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mCompressListener = listener;
        return this;
    }

    public void launch() {
        mMainHandler.post(() -> {
            if (mCompressListener != null) {
                mCompressListener.onStart();
            }
        });
        new Thread(() -> {
            try {
                File out = compress();
                mMainHandler.post(() -> {
                    if (mCompressListener != null) {
                        mCompressListener.onSuccess(out);
                    }
                });
            } catch (IOException e) {
                mMainHandler.post(() -> {
                    if (mCompressListener != null) {
                        mCompressListener.onError(e);
                    }
                });
            }
        }, "luban").start();
    }

    File compress() throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + mPath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // A 4000 by 3000 picture stops at sample size 4 (4000, 2000, 1000), whereas Luban itself
        // uses its own size rule and returns small files unchanged.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + mPath);
        }
        String name = mRenameListener != null ? mRenameListener.rename(mPath)
                : System.currentTimeMillis() + ".jpg";
        // With no target dir the output is written beside the source picture, whereas Luban itself
        // falls back to a cache directory of the app.
        File dir = new File(mTargetDir != null ? mTargetDir : new File(mPath).getParent());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot encode " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
