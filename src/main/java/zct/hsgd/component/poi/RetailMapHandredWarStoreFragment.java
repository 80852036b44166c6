/*
 * Shows nearby stores on an AMap map around the device's location. A location client is created in
 * activate once permission is granted, and is then started and stopped with the fragment's
 * lifecycle. The first accepted fix is converted from GCJ-02 to WGS-84 and sent, with the activity
 * and team ids from the intent, as a store-list request. On success the stores are sorted by
 * distance, the camera zoom is chosen from those distances, and each store is drawn as a marker
 * converted back to GCJ-02. Each marker carries its index in mPoiInfos, which the info window
 * adapter uses to fill in store details.
 */
package zct.hsgd.component.poi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p12xx.manager.WinHandredWarManager;
import zct.hsgd.component.protocol.p12xx.model.M1219Request;
import zct.hsgd.component.protocol.p12xx.model.M1219Response;
import zct.hsgd.component.protocol.p12xx.model.StoreInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 附近门店（高德地图自定义poi图标）
 */
public class RetailMapHandredWarStoreFragment extends WinResBaseFragment implements View.OnClickListener,
        AMapLocationListener, LocationSource, AMap.OnMarkerClickListener, AMap.OnMapClickListener,
        IMallCallback<M1219Response> {


    /**
     * Key under which each marker's Bundle stores its position in mPoiInfos; render reads it back
     * with the same key.
     */
    private static final String POI_TAG = "store"; //用于为不同的poi做唯一标记

    private MapView mMapView;
    private AMap mMap;
    /**
     * Last clicked marker, kept so a tap on empty map can hide its info window.
     */
    private Marker mOldMarker;
    /**
     * Stores from the last non-empty response, sorted by ascending distance; marker indices point
     * into this list, so it must only change together with a marker redraw.
     */
    private List<StoreInfo> mPoiInfos;
    /**
     * WGS-84 coordinates of the first accepted fix, sent as strings in the store request.
     */
    private double mGpsLng, mGpsLat;
    /**
     * Read from the intent's "bundledata"; they stay null when that bundle is absent and are then
     * sent as null.
     */
    private String mActId, mTeamId;

    /**
     * True until the first fix passes onLocationChanged; it gates the one-time zoom and store
     * query.
     */
    private boolean mIsFirstLoc = true;
    private AMapLocationClient mLocationClient;
    /**
     * Last fix that was not filtered out as a duplicate, including fixes that carry an error code.
     */
    private AMapLocation mCurrentLocation;
    /**
     * Set by the map in activate and cleared in deactivate; passing fixes to it draws the location
     * dot.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_task_near_store_poi);
        findViewById(R.id.rl_task_map).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.poi_mapView);
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态
        mMap = mMapView.getMap();

        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle myLoacationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);
        mMap.setMyLocationStyle(myLoacationStyle);
        mMap.setLocationSource(this);// 设置定位监听
        mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mMap.setMyLocationType(1);
        // calculateLevel never returns less than 14, so every zoom it picks stays above this
        // floor.
        mMap.setMinZoomLevel(13.9f);
        mMap.getUiSettings().setScaleControlsEnabled(true);
        mMap.setOnMarkerClickListener(this);
        // The adapter is an inner class, so it reads the same mPoiInfos that updateMarker indexes.
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter(mActivity));
        mMap.setOnMapClickListener(this);



        // The ids are also copied into a new Bundle attached as the tag of the title's center
        // view.
        Bundle bundle = getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            mActId = bundle.getString("activityId");
            mTeamId = bundle.getString("teamId");
            Bundle args = new Bundle();
            args.putString("activityId", mActId);
            args.putString("teamId", mTeamId);
            mTitleBarView.getTitleCenterView().setTag(args);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is null until activate has created it after a permission check, so this only
        // restarts updates on later starts.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only stops updates here; the client is destroyed in deactivate.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Dropping the references after onDestroy keeps the null checks in other lifecycle
        // callbacks from touching a destroyed map.
        mMap = null;
        mMapView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the map header area is registered for clicks; it leaves the screen.
        if (v.getId() == R.id.rl_task_map) {
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }

        // Drops a fix when both latitude and longitude differ from the previous one by less than
        // 0.00001 degrees; for example, changes of 0.000004 and 0.000008 are ignored, but 0.00002
        // in either one is kept.
        if (mCurrentLocation != null
                && (Math.abs(aMapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00001)
                && (Math.abs(aMapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00001)) {
            return;
        }

        mCurrentLocation = aMapLocation;

        // When the map has deactivated the source, the error check is skipped and the fix can
        // still trigger the first query.
        if (mListener != null) {
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                WinLog.t("AmapErr", "location error" + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                WinToast.show(getApplicationContext(), getString(R.string.location_info_erro));
                return;
            }
        }

        // The fixed zoom of 16 is a starting view; setZoomLevel replaces it once the store list
        // arrives.
        if (mIsFirstLoc) {
            mIsFirstLoc = false;
            mMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
            // AMap reports GCJ-02 coordinates; the request uses the WGS-84 values this conversion
            // produces.
            Gps gps = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mGpsLng = gps.getWgLon();
            mGpsLat = gps.getWgLat();
            queryData();
        }
    }

    /**
     * The progress dialog shown here is hidden in onSucc or onFail, which receive the result
     * because this fragment is the callback.
     */
    private void queryData() {
        showProgressDialog(R.string.sr_near_store_search);
        M1219Request request = new M1219Request();
        request.setLatitude(mGpsLat + "");
        request.setLongitude(mGpsLng + "");
        request.setUserId(mUserInfo.getId());
        request.setActivityId(mActId);
        request.setTeamId(mTeamId);
        WinHandredWarManager.getStoreList(mActivity, request, this);
    }

    /**
     * The map calls this after setMyLocationEnabled(true); the listener is stored first so fixes
     * that arrive later can be shown.
     */
    @Override
    public void activate(final LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.mListener = onLocationChangedListener;

        BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
            @Override
            public void checkResult(int msg) {
                // 1 表示已获得定位权限
                if (msg == 1) {
                    // The client is built only once per activation, in high-accuracy mode, with
                    // this fragment as its listener.
                    if (mLocationClient == null) {
                        mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                        mLocationClient.setLocationListener(RetailMapHandredWarStoreFragment.this);
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        mLocationClient.setLocationOption(mLocationOption);
                        mLocationClient.startLocation();
                    }
                } else {
                    // Without permission, a dialog explains the need; choosing its negative button
                    // leaves the screen.
                    UtilsPermission.permissionDialog(mActivity,
                            mActivity.getString(R.string.permission_location),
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
        // Releases the client fully, so the next activate builds a new one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true tells the map the click was handled, so its default marker handling is
        // skipped.
        if (marker != null) {
            marker.showInfoWindow();
            mOldMarker = marker;
        }
        return true;
    }

    @Override
    public void onFail(int errCode, String errMsg, String extra) {
        // Hides the dialog opened by queryData and shows the message mapped from the error code.
        hideProgressDialog();
        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
    }

    @Override
    public void onSucc(M1219Response responseValue, String extra) {
        hideProgressDialog();
        // A null response or an empty list shows the same toast and leaves any earlier stores and
        // markers in place.
        if (responseValue != null) {
            List<StoreInfo> pois = responseValue.getStoreInfos();
            if (pois != null && pois.size() != 0) {
                mPoiInfos = pois;

                // Sorting must come first: setZoomLevel reads stores by position, and updateMarker
                // stores positions in markers.
                sortList(); //将列表按距离由小到大排序
                setZoomLevel(); //根据poi的距离调整缩放级别
                updateMarker(); //更新poi图标
            } else {
                WinToast.show(mActivity, R.string.sr_near_store_empty);
            }
        } else {
            WinToast.show(mActivity, R.string.sr_near_store_empty);
        }
    }

    private void sortList() {
        if (mPoiInfos == null) {
            return;
        }

        // Sorts by ascending distance; for example, 300, 50, 120 becomes 50, 120, 300, and equal
        // distances keep their order because the sort is stable.
        Collections.sort(mPoiInfos, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo poiInfo, StoreInfo other) {
                if (poiInfo.getDistance() > other.getDistance()) {
                    return 1;
                } else if (poiInfo.getDistance() == other.getDistance()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Relies on a non-empty list, which onSucc ensures. With 8 or more stores it uses the 8th
     * nearest; with 5 to 7 it averages the nearest four; otherwise it uses the nearest. For
     * example, six stores at 40, 60, 80 and 100 and beyond average to 70, which gives level 18.
     */
    private void setZoomLevel() {
        int resNum = mPoiInfos.size();
        float distance;
        if (resNum >= 8) {
            distance = (float) mPoiInfos.get(7).getDistance();
        } else if (resNum >= 5) {
            float distances = 0;
            for (int i = 0; i < 4; i++) {
                distances += (float) mPoiInfos.get(i).getDistance();
            }
            distance = distances / 4;
        } else {
            distance = (float) mPoiInfos.get(0).getDistance();
        }

        float zoom = calculateLevel(distance);
        mMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    private void updateMarker() {
        try {
            // clear(true) removes earlier markers but keeps the location dot.
            mMap.clear(true);

            BitmapDescriptor storeIcon = BitmapDescriptorFactory.fromResource(R.drawable.gaode_img_task_store);
            BitmapDescriptor noStoreIcon = BitmapDescriptorFactory.fromResource(R.drawable.gaode_img_no_task_store);

            // Position of the current store in mPoiInfos, saved into its marker's Bundle.
            int index = 0;
            for (StoreInfo poi : mPoiInfos) {
                try {
                    LatLng point = makePoint(poi.getLatitude(), poi.getLongitude());

                    Bundle bundle = new Bundle();
                    bundle.putInt(POI_TAG, index);

                    // Status 0 gets the no-store icon; every marker gets the same title string.
                    BitmapDescriptor bitmap = poi.getStatus() == 0 ? noStoreIcon : storeIcon;
                    MarkerOptions markerOption = new MarkerOptions().position(point)
                            .icon(bitmap)
                            .title(getResources().getString(R.string.gaode_handredwar_activated));
                    Marker marker = mMap.addMarker(markerOption);
                    // The Bundle lets the info window adapter find this marker's store.
                    marker.setObject(bundle);

                    index++;
                } catch (NumberFormatException e) {
                    WinLog.e(e);
                }
            }
        } catch (Exception e) {
            WinLog.e("error:" + e.getMessage());
        }
    }

    //经纬度转换
    private LatLng makePoint(double latitude, double longitude){

        //转为国测局经纬度
        Gps newGps = PositionUtil.gps84_To_Gcj02(latitude, longitude);
        // A null result from the conversion falls back to the unconverted coordinates.
        if(newGps!=null){
            return new LatLng(newGps.getWgLat(), newGps.getWgLon());
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * Maps a distance to a zoom level using inclusive upper bounds; for example, 50 gives 19, 120
     * gives 17, 300 gives 15, and 400 gives 14.
     */
    private float calculateLevel(float distance) {
        if (distance <= 50f) {
            return 19f;
        } else if (distance <= 100f) {
            return 18f;
        } else if (distance <= 150f) {
            return 17f;
        } else if (distance <= 250f) {
            return 16f;
        } else if (distance <= 350f) {
            return 15f;
        } else {
            return 14f;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only the last clicked marker is tracked, so only its info window is hidden.
        if (null != mOldMarker) {
            mOldMarker.hideInfoWindow();//隐藏气泡
        }
    }

    /**
     * Supplies one custom view, inflated on first use and reused for every marker's info window.
     */
    class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {

        View infoWindow = null;
        Context mContext;
        TextView titleTv, nameTv, addressTv;

        private MyInfoWindowAdapter(Context cxt) {
            mContext = cxt;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated once; later calls only refill the same text views.
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(mContext).inflate(
                        R.layout.gaode_wgt_hundredwar_info_window, null);

                titleTv = (TextView) infoWindow.findViewById(R.id.tv_title);
                nameTv = (TextView) infoWindow.findViewById(R.id.tv_store_name);
                addressTv = (TextView) infoWindow.findViewById(R.id.tv_store_address);
            }

            render(marker);
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        private void render(Marker marker) {
            // getInt returns 0 if the key is missing, which would show the nearest store.
            Bundle bundle = (Bundle) marker.getObject();
            if (bundle != null) {
                int index = bundle.getInt(POI_TAG);
                // The index must lie within mPoiInfos; markers are cleared and redrawn whenever
                // that list is replaced.
                StoreInfo poiInfo = mPoiInfos.get(index);
                if (poiInfo != null) {
                    // Status 0 shows the activated title; any other status shows the inactivated
                    // one.
                    if (poiInfo.getStatus() == 0) {
                        titleTv.setText(R.string.gaode_handredwar_activated);
                    } else {
                        titleTv.setText(R.string.gaode_handredwar_inactivated);
                    }
                    nameTv.setText(poiInfo.getStoreName());
                    addressTv.setText(poiInfo.getStoreAddress());
                }
            }
        }
    }
}
