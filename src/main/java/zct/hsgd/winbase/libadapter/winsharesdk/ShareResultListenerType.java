/*
 * The outcomes a share can report to WinShareResultListener: success, failure, or WeChat not
 * installed.
 */
package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * 分享结果
 */
public enum ShareResultListenerType {
    SHARE_SUCCESS, SHARE_FAILED, WECHAT_UNINSTALL
}
