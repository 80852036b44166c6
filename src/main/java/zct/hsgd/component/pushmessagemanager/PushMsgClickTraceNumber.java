package zct.hsgd.component.pushmessagemanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.component.protocol.p3xx.WinProtocol370;
import zct.hsgd.component.pushmessagemanager.db.PushMsgDBOperation;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.shared.WinBaseShared;

/**
 * The message check of the sync strategy (action 370, run by G370ActionProcess): reads the first
 * page of the signed-in user's message box (370) as the message list does, keeps the messages,
 * and when a newer unread message came tells the nodes that lead to the list (NEW_MSG_COMMING),
 * whose red dots PushMsgClickTraceManager decides.
 */
public class PushMsgClickTraceNumber {

    /**
     * @return whether the query was sent (false without a signed-in user)
     */
    public static Boolean queryMessage() {
        Context context = WinBase.getApplicationContext();
        IWinUserInfo user = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if (user == null) {
            return false;
        }
        String mobile = user.getString("mobile");
        final WinProtocol370 protocol = new WinProtocol370(context, mobile, null, 1, 0, mobile, null);
        protocol.setFilter(WinBaseShared.getShared(context, "key_org_code"));
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String ext) {
                if (response.mError != 0 || protocol.getResult() == null) {
                    return;
                }
                PushMsgDBOperation db = PushMsgDBOperation.getInstance();
                String newest = db.getNewestUnreadTime();
                db.savePushMsgs(protocol.getResult().getItems());
                if (!TextUtils.equals(newest, db.getNewestUnreadTime())) {
                    LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                            .sendBroadcast(new Intent("NEW_MSG_COMMING"));
                }
            }
        });
        protocol.sendRequest(false);
        return true;
    }
}
