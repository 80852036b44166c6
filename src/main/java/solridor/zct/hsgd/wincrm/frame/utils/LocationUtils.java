/*
 * Turns a location update into a one-shot callback. The constructor registers a local receiver for
 * "LOCATION_UPDATED", and startLocationService asks BaiduMapHelper to start locating. The first
 * matching broadcast reads the latest coordinates from BaiduMapHelper, hands them to the callback
 * and unregisters the receiver. Set the callback before starting, and call removeCallback if the
 * owner goes away before an update arrives.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;

public class LocationUtils {
    private IOnLocCallback mLocCallBack;
    private Context     mAct;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")) {
                return;
            }
            Double lati = BaiduMapHelper.getLatitude();
            Double logi = BaiduMapHelper.getLongitude();
            if (mLocCallBack != null) {
                mLocCallBack.onLoCallback(lati, logi);
            }
            // Unregistering here makes delivery one-shot; only the constructor registers, so a
            // further update needs a new LocationUtils.
            LocalBroadcastManager.getInstance(mAct).unregisterReceiver(mReceiver);
        }
    };

    public interface  IOnLocCallback{
        void onLoCallback(Double lati, Double longi);
    }

    public LocationUtils(Context act) {
        mAct = act;
        IntentFilter intent = new IntentFilter();
        intent.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(mAct).registerReceiver(mReceiver, intent);
    }

    public void setLatCallBack(IOnLocCallback callBack) {
        mLocCallBack = callBack;
    }

    public void startLocationService() {
        BaiduMapHelper.startLocationService(mAct);
    }

    public void removeCallback() {
        mLocCallBack = null;
        LocalBroadcastManager.getInstance(mAct).unregisterReceiver(mReceiver);
    }
}
