/*
 * Lets the user pick a dealer from a list or a map and returns the choice to the calling screen as
 * a result. onCreateView reads the dealers from a JSON intent extra and adds an AMap marker for
 * each dealer with usable coordinates, storing the dealer's list index in the marker's zIndex. It
 * then binds the same list to a ListView. Enabling my-location on the map makes the map call
 * activate; that checks the location permission and then starts a high-accuracy location client
 * whose fixes are passed back to the map. A list tap or a marker info-window tap sets mCurrDealer,
 * which drives the row check marks; jumpWareHouse sets the result and navigates back.
 */
package zct.hsgd.component.poi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M754Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class RetailSalerDealerPickerFragment extends WinResBaseFragment implements
        AMapLocationListener, LocationSource, View.OnClickListener, AdapterView.OnItemClickListener,
        AMap.OnInfoWindowClickListener {
    // 地图
    private MapView mMapView;
    // 地图管理器
    private AMap mBaiduMap;
    // 地图定位
    private AMapLocationClient mLocationClient;
    // 定位数据
    private AMapLocation mCurrentLocation;
    // 定位监听
    private OnLocationChangedListener mListener;

    /**
     * Name matched against each dealer's name to pre-check a row, but only while the user has not
     * chosen a dealer yet.
     */
    private String mDefaultDealer;
    private String mBrandCode;
    /**
     * When non-empty, a list tap returns the dealer at once and skips the confirm dialog; marker
     * taps always show the dialog.
     */
    private String mTaskId;

    // 经销商集合
    private ArrayList<Dealer> mDealerList;
    // 切换地图/列表显示
    private TextView mTvShowList;
    private TextView mTvShowMap;
    // 列表
    private ListView mDealerListView;

    /**
     * Dealer chosen by a list or marker tap. Null means nothing is chosen yet, so the adapter
     * falls back to mDefaultDealer; cancelling the dialog sets it back to null.
     */
    private Dealer mCurrDealer;

    private List<Marker> mMarkers;
    private DealerListAdapter mDealerListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_retail_saler_picker);

        mMarkers = new ArrayList<Marker>();

        Intent intent = getIntent();
        String strData = intent.getStringExtra("key_data");
        mBrandCode = intent.getStringExtra("brandCode");
        mDefaultDealer = intent.getStringExtra("DefaultDealer");
        mTaskId = intent.getStringExtra("taskId");

        // Any exception while parsing the extra is only logged, leaving mDealerList null for the
        // check below.
        try {
            M754Response response = new M754Response(new JSONObject(strData));
            mDealerList = response.getDealerList();
        } catch (Exception e) {
            WinLog.e(e);
        }
        // From here on the list is never null, so the marker loop and the adapter can use it
        // directly; an empty list gives no markers and no rows.
        if (mDealerList == null) {
            mDealerList = new ArrayList<Dealer>();
        }

        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.select_default_dealer));
        mTitleBarView.setBackListener(this);

        // 地图定位相关
        mMapView = (MapView) findViewById(R.id.poi_mapView);
        // The MapView must receive onCreate before getMap is used; its other lifecycle calls are
        // forwarded in onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationStyle(MyStyleUtil.getMyLoacationStyle(mActivity));
        // With this fragment as the location source, enabling my-location makes the map call
        // activate, which is where location actually starts.
        mBaiduMap.setLocationSource(this);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mBaiduMap.setOnInfoWindowClickListener(this);

        // 绘制MAKERS
        BitmapDescriptor map_ic_gcoding = BitmapDescriptorFactory
                .fromResource(R.drawable.gaode_ic_gcoding);

        // One MarkerOptions is reused for every dealer; each pass overwrites position, title,
        // snippet and zIndex before addMarker.
        MarkerOptions option = new MarkerOptions();
        Dealer dealer;
        for (int i = 0; i < mDealerList.size(); ++i) {
            dealer = mDealerList.get(i);
            // Dealers with a missing or zero latitude or longitude get no marker. The zIndex is
            // the loop index i, not a marker count, so skipping a dealer shifts nothing: a dealer
            // at index 3 at (30.2, 120.1) gets zIndex 3 even if index 1 was skipped.
            if (dealer.lat != null && dealer.lon != null
                    && dealer.lat != 0 && dealer.lon != 0) {
                // zIndex 保存经销商在列表中的位置
                option.position(gpsToAmap(new LatLng(dealer.lat, dealer.lon)))
                        .icon(map_ic_gcoding).zIndex(i).title(dealer.name)
                        .snippet(getString(R.string.poi_distance) + dealer.distance);

                Marker marker = mBaiduMap.addMarker(option);

                mMarkers.add(marker);
            }
        }

        mDealerListView = (ListView) findViewById(R.id.dealerlist);
        mDealerListView.setVisibility(View.VISIBLE);
        mDealerListAdapter = new DealerListAdapter();
        mDealerListView.setAdapter(mDealerListAdapter);
        mDealerListView.setOnItemClickListener(this);

        mTvShowList = (TextView) findViewById(R.id.tv_show_listview);
        mTvShowList.setOnClickListener(this);
        mTvShowMap = (TextView) findViewById(R.id.tv_show_mapview);
        mTvShowMap.setOnClickListener(this);
        // The list starts visible, so the toggle is styled for the list tab to match.
        initSwitch(true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client stays null until locationInit runs after the permission check, so the first
        // onStart does nothing; on later starts this resumes updates.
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
        hideProgressDialog();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        // The client is stopped, unregistered and destroyed here, because deactivate may never run
        // before the fragment is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }

        if (mMapView != null) {
            mMapView.onDestroy();
        }

        mBaiduMap = null;
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        BaiduMapHelper.checkLocationPermission(mActivity,
                new BaiduMapHelper.ICheckPermissionCallback() {
                    @Override
                    public void checkResult(int result) {
                        // A result of 1 starts location. Otherwise a permission dialog is shown,
                        // and its negative button leaves the screen.
                        if (result == 1) {
                            locationInit();
                        } else {
                            UtilsPermission.permissionDialog(mActivity,
                                    mActivity.getString(R.string.permission_location), new UtilsPermission.IPermissionDialogCallback() {

                                        @Override
                                        public void onNegativieButtonClick() {
                                            NaviEngine.doJumpBack(mActivity);
                                        }
                                    });
                        }
                    }
                });
    }

    private void locationInit() {
        // 地图定位相关
        if (mLocationClient == null) {
            // The null check means repeated activate calls reuse the running client instead of
            // creating another.
            mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
            AMapLocationClientOption option = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 定位参数
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Cleared so that the next activate builds a fresh client through locationInit.
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }

        // 定位出来的位置近似没有变化不会去刷新
        if (mCurrentLocation != null) {
            // Fixes that differ from the last stored one by less than 1e-5 degrees in both
            // latitude and longitude are dropped. For example, 30.123450 and then 30.123455 differ
            // by 0.000005 and are ignored if the longitude is equally close. Failed fixes are also
            // stored, so a repeated failure at the same position is ignored too.
            if (Math.abs(location.getLatitude() - mCurrentLocation.getLatitude()) < 1e-5
                    && Math.abs(location.getLongitude() - mCurrentLocation.getLongitude()) < 1e-5) {
                return;
            }
        }

        mCurrentLocation = location;
        if (mListener != null) {
            // Only error code 0 is forwarded to the map to move the my-location dot. Other codes
            // are logged and shown as a toast.
            if (location.getErrorCode() == 0) {
                mListener.onLocationChanged(location);
            } else {
                WinLog.t(
                        "AmapErr",
                        "location error," + location.getErrorCode() + ": "
                                + location.getErrorInfo());
                WinToast.show(getApplicationContext(),
                        getString(R.string.location_info_erro));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position is used directly as the list index, because the adapter maps rows
        // one-to-one onto mDealerList. The notify call redraws the check marks for the new choice.
        mCurrDealer = mDealerList.get(position);
        mDealerListAdapter.notifyDataSetChanged();

        if(!TextUtils.isEmpty(mTaskId)){
            jumpWareHouse();
        }else{
            showDialog();
        }

    }

    private void showDialog() {
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        param.setTitleTxt(getString(R.string.select_dealer_dialog_title))
                .setMsgTxt(getString(R.string.select_dealer_dialog_msg) + mCurrDealer.name)
                .setOkBtnTxt(getString(R.string.right_button_str))
                .setOnCancel(new Runnable() {

                    @Override
                    public void run() {
                        // Cancelling clears the choice, so the rows fall back to the
                        // default-dealer check.
                        mCurrDealer = null;
                        mDealerListAdapter.notifyDataSetChanged();
                    }
                }).setOnOK(new Runnable() {

            @Override
            public void run() {
                jumpWareHouse();
            }
        });
        createDialog(param).show();
    }

    private void jumpWareHouse() {
        Intent intent = new Intent();
        // The result carries the dealer under "resout_data". It passes on the caller's "key_brand"
        // item only if one was given, and echoes brandCode back.
        intent.putExtra("resout_data", mCurrDealer);

        ProductItem item = (ProductItem) getIntent().getSerializableExtra("key_brand");
        if (item != null) {
            intent.putExtra("key_brand", item);
        }
        intent.putExtra("brandCode", mBrandCode);
        // The result is set before navigating back so the calling screen receives it.
        setResult(Activity.RESULT_OK, intent);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            NaviEngine.doJumpBack(mActivity);
        } else if (id == R.id.tv_show_listview) {
            mDealerListView.setVisibility(View.VISIBLE);
            initSwitch(true);
        } else if (id == R.id.tv_show_mapview) {
            // Only the list's visibility changes here; the map view itself is never hidden by this
            // toggle.
            mDealerListView.setVisibility(View.GONE);
            initSwitch(false);
        }
    }

    /**
     * Only restyles the two tabs: the selected tab gets white text and the filled background, the
     * other gets blue text. The caller sets the list visibility itself.
     */
    private void initSwitch(boolean showList) {
        if (showList) {
            mTvShowList.setTextColor(Color.WHITE);
            mTvShowMap.setTextColor(0xff0aa4fc);
            mTvShowList.setBackgroundResource(R.drawable.gaode_select_bg_lefted);
            mTvShowMap.setBackgroundResource(R.drawable.gaode_select_bg_rigth);
        } else {
            mTvShowList.setTextColor(0xff0aa4fc);
            mTvShowMap.setTextColor(Color.WHITE);
            mTvShowList.setBackgroundResource(R.drawable.gaode_select_bg_left);
            mTvShowMap.setBackgroundResource(R.drawable.gaode_select_bg_rigthed);
        }
    }

    private class DealerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDealerList.size();
        }

        @Override
        public Dealer getItem(int position) {
            return mDealerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold holder;
            // Rows are recycled through a ViewHold stored in the view's tag, so only new rows
            // inflate and look up their child views.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gaode_item_retailsaler_address, null);
                holder = new ViewHold();
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mDistance = (TextView) convertView.findViewById(R.id.distance);
                holder.mBtn = (CheckBox) convertView.findViewById(R.id.icon);
                // The CheckBox is made non-clickable so taps fall through to the ListView's item
                // click and selection stays in one place.
                holder.mBtn.setClickable(false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            Dealer data = getItem(position);
            if (data != null) {
                holder.mName.setText(data.name);
                holder.mDistance.setText(data.distance);
                // 设置默认经销商选中状态
                if (null == mCurrDealer) {
                    holder.mBtn.setChecked(TextUtils.equals(mDefaultDealer, mDealerList
                            .get(position).name) ? true : false);
                }
                // 如果用户主动进行选择项
                else if (data.dealerId.equals(mCurrDealer.dealerId)) {
                    holder.mBtn.setChecked(true);
                } else {
                    holder.mBtn.setChecked(false);
                }
            }
            return convertView;
        }

        class ViewHold {
            TextView mName;
            TextView mDistance;
            CheckBox mBtn;
        }
    }

    /**
     * Converts raw GPS coordinates into AMap's coordinate system so the dealer markers line up
     * with the map tiles.
     */
    private LatLng gpsToAmap(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter(mActivity);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The zIndex set in onCreateView is the dealer's index in mDealerList, so casting it back
        // to int recovers that dealer. This path always asks for confirmation, even when a task id
        // is present.
        int index = (int) marker.getZIndex();
        mCurrDealer = mDealerList.get(index);
        marker.hideInfoWindow();
        showDialog();
    }
}
