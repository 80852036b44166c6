/*
 * Shows one destination point, taken from intent extras, on an AMap map with an info window
 * holding its address. Coordinates are converted from WGS-84 to GCJ-02 only when the cortype extra
 * is exactly "wgs84". The camera is moved to the point at zoom 18, and the marker is created in
 * the camera-change-finish callback, guarded by mInit. The recenter button clears mInit and moves
 * the camera again so the marker is rebuilt, and the navigate button passes the point and address
 * to ContactView.
 */
package zct.hsgd.component.poi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.widget.ContactView;
import zct.hsgd.widget.WinToast;

/**
 * 标记点
 */
public class RetailMarkerFragment extends WinResBaseFragment implements View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    private MapView mMapView;
    private AMap mMap;
    /**
     * Destination in the map's GCJ-02 system after any conversion; the camera, marker and
     * navigation all use it.
     */
    private LatLng mLatlng;

    private String mDesAddressInfo;
    private Marker mDesMaker;
    private TextView mPlaceInfoTV;
    /**
     * Set once the marker has been created after a camera move, and cleared by the recenter button
     * so the next finished move rebuilds it.
     */
    private boolean mInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_marker);

        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);

        mMap = mMapView.getMap();

        UiSettings mUiSettings = mMap.getUiSettings();
        mUiSettings.setCompassEnabled(true); // 设置默认指南针
        mUiSettings.setZoomControlsEnabled(false); // 关闭缩放按钮


        Intent intent = getIntent();
        // Missing extras default to 0.0.
        double latitude = intent.getDoubleExtra("latitude", 0.0);
        double longitude = intent.getDoubleExtra("longitude", 0.0);
        String cortype = intent.getStringExtra("cortype");

        mDesAddressInfo = intent.getStringExtra("address");

        // Any cortype other than exactly "wgs84", including none, is treated as already GCJ-02; a
        // failed conversion shows a toast and falls back to the raw values.
        if (TextUtils.isEmpty(cortype) || !cortype.equals("wgs84")) {
            mLatlng = new LatLng(latitude, longitude);
        } else {
            Gps gps = PositionUtil.gps84_To_Gcj02(latitude, longitude);
            if (gps != null) {
                mLatlng = new LatLng(gps.getWgLat(), gps.getWgLon());
            } else {
                WinToast.show(mActivity, R.string.no_search_pio_result);
                mLatlng = new LatLng(latitude, longitude);
            }
        }
        mMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        mMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
        mMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件


        mPlaceInfoTV = (TextView) findViewById(R.id.placeInfoTV);
        mPlaceInfoTV.setText(mDesAddressInfo);
        // The marker is not added here; it appears when this camera move finishes and
        // onCameraChangeFinish runs.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatlng.latitude, mLatlng.longitude), 18));

        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                // Without this guard, every pan or zoom by the user would clear and recreate the
                // marker.
                if (!mInit) {

                    createNavigationMarker();

                    mInit = true;
                }

            }
        });


        ImageView myLocationIV = (ImageView) findViewById(R.id.myLocationIV);
        myLocationIV.setOnClickListener(this);

        ImageView toPlaceIV = (ImageView) findViewById(R.id.toPlaceIV);
        toPlaceIV.setOnClickListener(this);

        setPageInfo("NIM_LOCATION_PAGE", null, null, getString(R.string.nim_location_page));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 默认的 MarkerOptions
     */
    private MarkerOptions defaultMarkerOptions() {
        MarkerOptions markerOptions = new MarkerOptions();
        // 锚点设为图标中心
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_location_pin));
        return markerOptions;
    }

    /**
     * 创建目的地的Marker
     */
    private void createNavigationMarker() {
        // clear(true) removes the previous destination marker but keeps the my-location overlay;
        // mDesMaker is then replaced, so later equals checks compare against the new marker.
        mMap.clear(true);
        mDesMaker = mMap.addMarker(defaultMarkerOptions());
        mDesMaker.setPosition(mLatlng);
        mDesMaker.setTitle(mDesAddressInfo);
        // Opening the window calls back into getInfoWindow through the adapter set in
        // onCreateView.
        mDesMaker.showInfoWindow();
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();

        mTitleBarView.setVisibility(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.current_location_title));
        mTitleBarView.setRightBtnVisiable(View.GONE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips navigation when the activity is missing or already finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    NaviEngine.doJumpBack(mActivity);


                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not null-checked: these forwards assume onCreateView has already set mMapView.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myLocationIV) {
            // Clearing mInit makes the camera move below end in a rebuilt marker with its info
            // window open again.
            mInit = false;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatlng.latitude, mLatlng.longitude), 18));
        } else if (id == R.id.toPlaceIV) {
            ContactView contactView = new ContactView(mActivity);
            // Coordinates are sent as strings in GCJ-02, together with the address text.
            contactView.naviAddress(mActivity, mLatlng.latitude + "", mLatlng.longitude + "",
                    mDesAddressInfo);
        }

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods return the same view, which is null for any marker other than the
        // destination and when the address is empty.
        return getMarkerInfoView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return getMarkerInfoView(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
          // A click on the window only hides it; clicking the marker opens it again through
          // onMarkerClick.
          marker.hideInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker == null) {
            return false;
        }

        String markerInfo = null;


        // Only the destination marker gets text; any other marker gets no window, and the click is
        // still consumed.
        if (marker.equals(mDesMaker)) {
            markerInfo = mDesAddressInfo;

        }

        if (!TextUtils.isEmpty(markerInfo)) {
            marker.setTitle(markerInfo);
            marker.showInfoWindow();
        }

        return true;
    }

    /**
     * 获取自定义 InfoWindow 视图
     */
    private View getMarkerInfoView(Marker marker) {

        // Returns null unless the marker is the destination and the address is non-empty.
        String info = null;

        if (marker.equals(mDesMaker)) {
            info = mDesAddressInfo;
        }

        if (TextUtils.isEmpty(info)) {
            return null;
        }
        // mInflater comes from the base fragment; the view is built fresh on each call.
        View infoView = mInflater.inflate(R.layout.gaode_wgt_marker_info, null);
        TextView textView = (TextView) infoView.findViewById(R.id.title);
        textView.setText(info);
        return infoView;
    }

}
