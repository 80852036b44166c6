/*
 * Background service that runs the AMap location client, converts a good fix and saves it through
 * BaiduMapHelper. Listeners hear about it through a local LOCATION_UPDATED broadcast whose extra
 * is true on success and false on the first failure. The listener and locationFailed share
 * mRetryCount, so successes and failures both count toward MAX_RETRY_COUNT, and once it is reached
 * the next callback stops the client and the service. onStartCommand builds the client on first
 * start, restarts a stopped one later and resets the counter every time.
 */
package zct.hsgd.component.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.poi.GaoDeMapUtils;
import zct.hsgd.component.poi.MyStyleUtil;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class BdLocationService extends Service {
    /**
     * Limit shared by success and failure callbacks: with 2, the third callback after a start is
     * the one that stops the service.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private int mRetryCount = 0;

    private AMapLocationClient mClient;
    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation bdLocation) {
            //如果没有获取到，次数加1，然后返回等待下一次的回调
            if (bdLocation == null) {
                // A null result, a non-zero error code or a zero coordinate is counted as a
                // failure, and the callback ends without touching the saved location.
                locationFailed(bdLocation);
                return;
            }

            WinLog.t("received location:" + bdLocation.toString());
            //如果本次没有获取到有效定位，则不进行处理
            if( bdLocation.getErrorCode() != 0 ) {
                locationFailed(bdLocation);
                return;
            }

            //如果定位的经纬度是0，则不进行处理
            double clat = bdLocation.getLatitude();
            double clon = bdLocation.getLongitude();
            // Double.compare tells -0.0 apart from 0, so only a positive-zero coordinate takes
            // this branch.
            if ((Double.compare(clat, 0) == 0) || (Double.compare(clon, 0) == 0)) {
                locationFailed(bdLocation);
                return;
            }

            // The stored latitude and longitude come from the Gps returned by gcj_To_Gps84, while
            // the address fields are copied unchanged from the AMap result.
            Gps gps = PositionUtil.gcj_To_Gps84(clat, clon);
            WinLocation location = new WinLocation();
            location.setLatitude(gps.getWgLat());
            location.setLongitude(gps.getWgLon());
            location.setProvince(bdLocation.getProvince());
            location.setCity(bdLocation.getCity());
            location.setDistrict(bdLocation.getDistrict());
            location.setLocationType(bdLocation.getLocationType());
            location.setStreet(bdLocation.getStreet());
            location.setAddress(bdLocation.getAddress());
            location.setRadius(bdLocation.getAccuracy());
            location.setLocTime(System.currentTimeMillis());
            location.setCoortype("gcj02");

            //如果定位成功，则直接保存定位地址
            BaiduMapHelper.setGetted(true);
            // Every accepted fix is saved before the counter is checked, so callbacks that do not
            // yet stop the service still update the stored location.
            BaiduMapHelper.saveLocation(WinBase.getApplication(), location);

            // The success event is logged only on the callback that stops the service, with the
            // Gps text as its value.
            if (mRetryCount >= MAX_RETRY_COUNT) {
                stopLocation();
                stopSelf();

                mRetryCount = 0;
                WinStatHelper.getInstance().addClickEvent(BdLocationService.this.getApplicationContext(), "FC_LOCATION_SUCCESS",
                        "","", gps.toString());
            } else {
                mRetryCount++;
            }

            //发送位置更新通知，需要区分是否获取成功
            Intent intent = new Intent("LOCATION_UPDATED");
            intent.putExtra("LOCATION_UPDATE_NOTIFY", true);
            LocalBroadcastManager.getInstance(BdLocationService.this).sendBroadcast(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first start creates the client; any later start command only restarts it if it is
        // stopped, keeping the same options and listener.
        if (mClient == null) {
            try {
                // newLocationClient throws IllegalStateException when the SDK refuses the client.
                // A SecurityException counts as a failure with no result. It sends the failure
                // broadcast and logs "SecurityException".
                mClient = GaoDeMapUtils.newLocationClient(getApplicationContext());
                mClient.setLocationOption(getOptions());
                mClient.setLocationListener(mListener);
                mClient.startLocation();
            } catch (SecurityException | IllegalStateException e) {
                WinLog.e(e);
                mRetryCount = 0;
                locationFailed(null);
            }
        } else {
            if (!mClient.isStarted()) {
                mClient.startLocation();
            }
        }

        // Runs after the catch as well, so the count raised by locationFailed(null) is cleared and
        // the next callback starts a fresh round.
        mRetryCount = 0;
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    //停止定位
    private void stopLocation() {
        if (mClient != null) {
            // Teardown runs only while the client reports started; a client that is not started is
            // kept and reused by onStartCommand.
            if (mClient.isStarted()) {
                mClient.unRegisterLocationListener(mListener);
                mClient.stopLocation();
                mClient.onDestroy();
                mClient = null;
            }
        }
    }

    //获取定位的可选项
    private AMapLocationClientOption getOptions() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationCacheEnable(false);
        option.setGpsFirst(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        return option;
    }

    //处理定位失败的逻辑
    private void locationFailed(AMapLocation aMapLocation) {
        //如果定位失败，则首先进行重试，直到达到重试上限
        if (mRetryCount >= MAX_RETRY_COUNT) {
            stopLocation();
            stopSelf();
            mRetryCount = 0;

        } else {
            // Only the first failure of a round broadcasts false and clears the got-location flag;
            // later failures only count.
            if( mRetryCount == 0 ) {
                //第一次定位失败后，发出定位失败的通知
                BaiduMapHelper.setGetted(false);
                Intent intent = new Intent("LOCATION_UPDATED");
                intent.putExtra("LOCATION_UPDATE_NOTIFY", false);
                LocalBroadcastManager.getInstance(BdLocationService.this).sendBroadcast(intent);
            }
            mRetryCount++;
        }

        //记录错误码
        if( aMapLocation != null ) {
            JSONObject json = new JSONObject();
            try {
                json.put("lat", aMapLocation.getLatitude());
                json.put("lon", aMapLocation.getLongitude());
                json.put("add", aMapLocation.getAddress());
            } catch (JSONException e) {
                WinLog.e(e);
            }
            int code = aMapLocation.getErrorCode();
            if (code != 0) {
                try {
                    json.put("error", "[" + code + "] " + MyStyleUtil.getErrorInfo(this, code));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_FAILED",
                    "","", json.toString());
        } else {
            //抛出SecurityException时没有定位结果
            WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_FAILED", "",
                    "","SecurityException");
        }
    }
}
