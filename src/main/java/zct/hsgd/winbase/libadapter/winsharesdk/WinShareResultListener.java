/*
 * A callback that receives the channel shared to and the outcome as a ShareResultListenerType.
 */
package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * 分享结果回调
 *
 * @see ShareResultListenerType
 */
public interface WinShareResultListener {
    void onResults(String channel, ShareResultListenerType type);
}
