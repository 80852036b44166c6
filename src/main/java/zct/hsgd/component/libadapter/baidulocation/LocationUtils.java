/*
 * Runs a one-shot location request. startLocationService registers a local receiver for
 * "LOCATION_UPDATED" and then starts BaiduMapHelper's service. On the first matching broadcast,
 * the receiver passes BaiduMapHelper's data to whichever callbacks are set and then unregisters
 * itself. Callbacks should be set before starting, because the receiver reads them when the
 * broadcast arrives.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocationUtils {

    /**
     * Context used both for LocalBroadcastManager and for starting the location service.
     */
    private Context mAct;

    private IOnLocCallback mLocCallBack;
    private ILocationCallback mLocationCallback;

    public LocationUtils(Context context) {
        this.mAct = context;
    }

    public void setLatCallBack(IOnLocCallback l){
        mLocCallBack = l;
    }

    public void setLocationCallback(ILocationCallback l){
        mLocationCallback = l;
    }

    public void startLocationService() {
        // Unregistering first avoids a double registration when start is called repeatedly;
        // LocalBroadcastManager ignores a receiver that isn't registered.
        LocalBroadcastManager.getInstance(mAct).unregisterReceiver(mReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(mAct).registerReceiver(mReceiver, filter);
        BaiduMapHelper.startLocationService(mAct);
    }

    /**
     * This clears the callbacks and unregisters the receiver.
     */
    public void removeCallback(){
        mLocCallBack = null;
        mLocationCallback = null;
        LocalBroadcastManager.getInstance(mAct).unregisterReceiver(mReceiver);
    }

    /**
     *  定位成功后广播接收
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null && TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")){
                Double latitude = BaiduMapHelper.getLatitude();
                Double longitude = BaiduMapHelper.getLongitude();

                if (mLocCallBack != null) {
                    mLocCallBack.onLoCallback(latitude, longitude);
                }
                if(mLocationCallback != null){
                    // The full WinLocation is passed only when the broadcast carries
                    // LOCATION_UPDATE_NOTIFY=true; otherwise the callback receives null.
                    if(intent.getBooleanExtra("LOCATION_UPDATE_NOTIFY", false)){
                        mLocationCallback.onLocationCallback(BaiduMapHelper.getWinLocation());
                    }else{
                        mLocationCallback.onLocationCallback(null);
                    }
                }
                // After one delivery the receiver is removed, so each further update needs another
                // startLocationService call.
                LocalBroadcastManager.getInstance(mAct).unregisterReceiver(mReceiver);
            }
        }
    };


    public interface IOnLocCallback {
        public void onLoCallback(Double latitude,Double longitude);
    }
    
    public interface ILocationCallback {
        void onLocationCallback(WinLocation location);
    }
}
