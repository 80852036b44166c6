package zct.hsgd.winbase.file;

import java.io.File;

/**
 * Progress of an image compression.
 */
public interface IFileCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable throwable);
}
