/*
 * Keeps the last known location in process-wide static fields backed by the bd_location
 * SharedPreferences file, and loads map, POI and location-service classes by name through
 * reflection. Each getter fills its field from preferences the first time it finds the field zero
 * or empty. sysWithPref reloads every field at once, while getLocation rebuilds an android
 * Location straight from the file. startLocationService runs a permission check first and starts
 * the location service only on ACCREDIT; a refusal shows a dialog whose negative button navigates
 * back. The reflective helpers log the checked reflection exceptions instead of throwing them,
 * returning null, false or nothing.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 描述:百度帮助类</br>
 */
public class GaoDeMapHelper {

    private static final String TAG = GaoDeMapHelper.class.getSimpleName();

    /**
     * Cache for the class loaded in initInfoSdk; once set, later calls skip Class.forName.
     */
    private static Class<?> sLocationMap;

    /**
     * Name of the preferences file read by every getter, by sysWithPref and by getLocation; the
     * keys below name its entries.
     */
    public static final String LOCATION_SHARED = "bd_location";
    public static final String LOCATION_TIME = "bd_time";
    public static final String LOCATION_LAT = "bd_lat";
    public static final String LOCATION_LON = "bd_lon";

    public static final String LOCATION_PROVINCE = "bd_province";
    public static final String LOCATION_CITY = "bd_city";
    public static final String LOCATION_DISTRICT = "bd_district";
    public static final String LOCATION_STREET = "bd_street";
    /**
     * Key of a float entry; every reader here falls back to 300 when it is absent.
     */
    public static final String LOCATION_RADIUS = "bd_raduis";
    public static final String LOCATION_COORTYPE = "bd_coortype";
    public static final String LOCATION_ADDRESS = "bd_address";
    public static final String LOCATION_TYPE = "bd_type";

    /**
     * getLocation maps this stored type to the network provider and any other value to GPS. It is
     * also getLocation's default when no type is stored.
     */
    public final static int TYPENETWORKLOCATION = 161;

    public static final String RIGHT_BUTTON_CLICK_JUMP_CLASS = "rightbtnclass";

    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR
            = "network error";

    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK
            = "permission check ok";

    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR
            = "permission check error";

    public static final String COORD_TYPE_BD09L = "bd09l";
    public static final String COORD_TYPE_BD09 = "bd09";
    public static final String COORD_TYPE_GCJ = "gcj02";

    public static final String KEY_BRAND = "key_brand";
    public static final String KEY_DATA = "key_data";
    public static final String RESOUT_DATA = "resout_data";
    public static final String NEAR_STORE_POICODE = "poiCode";

    public static final String SELECTED_CITY_KEY = "expandablecitiesactivity.selected.city";

    public static final String BD_LOCATION = "baidu.location";

    /**
     * Opened through the application context in private mode (0), so any caller reaches the same
     * file that sysWithPref and getLocation open by name.
     */
    private static SharedPreferences getBaiduShare() {
        return WinBase.getApplicationContext().getSharedPreferences(
                LOCATION_SHARED, 0);
    }

    /**
     * Only set and read through the two accessors below; nothing else in this class changes it.
     */
    private static boolean sGetted = false;
    public static boolean isGetted() {
        return sGetted;
    }
    public static void setGetted(boolean get) {
        sGetted = get;
    }
    private static String sAddress;
    public static String getAddress() {
        // An empty cache triggers a read from preferences, so the file is consulted on every call
        // until a non-empty address is cached. The result can still be null.
        if (TextUtils.isEmpty(sAddress)) {
            sAddress = getBaiduShare().getString(LOCATION_ADDRESS, null);
        }
        return sAddress;
    }
    public static void setAddress(String mAddress) {
        // Null or empty input is ignored and the previous address is kept, so unlike the other
        // setters this one cannot clear its field.
        if (!TextUtils.isEmpty(mAddress)) {
            GaoDeMapHelper.sAddress = mAddress;
        }
    }

    private static double sLongitude;
    public static double getLongitude() {
        // Zero doubles as "not loaded": the stored string is parsed whenever the field is zero, so
        // a real 0.0 reads the file each time. Double.valueOf throws NumberFormatException if the
        // stored text is not numeric.
        if (UtilsFloat.equals(sLongitude, 0)) {
            sLongitude = Double.valueOf(getBaiduShare().getString(LOCATION_LON, "0.0"));
        }
        return sLongitude;
    }
    public static void setLongitude(double longitude) {
        GaoDeMapHelper.sLongitude = longitude;
    }

    private static double sLatitude;
    public static double getLatitude() {
        // Same lazy rule as getLongitude, using the LOCATION_LAT entry.
        if (UtilsFloat.equals(sLatitude, 0)) {
            sLatitude = Double.valueOf(getBaiduShare().getString(LOCATION_LAT, "0.0"));
        }
        return sLatitude;
    }
    public static void setLatitude(double latitude) {
        GaoDeMapHelper.sLatitude = latitude;
    }

    private static String sCity;
    public static String getCity() {
        // Loaded from preferences while the field is null or empty; returns null when neither the
        // field nor the file holds a city.
        if (TextUtils.isEmpty(sCity)) {
            sCity = getBaiduShare().getString(LOCATION_CITY, null);
        }
        return sCity;
    }
    public static void setCity(String city) {
        GaoDeMapHelper.sCity = city;
    }

    private static String sProvince;
    public static String getProvince() {
        // Same lazy load as getCity, from LOCATION_PROVINCE.
        if (TextUtils.isEmpty(sProvince)) {
            sProvince = getBaiduShare().getString(LOCATION_PROVINCE, null);
        }
        return sProvince;
    }
    public static void setProvince(String province) {
        GaoDeMapHelper.sProvince = province;
    }

    private static long sLocTime;
    public static long getLocTime() {
        // A zero timestamp counts as unset and is reread from LOCATION_TIME, which defaults to 0.
        if (0 == sLocTime) {
            sLocTime = getBaiduShare().getLong(LOCATION_TIME, 0);
        }
        return sLocTime;
    }
    public static void setLocTime(long locTime) {
        GaoDeMapHelper.sLocTime = locTime;
    }

    private static String sStreet;
    public static String getStreet() {
        // Same lazy load as getCity, from LOCATION_STREET.
        if (TextUtils.isEmpty(sStreet)) {
            sStreet = getBaiduShare().getString(LOCATION_STREET, null);
        }
        return sStreet;
    }
    public static void setStreet(String street) {
        GaoDeMapHelper.sStreet = street;
    }

    private static String sDistrict;
    public static String getDistrict() {
        // Same lazy load as getCity, from LOCATION_DISTRICT.
        if (TextUtils.isEmpty(sDistrict)) {
            sDistrict = getBaiduShare().getString(LOCATION_DISTRICT, null);
        }
        return sDistrict;
    }
    public static void setDistrict(String district) {
        GaoDeMapHelper.sDistrict = district;
    }

    /**
     * Zero means unloaded. getRadius then reads LOCATION_RADIUS with a 300 default, so an empty
     * file yields 300.
     */
    private static float sRadius;
    private static String sCoortype;
    public static String getCoortype() {
        // Same lazy load as getCity, from LOCATION_COORTYPE.
        if (TextUtils.isEmpty(sCoortype)) {
            sCoortype = getBaiduShare().getString(LOCATION_COORTYPE, null);
        }
        return sCoortype;
    }
    public static void setCoortype(String coortype) {
        GaoDeMapHelper.sCoortype = coortype;
    }
    public static float getRadius() {
        if (UtilsFloat.equals(sRadius, 0)) {
            sRadius = getBaiduShare().getFloat(LOCATION_RADIUS, 300f);
        }
        return sRadius;
    }
    public static void setRadius(float radius) {
        GaoDeMapHelper.sRadius = radius;
    }

    private static int sLoctype;
    public static int getLoctype() {
        // Defaults to 0 here, whereas getLocation treats a missing type as TYPENETWORKLOCATION.
        if (0 == sLoctype) {
            sLoctype = getBaiduShare().getInt(LOCATION_TYPE, 0);
        }
        return sLoctype;
    }
    public static void setLoctype(int loctype) {
        GaoDeMapHelper.sLoctype = loctype;
    }

    /**
     * Desc: 反射调用百度定位服务的init方法.
     */
    public static void initBdLocationService() {
        // Null when the service class cannot be loaded, and then nothing is invoked.
        Class<?> classes = getBdLocationService();
        if (null != classes) {
            try {
                // The null receiver means init(Context) must be static on the loaded class. Any
                // failure is only logged.
                classes.getMethod("init", Context.class).invoke(null, WinBase
                        .getApplicationContext());
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Desc: 百度地图返回信息赋值.
     *
     * @param context 上下文对象.
     */
    public static void sysWithPref(Context context) {
        // Reads the same file name through the given context, then overwrites every cached field,
        // so values set in memory since the last save are replaced.
        SharedPreferences pref = context.getSharedPreferences(
                LOCATION_SHARED, 0);
        setLatitude(Double.valueOf(pref.getString(
                LOCATION_LAT, "0.0")));
        setLongitude(Double.valueOf(pref.getString(
                LOCATION_LON, "0.0")));
        setLocTime(pref.getLong(LOCATION_TIME, 0));
        setProvince(pref.getString(LOCATION_PROVINCE, null));
        setCity(pref.getString(LOCATION_CITY, null));
        setDistrict(pref.getString(LOCATION_DISTRICT, null));
        setStreet(pref.getString(LOCATION_STREET, null));
        setRadius(pref.getFloat(LOCATION_RADIUS, 300f));
        // An empty stored address leaves the cached address as it was, because setAddress skips
        // empty values.
        setAddress(pref.getString(LOCATION_ADDRESS, null));
        setLoctype(pref.getInt(LOCATION_TYPE, 0));
        setCoortype(pref.getString(LOCATION_COORTYPE, null));
    }

    /**
     * 从本地缓存构建定位信息.
     *
     * @param context 上下文对象.
     * @return 定位信息位置.
     */
    public static Location getLocation(Context context) {
        // Builds a new Location from the file alone on each call; the static cache fields are
        // neither read nor updated.
        SharedPreferences pref = context.getSharedPreferences(
                LOCATION_SHARED, 0);
        // Example: a stored type of 161, or no stored type, gives NETWORK_PROVIDER; any other
        // stored type, including 0, gives GPS_PROVIDER.
        int locationType = pref.getInt(LOCATION_TYPE, GaoDeMapHelper.TYPENETWORKLOCATION);
        String provider;
        if (TYPENETWORKLOCATION == locationType) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = LocationManager.GPS_PROVIDER;
        }
        Location location = new Location(provider);
        double lon = Double.valueOf(pref.getString(
                LOCATION_LON, "0.0"));
        double lat = Double.valueOf(pref.getString(
                LOCATION_LAT, "0.0"));
        long time = pref.getLong(LOCATION_TIME, 0);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(time);

        // Address parts, radius and coordinate type travel in the extras bundle under the same
        // keys the file uses.
        Bundle bundle = new Bundle();
        bundle.putString(LOCATION_STREET, pref.getString(LOCATION_STREET, null));
        bundle.putString(LOCATION_DISTRICT, pref.getString(LOCATION_DISTRICT, null));
        bundle.putString(LOCATION_CITY, pref.getString(LOCATION_CITY, null));
        bundle.putString(LOCATION_PROVINCE, pref.getString(LOCATION_PROVINCE, null));
        bundle.putFloat(LOCATION_RADIUS, pref.getFloat(LOCATION_RADIUS, 300f));
        bundle.putString(LOCATION_COORTYPE, pref.getString(LOCATION_COORTYPE, null));
        location.setExtras(bundle);

        return location;
    }

    /**
     * Desc: 判断定位信息是否有效.
     *
     * @param location 位置信息.
     * @return 是否有效.
     */
    public static boolean isValidLocation(Location location) {
        if (null == location) {
            return false;
        }
        double latitude = location.getLatitude();
        // Rejects a latitude that UtilsFloat.equals finds equal to 0 or to Double.MIN_VALUE (the
        // smallest positive double). Longitude is not checked, unlike in isValidLocationInfo.
        return !(UtilsFloat.equals(latitude, Double.MIN_VALUE) || UtilsFloat.equals(latitude, 0));
    }

    /**
     * Returns null after logging when the class cannot be loaded, so callers must null-check; the
     * other class lookups below follow the same pattern.
     */
    public static Class<?> getStartMapFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.StartMapFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }

    public static Class<?> getLocationMapFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.LocationMapFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }


    /**
     * Shared by initBdLocationService and startLocation. It also catches SecurityException and
     * returns null in that case.
     */
    private static Class<?> getBdLocationService() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.location.BdLocationService");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (SecurityException e) {
            WinLog.e(e);
        }
        return classes;
    }

    public static Class<?> getRetailSalerDealerPickerFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.RetailSalerDealerPickerFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }

    public static Class<?> getRetailSalerDealerPickerNewTvFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.RetailSalerDealerPickerNewTvFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }

    public static Class<?> getHxSdkBaiduMapFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.HxSdKBaiduMapsFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }

    /**
     * Desc:  初始化百度地图SDK.
     */
    public static boolean initSdk() {
        // Starts true and is cleared by any failure, so true means the SDK class loaded and its
        // static initialize(Context) returned without throwing.
        boolean isLoadSuccess = true;
        Class<?> classes = null;
        try {
            classes = Class.forName("com.baidu.mapapi.SDKInitializer");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            isLoadSuccess = false;
        }
        if (null != classes) {
            try {
                classes.getMethod("initialize", Context.class).invoke(null,
                        WinBase.getApplicationContext());
            } catch (IllegalAccessException e) {
                WinLog.e(e);
                isLoadSuccess = false;
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
                isLoadSuccess = false;
            } catch (InvocationTargetException e) {
                WinLog.e(e);
                isLoadSuccess = false;
            }
        } else {
            isLoadSuccess = false;
        }
        return isLoadSuccess;
    }

    /**
     * Desc: 获取坐标系转换的工具.
     */
    public static void getGpsPoint(Context context, String gcjString, IWinGeocodeSearchCallBack callback) {

        try {
            // A new instance is made through the no-argument constructor on each call, then
            // query(context, gcjString, callback) runs on it. Every exception is logged and
            // swallowed, so on failure nothing here invokes the callback and the caller gets no
            // signal.
            Class<?> classes = Class.forName("zct.hsgd.component.poi.WinGeocodeSearch");
            Method method = classes.getMethod("query", Context.class, String.class,
                    IWinGeocodeSearchCallBack.class);
            Object object = classes.newInstance();
            method.invoke(object, context, gcjString, callback);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Receives the converted point as a WinGps.
     */
    public interface IWinGeocodeSearchCallBack {
        void onGeocodeSearched(WinGps result);
    }

    /**
     * Plain holder of a latitude/longitude pair. toString puts latitude first, for example 30.5
     * and 114.3 give "30.5,114.3".
     */
    public static class WinGps {
        private double mWgLat;
        private double mWgLon;

        public WinGps(double wgLat, double wgLon) {
            setWgLat(wgLat);
            setWgLon(wgLon);
        }

        public double getWgLat() {
            return mWgLat;
        }

        public void setWgLat(double wgLat) {
            this.mWgLat = wgLat;
        }

        public double getWgLon() {
            return mWgLon;
        }

        public void setWgLon(double wgLon) {
            this.mWgLon = wgLon;
        }


        @Override
        public String toString() {
            return mWgLat + "," + mWgLon;
        }
    }

    /**
     * Only ACCREDIT starts the service. FORBIDDEN shows the location-permission dialog when the
     * context is an Activity that is not finishing, and UNABLE_REQUEST only logs.
     */
    public static void startLocationService(final Context activity) {
        checkLocationPermission(activity, new GaoDeMapHelper.ICheckPermissionCallback() {
            @Override
            public void checkResult(int result) {
                switch (result) {
                    case GaoDeMapHelper.ICheckPermissionCallback.ACCREDIT:
                        startLocation(activity);
                        break;
                    case GaoDeMapHelper.ICheckPermissionCallback.FORBIDDEN:
                        if (activity instanceof Activity) {
                            final Activity sWinStatBaseActivity = (Activity) activity;
                            // A finishing activity gets no dialog, since its window is being torn
                            // down.
                            if (!sWinStatBaseActivity.isFinishing()) {
                                UtilsPermission.permissionDialog(sWinStatBaseActivity, sWinStatBaseActivity
                                        .getString(R.string.permission_location),new UtilsPermission.IPermissionDialogCallback() {
                                    @Override
                                    public void onNegativieButtonClick() {
                                        // Checked again because the user can tap after the
                                        // activity has started finishing.
                                        if(!sWinStatBaseActivity.isFinishing()) {
                                            NaviEngine.doJumpBack(sWinStatBaseActivity);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    case GaoDeMapHelper.ICheckPermissionCallback.UNABLE_REQUEST:
                        WinLog.t("Unable requese location permission, context is not winStatBaseActivity.");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Starts the service with an explicit Intent for the reflectively loaded class, and does
     * nothing when that class is absent.
     */
    private static void startLocation(Context context) {
        Class<?> classes = getBdLocationService();
        if (null != classes) {
            Intent intent = new Intent(context, classes);
            context.startService(intent);
        }
    }

    //定位权限
    public static void checkLocationPermission(Context activity,
                                               GaoDeMapHelper.ICheckPermissionCallback callback) {
        checkPermission(activity, callback, 6, 5);
    }

    public static void checkPermission(Context activity, GaoDeMapHelper.ICheckPermissionCallback callback,
                                            int... neededPermisions) {
        // Each call makes a one-shot PermissionCheck. The result reaches the callback either
        // synchronously or later through the activity's permission listener.
        GaoDeMapHelper.PermissionCheck permissionCheck = new GaoDeMapHelper.PermissionCheck(activity,
                callback, neededPermisions);
        permissionCheck.startCheck();
    }

    /**
     * Holds one check's context, callback and permission list. Its listener is installed on the
     * activity so that a later permission result reaches mCallback.
     */
    private static class PermissionCheck {
        private ICheckPermissionCallback mCallback;
        private int[] mPermisions;
        private Context mActivity;

        private IPermissionListener mPermissionListener = new IPermissionListener() {
            @Override
            public void onPermissionGranted(int requestCode,
                                            String[] permissions,
                                            int[] grantResults) {
                // Only request code 100 is handled. isSuccessfulGetPermission decides between
                // ACCREDIT and FORBIDDEN from grantResults.
                switch (requestCode) {
                    case 100: {
                        if (UtilsPermission.isSuccessfulGetPermission(requestCode,
                                grantResults)) {
                            mCallback.checkResult(ICheckPermissionCallback.ACCREDIT);

                        } else {
                            mCallback.checkResult(ICheckPermissionCallback.FORBIDDEN);
                        }
                        break;
                    }
                    default:
                        // Ignore all other requests.
                        break;
                }
            }
        };

        public PermissionCheck(Context activity,
                               ICheckPermissionCallback callback, int[] neededPermisions) {
            this.mActivity = activity;
            this.mCallback = callback;
            this.mPermisions = neededPermisions;
        }

        public void startCheck() {
            // With no callback there is nobody to report to, so the check stops silently.
            if (mCallback == null) {
                return;
            }

            // A null context or an empty permission list cannot be requested and is reported as
            // UNABLE_REQUEST.
            if (mActivity == null || mPermisions == null || mPermisions.length < 1) {
                mCallback.checkResult(ICheckPermissionCallback.UNABLE_REQUEST);
                return;
            }

            if (UtilsPermission.needPermission(mActivity, mPermisions)) {

                // Only a WinStatBaseActivity accepts the listener, so any other context gets
                // UNABLE_REQUEST even when permission is missing.
                if (mActivity instanceof WinStatBaseActivity) {
                    WinStatBaseActivity winStatBaseActivity = (WinStatBaseActivity) mActivity;
                    // The listener has to be installed before the request goes out, so the grant
                    // result has somewhere to go.
                    winStatBaseActivity.setPermissionListener(mPermissionListener);
                    UtilsPermission.requestPermission(winStatBaseActivity, mPermisions);

                } else {
                    mCallback.checkResult(ICheckPermissionCallback.UNABLE_REQUEST);
                }

            } else {
                // Permission is already held, so ACCREDIT is reported synchronously, before
                // startCheck returns.
                mCallback.checkResult(ICheckPermissionCallback.ACCREDIT);
            }
        }

    }

    /**
     * Result codes for checkResult; they are byte constants widened to the int parameter.
     */
    public interface ICheckPermissionCallback {
        byte ACCREDIT = 1;
        byte FORBIDDEN = 2;
        byte UNABLE_REQUEST = 3;
        void checkResult(int result);
    }

    /**
     * Desc: 按配置的三个权重计算加权平均值.
     */
    public static double getWeightValue(double weightValue1, double weightValue2, double weightValue3) {
        double weightValue = 0;
        // The three weights come from the message text for code 99999, expected to be three
        // numbers separated by '|'. Otherwise the defaults 1, 0.5 and 0.2 apply.
        String encryptInfo = ErrorInfoConstants.getErrMsg(99999);
        String[] encryptInfos = null;
        boolean isSuccessPutRange = false;
        double weightRange1 = 1;
        double weightRange2 = 0.5;
        double weightRange3 = 0.2;
        if (!TextUtils.isEmpty(encryptInfo)) {
            encryptInfos = encryptInfo.split("\\|");
            isSuccessPutRange = true;
        }
        // An empty message, or any count other than three, keeps the defaults.
        if (null == encryptInfos || encryptInfos.length != 3) {
            isSuccessPutRange = false;
        }


        if (isSuccessPutRange) {
            try {
                // All three parses finish before any weight is assigned. If any part fails, the
                // exception is logged and all three defaults stay.
                double range1 = Double.parseDouble(encryptInfos[0]);
                double range2 = Double.parseDouble(encryptInfos[1]);
                weightRange3 = Double.parseDouble(encryptInfos[2]);
                weightRange1 = range1;
                weightRange2 = range2;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }


        // Example with the defaults and values 10, 20, 30: (10*1 + 20*0.5 + 30*0.2) / 1.7 = 26 /
        // 1.7 ≈ 15.29. Weights that sum to zero give an infinite or NaN result under double
        // arithmetic.
        double sumWeightValue = weightValue1 * weightRange1 + weightValue2 * weightRange2 + weightValue3 * weightRange3;
        double baseWeightValue = weightRange1 + weightRange2 + weightRange3;
        weightValue = sumWeightValue / baseWeightValue;
        return weightValue;
    }

    /**
     * Desc: 反射创建POI搜索实例.
     */
    public static IPoiSearcherIf getPoiSearcherInstance() {
        // Returns a fresh instance on each call. It returns null after logging when the class is
        // absent or cannot be instantiated.
        IPoiSearcherIf poiSearcherIf = null;
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.PoiSearcher");
            poiSearcherIf = (IPoiSearcherIf) classes.newInstance();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return poiSearcherIf;
    }

    /**
     * Contract for the reflectively created searcher. init takes the search types, a centre point,
     * a city and the result callback, and the getters return a name, an address and coordinates.
     */
    public interface IPoiSearcherIf {
        /**
         * 初始化搜索参数及结果回调.
         */
        void init(int[] searchType, double latitude, double longitude, String city,
                  GaoDeMapHelper.IGetPoiSearchResult IGetPoiSearchResult);

        void startSearch();

        List<String> getSuggestCityList();

        String getName();

        String getAddress();

        double getLatitude();

        double getLongitude();

        void destroy();
    }

    /**
     * Outcome notifications from a POI search; none of the four methods carries data.
     */
    public interface IGetPoiSearchResult {
        void onGetPoiSuccess();

        void onGetPoiDetailResult();

        void onGetPoiAmbiguousKeyword();

        void onGetPoiError();
    }

    /**
     * Desc: 零售Map明路录入class.
     */
    public static Class<?> getRetailSalerRegisterStartMapFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.RetailSalerRegisterStartMapFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }

    /**
     * Desc: 载入零售Map录制Fragment class.
     */
    public static Class<?> loadMapFragment() {
        Class<?> classes = null;
        try {
            classes = Class.forName("zct.hsgd.component.poi.RetailMarkerFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return classes;
    }

    /**
     * Desc: 获取地图SDK信息.
     */
    public static boolean initInfoSdk(Context context, ILocationProvider.ICallback callback) {
        // True only once the static start(Context, ICallback) has returned. The class is looked up
        // once and then cached in sLocationMap.
        boolean isLoadSuccess = false;
        try {
            if (null == sLocationMap) {
                sLocationMap =
                        Class.forName("zct.hsgd.component.poi.RetailMapPoiInfoFragment");
            }
            if (null != sLocationMap) {
                sLocationMap.getMethod("start", Context.class, ILocationProvider.ICallback.class).invoke(null, context, callback);
                isLoadSuccess = true;
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        return isLoadSuccess;
    }

    /**
     * Desc: 判断定位信息是否有效.
     *
     * @param location 位置信息.
     * @return 是否有效.
     */
    public static boolean isValidLocationInfo(Location location) {
        if (null == location) {
            return false;
        }
        // Fails when either coordinate equals 0, but does not test Double.MIN_VALUE the way
        // isValidLocation does.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        return !(UtilsFloat.equals(latitude, 0) || UtilsFloat.equals(longitude, 0));
    }

}
