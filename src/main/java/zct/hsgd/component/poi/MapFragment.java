/*
 * Shows an AMap map centred on the device and acts as the map's location source. Once the map
 * enables its location layer, it calls activate, which checks permission and then creates and
 * starts a location client. Each fix comes back to onLocationChanged, which drops tiny moves and
 * feeds successful fixes to the map's blue dot, to an optional ILocationChange and to the camera,
 * then issues a reverse-geocode query. Lifecycle callbacks forward to the MapView and stop or
 * restart the client.
 */
package zct.hsgd.component.poi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.ILocationChange;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.location.R;
import zct.hsgd.winbase.winlog.WinLog;

public class MapFragment extends WinResBaseFragment implements AMapLocationListener, LocationSource {
    /**
     * Set from the MapView in onCreateView. onLocationChanged uses it to move the camera, so fixes
     * must not arrive before the view exists.
     */
    private AMap mBaiDuMap = null;
    private MapView mMap;
    private ILocationChange mLocationChange;
    /**
     * Created once in onCreate; the same object is refilled for every fix passed to
     * mLocationChange.
     */
    private WinLocation mWinLocation;
    /**
     * Non-null only between activate and deactivate; while null, fixes do not reach the map's blue
     * dot.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    /**
     * Reference point for the small-move filter in onLocationChanged.
     */
    private AMapLocation mCurrentLocation;

    public MapFragment(){
    }

    public MapFragment(ILocationChange locationChange){
        mLocationChange = locationChange;
    }
    public void setLocationChange(ILocationChange locationChange){
        mLocationChange = locationChange;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWinLocation = new WinLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_map_location);
        mMap = (MapView) findViewById(R.id.map);
        // MapView needs its lifecycle forwarded, beginning with onCreate before getMap; onResume,
        // onPause and onDestroy below forward the rest.
        mMap.onCreate(savedInstanceState);
        mBaiDuMap = mMap.getMap();
        MyLocationStyle tle = MyStyleUtil.getMyLoacationStyle(mActivity);
        mBaiDuMap.setMyLocationStyle(tle);
        tle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_location_gps));// 设置小蓝点的图标
        // The icon is set on the style object already passed in, and the style is applied again so
        // the map uses the icon.
        mBaiDuMap.setMyLocationStyle(tle);
        // Registering this fragment as the source and enabling the location layer leads the map to
        // call activate and deactivate.
        mBaiDuMap.setLocationSource(this);
        mBaiDuMap.setMyLocationEnabled(true);
        mBaiDuMap.setMyLocationType(1);
        UiSettings setting = mBaiDuMap.getUiSettings();
        setting.setCompassEnabled(true);
        setting.setZoomControlsEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The client is stopped, unhooked and destroyed before the MapView, so no fix reaches a
        // destroyed map.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
        if(mMap != null)
            mMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only restarts a client that activate already created; the first start happens in
        // activate.
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMap != null)
            mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMap != null)
            mMap.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mLocationClient) {
            // The client is only stopped, not destroyed, so onStart can resume it.
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Permission is checked asynchronously. A client is created only when the result is 1; any
        // other result leaves the map without fixes.
        BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
                    @Override
                    public void checkResult(int authotityResult) {
                        if (authotityResult == 1) {
                            // The null check stops a repeated activate from creating a second
                            // client.
                            if (mLocationClient == null) {
                                mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
                                AMapLocationClientOption option = new AMapLocationClientOption();
                                mLocationClient.setLocationListener(MapFragment.this);
                                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                                mLocationClient.setLocationOption(option);
                                mLocationClient.startLocation();
                            }
                        }
                    }
                });
    }

    @Override
    public void deactivate() {
        // Clearing the client lets the next activate build a fresh one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation == null) {
            return;
        }

        // 定位改变距离在5米之内，认为距离坐标没有改变
        if (mCurrentLocation != null
            && Math.abs(amapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00005
            && Math.abs(amapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00005) {
            return;
        }

        // Recorded before the error check, so a failed fix also becomes the reference for the next
        // comparison.
        mCurrentLocation = amapLocation;

        if (mListener != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                mListener.onLocationChanged(amapLocation);
            } else {
                // 记录错误信息，ErrCode是错误码，errInfo是错误信息
                WinLog.t("AmapErr","location error," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }

        // Failed fixes go no further: there are no callbacks, no camera move and no geocode.
        if (amapLocation.getErrorCode() != 0) {
            return;
        }

        // Runs only for a successful fix. The same WinLocation instance is filled and passed on
        // every call.
        if (mLocationChange != null) {
            mWinLocation.setLatitude(amapLocation.getLatitude());
            mWinLocation.setLongitude(amapLocation.getLongitude());
            mWinLocation.setAddress(amapLocation.getAddress());
            mLocationChange.locationChange(mWinLocation);
        }
        
        LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        // Zoom level 18 is reapplied on every accepted fix, so the camera follows the device.
        mBaiDuMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
        //地址反解析
        GeocodeSearch geocodeSearch = GaoDeMapUtils.newGeocodeSearch(mActivity);
        LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 100, "autonavi"));
    }

}
