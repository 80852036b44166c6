/*
 * Immutable pair of a failure category and the throwable behind it, passed to
 * IImageLoadingListener.onLoadingFailed.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * 图片加载失败原因
 */
public class FailReason {

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
    }

    private final FailType mType;
    /**
     * May be null; the constructor does not check it.
     */
    private final Throwable mCause;

    public FailReason(FailType type, Throwable cause) {
        mType = type;
        mCause = cause;
    }

    public FailType getType() {
        return mType;
    }

    public Throwable getCause() {
        return mCause;
    }
}
