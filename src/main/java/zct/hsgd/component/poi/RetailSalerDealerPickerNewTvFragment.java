/*
 * Lets the user pick a dealer from a list passed in the launching intent, shown both as a list and
 * as markers on a map, and returns the choice to the caller. The intent's dealers are copied into
 * mDealerList, which backs the list adapter and is the source of the map markers; mMarkers and
 * mMarkerDealers are filled in step so a tapped info window can be mapped back to its dealer.
 * Tapping a list row or a marker's info window sets mCurrDealer and opens a confirm dialog. OK
 * sends the dealer, the brand code and any brand item back as an OK result, and cancel clears the
 * selection. The map asks for the device position through activate, which creates the location
 * client only after the location permission check returns 1.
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
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Acts as its own location source for the map, its own click handler for the title bar and switch
 * tabs, and its own list and info-window listener.
 */
public class RetailSalerDealerPickerNewTvFragment extends WinResBaseFragment implements AMapLocationListener, LocationSource, View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnInfoWindowClickListener {
    /** 地图显示控件 */
    private MapView mMapView;
    /** 地图 */
    private AMap mBaiduMap;
    private LocationSource.OnLocationChangedListener mListener; //定位监听器
    /**
     * Created lazily in locationInit and destroyed and set to null in deactivate, so every
     * lifecycle method null-checks it before use.
     */
    private AMapLocationClient mLocationClient;
    /** 最近一次的定位结果 */
    private AMapLocation mCurrentLocation;
    /** list显示控件 */
    private ListView mDealerListView;

    private String mBrandCode;
    private ArrayList<DealerPojo.DealerInfo> mDealerList;
    /**
     * While null, no explicit choice exists and list rows fall back to matching mDefaultDealer by
     * name.
     */
    private DealerPojo.DealerInfo mCurrDealer;  // 当前选中的经销商信息
    /**
     * Compared against dealer names, not ids.
     */
    private String mDefaultDealer;  // 默认的经销商
    private DealerListAdapter mDealerListAdapter;

    private TextView mTvShowList;   // 列表显示按钮
    private TextView mTvShowMap;    // 地图显示按钮

    // 缓存的Marker列表, 用于查找点击marker时寻找点击的dealer
    private List<Marker> mMarkers;
    // 与mMarkers一一对应的经销商
    private List<DealerPojo.DealerInfo> mMarkerDealers;

    /**
     * ui框架入口
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.gaode_frgt_retail_saler_picker);

        mMarkers = new ArrayList<>();
        mMarkerDealers = new ArrayList<>();

        Intent intent = getIntent();
        DealerPojo dealerPojo = intent.getParcelableExtra("key_data");
        mBrandCode = intent.getStringExtra("brandCode");
        mDefaultDealer = intent.getStringExtra("DefaultDealer");

        // A missing dealer payload or a null dealer list is logged and leaves mDealerList as the
        // empty list created just before addAll.
        try {
            mDealerList = new ArrayList<>();
            mDealerList.addAll(dealerPojo.getDealerList());
        } catch (Exception e) {
            WinLog.e(e);
        }

        TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
        title.setBackBtnVisiable(View.VISIBLE);
        title.setTitle(getString(R.string.select_default_dealer));
        title.setBackListener(this);

        /*显示地图信息*/
        mMapView = (MapView) findViewById(R.id.poi_mapView);
        // The map view must get the saved state through onCreate before getMap is used; the later
        // lifecycle methods forward to it the same way.
        mMapView.onCreate(savedInstanceState);
        mBaiduMap = mMapView.getMap();

        MyLocationStyle myLocationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);

        mBaiduMap.setMyLocationStyle(myLocationStyle);
        //设置定位的监听
        mBaiduMap.setLocationSource(this);
        //设置当前位置显示
        mBaiduMap.setMyLocationEnabled(true);
        //设置当前位置的显示模式
        mBaiduMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        //设置点击Marker信息窗口事件的监听
        mBaiduMap.setOnInfoWindowClickListener(this);

        // One icon descriptor is shared by every dealer marker.
        BitmapDescriptor mGcoding = BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_gcoding);

        // A single MarkerOptions is reused, so position, icon, z-index, title and snippet are all
        // set again for each dealer before addMarker.
        MarkerOptions markerOptions = new MarkerOptions();
        for (int i = 0; i < mDealerList.size(); i++) {
            DealerPojo.DealerInfo dealer = mDealerList.get(i);
            // A zero latitude or longitude counts as no position and gets no marker, so mMarkers
            // can be shorter than mDealerList and a marker's index need not equal the dealer's
            // list position.
            if ((0 == dealer.getLat()) || (0 == dealer.getLng())) continue;

            LatLng latlng = new LatLng(dealer.getLat(), dealer.getLng());
            // Dealer coordinates are treated as GPS coordinates and converted to the map's
            // coordinate system before plotting.
            latlng = gpsToAmap(latlng);

            // The z-index is the list position, so where markers overlap a later dealer is drawn
            // above an earlier one; the snippet is the distance label followed by the dealer's
            // distance string.
            Marker marker = mBaiduMap.addMarker(markerOptions.position(latlng).icon(mGcoding).zIndex(i).title(dealer.getDealerName()).snippet(getString(R.string.poi_distance) + dealer.getDistance()));
            mMarkers.add(marker);
            // Added at the same index as its marker, keeping both lists parallel for
            // onInfoWindowClick.
            mMarkerDealers.add(dealer);
        }
        /*显示列表信息*/
        mDealerListView = (ListView) findViewById(R.id.dealerlist);
        mDealerListView.setVisibility(View.VISIBLE);

        mDealerListAdapter = new DealerListAdapter();
        mDealerListView.setAdapter(mDealerListAdapter);
        mDealerListView.setOnItemClickListener(this);

        // 初始化切换按钮并设置监听
        mTvShowList = (TextView) findViewById(R.id.tv_show_listview);
        mTvShowList.setOnClickListener(this);
        mTvShowMap = (TextView) findViewById(R.id.tv_show_mapview);
        mTvShowMap.setOnClickListener(this);
        // The screen opens in list mode, matching the list made visible above.
        initSwitch(true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Restarts updates only for a client that already exists; the first start happens in
     * locationInit.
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

    /**
     * The location client is stopped, unregistered and destroyed before the map view is destroyed.
     */
    @Override
    public void onDestroy() {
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

    /**
     * Stores the listener the map uses to draw the user's position, then checks permission: result
     * 1 starts location, and any other result shows a permission dialog whose negative button
     * leaves the screen.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
            @Override
            public void checkResult(int result) {
                if (result == 1) {
                    locationInit();

                } else {

                    UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_location), new UtilsPermission.IPermissionDialogCallback() {
                        @Override
                        public void onNegativieButtonClick() {
                            //  返回
                            NaviEngine.doJumpBack(mActivity);
                        }
                    });
                }
            }
        });
    }

    /**
     * The null check makes repeated activate calls reuse one client; the listener and
     * high-accuracy option are set before the first start.
     */
    private void locationInit() {
        if (mLocationClient == null) {
            mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

            mLocationClient.setLocationListener(this);

            //设置定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Clearing mListener keeps onLocationChanged from pushing fixes to the map; the client is
     * destroyed and nulled, so a later activate builds a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }

        // A fix within 0.00001 degrees of the stored one on both axes is dropped, e.g. latitude
        // 31.230001 after 31.230005 differs by 0.000004 and is ignored if longitude is equally
        // close.
        if (mCurrentLocation != null) {
            if (Math.abs(aMapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00001 &&
                    Math.abs(aMapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00001) {
                return;
            }
        }

        // The fix is stored even when it carries an error code, so later fixes are compared
        // against it too.
        mCurrentLocation = aMapLocation;
        if (mListener != null) {
            // Only an error code of 0 is forwarded to the map; any other code is logged and shown
            // as a toast.
            if (mCurrentLocation.getErrorCode() == 0) {

                mListener.onLocationChanged(mCurrentLocation);
            } else {
                //定位失败
                WinLog.t("AmapErr", "location error," + mCurrentLocation.getErrorCode() + ": " + mCurrentLocation.getErrorInfo());
                WinToast.show(getApplicationContext(), getString(R.string.location_info_erro));

            }

        }
    }

    // 列表item点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDealerList directly, since the adapter shows that list in order.
        mCurrDealer = mDealerList.get(position);
        // Redraws the rows so the check mark moves to the tapped dealer before the dialog opens.
        mDealerListAdapter.notifyDataSetChanged();
        showDialog();
    }

    private void showDialog() {
        // Cancel clears mCurrDealer and redraws, so the check marks fall back to the default
        // dealer; OK returns the current dealer to the caller and leaves.
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setTitleTxt(getString(R.string.select_dealer_dialog_title)).setMsgTxt(getString(R.string.select_dealer_dialog_msg) + mCurrDealer.getDealerName()).setOkBtnTxt(getString(R.string.right_button_str)).setOnCancel(new Runnable() {
            @Override
            public void run() {
                mCurrDealer = null;
                mDealerListAdapter.notifyDataSetChanged();
            }
        }).setOnOK(new Runnable() {
            @Override
            public void run() {
                // 返回到上个界面
                Intent intent = new Intent();
                intent.putExtra("resout_data", mCurrDealer);
                // The brand item is passed back only if the launching intent carried one.
                ProductItem brand = (ProductItem) getIntent().getSerializableExtra("key_brand");
                if (brand != null) {
                    intent.putExtra("key_brand", brand);
                }

                intent.putExtra("brandCode", mBrandCode);
                setResult(Activity.RESULT_OK, intent);
                NaviEngine.doJumpBack(mActivity);
            }
        })).show();
    }

    /**
     * R.id.back arrives here because the title bar's back listener is this fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            NaviEngine.doJumpBack(mActivity);
        } else if (id == R.id.tv_show_listview) {
            // 列表模式
            mDealerListView.setVisibility(View.VISIBLE);
            initSwitch(true);
        } else if (id == R.id.tv_show_mapview) {
            // 地图模式
            mDealerListView.setVisibility(View.GONE);
            initSwitch(false);
        }
    }


    /**
     * The active tab gets white text and its selected background drawable, and the other tab gets
     * the 0xFF0AA4FC text colour and its plain drawable.
     */
    private void initSwitch(boolean islistShopMode) {
        if (islistShopMode) {
            mTvShowList.setTextColor(Color.WHITE);
            mTvShowMap.setTextColor(0xFF0AA4FC);
            mTvShowList.setBackgroundResource(R.drawable.gaode_select_bg_lefted);
            mTvShowMap.setBackgroundResource(R.drawable.gaode_select_bg_rigth);

        } else {
            mTvShowList.setTextColor(0xFF0AA4FC);
            mTvShowMap.setTextColor(Color.WHITE);
            mTvShowList.setBackgroundResource(R.drawable.gaode_select_bg_left);
            mTvShowMap.setBackgroundResource(R.drawable.gaode_select_bg_rigthed);
        }

    }

    /**
     * Builds a new converter on each call, reading the input as GPS coordinates.
     */
    private LatLng gpsToAmap(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter(mActivity);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点
        converter.coord(sourceLatLng);
        // 执行转换操作
        return converter.convert();
    }

    /**
     * marker信息窗口点击事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Looks the marker up in the cached list and takes the dealer at the same index from the
        // parallel list.
        int index = mMarkers.indexOf(marker);
        mCurrDealer = mMarkerDealers.get(index);
        marker.hideInfoWindow();
        showDialog();
    }

    /**
     * Reads mDealerList directly, so notifyDataSetChanged is enough to show a changed selection.
     */
    private class DealerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDealerList.size();
        }

        @Override
        public DealerPojo.DealerInfo getItem(int position) {

            return mDealerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // Row views are reused: a new row is inflated and its child views cached in a ViewHold
            // tag only when no recycled view is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gaode_item_retailsaler_address, null);
                viewHold = new ViewHold();
                viewHold.mName = (TextView) convertView.findViewById(R.id.name);
                viewHold.mDistance = (TextView) convertView.findViewById(R.id.distance);
                viewHold.mBtn = (CheckBox) convertView.findViewById(R.id.icon);
                // The check box is made non-clickable so taps on it do not toggle it on their own;
                // its state is set only by the code below.
                viewHold.mBtn.setClickable(false);

                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            DealerPojo.DealerInfo address = getItem(position);
            if (address != null) {
                viewHold.mName.setText(address.getDealerName());
                viewHold.mDistance.setText(address.getDistance());

                // With no current choice, a row is checked when its name equals mDefaultDealer
                // (TextUtils.equals treats two nulls as equal); once a dealer is chosen, rows are
                // matched by dealer id.
                if (mCurrDealer == null) {
                    viewHold.mBtn.setChecked(TextUtils.equals(mDefaultDealer, mDealerList.get(position).getDealerName()));
                } else {
                    if (address.getDealerId().equals(mCurrDealer.getDealerId())) {
                        viewHold.mBtn.setChecked(true);
                    } else {
                        viewHold.mBtn.setChecked(false);
                    }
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
}
