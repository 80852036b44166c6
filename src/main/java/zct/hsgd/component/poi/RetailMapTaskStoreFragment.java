/*
 * Shows stores near the user's current position as markers on an AMap map. The fragment is the
 * map's own location source: enabling my-location makes the map call activate, which checks
 * permission and creates a high-accuracy location client that feeds onLocationChanged. The first
 * fix that gets past the checks there converts GCJ-02 to WGS-84 and sends one store-list request,
 * and the response comes back through onSucc or onFail. onSucc sorts stores by distance, picks a
 * zoom level from the nearest ones and draws one marker per store. Each marker carries its index
 * into mPoiInfos, which onMarkerClick uses to open that store's task list.
 */
package zct.hsgd.component.poi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Iterator;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p12xx.manager.WinSrTaskManager;
import zct.hsgd.component.protocol.p12xx.model.M1211Request;
import zct.hsgd.component.protocol.p12xx.model.M1211Response;
import zct.hsgd.component.protocol.p12xx.model.StoreInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/***
 * 店铺Marker
 */
public class RetailMapTaskStoreFragment extends WinResBaseFragment implements View.OnClickListener, AMapLocationListener, LocationSource, AMap.OnMarkerClickListener,IMallCallback<M1211Response> {

    /**
     * Event key for the analytics event recorded on every marker click that resolves to a store.
     */
    public static final String SR_TASK_MAP_MARKER_CLICK = "SR_TASK_MAP_MARKER_CLICK";
    /**
     * Bundle key under which each marker stores its position in mPoiInfos.
     */
    private static final String POI_TAG = "store";
    private MapView mMapView;
    private AMap mMap;
    /**
     * Supplied by the map in activate and cleared in deactivate; fixes passed to it draw the blue
     * my-location dot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    /**
     * Makes the initial zoom and the store query happen only once per fragment instance.
     */
    private boolean mIsFirstLoc = true; // 是否首次定位
    /**
     * Last accepted fix, used only to drop repeats that have barely moved.
     */
    private AMapLocation mCurrentLocation;
    /**
     * Server store list after sorting by distance; marker indices are positions in this list, so
     * it must not be reordered once markers exist.
     */
    private List<StoreInfo> mPoiInfos;

    /**
     * WGS-84 coordinates of the first fix; these are what the store request sends.
     */
    private double mGpsLat;
    private double mGpsLng;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.gaode_frgt_task_near_store_poi);
        findViewById(R.id.rl_task_map).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.poi_mapView);
        // MapView must get onCreate before getMap is used, and every later lifecycle call is
        // forwarded by the overrides below.
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();

        MyLocationStyle myLocationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);

        mMap.setMyLocationStyle(myLocationStyle);

        // Registering as location source and then enabling my-location is what makes the map call
        // activate, which starts locating.
        mMap.setLocationSource(this);
        mMap.setMyLocationEnabled(true);
        mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // Zoom floor of 13.9; calculateLevel never returns less than 14, so its levels always stay
        // above it.
        mMap.setMinZoomLevel(13.9F);
        mMap.getUiSettings().setScaleControlsEnabled(true);
        mMap.setOnMarkerClickListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client exists only after activate found permission granted, so the very first start
        // happens in activate and this only restarts it.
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
        // References are dropped after MapView.onDestroy so nothing touches a destroyed map.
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

        if (v.getId() == R.id.rl_task_map) {
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }

        // A new fix within 0.00001 degrees of the last one on both axes is ignored entirely, not
        // even forwarded to the dot; e.g. 30.123450 then 30.123455 differ by 0.000005 and is
        // dropped.
        if (mCurrentLocation != null) {

            double oldLatitude = mCurrentLocation.getLatitude();
            double oldlongitude = mCurrentLocation.getLongitude();

            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();

            if (Math.abs(latitude - oldLatitude) < 0.00001 && Math.abs(longitude - oldlongitude) < 0.00001) {
                return;
            }
        }

        // Stored before the error check, so a failed fix still becomes the reference for the
        // repeat test above.
        mCurrentLocation = aMapLocation;

        if (mListener != null) {
            // Error code 0 means success; on any other code the method logs, toasts and returns
            // before the query. With no listener attached, the error code is not checked at all.
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "location error" + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                WinLog.t("AmapErr", errText);
                WinToast.show(getApplicationContext(), getString(R.string.location_info_erro));
                return;
            }
        }

        if (mIsFirstLoc) {
            mIsFirstLoc = false;

            // Initial zoom only; setZoomLevel replaces it once the store list arrives.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(16));

            // AMap reports GCJ-02 while the store request is sent in WGS-84; store coordinates are
            // converted back to GCJ-02 in makePoint before drawing.
            Gps gps = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mGpsLng = gps.getWgLon();
            mGpsLat = gps.getWgLat();
            queryData();
        }

    }

    private void queryData() {

        // The progress dialog opened here is closed in onSucc or onFail.
        showProgressDialog(R.string.sr_near_store_search);
        M1211Request request = new M1211Request();
        // Coordinates go out as decimal strings built by string concatenation.
        request.setLatitude(mGpsLat + "");
        request.setLongitude(mGpsLng + "");
        request.setUserId(mUserInfo.getId());

        // Passing this fragment as callback routes the result to onSucc or onFail.
        WinSrTaskManager.getStoreList(mActivity, request, this);

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Kept before the permission check so fixes can reach the dot once the client starts.
        mListener = onLocationChangedListener;
        BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
            @Override
            public void checkResult(int permissionState) {
                // 1 表示已授权
                if (permissionState == 1) {
                    // The client is built only once; if it already exists nothing is restarted
                    // here, and onStart handles restarting.
                    if (mLocationClient == null) {
                        mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

                        mLocationClient.setLocationListener(RetailMapTaskStoreFragment.this);
                        // 设置为高精度定位模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                        // 设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);

                        mLocationClient.startLocation();

                    }
                } else {
                    // Permission not granted: a dialog is shown, and its negative button leaves
                    // this page.
                    UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_location), new UtilsPermission.IPermissionDialogCallback() {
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
        // Stopping and destroying the client and nulling it lets the next activate build a fresh
        // one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker != null) {

            // Markers without a Bundle, such as overlays not created in updateMarker, are ignored.
            Bundle bundle = (Bundle) marker.getObject();
            if (bundle != null) {
                // Index is the marker's position in mPoiInfos at the time updateMarker ran.
                int index = bundle.getInt(POI_TAG);
                StoreInfo store = mPoiInfos.get(index);
                if (store != null) {
                    int taskCount = store.getTaskCount();
                    int storeCode = store.getStoreCode();

                    // Only stores with tasks open the task list; the store code goes out as the
                    // string extra storeId.
                    if (taskCount > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("storeId", storeCode + "");
                        WinRetailHelper.toSrTaskListFragment(mActivity, intent);
                    } else {


                        WinToast.show(mActivity, R.string.gaode_task_store_no_task);
                    }

                    // The analytics event is recorded whether or not the store has tasks, with the
                    // store code in the label.
                    String label = String.format(getString(R.string.sr_task_map_marker_click), storeCode);
                    addClickEvent(mActivity, SR_TASK_MAP_MARKER_CLICK, "", "", label);
                }
            }

        }
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }

    @Override
    public void onFail(int id, String msg, String alert) {

        hideProgressDialog();
        // Only the id is used to find the message; msg and alert are ignored.
        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(id));
    }

    @Override
    public void onSucc(M1211Response model, String str) {
        hideProgressDialog();
        if (model != null) {
            List<StoreInfo> list = model.getStoreInfos();
            // A null or empty list keeps the previous mPoiInfos and markers and only shows the
            // empty toast.
            if (list != null && list.size() != 0) {
                mPoiInfos = list;
                // Order matters: sorting must happen first because setZoomLevel reads the nearest
                // entries and updateMarker numbers markers by list position.
                sortList();
                setZoomLevel();
                updateMarker();
            } else {
                WinToast.show(mActivity, R.string.sr_near_store_empty);
            }

        } else {
            WinToast.show(mActivity, R.string.sr_near_store_empty);

        }
    }

    /**
     * 按距离升序排列
     */

    private void sortList() {

        if (mPoiInfos == null) {
            return;
        }
        // Ascending by distance, with equal distances comparing 0; Collections.sort is stable, so
        // ties keep the server's order.
        Collections.sort(mPoiInfos, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo store1, StoreInfo store2) {
                if (store1.getDistance() > store2.getDistance()) {
                    return 1;
                } else if (store1.getDistance() == store2.getDistance()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 调整地图LEVEL
     */
    private void setZoomLevel() {


        // onSucc guarantees at least one store. With 8 or more, the 8th nearest distance is used;
        // with 5 to 7, the mean of the four nearest; with 1 to 4, the nearest. For distances 40,
        // 60, 120, 200, 300: size 5, so (40+60+120+200)/4 = 105, which calculateLevel turns into
        // level 17.
        int size = mPoiInfos.size();

        float avg;
        if (size >= 8) {
            double distance = mPoiInfos.get(7).getDistance();
            avg = (float) distance;

        } else {
            if (size >= 5) {
                float sum = 0;
                for (int i = 0; i < 4; i++) {
                    float distance = (float) mPoiInfos.get(i).getDistance();
                    sum += distance;
                }
                avg = sum / 4;
            } else {

                double distance = mPoiInfos.get(0).getDistance();
                avg = (float) distance;
            }

        }


        float level = calculateLevel(avg);

        mMap.moveCamera(CameraUpdateFactory.zoomTo(level));

    }

    private void updateMarker() {

        try {
            // clear(true) removes the old store markers but keeps the my-location overlay.
            mMap.clear(true);
            StoreInfo store;
            Iterator<StoreInfo> iterator = mPoiInfos.iterator();
            // Counts markers added; it becomes the index stored in each marker's Bundle.
            int i = 0;
            while (iterator.hasNext()) {
                store = iterator.next();
                try {
                    double latitude = store.getLatitude();
                    double longitude = store.getLongitude();
                    LatLng latLng = makePoint(latitude, longitude);
                    //createMarker
                    Bundle bundle = new Bundle();
                    bundle.putInt(POI_TAG, i);
                    // Each icon is rendered from a freshly inflated view showing the store name
                    // and a task or no-task image.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(store));
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setObject(bundle);
                    i++;
                } catch (NumberFormatException e) {
                    WinLog.e(e);
                }
            }
        } catch (Exception e) {
            WinLog.e("error:" + e.getMessage());
        }

    }

    /**
     * Converts server WGS-84 coordinates to GCJ-02 for AMap; if the conversion returns null, the
     * raw values are drawn unchanged.
     */
    private LatLng makePoint(double latitude, double longitude) {
        LatLng latLng;
        Gps gps = PositionUtil.gps84_To_Gcj02(latitude, longitude);
        if (gps != null) {
            latLng = new LatLng(gps.getWgLat(), gps.getWgLon());
        } else {
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }

    private View getMarkerView(StoreInfo store) {
        // Inflated without a parent because the view is only rendered into a bitmap, never
        // attached.
        View markerView = LayoutInflater.from(mActivity).inflate(R.layout.gaode_marker_store_view, null);

        TextView nameView = (TextView) markerView.findViewById(R.id.tv_store_name);
        ImageView ivView = (ImageView) markerView.findViewById(R.id.iv_store_ic);

        nameView.setText(store.getStoreName());

        int taskCount = store.getTaskCount();

        if (taskCount > 0) {
            ivView.setImageResource(R.drawable.gaode_img_task_store);
        } else {
            ivView.setImageResource(R.drawable.gaode_img_no_task_store);
        }
        markerView.invalidate();
        return markerView;
    }

    /**
     * Maps a distance, in the same unit as StoreInfo.getDistance, to a zoom level: up to 50 gives
     * 19, up to 100 gives 18, up to 150 gives 17, up to 250 gives 16, up to 350 gives 15, and
     * anything larger gives 14. For example, 105 falls in the up-to-150 band and gives 17.
     */
    private float calculateLevel(float f) {

        if (f <= 50) {
            return 19;
        } else if (f <= 100) {
            return 18;
        } else if (f <= 150) {
            return 17;
        } else if (f <= 250) {
            return 16;
        } else if (f <= 350) {
            return 15;
        } else {
            return 14;
        }
    }
}
