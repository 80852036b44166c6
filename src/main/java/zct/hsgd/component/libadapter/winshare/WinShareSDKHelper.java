/*
 * Builds a plain-text ACTION_SEND from the parameter's text and url and starts it, by default
 * through a chooser. The outcome is reported once a share sheet has been started. A null context
 * or param, or a failure to start, reports SHARE_FAILED with no broadcast and leaves the flag
 * unchanged. Otherwise the flag is set, SHARE_SUCCESS is broadcast locally, and then the listener
 * hears SHARE_SUCCESS.
 */
package zct.hsgd.component.libadapter.winshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Shares a text and link through the system share sheet. The share counts as done once it is
 * handed over; listeners hear SHARE_SUCCESS, also as a local broadcast. The flag marks that the
 * last share came from a page that counts shares.
 */
public class WinShareSDKHelper {

    public static final String ACTION_SHARE_SUCCESS = "SHARE_SUCCESS";
    private static final String CHANNEL = "system";

    /**
     * Static and shared by the whole process. Only a started share sets it to true, and only
     * setFlag clears it.
     */
    private static boolean sFlag;

    public static boolean getFlag() {
        return sFlag;
    }

    public static void setFlag(boolean flag) {
        sFlag = flag;
    }

    public static void startShare(Context context, ShareParam param, WinShareResultListener listener) {
        // Defaults to showing the chooser.
        startShare(context, param, true, listener);
    }

    public static void startShare(Context context, ShareParam param, boolean showChooser,
                                  WinShareResultListener listener) {
        if (context == null || param == null) {
            if (listener != null) {
                listener.onResults(CHANNEL, ShareResultListenerType.SHARE_FAILED);
            }
            return;
        }
        // Text first, then url, joined by one space when both are present. For example, text "Hi"
        // and url "U" give "Hi U"; only a url gives "U"; if both are empty, EXTRA_TEXT is empty.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(param.getShareText())) {
            text.append(param.getShareText());
        }
        if (!TextUtils.isEmpty(param.getUrl())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(param.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, param.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser title is the share title, which is also sent as the subject.
        Intent intent = showChooser ? Intent.createChooser(send, param.getTitle()) : send;
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Fails if no app can handle the Intent; in that case the listener hears SHARE_FAILED
            // and nothing else happens.
            context.startActivity(intent);
        } catch (Exception e) {
            WinLog.e(e);
            if (listener != null) {
                listener.onResults(CHANNEL, ShareResultListenerType.SHARE_FAILED);
            }
            return;
        }
        // Order: set the flag, broadcast, then call the listener, so a listener that reads getFlag
        // already sees true.
        sFlag = true;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SHARE_SUCCESS));
        if (listener != null) {
            listener.onResults(CHANNEL, ShareResultListenerType.SHARE_SUCCESS);
        }
    }
}
