/*
 * Gets a device location through the AMap location client and reports it to one LocationCallBack,
 * either as an AMapLocation with a null error or as a null location with an error text.
 * updateNewLocation stores the callback and starts the client, and a delayed message on a
 * main-looper handler acts as the timeout. A failure or timeout message and a usable fix both stop
 * the client (only when no interval is set) and clear pending handler messages. Timeout and
 * interval setters take effect only if called before updateNewLocation.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.poi.GaoDeMapUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 获取GPS地址管理类
 */
public class LocationUpdateManager {

    private static final String TAG = "LocationUpdateManager";
    /**
     * Timeout in milliseconds for one startLocation run; zero or a negative value means the 10000
     * ms default.
     */
    private int mTimeout;
    private Context mContext;

    // 高德地图获取地址
    private AMapLocationClient mAMapLocClient;

    /**
     * Last accepted fix. The reverse-geocode listener writes address fields into this object, so
     * it must be non-null before that listener runs.
     */
    private AMapLocation mLocation;

    /**
     * Location interval in milliseconds. Zero keeps single-shot behaviour, because stopLocation
     * stops the client only when this is 0; a positive value leaves the client running after each
     * result.
     */
    private int mInterval = 0;

    /**
     * Single message code shared by the delayed timeout and by immediate failure reports; msg.obj
     * always carries the error text shown to the callback.
     */
    private static final int TIME_OUT_FLAG = 5210;

    private int mLocationMode;

    private boolean mHasSatellite;

    private static final String LOC_FORMAT_ZERO = "0.000000";
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.000000");
    /**
     * Static and shared by every instance, so it is filled only once, when it is still empty. Code
     * 17 and any unlisted code are absent and fall back to R.string.location_fail.
     */
    private final static Map<Integer, String> LOCATION_ERROR_MSG = new HashMap<Integer, String>();

    /**
     * Receiver of both success and failure results; set only by updateNewLocation, and
     * null-checked before each call.
     */
    private LocationCallBack mCallBack;

    /**
     * The handler is bound to the main looper, so timeout and failure callbacks are delivered on
     * the main thread.
     */
    public LocationUpdateManager() {
        mContext = WinBase.getApplicationContext();
        mLocHandler = new LocationHandler(Looper.getMainLooper());
        mAMapLocClient = GaoDeMapUtils.newLocationClient(mContext);
        initMsgMap();
    }

    /**
     * The isEmpty guard keeps repeated calls from re-inserting entries; for example, code 12 maps
     * to the missing-permission text.
     */
    private void initMsgMap() {
        if (LOCATION_ERROR_MSG.isEmpty()) {
            LOCATION_ERROR_MSG.put(1, "请对定位传递的参数进行非空判断");
            LOCATION_ERROR_MSG.put(2, "定位失败，由于仅扫描到单个wifi，且没有基站信息");
            LOCATION_ERROR_MSG.put(3, "获取到的请求参数为空，可能获取过程中出现异常");
            LOCATION_ERROR_MSG.put(4, "请求服务器过程中的异常，多为网络情况差，链路不通导致");
            LOCATION_ERROR_MSG.put(5, "请求被恶意劫持，定位结果解析失败");
            LOCATION_ERROR_MSG.put(6, "定位服务返回定位失败");
            LOCATION_ERROR_MSG.put(7, "KEY鉴权失败");
            LOCATION_ERROR_MSG.put(8, "Android exception常规错误");
            LOCATION_ERROR_MSG.put(9, "定位初始化时出现异常");
            LOCATION_ERROR_MSG.put(10, "定位客户端启动失败");
            LOCATION_ERROR_MSG.put(11, "定位时的基站信息错误");
            LOCATION_ERROR_MSG.put(12, "缺少定位权限");
            LOCATION_ERROR_MSG.put(13, "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用。");
            LOCATION_ERROR_MSG.put(14, "GPS 定位失败，由于设备当前 GPS 状态差。");
            LOCATION_ERROR_MSG.put(15, "定位结果被模拟导致定位失败");
            LOCATION_ERROR_MSG.put(16, "当前POI检索条件、行政区划检索条件下，无可用地理围栏");
            LOCATION_ERROR_MSG.put(18, "定位失败，由于手机WIFI功能被关闭同时设置为飞行模式");
            LOCATION_ERROR_MSG.put(19, "定位失败，由于手机没插sim卡且WIFI功能被关闭");
        }
    }

    public void setLocationMode(int locationMode) {
        mLocationMode = locationMode;
    }

    /**
     * Decides between failure and success for each fix. A non-null location with a nonzero error
     * code or zero-like coordinates becomes an immediate failure message; anything else, including
     * a null location, is stored and passed to saveLocation.
     */
    private final AMapLocationListener mAmapLocListener = new AMapLocationListener() {

        /**
         * 定位回调函数
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                WinLog.t(TAG, "GD=onLocationChanged/source=" + getAMapLocationStr(location));
                int errorCode = location.getErrorCode();
                // The pending timeout is removed first so the failure is reported once, through
                // the immediate message below, rather than again when the timer fires.
                if (errorCode != 0 || !locIsNotZero(location)) {
                    mLocHandler.removeMessages(TIME_OUT_FLAG);
                    initMsgMap();

                    Message msg = Message.obtain();
                    // Example: errorCode 4 sends the network-failure text, while errorCode 0 with
                    // coordinates of 0.0 is not in the table and sends the generic location_fail
                    // string.
                    if (LOCATION_ERROR_MSG.containsKey(errorCode)) {
                        msg.obj = LOCATION_ERROR_MSG.get(errorCode);
                    } else {
                        msg.obj = mContext.getString(R.string.location_fail);
                    }
                    msg.what = TIME_OUT_FLAG;
                    mLocHandler.sendMessage(msg);
                    return;
                }
            }

            // Only non-null locations that passed the checks above reach here as a real fix; a
            // null location is also stored and then sent to the callback as null with a null
            // error.
            mLocation = location;
            saveLocation(mLocation);
        }
    };

    /**
     * Merges a reverse-geocode result into mLocation. Whatever the result code, saveLocation is
     * called, so the callback always receives mLocation, enriched or not.
     */
    private final GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Address fields are copied only when rCode is 1000 and the formatted address exists.
            // Street and number additionally need a non-null StreetNumber.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                    mLocation.setAddress(formatAddress);
                    mLocation.setProvince(result.getRegeocodeAddress().getProvince());
                    mLocation.setCity(result.getRegeocodeAddress().getCity());
                    mLocation.setDistrict(result.getRegeocodeAddress().getDistrict());
                    StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                    if (streetNumber != null) {
                        mLocation.setStreet(streetNumber.getStreet());
                        mLocation.setNumber(streetNumber.getNumber());
                    }
                    WinLog.t(TAG, "OnGeocodeSearchListener获取到地址=====" + getAMapLocationStr(mLocation));
                }
            }

            saveLocation(mLocation);
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
            // A forward-geocode result carries nothing to merge, so the stored fix is reported
            // unchanged.
            saveLocation(mLocation);
        }
    };

    private final LocationHandler mLocHandler;

    /**
     * Handles only TIME_OUT_FLAG messages: it stops location and passes the message text to the
     * callback as a failure with a null location.
     */
    private class LocationHandler extends Handler {

        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_OUT_FLAG) {
                stopLocation();
                if (mCallBack != null) {
                    mCallBack.sendLocation(null, (String) msg.obj);
                }
            }
        }
    }

    /**
     * Builds a fresh option set on every call: high-accuracy mode, no cached fix, and the address
     * requested. It then arms the timeout after starting the client.
     */
    private void startLocation() {
        mHasSatellite = false;

        if (mAMapLocClient != null) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setLocationCacheEnable(false);
            option.setNeedAddress(true);
            // The interval is set only for positive values, so the client keeps its own default
            // when mInterval is 0.
            if (mInterval > 0) {
                option.setInterval(mInterval);
            }
            mAMapLocClient.setLocationOption(option);
            mAMapLocClient.setLocationListener(mAmapLocListener);
            mAMapLocClient.startLocation();
            WinLog.t(TAG, "GD startLocation....");
        }

        // The timeout is armed even when the client is null, so the callback still receives the
        // location_fail text once the delay passes. Example: setTimeOut(3000) fires after 3000 ms,
        // and setTimeOut(0) after 10000 ms.
        Message msg = Message.obtain();
        msg.obj = mContext.getString(R.string.location_fail);
        msg.what = TIME_OUT_FLAG;
        if (mTimeout > 0) {
            mLocHandler.sendMessageDelayed(msg, mTimeout);
        } else {
            mLocHandler.sendMessageDelayed(msg, 10000);// 定位超时设置
        }
    }

    /**
     * 实时更新当前地理位置
     */
    public void reLocation() {
        // Restarts the client with the listener but arms no timeout message, so this run reports
        // only through the listener.
        if (mAMapLocClient != null) {
            mAMapLocClient.setLocationListener(mAmapLocListener);
            mAMapLocClient.startLocation();
        }
    }

    /**
     * 关闭地理位置定位需先主动停掉
     */
    public void stopLocation() {
        // With a positive interval the client and its listener stay active, and only the handler
        // messages below are cleared.
        if (mInterval == 0) {
            if (mAMapLocClient != null) {
                mAMapLocClient.stopLocation();
                mAMapLocClient.unRegisterLocationListener(mAmapLocListener);
            }
        }

        if (mLocHandler != null) {
            // Passing null removes every pending message, including the timeout, so no late
            // failure follows a result.
            mLocHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds a multi-line diagnostic text used only in log output. It lists position and address
     * fields for error code 0, or the error code, info and detail otherwise, and it returns null
     * for a null location.
     */
    private synchronized String getAMapLocationStr(AMapLocation location) {
        if (location == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        if (location.getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            sb.append("定位成功");
            sb.append("\n定位类型: ");
            sb.append(location.getLocationType());
            sb.append("\n经    度    : ");
            sb.append(location.getLongitude());
            sb.append("\n纬    度    : ");
            sb.append(location.getLatitude());
            sb.append("\n精    度    : ");
            sb.append(location.getAccuracy());
            sb.append("米");
            sb.append("\n提供者    : ");
            sb.append(location.getProvider());

            sb.append("\n");
            sb.append("速    度    : ");
            sb.append(location.getSpeed());
            sb.append("米/秒");
            sb.append("\n角    度    : ");
            sb.append(location.getBearing());
            // 获取当前提供定位服务的卫星个数
            sb.append("\n星    数    : ");
            sb.append(location.getSatellites());

            sb.append("\n");
            sb.append("国    家    : ");
            sb.append(location.getCountry());
            sb.append("\n省            : ");
            sb.append(location.getProvince());
            sb.append("\n市            : ");
            sb.append(location.getCity());
            sb.append("\n城市编码 : ");
            sb.append(location.getCityCode());
            sb.append("\n区            : ");
            sb.append(location.getDistrict());
            sb.append("\n区域 码   : ");
            sb.append(location.getAdCode());
            sb.append("\n地    址    : ");
            sb.append(location.getAddress());
            sb.append("\n兴趣点    : ");
            sb.append(location.getPoiName());
            sb.append("\n");
            sb.append("\n街道    : ");
            sb.append(location.getStreet());
            sb.append("\n门牌号   : ");
            sb.append(location.getStreetNum());
        } else {
            // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            sb.append("定位失败\n");
            sb.append("错误码:");
            sb.append(location.getErrorCode());
            sb.append("\n错误信息:");
            sb.append(location.getErrorInfo());
            sb.append("\n错误描述:");
            sb.append(location.getLocationDetail());
            sb.append("\n");
        }

        // Reads the system mock-location setting, defaulting to 0 when it is absent, and appends
        // its value to every diagnostic text.
        int testGps = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        sb.append("\n是否开启虚拟定位(1-打开,0-关闭) 当前值->" + testGps);

        return sb.toString();
    }

    /**
     * The parameter shadows the field of the same name; whatever is passed is the value reported.
     */
    private void saveLocation(AMapLocation mLocation) {
        stopLocation();

        // stopLocation has already cleared all handler messages; this removal only repeats that
        // for the timeout code.
        mLocHandler.removeMessages(TIME_OUT_FLAG);
        sendNewLocation(mLocation);
    }

    private void sendNewLocation(AMapLocation mLocation) {
        if (mCallBack != null) {
            mCallBack.sendLocation(mLocation, null);
        }
    }

    // 获取地址
    private void getAddress(final LatLonPoint latLonPoint) {
        // Reverse-geocodes a point with a 200 radius and the "autonavi" coordinate type; results
        // arrive through mOnGeocodeSearchListener.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        GeocodeSearch geocoderSearch = GaoDeMapUtils.newGeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 高德定位 GPS地址定位服务
     *
     * @param callback 更新地址结果回调
     */
    public void updateNewLocation(LocationCallBack callback) {
        // The callback must be stored before starting, because a result or a timeout can only be
        // delivered to mCallBack.
        mCallBack = callback;
        startLocation();
    }

    /**
     * 接口 更新地址结果回调
     */
    public interface LocationCallBack {
        void sendLocation(AMapLocation location, String errorMsg);
    }

    public void setmInterval(int interval) {
        mInterval = interval;
    }

    public void setTimeOut(int timeout) {
        mTimeout = timeout;
    }

    /**
     * Treats a fix as unusable when either coordinate formats to 0.000000, equals 0.0, or equals
     * 1.0. Example: a longitude of 0.0000004 formats to "0.000000" and is rejected, while 0.000001
     * passes.
     */
    private boolean locIsNotZero(Location location) {
        return (location != null) && !LOC_FORMAT_ZERO.equals(DECIMAL_FORMAT.format(location.getLongitude()))
                && !LOC_FORMAT_ZERO.equals(DECIMAL_FORMAT.format(location.getLatitude()))
                && 0.0 != location.getLongitude() && 0.0 != location.getLatitude()
                && 1.0 != location.getLongitude() && 1.0 != location.getLatitude();
    }
}
