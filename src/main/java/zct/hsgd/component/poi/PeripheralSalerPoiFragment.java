/*
 * Shows an AMap map centred on the device and places a marker for each nearby seller returned by
 * protocol 731. When the map turns on its location layer it calls activate, which checks location
 * permission and starts an AMap location client whose fixes reach onLocationChanged. The first
 * successful fix is saved through BaiduMapHelper, broadcast locally and used for the first seller
 * request; after that, a request is sent whenever a finished camera move lands at least 200 metres
 * from the previous request centre. Each response is parsed in the protocol callback, passed
 * through mProdListCallback and MyUpdateHandler, and drawn by getData, which replaces the existing
 * markers.
 */
package zct.hsgd.component.poi;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.WinProtocol731;
import zct.hsgd.component.protocol.p7xx.model.M731Request;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Peripheral salers poi find fragment.
 */
@SuppressWarnings("deprecation")
public class PeripheralSalerPoiFragment extends WinResBaseFragment implements AMapLocationListener, LocationSource, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener {

    private static final String TAG = PeripheralSalerPoiFragment.class.getSimpleName();
    /**
     * Request code passed with the jump to the system location settings from openGps.
     */
    private static final int LOCATION_GPS = 1000;
    /**
     * Radius text sent unchanged in every 731 request, both from the first fix and from camera
     * moves.
     */
    private static final String RADIUS = "2";

    private MapView mMapView;
    private AMap mBaiduMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged only draws the blue dot and
     * does its first-fix work while this is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Built lazily in activate once permission is granted, and destroyed and nulled by deactivate,
     * so onStart and onStop only act on it between those two calls.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Last fix taken, used to drop later fixes that moved less than 0.00001 degrees on both axes.
     */
    private AMapLocation mCurrentLocation;
    private LocationManager mLocationManager;


    /**
     * Stays true until the first error-free fix, so the save, broadcast, first request and camera
     * move each happen once per fragment instance.
     */
    private boolean mIsFirst = true;

    /**
     * Marker icon shared by every batch of markers; created in getData and recycled in onDestroy.
     */
    private BitmapDescriptor mBitmapDescriptor;
    /**
     * Created on the thread that runs onCreateView; it carries result lists from mProdListCallback
     * into getData.
     */
    private Handler mMyHandler;
    private List<M731Response> mResponses;
    /**
     * Null until the first request from a finished camera move; each later camera centre is
     * measured against it.
     */
    private LatLng mStartCameraLatLng;//上次请求数据时的地图中心坐标

    /**
     * Create the Fragment view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_near_poi);
        mMyHandler = new MyUpdateHandler(this);
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        mMapView = (MapView) findViewById(R.id.poi_mapView);
        // MapView must receive onCreate with the saved state before getMap is used; the other
        // lifecycle methods forward to it in the same way.
        mMapView.onCreate(savedInstanceState);
        mBaiduMap = mMapView.getMap();
        // 设置定位的模式为：定位（MyLocationStyle.LOCATION_TYPE_LOCATE）、跟随
        // （MyLocationStyle.LOCATION_TYPE_FOLLOW）、旋转
        // （MyLocationStyle.LOCATION_TYPE_MAP_ROTATE），默认是定位（MyLocationStyle.LOCATION_TYPE_LOCATE）
        MyLocationStyle myLocationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);
        mBaiduMap.setMyLocationStyle(myLocationStyle);
        // With this fragment as the location source, enabling the my-location layer lets the map
        // call activate, which starts the location client.
        mBaiduMap.setLocationSource(this);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnInfoWindowClickListener(this);
        mBaiduMap.setOnCameraChangeListener(this);
        mBaiduMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(true);
        // The result is ignored here; the call only prompts the user when GPS is off.
        checkGPS();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns true only when the GPS provider is off and the prompt was shown; it returns false
     * when there is no LocationManager, when GPS is on, or when the check throws (the exception is
     * logged).
     */
    private boolean checkGPS() {
        if (mLocationManager == null) {
            return false;
        }
        try {
            boolean gpsEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                openGps(getString(R.string.sure_open_gps));
                return true;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return false;
    }

    /**
     * Shows a confirm dialog whose OK button opens the system location settings via NaviEngine
     * with request code LOCATION_GPS; no cancel action is set here.
     */
    private void openGps(String msg) {

        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setMsgTxt(msg)
                .setOkBtnTxt(getString(R.string.right_button_str))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntentLocation = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // 转跳到设置界面
                        NaviEngine.doJumpForwardWithResult(mActivity, mIntentLocation,
                                LOCATION_GPS);
                    }
                }))
                .show();
    }

    /**
     * Fragment onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Restarts updates when the fragment becomes visible again, but only after activate has
        // built the client.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Fragment onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check matters because onDestroy sets mMapView to null.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * Fragment onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Fragment onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Hides any progress dialog left by a pending request; location updates pause until
        // onStart.
        hideProgressDialog();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Fragment onDestroy.
     */
    @Override
    public void onDestroy() {
        // The client may already have been destroyed and nulled by deactivate, so it is torn down
        // here only if it still exists.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }

        if (mBitmapDescriptor != null) {
            mBitmapDescriptor.recycle();
        }
        // Listeners are removed before MapView.onDestroy so the map stops calling into this
        // fragment; the fields are then nulled, which the null checks in the lifecycle methods and
        // getData depend on.
        if (null != mMapView) {
            mBaiduMap.setLocationSource(null);
            mBaiduMap.setOnInfoWindowClickListener(null);
            mBaiduMap.setOnCameraChangeListener(null);
            mMapView.onDestroy();
        }
        mBaiduMap = null;
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; a
     * message with what 1 and a List object goes to getData, and any other message is ignored.
     */
    private static class MyUpdateHandler extends Handler {
        private WeakReference<PeripheralSalerPoiFragment> mWrf;

        /**
         * construction function.
         */
        public MyUpdateHandler(PeripheralSalerPoiFragment uiFgt) {
            mWrf = new WeakReference<>(uiFgt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PeripheralSalerPoiFragment uiFgt = mWrf.get();
            // Drops the message if the fragment has already been collected.
            if (null == uiFgt)
                return;

            switch (msg.what) {
                case 1:
                    // The cast is unchecked; the only sender in this class,
                    // mProdListCallback.onSucc, puts a List of M731Response here.
                    if (msg.obj instanceof List<?>)
                        uiFgt.getData((List<M731Response>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is stored before the permission check, so fixes that arrive once the client
        // starts can reach the map.
        mListener = listener;

        BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {

            @Override
            public void checkResult(int result) {
                // 1 表示已获得定位权限
                if (result == 1) {
                    // Only one client is built per activation; deactivate nulls it, so a later
                    // activate builds a fresh one.
                    if (mLocationClient == null) {
                        mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
                        mLocationClient.setLocationListener(PeripheralSalerPoiFragment.this);
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                        // Turning off the location cache keeps the SDK from handing back a cached
                        // fix instead of a new one.
                        mLocationOption.setLocationCacheEnable(false);
                        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        mLocationClient.setLocationOption(mLocationOption);
                        //启动定位
                        mLocationClient.startLocation();
                    }
                } else {
                    // Without permission, a permission dialog is shown, and its negative button
                    // leaves the page through doJumpBack.
                    UtilsPermission.IPermissionDialogCallback callback = new UtilsPermission.IPermissionDialogCallback() {
                        @Override
                        public void onNegativieButtonClick() {
                            NaviEngine.doJumpBack(mActivity);
                        }
                    };
                    UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_location), callback);
                }
            }
        });


    }

    @Override
    public void deactivate() {
        // Stops and destroys the client, then nulls it so the next activate recreates it;
        // mListener is cleared first, so any late fix is stored but not shown.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        // Example: the previous fix is at latitude 31.230000 and the new one is at 31.230005 with
        // the same longitude; both differences are below 0.00001, so the fix is dropped. Error
        // fixes also pass through this filter and replace mCurrentLocation.
        if (mCurrentLocation != null && Math.abs(amapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00001
                && Math.abs(amapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00001) {
            return;
        }
        mCurrentLocation = amapLocation;

        // Before activate or after deactivate, the fix is stored but nothing is shown or
        // requested.
        if (mListener != null) {
            if (amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // 首次定位，便于搜索周边商品
                if (mIsFirst) {
                    mIsFirst = false;

                    // The saved location and the first request use the coordinates returned by
                    // PositionUtil.gcj_To_Gps84; the camera below still uses the raw fix.
                    Gps gps = PositionUtil.gcj_To_Gps84(mCurrentLocation.getLatitude(),
                            mCurrentLocation.getLongitude());
                    if (gps != null) {

                        // 获取到位置后，保存信息
                        WinLocation wLoc = new WinLocation();
                        wLoc.setLatitude(gps.getWgLat());
                        wLoc.setLongitude(gps.getWgLon());

                        wLoc.setProvince(amapLocation.getProvince());
                        wLoc.setCity(amapLocation.getCity());
                        wLoc.setDistrict(amapLocation.getDistrict());
                        wLoc.setLocationType(amapLocation.getLocationType());
                        wLoc.setStreet(amapLocation.getStreet());
                        wLoc.setAddress(amapLocation.getAddress());
                        wLoc.setRadius(amapLocation.getAccuracy());
                        wLoc.setCoortype("gcj02");

                        // 存储
                        BaiduMapHelper.setGetted(true);
                        BaiduMapHelper.saveLocation(WinBase.getApplication(), wLoc);
                        // 定位成功发广播
                        Intent intent = new Intent("LOCATION_UPDATED");
                        intent.putExtra("LOCATION_UPDATE_NOTIFY", true);
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

                        // 记录日志
                        String msg = BaiduMapHelper.getLongitude() + "," + BaiduMapHelper.getLatitude()
                                + "," + gps.toString();
                        WinLog.t(TAG, msg);
                        WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_SUCCESS",
                                mTreeCode, mPTreeCode, msg);
                    }
                    // The first seller search is centred on the converted coordinates, and the
                    // camera then zooms to level 17 on the raw fix.
                    requestData(gps.getWgLon(), gps.getWgLat(), RADIUS);
                    mBaiduMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(),
                            mCurrentLocation.getLongitude()), 17));

                }
            } else {
                // On an error code, the code and the text from MyStyleUtil.getErrorInfo are logged
                // and shown in a toast; mIsFirst stays true, so a later good fix still does the
                // first-fix work.
                String errText = "location error"
                        + amapLocation.getErrorCode();
                errText += " " + MyStyleUtil.getErrorInfo(mActivity, amapLocation.getErrorCode());

                WinLog.t(errText);
                WinToast.show(getApplicationContext(), errText);
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // getData stored the M731Response on each marker with setObject; the bundle passes that
        // seller's id and order status 6, the same number requestData sends as status.
        M731Response poiInfo = (M731Response) marker.getObject();

        Bundle bundle = new Bundle();
        bundle.putString("salerId",poiInfo.saler.id);
        bundle.putInt("orderStatus",6);
        NaviTreecodeJump.doJump(mActivity, bundle, "e6f24596-37ee-40d9-a84b-fd02608d5831");
    }

    /**
     * Left empty; only finished camera moves trigger requests.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        LatLng curCameraLatLng = cameraPosition.target;
        // Example: if the centre ends 150 m from the last request centre, nothing is sent; at 250
        // m the new centre is stored and a request is made. The first finished move always
        // requests because mStartCameraLatLng is null.
        if (mStartCameraLatLng != null
                && AMapUtils.calculateLineDistance(mStartCameraLatLng, curCameraLatLng) < 200) {
            return;
        }

        mStartCameraLatLng = curCameraLatLng;

        // The camera centre is converted in the same way as the first fix before it is sent.
        Gps gps = PositionUtil.gcj_To_Gps84(cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        //重新获取数据
        requestData(gps.getWgLon(), gps.getWgLat(), RADIUS);

    }

    private void requestData(double lon, double lat, String radius) {
        // The progress dialog shown here is hidden in both the success and the failure path of
        // mProdListCallback.
        showProgressDialog();
        M731Request req731 = new M731Request();
        // Coordinates are sent as the decimal text of the double; for example, 31.23 becomes
        // "31.23".
        req731.setLat(lat+"");
        req731.setLon(lon+"");
        req731.setUserId(mUserInfo.getId());
        req731.setRadius(radius);
        // Status 6 and pstOrderStatus "1" are fixed for every request; only the position and the
        // radius vary.
        req731.setStatus(6);
        req731.setPstOrderStatus("1");

        WinProtocol731 prot = new WinProtocol731(mActivity, req731);
        // The callback is wrapped with getWRP, and it calls removeStrongReference on itself as
        // soon as the result arrives.
        prot.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int errorCode, Response response,
                                         String msg) {
                removeStrongReference(this);
                // A missing or empty results array leaves resultList null, which onSucc treats as
                // nothing to draw; a JSONException is logged, and the list built so far (null if
                // the content could not be parsed) still goes to onSucc.
                if (response.mError == 0) {
                    List<M731Response> resultList = null;
                    try {
                        JSONObject obj = new JSONObject(response.mContent);
                        JSONArray results = obj.optJSONArray("results");
                        if (results != null && results.length() > 0) {
                            resultList = new ArrayList<>();
                            for (int i = 0; i < results.length(); i++) {
                                resultList.add(new M731Response(results.optJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    mProdListCallback.onSucc(resultList, response.mContent);
                } else {
                    mProdListCallback.onFail(response.mError, msg, response.mContent);
                }

            }
        }));
        prot.sendRequest(true);
    }

    /**
     * Hands parsed results to the handler and turns failures into toasts; both paths first hide
     * the progress dialog.
     */
    private final IMallCallback<List<M731Response>> mProdListCallback = new IMallCallback<List<M731Response>>() {

        @Override
        public void onSucc(List<M731Response> result,
                           String orignalResponse) {
            hideProgressDialog();
            // A null or empty result sends no message, so the markers already on the map stay;
            // what 1 matches the case in MyUpdateHandler.
            if (result != null && result.size() > 0) {
                Message message = new Message();
                message.obj = result;
                message.what = 1;
                mMyHandler.sendMessage(message);
            }
        }

        @Override
        public void onFail(int errCode, String errMsg,
                           String orignalResponse) {
            hideProgressDialog();
            // For error 70103 and for every other code, the server message is shown if present;
            // otherwise a string looked up by name is shown (mall_not_conformed or
            // mall_request_error), and nothing is shown if that name resolves to 0.
            if (errCode == 70103) {
                if (!TextUtils.isEmpty(errMsg)) {
                    WinToast.show(mActivity, errMsg);
                } else {
                    int msg = UtilsResource.getStringResIdByName("mall_not_conformed");
                    if (msg != 0) {
                        WinToast.show(mActivity, msg);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(errMsg)) {
                    WinToast.show(mActivity, errMsg);
                } else {
                    int msg = UtilsResource.getStringResIdByName("mall_request_error");
                    if (msg != 0) {
                        WinToast.show(mActivity, msg);
                    }
                }
            }
        }
    };


    /**
     * Redraws the seller markers from a non-empty result list, replacing the markers of the
     * previous batch.
     */
    private void getData(List<M731Response> result) {

        mResponses = result;

        if (mResponses == null || mResponses.size() == 0) {
            return;
        }

        // The descriptor is made once and shared by every batch. onDestroy recycles it.
        if (mBitmapDescriptor == null) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_poi_shop_pos);
        }

        if (null != mBaiduMap) {
            // clear(true) removes the earlier seller markers and keeps the my-location overlay.
            mBaiduMap.clear(true);
        }

        int i = 0;
        for (M731Response resp : mResponses) {
            try {
                // An empty coordinate string becomes 0; non-numeric text throws
                // NumberFormatException, which is logged and skips only that seller.
                double lon = TextUtils.isEmpty(resp.saler.longitude) ? 0 : Double
                        .parseDouble(resp.saler.longitude);
                double lat = TextUtils.isEmpty(resp.saler.latitude) ? 0 : Double
                        .parseDouble(resp.saler.latitude);

                // Server coordinates pass through PositionUtil.gps84_To_Gcj02 before display, the
                // reverse of the conversion applied to request positions.
                Gps gps = PositionUtil.gps84_To_Gcj02(lat, lon);
                if (gps != null) {
                    lon = gps.getWgLon();
                    lat = gps.getWgLat();

                    LatLng point = new LatLng(lat, lon);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", i);

                    int nameId = UtilsResource.getStringResIdByName("shop_name");
                    int phoneId = UtilsResource.getStringResIdByName("shop_phone");

                    // A marker is added only when both the shop_name and shop_phone resources
                    // resolve; each label is that resource text followed by the seller's name or
                    // phone.
                    if (nameId != 0 && phoneId != 0) {
                        String nameText = getResources().getString(nameId) + resp.saler.name;
                        String phoneText = getResources().getString(phoneId) + resp.saler.phone;


                        MarkerOptions option = new MarkerOptions().position(point).icon(mBitmapDescriptor)
                                .title(nameText).snippet(phoneText);

                        // Skips adding markers once onDestroy has nulled the view; each marker
                        // keeps its resp for onInfoWindowClick.
                        if (mMapView != null) {
                            Marker marker = mBaiduMap.addMarker(option);
                            marker.setObject(resp);
                        }
                    }
                }
                i++;
            } catch (NumberFormatException e) {
                WinLog.e(e);
            }
        }
    }
}
