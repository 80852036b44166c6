/*
 * Decides the push-message red dot for each resource node. Nodes are tracked in memory through
 * addtreeCode. For each node, SharedPreferences keeps the newest unread alert time as of its last
 * click, and isShowRedDot compares that with the current newest unread time from
 * PushMsgDBOperation. Opening the message list stamps every tracked node and broadcasts
 * ACTION_MSG_ACTIVITY_OPENED.
 */
package zct.hsgd.component.pushmessagemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashSet;
import java.util.Set;

import zct.hsgd.component.pushmessagemanager.db.PushMsgDBOperation;
import zct.hsgd.winbase.WinBase;

/**
 * The red dots of push messages on the resource nodes that lead to the message list. A tracked
 * node shows its dot while an unread message exists that arrived after the node was last
 * clicked; opening the message list clears all dots.
 */
public class PushMsgClickTraceManager {

    public static final String ACTION_MSG_ACTIVITY_OPENED = "MSG_ACTIVITY_OPENED";
    private static final String PREFS = "push_msg_click_trace";

    /**
     * This set is held only in memory, so nodes must call addtreeCode again in each process before
     * isShowRedDot can return true for them.
     */
    private static final Set<String> TRACKED = new HashSet<String>();

    private static SharedPreferences prefs() {
        return WinBase.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void addtreeCode(String treeCode) {
        if (!TextUtils.isEmpty(treeCode)) {
            TRACKED.add(treeCode);
        }
    }

    public static synchronized boolean isShowRedDot(String treeCode) {
        if (!TRACKED.contains(treeCode)) {
            return false;
        }
        String newest = PushMsgDBOperation.getInstance().getNewestUnreadTime();
        return newest != null && isLater(newest, prefs().getString(treeCode, null));
    }

    /**
     * Times compare as digit strings: a longer string is later, otherwise text order decides. For
     * example, "100" beats "99" by length and "1700" beats "1699" by text. A node never clicked
     * (seen is null) always counts as older.
     */
    private static boolean isLater(String time, String seen) {
        if (seen == null) {
            return true;
        }
        if (time.length() != seen.length()) {
            return time.length() > seen.length();
        }
        return time.compareTo(seen) > 0;
    }

    public static synchronized void treeCodeClicked(String treeCode) {
        if (TextUtils.isEmpty(treeCode)) {
            return;
        }
        // When nothing is unread, the stored value is null, which SharedPreferences treats as
        // removing the key; the next unread message then shows the dot.
        prefs().edit().putString(treeCode, PushMsgDBOperation.getInstance().getNewestUnreadTime()).apply();
    }

    public static void msgListActivityOpened() {
        String newest = PushMsgDBOperation.getInstance().getNewestUnreadTime();
        SharedPreferences.Editor editor = prefs().edit();
        synchronized (PushMsgClickTraceManager.class) {
            for (String treeCode : TRACKED) {
                editor.putString(treeCode, newest);
            }
        }
        editor.apply();
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                .sendBroadcast(new Intent(ACTION_MSG_ACTIVITY_OPENED));
    }
}
