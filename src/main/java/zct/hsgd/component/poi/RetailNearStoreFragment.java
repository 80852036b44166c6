/*
 * Shows nearby stores on an AMap map and lets the user open a store panel and plan a walking route
 * to it. Enabling my-location on the map leads to activate(), which starts the location client.
 * The first usable fix is converted to WGS-84 and sent in an 882 request, and the stores it
 * returns become markers, each tagged with its list index. A marker click passes through
 * UpdateHandler to an 883 request for that store, whose records fill shared fields and open
 * PopupWindows. In the panel, the route button starts an async walk search that
 * onWalkRouteSearched draws, and the remark area, once the exit animation ends, checks the
 * distance against the 883 range before opening the error-correction screen.
 */
package zct.hsgd.component.poi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mapapi.overlayutil.WalkRouteOverlay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.libadapter.wincrm.WinCRMHelper;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ErrorResult;
import zct.hsgd.component.protocol.datamodle.M882Records;
import zct.hsgd.component.protocol.datamodle.M882Request;
import zct.hsgd.component.protocol.datamodle.M882Result;
import zct.hsgd.component.protocol.datamodle.M883RecordsActivation;
import zct.hsgd.component.protocol.datamodle.M883RecordsDistribution;
import zct.hsgd.component.protocol.datamodle.M883RecordsErrorCorrection;
import zct.hsgd.component.protocol.datamodle.M883Request;
import zct.hsgd.component.protocol.datamodle.M883Result;
import zct.hsgd.component.protocol.p8xx.WinProtocol882;
import zct.hsgd.component.protocol.p8xx.WinProtocol883;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 功能：超市列表
 */
public class RetailNearStoreFragment extends WinResBaseFragment implements
		AMapLocationListener,
		LocationSource,
		OnMarkerClickListener,
		IMallCallback<M882Result>,
		OnRouteSearchListener {
	/**
	 * Key under which each marker's Bundle stores the store's index in mPoiInfos; onMarkerClick
	 * reads it back with the same key.
	 */
	private static final String POI_TAG = "store";
	private static final int REMARK_ACTION = 0x01;//超市备注界面
	/**
	 * Assigned to mCurrentAction by a click on the remark area; the exit-animation listener runs
	 * the distance check and navigation only when the action equals this value.
	 */
	private static final int STORE_DETAIL_ACTION = 0x02;//超市详情界面
	/**
	 * Created in onCreateView, so marker-click messages are handled on that thread's looper.
	 */
	private Handler mUpdateHandler;
	private MapView mMapView;//地图view
	private AMap mBaiDuMap;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient;
	/**
	 * Cleared on the first stored fix, so the zoom and the 882 store search happen once per
	 * fragment instance.
	 */
	private boolean mIsFirstLoc = true; // 是否首次定位
	/**
	 * Marker icons built in updateMarker and recycled in onDestroy.
	 */
	private BitmapDescriptor mReadyOrder, mUnOrder, mUnUse;
	/**
	 * Stores from the last non-empty 882 reply; marker bundles hold indexes into this list, so it
	 * must not be replaced without rebuilding the markers.
	 */
	private List<M882Records> mPoiInfos;//poi 点集合
	/**
	 * Last accepted fix, in the frame the map reports; used to drop repeated fixes, as the route
	 * start, and in the range check.
	 */
	private AMapLocation mCurrentLocation;
	private RouteSearch mRouteSearch;
	private WalkRouteOverlay mCurrWalkRouteOverlay;
	private PopupWindows mPopWindow;
	/**
	 * WGS-84 coordinates of the first fix, kept as strings for the 882 request.
	 */
	private String mGpsLat;
	private String mGpsLng;
	private String mUserId, mUserMoile;
	/**
	 * These three records are written by susscuss883 and read later by the popup's exit-animation
	 * listener, after the constructor that received them has finished.
	 */
	private M883RecordsActivation mRecordsActivation;//促销内容
	private M883RecordsDistribution mRecordDistribution;//配送
	private M883RecordsErrorCorrection mRecordCorrection;//纠错
	private int mCurrentAction;//当前事件
	/**
	 * Error id and range from the last 883 correction record; both are passed to the correction
	 * screen, and mRange is parsed as a number for the distance check.
	 */
	private String mErrId = ""; //错误ID
	private ArrayList<ErrorResult> mErrorResult;//错误类型
	private String mRange = "";		//距离

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.gaode_frgt_retail_near_poi);
		mUserId = mUserMgr.getUserInfo().getId();
		mUserMoile = mUserMgr.getUserInfo().getString("mobile");
		mUpdateHandler = new UpdateHandler(this);
		mMapView = (MapView)findViewById(R.id.bmapView);
		// MapView.onCreate must get the saved state before getMap is called; onResume, onPause and
		// onDestroy below keep forwarding the lifecycle.
		mMapView.onCreate(savedInstanceState);
		mBaiDuMap = mMapView.getMap();

		//初始化定位当前位置样式
		MyLocationStyle myLoacationStyle = MyStyleUtil.getMyLoacationStyle(mActivity);
		mBaiDuMap.setMyLocationStyle(myLoacationStyle);
		// Setting this fragment as the location source and then enabling my-location makes the map
		// call activate(), which starts locating.
		mBaiDuMap.setLocationSource(this);
		mBaiDuMap.setMyLocationEnabled(true);
		//设置View模式
		mBaiDuMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		//设置缩放
		mBaiDuMap.setMinZoomLevel(13.9f);
		mBaiDuMap.getUiSettings().setScaleControlsEnabled(true);
		//设置点击事件
		mBaiDuMap.setOnMarkerClickListener(this);

		//初始化路线搜索
		mRouteSearch = GaoDeMapUtils.newRouteSearch(mActivity);

		// Route results arrive in onWalkRouteSearched.
		mRouteSearch.setRouteSearchListener(this);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// mLocationClient stays null until activate() gets a result of 1 and again after
		// deactivate(), so the first start comes from activate, not from here.
		if(mLocationClient != null) {
			mLocationClient.startLocation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only stops updates; the client stays allocated so onStart can restart it.
		if(mLocationClient != null) {
			mLocationClient.stopLocation();
		}
	}

	@Override
	public void onDestroy() {
		// Descriptors are recycled before the map view is destroyed; the map fields are cleared
		// before the base class runs its own teardown.
		if(mUnUse != null) {
			mUnUse.recycle();
		}
		if(mUnOrder != null) {
			mUnOrder.recycle();
		}
		if(mReadyOrder != null) {
			mReadyOrder.recycle();
		}
		if(mMapView != null) {
			mMapView.onDestroy();
		}
		mBaiDuMap = null;
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Kept so onLocationChanged can hand fixes to the map's location dot; cleared in
		// deactivate.
		mListener = listener;
		BaiduMapHelper.checkLocationPermission(
				mActivity, new BaiduMapHelper.ICheckPermissionCallback() {
					@Override
					public void checkResult(int result) {
						// A result of 1 builds and starts a client only when none exists, so
						// repeated activation makes no second client; any other result shows the
						// location permission dialog, and declining it leaves the screen.
						if(result == 1) {
							if(mLocationClient == null) {
								mLocationClient = GaoDeMapUtils.newLocationClient(mActivity);
								AMapLocationClientOption option = new AMapLocationClientOption();
								// 设置定位回调监听
								mLocationClient.setLocationListener(RetailNearStoreFragment.this);
								// 设置为高精度定位模式
								option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
								// 设置定位参数
								mLocationClient.setLocationOption(option);
								// 开始定位
								mLocationClient.startLocation();
							}
						}else {
							UtilsPermission.permissionDialog(
									mActivity, getString(R.string.permission_location),
									new UtilsPermission.IPermissionDialogCallback() {
										@Override
										public void onNegativieButtonClick() {
											//拒绝权限执行回退事件
											NaviEngine.doJumpBack(mActivity);
										}
									});
						}
					}
				});
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Stops, releases and drops the client, so the next activate() builds a fresh one.
		mListener = null;
		if(mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	/**
	 * 地图定位变换回调
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation == null) {
			return;
		}

		// A fix within 0.00001 degrees of the last one on both axes, about 1.1 m of latitude, is
		// dropped; for example 30.123450 followed by 30.123455 with the same longitude.
		if (mCurrentLocation != null) {
			if (Math.abs(aMapLocation.getLatitude() - mCurrentLocation.getLatitude()) < 0.00001 && Math.abs(aMapLocation.getLongitude() - mCurrentLocation.getLongitude()) < 0.00001) {
				return;
			}
		}

		// Error-coded fixes are rejected only while the map has a listener attached; with no
		// listener the fix is stored whatever its code.
		if (mListener != null) {
			if (aMapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
			} else {
				WinLog.t("AmapErr", "location error" + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
				WinToast.show(getApplicationContext(), getString(R.string.location_info_erro));
				return;
			}
		}
		// The fix is stored after its error code is checked, and setRote later uses this stored
		// fix as the route start.
		mCurrentLocation = aMapLocation;
		// The location progress dialog from onResourceDownloadSuccess is hidden before the
		// store-search dialog shows, so only one is on screen.
		if (mIsFirstLoc) {
			mIsFirstLoc = false;
			//设置地图缩放级别
			mBaiDuMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			hideProgressDialog();
			showProgressDialog(R.string.sr_near_store_search);
			//开始查询附近的点(火星-->国标84)
			Gps gps = PositionUtil.gcj_To_Gps84(
					aMapLocation.getLatitude(),
					aMapLocation.getLongitude());
			// The 882 request takes WGS-84 strings, while makePoint shifts the returned store
			// coordinates back to GCJ-02 for display.
			mGpsLng = String.valueOf(gps.getWgLon());
			mGpsLat = String.valueOf(gps.getWgLat());
			//使用882协议搜索附近超市
			reqPoiListByLocationBy882(mUserId, mUserMoile, mGpsLng, mGpsLat, this);
		}
	}

	/**
	 * 路线规划回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		hideProgressDialog();
		// Only the first path is drawn, and any earlier overlay is removed first, so the map holds
		// one route at a time.
		if (result != null && errorCode == AMapException.CODE_AMAP_SUCCESS) {
			List<WalkPath> paths = result.getPaths();
			if (paths == null || paths.isEmpty()) {
				WinToast.show(mActivity, getString(R.string.sorry_not_find));
				return;
			}
			final WalkPath nowStep = result.getPaths().get(0);
			if(mCurrWalkRouteOverlay != null) {
				mCurrWalkRouteOverlay.removeFromMap();
			}
			// Start and target come from the result and match the FromAndTo built in setRote.
			mCurrWalkRouteOverlay = new WalkRouteOverlay(mActivity, mBaiDuMap, nowStep, result.getStartPos(), result.getTargetPos());
			mCurrWalkRouteOverlay.addToMap();
			mCurrWalkRouteOverlay.zoomToSpan();

		} else {
			WinToast.show(mActivity, getString(R.string.sorry_not_find));
		}
	}

	/**
	 * Only walk routes are ever requested here, so these route callbacks have nothing to handle.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

	}

	/**
	 * 弹出是否打开GPS的对话框
	 */
	private boolean openGPS() {
		// Returns false and shows the prompt when the GPS provider is off; called after markers
		// are placed.
		boolean canOpenGPS = true;
		final LocationManager manager = (LocationManager)mActivity.getSystemService(Context.LOCATION_SERVICE);
		if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			openGps();
			canOpenGPS = false;
		}
		return canOpenGPS;
	}

	private void openGps() {
		// The dialog is built on the UI thread; OK opens the system location settings with request
		// code 0.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.createDialog(
						new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
								.setMsgTxt(getString(R.string.sure_open_gps))
								.setOkBtnTxt(getString(R.string.right_button_str))
								.setOnOK(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivityForResult(intent, 0);
									}
								})).show();
			}
		});
	}

	/**
	 * 获取附近超市错误
	 */
	@Override
	public void onFail(int iStatus, String strStatus, String url) {
		// Any 882 failure shows the same message as an empty result.
		hideProgressDialog();
		WinToast.show(mActivity, R.string.sr_near_store_empty);
	}

	/**
	 * 获取附近超市成功
	 */
	@Override
	public void onSucc(M882Result m882Result, String url) {
		hideProgressDialog();
		// A null or empty store list leaves the previous mPoiInfos and markers as they were.
		if(m882Result != null && m882Result.stores != null && m882Result.stores.size() != 0) {
			//刷新地图
			mPoiInfos = m882Result.stores;
			updateMarker();
		} else {
			WinToast.show(mActivity, R.string.sr_near_store_empty);
		}
	}

	/**
	 * 标注
	 */
	@SuppressWarnings("deprecation")
	private void updateMarker() {
		// 类型无法识别时沿用上一个标记图标
		BitmapDescriptor using = null;
		// Descriptors are rebuilt on each call, and clear(true) removes old markers while keeping
		// the my-location layer before new ones are added.
		try {
			//准切20
			mReadyOrder = BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_week_ready_prod);
			//未准切
			mUnOrder = BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_week_un_prod);
			//暂时不用
			mUnUse = BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_week_un_use);
			//正常非试探店
			BitmapDescriptor noActivity = BitmapDescriptorFactory.fromResource(R.drawable.gaode_ic_store_no_activity);

			mBaiDuMap.clear(true);

			//添加点标记
			int i = 0;
			// i advances for every record, including one whose parse fails and gets no marker, so
			// each bundle index still points at its own record; for example, if record 1 has a bad
			// latitude, records 0 and 2 get markers tagged 0 and 2.
			for(M882Records info: mPoiInfos) {
				LatLng point = null;
				try {
					point = makePoint(info.latitude, info.longitude);
					Bundle bundle = new Bundle();
					bundle.putInt(POI_TAG, i);
					// Types 1, 2 and 4 share one icon, 3, 5 and 6 another, 7 and 0 their own; any
					// other number leaves using as the previous record set it, or null for the
					// first record.
					switch (Integer.parseInt(info.type)) {
						case 0://普通
							using = noActivity;
							break;
						case 1:
						case 2:
						case 4:
							using = mUnUse;
							break;
						case 3://准切
						case 5:
						case 6:
							using = mReadyOrder;
							break;
						case 7://未准切
							using = mUnOrder;
							break;
						default:
							break;
					}
					MarkerOptions mark = new MarkerOptions().position(point).icon(using);
					mBaiDuMap.addMarker(mark).setObject(bundle);
				} catch (NumberFormatException e) {
					WinLog.e(e);
				}
				i++;
			}
		} catch (Exception e) {
			// Any other failure ends the loop; markers already added stay on the map, and the GPS
			// check below still runs.
			WinLog.e("error:" + e.getMessage());
		}
		//标注完之后判断gps是否打开，未打开提示打开
		openGPS();
	}

	/**
	 * 经纬度转换
	 */
	private LatLng makePoint(final String latString, final String lonString) {
		// parseDouble throws NumberFormatException on bad text and NullPointerException on null;
		// the callers' catch blocks handle both.
		double lat = Double.parseDouble(latString);
		double lon = Double.parseDouble(lonString);
		return makePoint(lat, lon);
	}

	/**
	 * 经纬度转换
	 */
	private LatLng makePoint(double lat, double lon) {
		//国标84转火星坐标，转换失败时使用原坐标
		Gps gps = PositionUtil.gps84_To_Gcj02(lat, lon);
		if (gps != null) {
			return new LatLng(gps.getWgLat(), gps.getWgLon());
		}
		return new LatLng(lat, lon);
	}

	/**
	 * 资源准备完成
	 */
	@Override
	protected void onResourceDownloadSuccess() {
		//开启菊花
		if(UtilsNetwork.isNetworkConnected(getApplicationContext())) {
			// This dialog is hidden in onLocationChanged on the first fix; with no network only a
			// toast appears.
			showProgressDialog(R.string.location_info);
		} else {
			WinToast.show(mActivity, getString(R.string.now_network_error));
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without a bundle are ignored; returning true marks the click as consumed by this
		// listener.
		if(marker != null) {
			Bundle bundle = (Bundle)marker.getObject();
			if(bundle != null) {
				int idx = bundle.getInt(POI_TAG);
				M882Records info = mPoiInfos.get(idx);
				// The record is posted rather than handled inline, so the 883 request and its
				// spinner start after the current click dispatch returns.
				Message message = Message.obtain();
				message.obj = info;
				mUpdateHandler.sendMessageDelayed(message, 0);
			}
		}
		return true;
	}

	private static class UpdateHandler extends Handler {

		/**
		 * A weak reference lets the fragment be collected while messages wait; handleMessage then
		 * does nothing.
		 */
		private final WeakReference<RetailNearStoreFragment> mWeakReference;

		public UpdateHandler(RetailNearStoreFragment activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final RetailNearStoreFragment reference = mWeakReference.get();
			if(reference == null) {
				return;
			}
			if(msg.obj != null && msg.obj instanceof M882Records) {
				//显示弹窗
				reference.showStoreMarker((M882Records)msg.obj);
			}
		}
	}

	/**
	 * 点击门店标记触发
	 * @param info 门店信息
	 */
	private void showStoreMarker(final M882Records info) {
		//弹窗之前882请求883阶段
		showProgressDialog();
		//开始进入883门店阶段
		checkStoreTreasureHunt(info.poiCode, mUserId, info.type, new Callback883(this, info));
	}

	/**
	 * 不使用回调
	 * @param userId
	 * @param mobile
	 * @param gpsLng
	 * @param gpsLat
	 * @param iMallCallback
	 */
	private void reqPoiListByLocationBy882(
			final String userId,
			final String mobile,
			final String gpsLng,
			final String gpsLat,
			final IMallCallback iMallCallback) {
		// A nonzero rsp.mError goes to this fragment's onFail with the message from
		// ErrorInfoConstants; zero reads the parsed result from the protocol object captured here
		// and passes it to onSucc.
		final WinProtocol882 sProtocol = new WinProtocol882(M882Request.createByLocation(gpsLng, gpsLat, mobile, userId));
		IOnResultCallback callback = getWRP(
				new IOnResultCallback() {
				@Override
				public void onProtocolResult(int winErrorCode, Response rsp, String content) {
					// 释放强引用
					removeStrongReference(this);
					String err = ErrorInfoConstants.getErrMsg(rsp.mError);
					if(rsp.mError != 0) {
						onFail(rsp.mError, err, null);
					} else {
						M882Result myData = sProtocol.getResult();
						onSucc(myData, rsp.mContent);
					}
				}
			});
		sProtocol.setCallback(callback);
		sProtocol.sendRequest(true);
	}

	private void checkStoreTreasureHunt(final String poiCode, final String userId, final String drugSearchType,
										final IMallCallback iMallCallback) {
		// Same request flow as the 882 call, but results go to the supplied callback, and with a
		// null callback the response is dropped.
		final WinProtocol883 sProtocol = new WinProtocol883(M883Request.createByLocation(poiCode, userId, drugSearchType));
		IOnResultCallback callback = getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int winErrorCode, Response rsp, String content) {
				// 释放强引用
				removeStrongReference(this);
				String err = ErrorInfoConstants.getErrMsg(rsp.mError);
				if (rsp.mError != 0) {
					if (iMallCallback != null) {
						iMallCallback.onFail(rsp.mError, err, null);
					}
				} else {
					M883Result myData = sProtocol.getResult();
					if (iMallCallback != null) {
						iMallCallback.onSucc(myData, rsp.mContent);
					}
				}
			}
		});
		sProtocol.setCallback(callback);
		sProtocol.sendRequest(true);
	}

	/**
	 * Holds the fragment weakly so an 883 reply after it is gone is dropped, and holds the tapped
	 * store so the popup shows that store even if another marker was tapped in between.
	 */
	private static class Callback883 implements IMallCallback<M883Result> {

		private WeakReference<RetailNearStoreFragment> mWrf;
		private M882Records mRecords;

		public Callback883(final RetailNearStoreFragment fragment, final M882Records records) {
			mWrf = new WeakReference<RetailNearStoreFragment>(fragment);
			mRecords = records;
		}

		@Override
		public void onFail(final int winErrorCode, final String errMsg, final String content) {
			RetailNearStoreFragment fragment = mWrf.get();
			if(fragment == null) {
				return;
			}
			fragment.fail883();
		}

		@Override
		public void onSucc(final M883Result obj, final String content) {
			RetailNearStoreFragment fragment = mWrf.get();
			if(fragment == null) {
				return;
			}
			fragment.susscuss883(obj, mRecords);
		}
	}

	private void fail883() {
		// Hides the spinner that showStoreMarker opened before the 883 request.
		hideProgressDialog();
		WinToast.show(mActivity, R.string.sr_store_activity_failed);
	}

	/**
	 * 883门店阶段成功
	 * @param o
	 * @param info
	 */
	private void susscuss883(M883Result o, M882Records info) {
		// Spinner is hidden on every 883 reply, and a null result ends here with no message;
		// mErrId, mRange and mErrorResult change only when a correction record is present.
		hideProgressDialog();
		if(o != null) {
			//弹窗内容
			mRecordsActivation = o.activation;
			mRecordDistribution = o.distribution;
			mRecordCorrection = o.errorCorrection;
			if (mRecordCorrection != null) {
				mErrorResult = mRecordCorrection.result;
				mErrId = mRecordCorrection.errId;
				mRange = mRecordCorrection.range;
			}

			//记录为正常超市，但是无任何返回条目，数据异常
			if(!info.type.equals("0")
					&& mRecordCorrection == null
					&& mRecordDistribution == null
					&& mRecordsActivation == null) {
				// A type other than "0" with none of the three records gets the data-error toast
				// and no panel; type "0" opens the panel even with all three null.
				WinToast.show(mActivity, getString(R.string.sr_store_error_data));
			} else {
				//弹窗
				mActivity.runOnUiThread(new Runnable() {
					// The PopupWindows constructor shows the panel itself, and mPopWindow keeps
					// the newest one so RouteClickListener can dismiss it.
					@Override
					public void run() {
						//超市信息
						mPopWindow = new PopupWindows(
								mActivity,
								mMapView,
								info,
								mRecordsActivation,
								mRecordDistribution,
								mRecordCorrection);
					}
				});
			}
		}
	}

	/**
	 * 回调弹窗
	 */
	public class PopupWindows extends PopupWindow implements View.OnTouchListener, View.OnKeyListener, View.OnClickListener {

		//弹窗布局
		private final LinearLayout mLlContent;
		//超市备注
		private final LinearLayout rlStoreRemark;
		//点击后规划步行路线
		private final ImageView mIdeaButton;
		//超市remark
		private final TextView mTvRemark;
		//超市名称
		private final TextView mPoiName;
		//关闭弹窗按钮
		private final View mCloseButton;
		//无活动信息
		private final TextView mTvNoActivity;
		//促销内容
		private final LinearLayout llStoreinvoke;
		private final TextView mTvStoreInvoke;
		private final View mViewLine1;
		//配送内容
		private final ListView mDistributionList;
		private final View mViewLine2;
		private final View mViewLine3;

		/**
		 * Created only when a distribution record exists.
		 */
		private DistributionAdapter mAdapter;

		private final M883RecordsActivation mActivation;
		private final M883RecordsDistribution mDistribution;
		private final M883RecordsErrorCorrection mCorrection;
		private final M882Records mInfo;

		private final Context mContext;
		//动画
		private Animation mButtonInAnimation;
		private Animation mButtonOutAnimation;
		private Animation mButtonScaleLargeAnimation;
		private Animation mButtonScaleSmallAnimation;
		private Animation mCloseRotateAnimation;

		public PopupWindows(
				Context mContext,
				View mMapView,
				M882Records info,
				M883RecordsActivation mActivation,
				M883RecordsDistribution mDistribution,
				M883RecordsErrorCorrection mCorrection) {
			// Building this object also animates and shows it, so callers never call show.
			super();
			this.mContext = mContext;
			this.mInfo = info;
			View view = View.inflate(mContext, R.layout.gaode_wgt_retail_store_opration, null);
			mCloseButton = view.findViewById(R.id.close);
			mLlContent = view.findViewById(R.id.ll_content);
			rlStoreRemark = view.findViewById(R.id.storeRemark);
			rlStoreRemark.setOnClickListener(this);
			mIdeaButton = view.findViewById(R.id.goToBtn);
			mCloseButton.setOnClickListener(this);
			mPoiName = view.findViewById(R.id.poiName);
			//名称
			mPoiName.setText(info.poiName);

			llStoreinvoke = view.findViewById(R.id.ll_storeinvoke);
			mTvStoreInvoke = view.findViewById(R.id.tv_storeinvoke);
			mViewLine1 = view.findViewById(R.id.view_line1);
			mDistributionList = view.findViewById(R.id.distribution_list);
			mViewLine2 = view.findViewById(R.id.view_line2);
			mViewLine3 = view.findViewById(R.id.line3);
			mTvRemark = view.findViewById(R.id.tv_storeremark);
			mTvNoActivity = view.findViewById(R.id.tv_noActivity);

			this.mActivation = mActivation;
			this.mDistribution = mDistribution;
			this.mCorrection = mCorrection;

			// A distribution record hides divider 3 here; type 7 with a correction makes it
			// visible again below.
			if (this.mDistribution != null) {
				mAdapter = new DistributionAdapter(mContext, this.mDistribution);
				mDistributionList.setAdapter(mAdapter);
				mDistributionList.setOnItemClickListener(null);
				mViewLine3.setVisibility(View.GONE);
			}


			String type = info.type;

			// A non-numeric type throws before showAtLocation, so the catch at the end logs it and
			// the panel never appears.
			try {
				switch (Integer.parseInt(type)) {
					case 0://普通
						// Type 0 hides the whole content block and shows only the no-activity
						// text.
						mLlContent.setVisibility(View.GONE);
						mTvNoActivity.setVisibility(View.VISIBLE);
						break;
					case 1:
					case 2:
					case 4:
						// With a single record present, its section stays and the other two are
						// hidden; dividers 1 and 2 are always hidden for these types.
						mViewLine1.setVisibility(View.GONE);
						mViewLine2.setVisibility(View.GONE);
						if (null != mActivation) {
							mDistributionList.setVisibility(View.GONE);
							rlStoreRemark.setVisibility(View.GONE);
							mTvStoreInvoke.setText(mActivation.content);
						}
						if (null != mDistribution) {
							llStoreinvoke.setVisibility(View.GONE);
							rlStoreRemark.setVisibility(View.GONE);
							mDistributionList.setVisibility(View.VISIBLE);
						}
						if (null != mCorrection) {
							llStoreinvoke.setVisibility(View.GONE);
							mDistributionList.setVisibility(View.GONE);
							mTvRemark.setText(mCorrection.content);
						}
						break;
					case 3://准切
					case 5:
					case 6:
						// Each check covers a pair of records or activation alone; for example
						// activation with correction hides the list and divider 2 and fills both
						// texts.
						if (null != mActivation && null != mDistribution) {
							mViewLine2.setVisibility(View.VISIBLE);
							rlStoreRemark.setVisibility(View.GONE);
							mTvStoreInvoke.setText(mActivation.content);
						}
						if (null != mActivation && null != mCorrection) {
							mViewLine2.setVisibility(View.GONE);
							mDistributionList.setVisibility(View.GONE);
							mTvStoreInvoke.setText(mActivation.content);
							mTvRemark.setText(mCorrection.content);

						}
						if (null != mDistribution && null != mCorrection) {
							mViewLine1.setVisibility(View.GONE);
							llStoreinvoke.setVisibility(View.GONE);
							mTvRemark.setText(mCorrection.content);
						}
						if (null != mActivation && null == mDistribution && null == mCorrection) {
							mTvStoreInvoke.setText(mActivation.content);
							mDistributionList.setVisibility(View.GONE);
							rlStoreRemark.setVisibility(View.GONE);
							mViewLine3.setVisibility(View.GONE);

						}
						break;
					case 7://未准切
						// Type 7 shows each section whose record exists and hides the others with
						// their dividers.
						if (null != mActivation) {
							mTvStoreInvoke.setText(mActivation.content);
						} else {
							mViewLine1.setVisibility(View.GONE);
							llStoreinvoke.setVisibility(View.GONE);
						}

						if (null != mDistribution) {
							mDistributionList.setVisibility(View.VISIBLE);
						} else {
							mViewLine2.setVisibility(View.GONE);
							mDistributionList.setVisibility(View.GONE);
						}

						if (null != mCorrection) {
							mTvRemark.setText(mCorrection.content);
							mViewLine3.setVisibility(View.VISIBLE);
						} else {
							mViewLine2.setVisibility(View.GONE);
							rlStoreRemark.setVisibility(View.GONE);
							mViewLine3.setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}

				// The animations must be loaded before openPanelView starts them.
				initAnimation();
				openPanelView();

				//设置步行路线规划
				LatLng myLoc = makePoint(info.latitude, info.longitude);
				// makePoint shifts the store to GCJ-02, the same frame as the current fix used as
				// the route start.
				setRote(myLoc, mIdeaButton);

				//布局适配
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				// A non-null background lets PopupWindow dismiss on outside touches on older
				// platform versions.
				setBackgroundDrawable(new BitmapDrawable());
				setFocusable(true);
				setOutsideTouchable(true);
				setContentView(view);
				// Without a map view the panel is built but not shown; update applies the size and
				// focus settings.
				if (mMapView != null) {
					showAtLocation(mMapView, Gravity.NO_GRAVITY, 0, 0);
				}
				update();
			} catch (Exception e) {
				WinLog.e(e.getMessage());
			}
		}

		/**
		 * 点击后规划从当前位置到超市的步行路线
		 */
		private void setRote(LatLng mMyLoc, ImageView ideaButton) {
			//起点 以当前位置为起点
			LatLonPoint startPoint = new LatLonPoint(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
			// The start is taken from mCurrentLocation when the panel is built, so later fixes do
			// not move this route's start.
			LatLonPoint endPoint = new LatLonPoint(mMyLoc.latitude, mMyLoc.longitude);

			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
			// Only stores the query; the search runs when the route button is clicked.
			ideaButton.setOnClickListener(new RouteClickListener(fromAndTo));
		}

		/**
		 * 初始化动画
		 */
		@SuppressWarnings("deprecation")
		private void initAnimation() {
			mButtonInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.gaode_anim_translate_page_in);
			mButtonOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.gaode_anim_translate_page_out);
			mButtonScaleLargeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.gaode_anim_scale_to_large);
			mButtonScaleSmallAnimation = AnimationUtils.loadAnimation(mContext, R.anim.gaode_anim_scale_to_small);
			mCloseRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.gaode_anim_close_rotate);
			//结束监听
			mButtonOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				// Every animated close reaches here; the close button and back key pass action 0,
				// so only the remark area continues past dismiss.
				@Override
				public void onAnimationEnd(Animation animation) {
					dismiss();
					if(mCurrentAction == STORE_DETAIL_ACTION) {//超市详情页
						if(mRecordCorrection != null) {

							// Compares the current fix in WGS-84 with the store's WGS-84 coordinates
							// as received, before any GCJ-02 shift.
							Gps current = PositionUtil.gcj_To_Gps84(
									mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
							// Example: with mRange "500", a distance of 320 opens the correction
							// screen and 720 shows the out-of-range toast with 500 filled in; the
							// distance is compared in whatever unit GetDistance returns.
							Double mDestination = PositionUtil.GetDistance(
									current.getWgLat(), current.getWgLon(),
									Double.valueOf(mInfo.latitude), Double.valueOf(mInfo.longitude));
							//超市有距离，且当前位置在超市距离之内，进入超市纠错界面
							if(!TextUtils.isEmpty(mRange) && mDestination <= Double.valueOf(mRange)) {
								// With no correction screen class returned, nothing follows the
								// close.
								Class posType = WinCRMHelper.getRetailStoreErrorCorrectionFragment();
								if(posType != null) {
									Bundle bundle = new Bundle();
									bundle.putString("poiCode", mInfo.poiCode);
									bundle.putString("address", mInfo.address);
									bundle.putString("name", mInfo.poiName);
									bundle.putString("lat", mInfo.latitude);
									bundle.putString("lon", mInfo.longitude);
									bundle.putString("errid", mErrId);
									bundle.putString("range", mRange);

									// The error-type list is added only when the 883 correction
									// record carried one.
									if (mErrorResult != null) {
										bundle.putSerializable("error", mErrorResult);
									}

									Intent intent = new Intent(mActivity, posType);
									intent.putExtras(bundle);
									NaviEngine.doJumpForward(mActivity, intent);
								}
							} else {//警告
								// An empty range also lands here and gets its own message.
								if (TextUtils.isEmpty(mRange)) {
									WinToast.show(mContext, getString(R.string.sr_out_range));
								} else {
									String out = String.format(getString(R.string.sr_store_out_range), mRange);
									WinToast.show(mContext, out);
								}
							}
						} else {
							// No correction record for this store gives the data-error toast.
							WinToast.show(mContext, getString(R.string.sr_store_error_data));
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation Animation) {

				}
			});
		}

		/**
		 * 弹窗进入
		 */
		private void openPanelView() {
			// Four views share the slide-in animation, while the close button rotates instead.
			mLlContent.startAnimation(mButtonInAnimation);
			mTvNoActivity.startAnimation(mButtonInAnimation);
			mIdeaButton.startAnimation(mButtonInAnimation);
			mCloseButton.startAnimation(mCloseRotateAnimation);
			mPoiName.startAnimation(mButtonInAnimation);
		}

		/**
		 * 弹窗离开
		 */
		private void closePanelView(int action) {
			// mCurrentAction is set here and read in the end callback, which fires after the
			// animation finishes.
			mLlContent.startAnimation(mButtonOutAnimation);
			mTvNoActivity.startAnimation(mButtonOutAnimation);
			mIdeaButton.startAnimation(mButtonOutAnimation);
			mCloseButton.startAnimation(mButtonOutAnimation);
			mPoiName.startAnimation(mButtonOutAnimation);
			mCurrentAction = action;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Scales up on press and back down on release or cancel, then clears the animation
			// after 200 ms; returning false lets click handling still run.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.startAnimation(mButtonScaleLargeAnimation);
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.startAnimation(mButtonScaleSmallAnimation);
					v.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									v.clearAnimation();
								}
							}, 200);
					break;
			}
			return false;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
			// Back closes the panel with action 0 and consumes the key; other keys pass through.
			boolean flag = false;
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					closePanelView(0);
					flag = true;
					break;
			}
			return flag;
		}

		@Override
		public void onClick(View v) {
			// Close exits with no follow-up, while the remark area exits with STORE_DETAIL_ACTION,
			// which starts the range check once the animation ends.
			int id = v.getId();
			if (id == R.id.close) {
				closePanelView(0);
			} else if (id == R.id.storeRemark) {
				closePanelView(STORE_DETAIL_ACTION);
			}
		}
	}

	/**
	 * 路线规划监听
	 */
	private class RouteClickListener implements View.OnClickListener {

		/**
		 * Endpoints fixed when the panel was built.
		 */
		private final RouteSearch.FromAndTo mFromAndTo;

		public RouteClickListener(final RouteSearch.FromAndTo fromAndTo) {

			mFromAndTo = fromAndTo;
		}

		@Override
		public void onClick(View v) {
			// The panel is dismissed without its exit animation, so no follow-up action runs; the
			// route arrives in onWalkRouteSearched.
			mPopWindow.dismiss();
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(mFromAndTo, 0);
			mRouteSearch.calculateWalkRouteAsyn(query);
		}
	}
}
