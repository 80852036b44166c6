/*
 * Maps action type 162 to an in-app broadcast through LocalBroadcastManager, so only receivers
 * registered in this process see it; the action item and extras are never read.
 */
package zct.hsgd.winframe.action.items;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winframe.action.IActionProcess;

/**
 * Broadcasts MSG_UPLOAD_162 locally for action type 162.
 */
public class Action162Process implements IActionProcess {

    @Override
    public boolean processAction(int actionType, ActionItemModel actionItem, Object extras) {

        switch (actionType) {
            case 162:
                Intent intent = new Intent("MSG_UPLOAD_162");
                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
                return true;
            default:
                break;
        }

        // Every other action type falls through to false, so this processor answers for exactly
        // one type.
        return false;
    }
}
