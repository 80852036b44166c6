/*
 * Lets a retailer pick a registration location from a map: the map's location layer calls
 * activate, which starts an AMap location client, and each new fix re-centres the map and starts a
 * reverse-geocode search. The search result fills the shared mPois list, sorted nearest first, and
 * picks a default POI inside the configured distance limit. mPois, mCurrPoiItem and mPoiAvailable
 * are shared by the list adapter, the tap handler, the marker drawing and the next-step button.
 * The next-step button stores the current fix and the chosen POI in preferences, then opens the
 * class named by an intent extra.
 */
package zct.hsgd.component.poi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.testin.WinTestinHelper;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 零售商注册-选择地理位置
 */
public class RetailSalerRegisterStartMapFragment extends WinResBaseFragment
        implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, LocationSource {

    /**
     * Request code sent with the location-settings intent in openGps; onActivityResult does not
     * check for it, so returning from settings does nothing here.
     */
    private static final int LOCATION_GPS = 1000;

    /**
     * Preference file and boolean key that gate the next-step button; onCreateView and onDestroy
     * both write false to it.
     */
    private static final String SMSP_NAME = "shuMeng";
    private static final String SMSP_KEY = "smKey";

    private static final int GPS_PERMISSION = 1100;

    /**
     * 地图
     */
    private MapView mMap;

    /**
     * Spinner shown by activate while waiting for a fix; hideProgressBar dismisses it and sets it
     * to null, so repeated hide calls do nothing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * 定位监听器
     */
    private OnLocationChangedListener mListener;
    /**
     * 系统定位服务
     */
    private LocationManager mLocationManager;
    /**
     * 请求定位
     */
    private AMapLocationClient mLocationClient;
    /**
     * Reads mPois and mCurrPoiItem directly, so notifyDataSetChanged must follow any change to
     * either.
     */
    private PoiAdapter mPoiAdapter;
    /**
     * 当前位置
     */
    private AMapLocation mCurrentLocation;
    /**
     * 当前POI
     */
    private PoiItem mCurrPoiItem;
    /**
     * Set true only when onRegeocodeSearched picks an in-range POI by itself; while it is false,
     * list taps and the next-step button both skip the distance limit.
     */
    private boolean mPoiAvailable;
    /**
     * 周边位置列表
     */
    private final List<PoiItem> mPois = new ArrayList<>();
    /**
     * Map controller taken from mMap in onCreateView; every camera move, marker and location-layer
     * call goes through it.
     */
    private AMap mBaiDuMap = null;
    /**
     * 默认距离
     */
    private double mDefaultDistance = 0;
    private ShuMengHelper mShuMengHelper = null;
    private UtilsSharedPreferences mSharedPreferences;

    /**
     * Activity opened by the next-step button, loaded from the "rightbtnclass" extra; it stays
     * null if the extra is empty or the class is not found, and then the button does nothing.
     */
    private Class<?> mCls;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_more_address);
        mSharedPreferences = new UtilsSharedPreferences(mActivity, SMSP_NAME);
        // Starts each visit with the gate closed, so the next-step button stays inert until the
        // flag becomes true or WinTestinHelper.isTestin() holds.
        mSharedPreferences.writeBooleanValue(SMSP_KEY, false);
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // With no network the next-step button is disabled and greyed; onRegeocodeSearched enables
        // it again once a search returns.
        if (!UtilsNetwork.isNetworkConnected(mActivity.getApplicationContext())) {
            mTitleBarView.setRightBtnEnabled(false);
            mTitleBarView.getRightButton().setTextColor(ContextCompat.getColor(mActivity, R.color.C20));
            WinToast.show(mActivity, getString(R.string.no_connect_network));
        }
        ListView mLvPois = (ListView) findViewById(R.id.lv_near_address);
        mPoiAdapter = new PoiAdapter(mActivity);
        mLvPois.setAdapter(mPoiAdapter);
        mLvPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = mPois.get(position);
                // Taps are ignored until UtilsLocation accepts the current fix's coordinates as a
                // real location.
                if (!UtilsLocation.isLocationed("" + mCurrentLocation.getLatitude(), "" + mCurrentLocation.getLongitude())) {
                    return;
                }
                // An out-of-range tap is refused only after a default POI was picked by itself;
                // for example, with a limit of 500 a POI at 620 is refused.
                if (!availablePoi(poiItem) && mPoiAvailable) {
                    WinToast.show(mActivity, getString(R.string.saler_nodist_range));
                    return;
                }
                // Tapping the POI that is already selected skips the redraw.
                if (poiItem.equals(mCurrPoiItem)) {
                    return;
                }
                // Selection change: the list is redrawn to move the highlight, and updateMaker
                // moves the map marker to the new POI.
                mCurrPoiItem = poiItem;
                mPoiAdapter.notifyDataSetChanged();
                updateMaker();
            }
        });
        mMap = (MapView) findViewById(R.id.map);
        // MapView needs the saved state here, along with the onResume, onPause and onDestroy calls
        // forwarded below.
        mMap.onCreate(savedInstanceState);// 创建地图
        mBaiDuMap = mMap.getMap();
        MyLocationStyle mLocationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);
        mBaiDuMap.setMyLocationStyle(mLocationStyle);
        // The style is applied again after the icon is set, so the map uses the custom location
        // icon.
        mLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_location_gps));
        mBaiDuMap.setMyLocationStyle(mLocationStyle);
        // Registering this fragment as the location source makes the map call activate when the
        // layer is enabled on the next line.
        mBaiDuMap.setLocationSource(this);// 设置定位监听
        mBaiDuMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mBaiDuMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        UiSettings mUiSettings = mBaiDuMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);// 显示指南针
        mUiSettings.setZoomControlsEnabled(false); // 不显示缩放按钮

        // Shows the GPS prompt if the provider is off; the return value is not used here.
        checkGPS();
        // An empty setting leaves mDefaultDistance at 0, which every distance check treats as no
        // limit; "500" would set a limit of 500.0.
        String mDefault = UtilsSharedPreferencesCommonSetting.getStringValue("distanceOfStoreReg");
        if (!TextUtils.isEmpty(mDefault)) {
            mDefaultDistance = Double.valueOf(mDefault);
        }
        // A preorder-finish broadcast closes this page; onDestroy unregisters the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
        // Suggests turning on Wi-Fi when it is off; confirming opens the system Wi-Fi settings.
        boolean isOpen = UtilsNetwork.isWifiOpen(mActivity);
        if (!isOpen) {
            WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
            createDialog(param.setMsgTxt(getString(R.string.sure_open_wifi))
                    .setOkBtnTxt(getString(R.string.button_confirm)).setOnOK(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    NaviEngine.doJumpForward(mActivity, mIntent);
                }
            })).show();
        }
        mShuMengHelper = new ShuMengHelper();
        mShuMengHelper.registerCheckPhoneStatus(mActivity);
        // A fully qualified class name; a bad name is only logged and leaves mCls null.
        String cls = getIntent().getStringExtra("rightbtnclass");
        if (!TextUtils.isEmpty(cls)) {
            try {
                mCls = Class.forName(cls);
            } catch (ClassNotFoundException e) {
                WinLog.t(e);
            }
        }

        setPageInfo("RETAIL_REGISTER_GEOGRAPHICAL_POSITION_PAGE",
                null, null,
                getString(R.string.retail_title_loacatiom));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setVisibility(View.VISIBLE);
        mTitleBarView.setTitle(this.getString(R.string.retail_title_loacatiom));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        // Back only navigates while the activity is still alive, so a tap during finishing does
        // nothing.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLonPoint latLonPoint;
                // Every step below runs only in test mode or when the SMSP_KEY flag is true;
                // otherwise the tap has no effect.
                if (WinTestinHelper.isTestin() || mSharedPreferences.getBooleanValue(SMSP_KEY, false)) {
                    try {
                        // With no POI selected yet, the user is told no location is available and
                        // offered the location settings.
                        if (mCurrPoiItem != null) {
                            double distance = UtilsLocation.getDistance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), mCurrPoiItem.getLatLonPoint().getLatitude(), mCurrPoiItem.getLatLonPoint().getLongitude());
                            // Passes when there is no limit, the POI is within it, or no default
                            // POI was picked by itself. For example, with a limit of 500, a
                            // distance of 320 passes and 900 shows the region toast.
                            if ((mDefaultDistance == 0 || distance <= mDefaultDistance) || !mPoiAvailable) {
                                if (mCls != null) {
                                    Intent intent = new Intent(mActivity, mCls);
                                    latLonPoint = mCurrPoiItem.getLatLonPoint();
                                    // The POI's map coordinates are converted by
                                    // PositionUtil.gcj_To_Gps84; only the converted pair is
                                    // written to the registration preferences below.
                                    Gps gps = PositionUtil.gcj_To_Gps84(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                    // Copies the raw fix into BaiduMapHelper and persists it
                                    // before saving the POI, so the next page can read both.
                                    BaiduMapHelper.setLatitude(mCurrentLocation.getLatitude());
                                    BaiduMapHelper.setLongitude(mCurrentLocation.getLongitude());
                                    BaiduMapHelper.setLoctype(mCurrentLocation.getLocationType());
                                    BaiduMapHelper.setStreet(mCurrentLocation.getStreet());
                                    BaiduMapHelper.setCity(mCurrentLocation.getCity());
                                    BaiduMapHelper.setProvince(mCurrentLocation.getProvince());
                                    BaiduMapHelper.setAddress(mCurrentLocation.getAddress());
                                    BaiduMapHelper.setRadius(mCurrentLocation.getAccuracy());
                                    BaiduMapHelper.setDistrict(mCurrentLocation.getDistrict());
                                    BaiduMapHelper.saveLocation(getApplicationContext());
                                    // Registration preferences get the POI snippet as the address,
                                    // plus the converted latitude and longitude.
                                    UtilsRegisterSharePreference setting = new UtilsRegisterSharePreference(getApplicationContext());
                                    setting.setAddress(mCurrPoiItem.getSnippet());
                                    setting.setLatitude(gps.getWgLat());
                                    setting.setLongitude(gps.getWgLon());
                                    NaviEngine.doJumpForward(mActivity, intent);
                                }
                            } else {
                            WinToast.show(mActivity, getString(R.string.saler_select_region));
                        }
                        } else {
                            openGps(getString(R.string.no_location_info));
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        });
    }

    /**
     * 检查Gps
     */
    private boolean checkGPS() {
        // Returns true only when the GPS provider is off and the prompt was shown. A null manager,
        // an enabled provider or an exception all return false.
        if (mLocationManager == null) {
            return false;
        }
        try {
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                openGps(getString(R.string.sure_open_gps));
                return true;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return false;
    }

    /**
     * 打开Gps
     */
    private void openGps(String msg) {
        // Confirm dialog whose OK button opens the system location settings for a result, using
        // LOCATION_GPS.
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        createDialog(param.setMsgTxt(msg)
                .setOkBtnTxt(getString(R.string.right_button_str)).setOnOK(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, LOCATION_GPS);
            }
        })).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with result 1002 closes this page; every other result, including
        // LOCATION_GPS, is ignored.
        if (requestCode == 1001 && resultCode == 1002) {
            NaviEngine.doJumpBack(mActivity);
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        // Skips the dismiss while the activity is finishing, so mProgressDialog keeps its value in
        // that case.
        if (!mActivity.isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The gate is reset here as well as in onCreateView, so the flag never carries over to a
        // later visit.
        if (mSharedPreferences != null) {
            mSharedPreferences.writeBooleanValue(SMSP_KEY, false);
        }
        // The client is stopped, detached from this listener and destroyed before the map, so no
        // fix arrives after the map is gone.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
        if (mMap != null) {
            mMap.onDestroy();
        }
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("zct.hsgd.action.ACTION_PREORDER_FINISH".equals(action)) {
                NaviEngine.doJumpBack(mActivity);
            }
        }
    };

    /**
     * Restarts updates paused in onStop. On the first start the client is still null, because
     * activate creates and starts it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMap != null) {
            mMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMap != null) {
            mMap.onPause();
        }
    }

    @Override
    public void onStop() {
        // Stops updates while the page is hidden and closes any spinner that is still open.
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        hideProgressBar();
    }

    /**
     * Called by the map's location layer. The listener is kept so onLocationChanged can draw the
     * blue dot.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
            @Override
            public void checkResult(int isPermission) {
                // Only a result of 1 starts locating; any other value shows a permission dialog
                // whose negative button leaves the page.
                if (isPermission == 1) {
                    // 初始化定位声明LocationClient类实例
                    if (mLocationClient == null) {
                        mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                        // 设置定位回调监听
                        mLocationClient.setLocationListener(RetailSalerRegisterStartMapFragment.this);
                        // 设置高精度定位模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        // 设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);
                        mLocationClient.startLocation();
                    }
                    // A new spinner is shown each time permission is granted; a reverse-geocode
                    // result, a location error or onStop dismisses it.
                    mProgressDialog = new ProgressDialog(mActivity);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(getString(R.string.location_info));
                    mProgressDialog.show();
                } else {
                    UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_location),
                            new UtilsPermission.IPermissionDialogCallback() {
                                @Override
                                public void onNegativieButtonClick() {
                                    NaviEngine.doJumpBack(mActivity);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void deactivate() {
        // Clearing the listener stops onLocationChanged from drawing the blue dot.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes arrive here from the client; good ones lead to a reverse-geocode search answered
        // in onRegeocodeSearched.
        if (aMapLocation == null) {
            return;
        }
        // Filters jitter: a fix moving less than 0.00005 degrees on both axes is dropped. For
        // example, 31.23000 to 31.23003 with the same longitude is ignored, so no new search runs.
        if (mCurrentLocation != null && Math.abs(aMapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00005 && Math.abs(aMapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00005) {
            return;
        }
        // The blue dot is drawn only while the location layer is active; errors are logged and
        // reported whether or not it is.
        if (mListener != null) {
            // 显示系统小蓝点
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);
            } else {
                String errText = "location error," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                WinLog.t("AmapErr", errText);
                hideProgressBar();
                // The error toast appears only before any POI is chosen, so a later failure does
                // not disturb a chosen location.
                if (mCurrPoiItem == null) {
                    WinToast.show(getApplicationContext(), getString(R.string.location_info_erro));
                }
            }
        }
        // A fix with an error code is not kept, so the camera stays put, no search runs and
        // later distance checks and the next-step data keep the last good fix.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        mCurrentLocation = aMapLocation;
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Zoom level 18 centres closely on the new fix.
        mBaiDuMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        // A new GeocodeSearch is made for each fix and searches a 100 radius around it in AMap
        // coordinates.
        GeocodeSearch geocodeSearch = GaoDeMapUtils.newGeocodeSearch(mActivity);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 100,
                GeocodeSearch.AMAP));
    }

    /**
     * Left empty because only reverse queries are issued.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        // The spinner is closed first, so it disappears even when the search fails.
        hideProgressBar();
        // On failure the earlier list and selection stay as they were.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        List<PoiItem> pois = regeocodeAddress.getPois();
        if (pois != null && !pois.isEmpty()) {
            for (PoiItem item : pois) {
                // Distances are truncated to int and stored on each item. The sort and the list's
                // "(Nm)" label both use them, so 35, 12, 80 become 12, 35, 80.
                int distance = (int) PositionUtil.GetDistance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                item.setDistance(distance);
            }
            Collections.sort(pois, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem lhs, PoiItem rhs) {

                    // Negative when lhs is nearer, which orders the list nearest first.
                    return lhs.getDistance() - rhs.getDistance();
                }
            });
            WinLog.t(pois.toString());

            // The contents are replaced in place, because the adapter holds this same list.
            mPois.clear();
            mPois.addAll(pois);
            // A selection still present in the new results is kept. Otherwise the first in-range
            // item is picked, which is the nearest because of the sort.
            if (!mPois.contains(mCurrPoiItem)) {
                for (PoiItem poiItem : mPois) {
                    if (availablePoi(poiItem)) {
                        mCurrPoiItem = poiItem;
                        mPoiAvailable = true;
                        break;
                    }
                }
                // If no item is in range, mCurrPoiItem keeps its old value and mPoiAvailable is
                // unchanged, but the button is enabled anyway.
                mTitleBarView.setRightBtnEnabled(true);
            }
            mPoiAdapter.notifyDataSetChanged();
            updateMaker();
        } else {
            // No POIs nearby: a synthetic "current" item is built from the fix and its address.
            // mPois and the marker are left as they were.
            LatLonPoint latLonPoint = new LatLonPoint(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            mCurrPoiItem = new PoiItem("current", latLonPoint, "current", mCurrentLocation.getAddress());
            mTitleBarView.setRightBtnEnabled(true);
        }
    }

    /**
     * 周边位置列表适配器
     */
    class PoiAdapter extends BaseAdapter {
        private final Context mContext;

        PoiAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Counts the fragment's shared list, so the row count follows each search result.
            return mPois.size();
        }

        @Override
        public Object getItem(int position) {
            return mPois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through a ViewHolder stored as the view tag, which avoids repeated
            // findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gaode_item_locationpois, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PoiItem item = mPois.get(position);
            // The selected row gets the current-location icon, highlight colours and a
            // current-location prefix; other rows show the title and distance.
            if (item.equals(mCurrPoiItem)) {
                itemSelected(holder, getResources().getDrawable(R.drawable.gaode_ic_gps_currn_grey), Color.parseColor("#25adfb"), Color.parseColor("#666666"), getString(R.string.current_location) + item.getTitle() + "(" + item.getDistance() + "m)", item.getSnippet());
            } else {
                itemSelected(holder, getResources().getDrawable(R.drawable.gaode_ic_gps_grey), Color.parseColor("#1e1e1e"), Color.parseColor("#999999"), item.getTitle() + "(" + item.getDistance() + "m)", item.getSnippet());
            }
            return convertView;
        }

        /**
         * Each bind sets the icon, both colours and both texts, so a reused row never keeps
         * another row's styling.
         */
        private void itemSelected(ViewHolder holder, Drawable gps, int title, int add, String tit, String address) {
            holder.mIvGps.setImageDrawable(gps);
            holder.mLocationPoiName.setTextColor(title);
            holder.mLocationPoiAddress.setTextColor(add);
            holder.mLocationPoiName.setText(tit);
            holder.mLocationPoiAddress.setText(address);
        }

        class ViewHolder {
            final TextView mLocationPoiName;
            final TextView mLocationPoiAddress;
            final ImageView mIvGps;

            ViewHolder(View view) {
                mLocationPoiName = (TextView) view.findViewById(R.id.locationpois_name);
                mLocationPoiAddress = (TextView) view.findViewById(R.id.locationpois_address);
                mIvGps = (ImageView) view.findViewById(R.id.iv_gps);
            }
        }
    }

    /**
     * 更新位置
     */
    private void updateMaker() {
        // clear(true) removes old markers but keeps the my-location layer.
        mBaiDuMap.clear(true);
        // With an empty list no marker is drawn, so the synthetic "current" fallback item never
        // gets one.
        if (mPois == null || mPois.isEmpty()) {
            return;
        }
        LatLonPoint latLonPoint;
        if (mCurrPoiItem == null) {
            return;
        }
        latLonPoint = mCurrPoiItem.getLatLonPoint();
        MarkerOptions mMarkerOptions = new MarkerOptions().position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
        // The POI is attached to the marker as its object.
        mBaiDuMap.addMarker(mMarkerOptions).setObject(mCurrPoiItem);
    }

    /**
     * Decides whether a POI is inside the registration radius; null items or coordinates count as
     * outside.
     */
    private boolean availablePoi(PoiItem item) {
        boolean isOk = false;
        if (item == null) {
            return false;
        }
        LatLonPoint latLonPoint = item.getLatLonPoint();
        if (latLonPoint == null) {
            return false;
        }
        double distance = item.getDistance();
        // A stored distance of 0 or less is recalculated from the current fix, so items not yet
        // measured are still checked.
        if (distance <= 0) {
            distance = UtilsLocation.getDistance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), latLonPoint.getLatitude(), latLonPoint.getLongitude());
        }
        // Limit 0 means no limit. For example, with a limit of 300, a POI at 250 is accepted and
        // one at 301 is rejected.
        if (mDefaultDistance == 0 || distance <= mDefaultDistance) {
            isOk = true;
        }
        return isOk;
    }
}
