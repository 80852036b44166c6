/*
 * Handles map SDK broadcasts by action string. A key verification error is only logged, a network
 * error shows a toast, and every action is logged first.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
 */
public class SDKReceiver extends BroadcastReceiver {
    private static final String TAG = SDKReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        WinLog.t("action: " + action);

        // Comparing from the literal keeps a null action from throwing; such an action matches
        // neither branch.
        if ("permission check error".equals(action)) {
            //key 验证出错
            WinLog.t(TAG, WinBase.getApplicationContext().getString(R.string.map_key_err));

        } else if ("network error".equals(action)) {
            //网络出错
            WinToast.show(context, WinBase.getApplicationContext().getString(R.string.network_err));
        }
    }
}
