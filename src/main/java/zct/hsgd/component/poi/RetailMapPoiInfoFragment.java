/*
 * Lets the user pick a nearby place on an AMap map and hands its coordinates and address back
 * through a static callback. Enabling the map's location layer calls activate, which checks
 * permission and starts a location client. Each accepted fix in onLocationChanged recentres the
 * camera and starts an asynchronous reverse-geocode. onRegeocodeSearched then measures, sorts and
 * lists the nearby POIs, selects the nearest one and redraws the centre pin. Dragging the map
 * re-searches around the new camera centre, while tapping a list row moves the camera to that POI
 * with mClickPoi set, so the finished camera move only redraws the pin. The title bar's right
 * button returns the selected POI to sCallback, which start sets beforehand and onDestroy clears.
 */
package zct.hsgd.component.poi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.ILocationProvider.ICallback;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 高德地图提供的POI服务
 */
public class RetailMapPoiInfoFragment extends WinResBaseFragment implements AMapLocationListener,
		OnGeocodeSearchListener, LocationSource, OnClickListener {
	/**
	 * The callback is kept in a static field before launching, so only one caller can be pending
	 * at a time; a second start replaces the earlier callback.
	 */
	public static void start(Context context, ICallback callback) {
		RetailMapPoiInfoFragment.sCallback = callback;
		context.startActivity(NaviEngine.changeIntent(context, new Intent(context, RetailMapPoiInfoFragment.class)));

	}

	/**
	 * Used when a fix first arrives, until the user zooms, and always by the my-location button;
	 * mCurrentZoom holds the user's zoom after that.
	 */
	private static final int LNG_ZOOM = 18; // 地图缩放级别
	private static final int GPS_PERMISSION = 1100;// 用户是否清同意打开gps
	/**
	 * Request code sent with the system location settings intent in openGps.
	 */
	private static final int LOCATION_GPS = 1000; // 跳转到gps设置页面的请求码
	/**
	 * Backing list for the adapter; onRegeocodeSearched replaces it wholesale, and both the
	 * adapter and the row click index into it by position.
	 */
	private final List<PoiItem> mPoiItem = new ArrayList<>();
	private OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient;
	private LocationManager mLocationManager;
	private PoiAdapter mPoiAdapter;
	private ListView mNearAddress;
	private ProgressDialog mProgressDialog;
	/**
	 * The highlighted row and the value returned by the send button; it stays null until the first
	 * reverse-geocode produces POIs.
	 */
	private PoiItem mCurrPoiItem;
	private MapView mMapView;
	private GeocodeSearch mGeoCoder;
	/**
	 * mGeoLatitude and mGeoLongitude hold the camera centre of the last drag-driven search; while
	 * they are still 0, distances are measured from mCurrentLocation instead.
	 */
	private double mGeoLatitude;
	private double mGeoLongitude;
	/**
	 * True after a list tap has moved the camera, so the following camera-finish event redraws the
	 * pin at the POI instead of searching again; a drag, updateMaker(null) and the my-location
	 * button clear it.
	 */
	private boolean mClickPoi;
	/**
	 * Last fix with error code 0; list taps and the my-location button do nothing while it is
	 * null.
	 */
	private AMapLocation mCurrentLocation;
	private static ICallback sCallback;

	/**
	 * Closes this screen when the preorder-finish local broadcast arrives; initFragment registers
	 * it and onDestroy unregisters it.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("zct.hsgd.action.ACTION_PREORDER_FINISH".equals(intent.getAction())) {
				NaviEngine.doJumpBack(mActivity);
			}
		}

	};

	/**
	 * Refreshed on every finished camera change, so recentring on a new fix keeps the user's
	 * current zoom.
	 */
	private float mCurrentZoom = LNG_ZOOM;
	private AMap mBaiDuMap = null;
	/**
	 * The centre pin; addMarker recreates it after each map clear.
	 */
	private Marker mScreenMarker = null;
	private MyLocationStyle mMyLocationStyle;
	/**
	 * The first finished camera change only bounces the pin and triggers no search.
	 */
	private boolean mInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.gaode_frgt_poi_list_address);
		// Offline, the send button is disabled and greyed, but the rest of the screen is still
		// built.
		if (!UtilsNetwork.isNetworkConnected(mActivity.getApplicationContext())) {
			mTitleBarView.setRightBtnEnabled(false);
			mTitleBarView.getRightButton().setTextColor(Color.parseColor("#aad9fd"));
			WinToast.show(mActivity, getString(R.string.no_connect_network));
		}

		mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		mNearAddress = (ListView) findViewById(R.id.lv_near_address);
		mPoiAdapter = new PoiAdapter(mActivity);
		mNearAddress.setAdapter(mPoiAdapter);

		mNearAddress.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				PoiItem poiItem = mPoiItem.get(position);

				// Row taps are ignored until a valid fix exists; the coordinates are passed as
				// strings.
				if (null == mCurrentLocation || !UtilsLocation.isLocationed(mCurrentLocation.getLatitude() + "",
						mCurrentLocation.getLongitude() + "")) {
					return;
				}

				if (avilablePoi(poiItem)) {
					// Tapping the row that is already selected does nothing, which avoids a
					// redundant camera move.
					if (poiItem.equals(mCurrPoiItem)) {
						return;
					}
					mCurrPoiItem = poiItem;
					mPoiAdapter.notifyDataSetChanged();

					LatLng clickLatLng = new LatLng(mCurrPoiItem.getLatLonPoint().getLatitude(),
							mCurrPoiItem.getLatLonPoint().getLongitude());
					// A non-null point sets mClickPoi and moves the camera; the pin is drawn
					// later, when the camera-finish event fires.
					updateMaker(clickLatLng);

				} else {
					WinToast.show(mActivity, getString(R.string.saler_nodist_range));
				}
			}
		});

		mMapView = (MapView) findViewById(R.id.map);
		// The MapView needs the fragment's lifecycle forwarded to it: onCreate here, then
		// onResume, onPause and onDestroy below.
		mMapView.onCreate(savedInstanceState);

		mBaiDuMap = mMapView.getMap();

		mMyLocationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);
		mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_marker_blue));// 设置小蓝点的图标
		mBaiDuMap.setMyLocationStyle(mMyLocationStyle);

		mMyLocationStyle.strokeColor(mActivity.getResources().getColor(R.color.C105));// 设置圆形的边框颜色
		mMyLocationStyle.strokeWidth(5);
		// 设置圆形的填充颜色
		mMyLocationStyle.radiusFillColor(mActivity.getResources().getColor(R.color.C105));

		// With this fragment as the location source, enabling the location layer makes the map
		// call activate, which starts location updates.
		mBaiDuMap.setLocationSource(this);// 设置定位监听
		mBaiDuMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mBaiDuMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式

		UiSettings uiSettings = mBaiDuMap.getUiSettings();
		uiSettings.setCompassEnabled(true);
		uiSettings.setZoomControlsEnabled(false);

		mGeoCoder = GaoDeMapUtils.newGeocodeSearch(mActivity);
		mGeoCoder.setOnGeocodeSearchListener(this);

		// Once the map has loaded, the pin is dropped at the current camera centre.
		mBaiDuMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				updateMaker(null);
			}
		});

		mBaiDuMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// camera.target : 地图中心点坐标
				// camera.zoom : 地图缩放级别
				mCurrentZoom = cameraPosition.zoom;

				// The mInit flag is cleared here, so this branch runs only on the first finished
				// move.
				if (mInit) {
					startJumpAnimation();
					mInit = false;
					return;
				}
				// After a drag, the new centre is reverse-geocoded. After a list tap, the camera
				// already sits on the chosen POI, so only the pin is redrawn there.
				if (!mClickPoi) {
					mGeoLatitude = cameraPosition.target.latitude;
					mGeoLongitude = cameraPosition.target.longitude;

					geoSearch(mGeoLatitude, mGeoLongitude);
				} else {
					LatLng latlng = new LatLng(mCurrPoiItem.getLatLonPoint().getLatitude(), mCurrPoiItem
							.getLatLonPoint().getLongitude());
					addMarker(latlng);
				}

			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}
		});

		mBaiDuMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				// Only a moving touch counts as a drag; a plain tap leaves mClickPoi as it is, so
				// the next camera finish still follows the list selection.
				case MotionEvent.ACTION_MOVE:
					mClickPoi = false;
					break;
				default:
					break;
				}
			}

		});

		((ImageView) findViewById(R.id.myLocationIV)).setOnClickListener(this);

		// Shows the GPS prompt when the GPS provider is off; the return value is not used here.
		checkGPS();

		// A separate confirm dialog offers the Wi-Fi settings screen whenever Wi-Fi is off.
		if (!UtilsNetwork.isWifiOpen(mActivity)) {

			this.createDialog(
					new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(getString(R.string.sure_open_wifi))
							.setOkBtnTxt(getString(R.string.button_confirm)).setOnOK(new Runnable() {

								@Override
								public void run() {
									Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
									NaviEngine.doJumpForward(mActivity, wifiIntent);
								}
							})).show();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		mTitleBarView.setVisibility(View.VISIBLE);
		mTitleBarView.setTitle(getString(R.string.current_location_title));

		mTitleBarView.setRightBtnVisiable(View.VISIBLE);
		mTitleBarView.setRightBtnTitle(getString(R.string.current_location_send));

		mTitleBarView.setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mActivity != null && !mActivity.isFinishing()) {
					NaviEngine.doJumpBack(mActivity);
				}
			}
		});

		mTitleBarView.setRightBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// With nothing selected yet, the user is sent toward location settings instead
					// of getting a result.
					if (mCurrPoiItem == null) {
						openGps(getString(R.string.no_location_info));
						return;
					}

					LatLonPoint point = mCurrPoiItem.getLatLonPoint();
					if (sCallback != null) {
						// The callback receives longitude first, then latitude, then the POI
						// snippet text.
						sCallback.onSuccess(point.getLongitude(), point.getLatitude(), mCurrPoiItem.getSnippet());
					}
					// The screen closes even when no callback is registered; an exception from the
					// callback is logged and leaves the screen open.
					NaviEngine.doJumpBack(mActivity);
				} catch (Exception e) {
					WinLog.e(e);
				}
			}
		});
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		IntentFilter filter = new IntentFilter();
		filter.addAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
	}

	/**
	 * 启动跳跃动画
	 */
	public void startJumpAnimation() {
		if (mScreenMarker != null) {
			// 根据屏幕距离计算需要移动的目标点
			final LatLng latLng = mScreenMarker.getPosition();
			// The pin's screen point is lifted 125 dp and converted back to a map coordinate,
			// which becomes the animation target.
			Point point = mBaiDuMap.getProjection().toScreenLocation(latLng);
			point.y -= UtilsScreen.dip2pix(mActivity, 125);
			LatLng target = mBaiDuMap.getProjection().fromScreenLocation(point);
			// 使用TranslateAnimation,填写一个需要移动的目标点
			Animation animation = new TranslateAnimation(target);
			animation.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					// 模拟重加速度的interpolator
					if (input <= 0.5) {
						// On the first half the curve rises from 0 at input 0 to 0.5 at input 0.5,
						// e.g. input 0.25 gives 0.5 - 2*0.0625 = 0.375.
						return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
					} else {
						// On the second half it falls back, e.g. input 1 gives 0.5 - sqrt(0.5*0.5)
						// = 0, so the pin travels up and returns to its start.
						return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
					}
				}
			});
			// 整个移动所需要的时间
			animation.setDuration(600);
			// 设置动画
			mScreenMarker.setAnimation(animation);
			// 开始动画
			mScreenMarker.startAnimation();

		} else {
			WinLog.e("ama", "screenMarker is null");
		}
	}

	private void addMarker(LatLng clickLatLng) {
		// The coordinate is converted to screen pixels and the marker is placed by pixel position
		// rather than by coordinate.
		Point point = mBaiDuMap.getProjection().toScreenLocation(clickLatLng);
		mScreenMarker = mBaiDuMap
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_location_pin)));
		mScreenMarker.setPositionByPixels(point.x, point.y);
	}

	/**
	 * Returns true only when the prompt was shown; no location manager or a failed provider check
	 * yields false.
	 */
	private boolean checkGPS() {
		if (null == mLocationManager) {
			return false;
		}

		try {
			if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				openGps(getString(R.string.sure_open_gps));
				return true;
			}
		} catch (Exception e) {
			WinLog.e(e);
			return false;
		}
		return false;
	}

	private void openGps(String msg) {
		// 弹出对话框，询问用户是否同意打开gps
		this.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(msg)
				.setOkBtnTxt(getString(R.string.right_button_str)).setOnOK(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// Opens the system location settings screen, expecting a result back.
						NaviEngine.doJumpForwardWithResult(mActivity, intent, LOCATION_GPS);
					}
				})).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1001 returning result 1002 closes the screen; every other pair leaves it
		// open.
		if (requestCode == 1001 && resultCode == 1002) {
			NaviEngine.doJumpBack(mActivity);
		}

	}

	private void showProgressBar(String msg) {
		// A fresh dialog is built on every call; hideProgressBar dismisses and drops whichever one
		// is current.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setCanceledOnTouchOutside(false);// 防止点击外部时取消进度条
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	private void hideProgressBar() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		// The location client is stopped, unhooked and destroyed before the map view, and the
		// static callback is cleared last, so a later start must supply a new one.
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.onDestroy();
		}

		if (null != mMapView) {
			mMapView.onDestroy();
		}

		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
		super.onDestroy();

		sCallback = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The client exists only after activate has been granted; it is restarted here and stopped
		// in onStop.
		if (null != mLocationClient) {
			mLocationClient.startLocation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mMapView!=null){
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMapView!=null){
			mMapView.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
		}
		// The spinner is also dismissed when the screen stops, so it is not left showing for a
		// hidden fragment.
		hideProgressBar();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;

		BaiduMapHelper.checkLocationPermission(mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
			@Override
			public void checkResult(int result) {
				// A result of 1 creates and starts the client; any other result shows the
				// permission dialog, whose negative button leaves the screen.
				if (1 == result) {
					// The client is built only once per activation, but the spinner is shown on
					// every successful check.
					if (mLocationClient == null) {
						mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
						AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
						mLocationClient.setLocationListener(RetailMapPoiInfoFragment.this);
						// 设置定位模式为高精度模式
						mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
						// 设置定位参数
						mLocationClient.setLocationOption(mLocationOption);
						// 启动定位
						mLocationClient.startLocation();
					}
					showProgressBar(getString(R.string.location_info));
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
		// The client is destroyed and nulled here, so the next activate builds a new one.
		mListener = null;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	/**
	 * 高德地图提供的定位服务 回掉返回信息
	 * 
	 * @param amapLocation 定位结果
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation == null) {
			return;
		}

		// Fixes within 0.00005 degrees of the last accepted one on both axes are dropped, e.g.
		// latitude 30.12345 vs 30.12348 differ by 0.00003 and are ignored.
		if (mCurrentLocation != null
				&& (Math.abs(amapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00005)
				&& (Math.abs(amapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00005)) {
			return;
		}

		// Errors are only reported while the location layer is active. A fix with a nonzero error
		// code is not stored, the camera stays put and no search runs.
		if (mListener != null) {
			if (amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);
			} else {
				WinLog.t("AmapErr",
						"location error," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
				hideProgressBar();
				if (null == mCurrPoiItem) {
					WinToast.show(getApplicationContext(), getString(R.string.location_info_erro));
				}
			}
		}

		if (amapLocation.getErrorCode() != 0) {
			return;
		}
		// Only error-free fixes are stored, recentre the camera at the current zoom and start a
		// new POI search.
		mCurrentLocation = amapLocation;

		LatLng curLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
		mBaiDuMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatLng, mCurrentZoom));

		geoSearch(amapLocation.getLatitude(), amapLocation.getLongitude());
	}

	/**
	 * 逆地址匹配 查询附近POI
	 * 
	 * @param latitude
	 * @param longitude
	 */
	private void geoSearch(double latitude, double longitude) {
		WinLog.t(latitude + " " + longitude);
		// 通过逆地址得到的位置，是根据你当前的位置，精确范围1000米，获取当前地址描述
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);

		// Reverse-geocode within 1000 metres in AMap coordinates; the result arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
		mGeoCoder.getFromLocationAsyn(query);// 设置异步查询
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The spinner is dismissed for every result, including empty or failed ones.
		hideProgressBar();
		if (null == result || null == result.getRegeocodeAddress()) {
			return;
		}
		List<PoiItem> poiList = result.getRegeocodeAddress().getPois();

		if (null == poiList || poiList.isEmpty()) {
			return;
		}

		for (PoiItem poi : poiList) {
			// Before any drag, mGeoLatitude is 0, so the distance is taken from the current fix;
			// after a drag it is taken from the dragged centre.
			double latitude = mGeoLatitude == 0 ? mCurrentLocation.getLatitude() : mGeoLatitude;
			double longitude = mGeoLongitude == 0 ? mCurrentLocation.getLongitude() : mGeoLongitude;
			poi.setDistance((int) PositionUtil.GetDistance(latitude, longitude, poi.getLatLonPoint().getLatitude(), poi
					.getLatLonPoint().getLongitude()));
		}

		Collections.sort(poiList, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem poiItem, PoiItem otherItem) {
				// Sorts by ascending distance in whole metres, nearest first.
				return poiItem.getDistance() - otherItem.getDistance();
			}
		});
		WinLog.t(poiList.toString());

		mPoiItem.clear();
		mPoiItem.addAll(poiList);
		// The nearest POI becomes the selection, and the list scrolls back to the top.
		mCurrPoiItem = mPoiItem.get(0);
		mPoiAdapter.notifyDataSetChanged();
		mNearAddress.setSelection(0);

		// A null point clears mClickPoi and redraws the pin at the camera centre.
		updateMaker(null);
	}

	/**
	 * 更新当前地图中心点的marker
	 * 
	 * @param latlng
	 *            坐标，为null时，使用地图中心
	 */
	private void updateMaker(LatLng latlng) {
		// clear(true) removes all overlays but keeps the location layer, so the pin has to be
		// re-added afterwards.
		mBaiDuMap.clear(true);
		if (latlng == null) {
			mClickPoi = false;

			// A null point puts the pin at the current camera target. The other branch adds no
			// marker; the camera-finish listener draws it once the move completes.
			CameraPosition gps = mBaiDuMap.getCameraPosition();
			addMarker(gps.target);
			WinLog.t();
		} else {
			mClickPoi = true;
			mBaiDuMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latlng.latitude, latlng.longitude),
					mCurrentZoom));

			WinLog.t();
		}
	}

	/**
	 * 地理编码回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	/**
	 * A POI counts as usable when it and its coordinate point are both non-null; otherwise the row
	 * click shows the out-of-range toast.
	 */
	private boolean avilablePoi(PoiItem poiItem) {
		if (null == poiItem) {
			return false;
		}

		return (null != poiItem.getLatLonPoint());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.myLocationIV) {
			if (mCurrentLocation == null) {
				return;
			}
			// Clearing mClickPoi makes the resulting camera-finish event search around the user's
			// own position; the zoom resets to LNG_ZOOM.
			mClickPoi = false;
			double latitude = mCurrentLocation.getLatitude();
			double longitude = mCurrentLocation.getLongitude();
			LatLng latLng = new LatLng(latitude, longitude);
			mBaiDuMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, LNG_ZOOM));
		}
	}

	class PoiAdapter extends BaseAdapter {

		private final Context mContext;

		PoiAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {

			// The count tracks mPoiItem directly, so any change to that list must be followed by
			// notifyDataSetChanged.
			return mPoiItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mPoiItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's three views in the row's tag, so recycled rows skip the lookups.
		 */
		class ViewHolder {
			final TextView mLocationPoiName;
			final TextView mLocationPoiAddress;
			final ImageView mIvGps;

			ViewHolder(View convertView) {
				mLocationPoiName = (TextView) convertView.findViewById(R.id.locationpois_name);
				mLocationPoiAddress = (TextView) convertView.findViewById(R.id.locationpois_address);
				mIvGps = (ImageView) convertView.findViewById(R.id.iv_gps);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				// New rows are inflated without a parent; recycled rows reuse their tagged holder.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gaode_item_location_pois, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PoiItem poiItem = mPoiItem.get(position);

			// The selected row is found by equals against mCurrPoiItem, and its name is shown in
			// blue with the current-location label before the title.
			if (poiItem.equals(mCurrPoiItem)) {
				itemSelected(
						holder,
						getResources().getDrawable(R.drawable.gaode_ic_gps_currn_grey),
						Color.parseColor("#25adfb"),
						Color.parseColor("#666666"),
						getString(R.string.current_location) + poiItem.getTitle(),
						poiItem.getSnippet());

			} else {
				itemSelected(holder, getResources().getDrawable(R.drawable.gaode_ic_gps_grey),
						Color.parseColor("#1e1e1e"), Color.parseColor("#999999"),
						poiItem.getTitle(), poiItem.getSnippet());
			}
			return convertView;
		}

		/**
		 * Both row states go through this method, so every recycled view gets its icon, colours
		 * and texts reset.
		 */
		private void itemSelected(ViewHolder holder, Drawable background, int nameColor, int adressColor,
				String poiName, String poiAddress) {
			holder.mIvGps.setImageDrawable(background);
			holder.mLocationPoiName.setTextColor(nameColor);
			holder.mLocationPoiAddress.setTextColor(adressColor);
			holder.mLocationPoiName.setText(poiName);
			holder.mLocationPoiAddress.setText(poiAddress);
		}

	}
}
