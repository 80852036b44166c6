/*
 * Caches the last known location in a private SharedPreferences file and hands map, POI and
 * geocoding work to classes loaded by name at runtime. saveLocation writes the location fields as
 * a group. The getters read them back one at a time through getLocationShare, and getLocation and
 * getWinLocation assemble them into an Android Location or a WinLocation. sysWithPref copies the
 * stored values into static fields through the setters. The reflective helpers look up a class or
 * method by name, log a failed lookup or invocation, and return null, false or an empty string
 * instead of throwing. Permission checks run through PermissionCheck, which reports to an
 * ICheckPermissionCallback either at once or after a WinStatBaseActivity delivers the request
 * result.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class BaiduMapHelper {
    /**
     * Name of the private preferences file that holds the cached location. The LOCATION_* keys
     * below are stored in it, with longitude and latitude kept as strings and the other values in
     * their native types.
     */
    private static final String LOCATION_SHARED = "bd_location";

    public static final String LOCATION_LON = "bd_lon";
    public static final String LOCATION_LAT = "bd_lat";
    public static final String LOCATION_TIME = "bd_time";
    public static final String LOCATION_TYPE = "bd_type";
    public static final String LOCATION_CITY = "bd_city";
    public static final String LOCATION_STREET = "bd_street";
    public static final String LOCATION_RADIUS = "bd_raduis";
    public static final String LOCATION_PROVINCE = "bd_province";
    public static final String LOCATION_DISTRICT = "bd_district";
    public static final String LOCATION_COORTYPE = "bd_coortype";
    public static final String LOCATION_ADDRESS = "bd_address";

    public static final String NEAR_STORE_POICODE = "poiCode";
    public static final String RIGHT_BUTTON_CLICK_JUMP_CLASS = "rightbtnclass";
    public static final String RESOUT_DATA = "resout_data";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_BRAND = "key_brand";

    /**
     * Static copies filled through the setters, for example by sysWithPref. Apart from sGetted,
     * the public getters read the preferences file instead of these fields.
     */
    private static String sAddress;
    private static boolean sGetted;
    private static double sLongitude;
    private static double sLatitude;
    private static String sCity;
    private static String sProvince;
    private static long sLocTime;
    private static String sStreet;
    private static String sDistrict;
    private static String sCoortype;
    private static float sRadius;
    private static int sLoctype;

    public static final String COORD_TYPE_GCJ = "gcj02";//国测局加密，即 国测局经纬度坐标，仅限国内
    public static final String COORD_TYPE_BD09L = "bd09l";
    public static final String COORD_TYPE_BD09 = "bd09";

    public static final int TYPENETWORKLOCATION = 161;

    /**
     * Class objects cached after the first successful Class.forName, so later calls skip the
     * lookup. They stay null after a failed lookup, so the next call tries again.
     */
    private static Class<?> sLocationMap;
    private static Class<?> sGaoDeLocationService;

    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";

    /**
     * Reads straight from preferences, so it returns what saveLocation last stored, not the value
     * given to setAddress.
     */
    public static String getAddress() {
        return getLocationShare().getString(LOCATION_ADDRESS, null);
    }

    /**
     * Null or empty input is ignored and the previous value is kept, so a missing stored address
     * in sysWithPref cannot blank one that was set earlier.
     */
    public static void setAddress(String address) {

        if (!TextUtils.isEmpty(address)) {
            BaiduMapHelper.sAddress = address;
        }

    }

    public static boolean isGetted() {
        return sGetted;
    }

    public static void setGetted(boolean getted) {
        BaiduMapHelper.sGetted = getted;
    }

    /**
     * Longitude is stored as a string and parsed here. A missing key gives 0.0, and a non-numeric
     * string makes Double.valueOf throw NumberFormatException.
     */
    public static double getLongitude() {
        return Double.valueOf(getLocationShare().getString(LOCATION_LON, "0.0"));
    }

    public static void setLongitude(double longitude) {
        BaiduMapHelper.sLongitude = longitude;
    }

    public static double getLatitude() {
        return Double.valueOf(getLocationShare().getString(LOCATION_LAT, "0.0"));
    }

    public static void setLatitude(double latitude) {
        BaiduMapHelper.sLatitude = latitude;
    }

    public static String getCity() {
        return getLocationShare().getString(LOCATION_CITY, null);
    }

    public static void setCity(String city) {
        BaiduMapHelper.sCity = city;
    }

    public static String getProvince() {
        return getLocationShare().getString(LOCATION_PROVINCE, null);
    }

    public static void setProvince(String province) {
        BaiduMapHelper.sProvince = province;
    }

    public static long getLocTime() {
        return getLocationShare().getLong(LOCATION_TIME, 0L);
    }

    public static void setLocTime(long locTime) {
        BaiduMapHelper.sLocTime = locTime;
    }

    public static String getStreet() {
        return getLocationShare().getString(LOCATION_STREET, null);
    }

    public static void setStreet(String street) {
        BaiduMapHelper.sStreet = street;
    }

    public static String getDistrict() {
        return getLocationShare().getString(LOCATION_DISTRICT, null);
    }

    public static void setDistrict(String district) {
        BaiduMapHelper.sDistrict = district;
    }

    public static String getCoortype() {
        return getLocationShare().getString(LOCATION_COORTYPE, null);
    }

    public static void setCoortype(String coortype) {
        BaiduMapHelper.sCoortype = coortype;
    }

    /**
     * A missing radius falls back to 300.0, the same default that getLocation and sysWithPref use.
     */
    public static float getRadius() {
        return getLocationShare().getFloat(LOCATION_RADIUS, 300.0f);
    }

    public static void setRadius(float radius) {
        BaiduMapHelper.sRadius = radius;
    }

    /**
     * Defaults to 0 when nothing is stored, while getLocation treats a missing type as
     * TYPENETWORKLOCATION.
     */
    public static int getLoctype() {
        return getLocationShare().getInt(LOCATION_TYPE, 0);
    }

    public static void setLoctype(int loctype) {
        BaiduMapHelper.sLoctype = loctype;
    }

    /**
     * Looks up a static init(Context) on the location service class and calls it with the
     * application context. When the class cannot be loaded this does nothing, and any other
     * failure is only logged.
     */
    public static void initBdLocationService() {
        Class cls = getBdLocationService();
        if (cls != null) {
            try {
                Method method = cls.getMethod("init", Context.class);
                method.invoke(null, WinBase.getApplicationContext());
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
     * Builds an Android Location from the stored values and picks the provider from the stored
     * type. A missing type defaults to TYPENETWORKLOCATION and gives "network", while any other
     * value, 0 included, gives "gps". Street, district, city, province, radius and coordinate type
     * go into the extras bundle under the same LOCATION_* keys; the full address is not copied.
     */
    public static Location getLocation(Context context) {
        final SharedPreferences share = context.getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);
        String provider = "network";
        if (share.getInt(LOCATION_TYPE, TYPENETWORKLOCATION) != TYPENETWORKLOCATION) {
            provider = "gps";
        }
        Location location = new Location(provider);
        location.setLongitude(Double.valueOf(share.getString(LOCATION_LON, "0.0")));
        location.setLatitude(Double.valueOf(share.getString(LOCATION_LAT, "0.0")));
        location.setTime(share.getLong(LOCATION_TIME, 0L));
        Bundle bundle = new Bundle();
        bundle.putString(LOCATION_STREET, share.getString(LOCATION_STREET, null));
        bundle.putString(LOCATION_DISTRICT, share.getString(LOCATION_DISTRICT, null));
        bundle.putString(LOCATION_CITY, share.getString(LOCATION_CITY, null));
        bundle.putString(LOCATION_PROVINCE, share.getString(LOCATION_PROVINCE, null));
        bundle.putFloat(LOCATION_RADIUS, share.getFloat(LOCATION_RADIUS, 300.0f));
        bundle.putString(LOCATION_COORTYPE, share.getString(LOCATION_COORTYPE, null));
        location.setExtras(bundle);
        return location;
    }

    /**
     * Assembles a WinLocation from the stored preferences, with one getter call and one
     * preferences read per field.
     */
    public static WinLocation getWinLocation() {
        WinLocation location = new WinLocation();
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        location.setLocTime(getLocTime());
        location.setLocationType(getLoctype());
        location.setProvince(getProvince());
        location.setCity(getCity());
        location.setDistrict(getDistrict());
        location.setStreet(getStreet());
        location.setAddress(getAddress());
        location.setRadius(getRadius());
        // The coordinate type is set to COORD_TYPE_GCJ here, whatever getCoortype would return
        // from storage.
        location.setCoortype(COORD_TYPE_GCJ);

        return location;
    }

    /**
     * Replaces the stored location with the given one. The location must not be null, because
     * every field is read from it.
     */
    public static void saveLocation(Context context, WinLocation location) {
        SharedPreferences share = context.getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Clearing and applying first removes every key, including ones not written below. The new
        // values are then put on the same editor and applied again.
        editor.clear();
        editor.apply();
        // Concatenating with an empty string turns the double into its decimal text, so 121.47
        // becomes "121.47", which getLongitude parses back.
        editor.putString(LOCATION_LON, "" + location.getLongitude());
        editor.putString(LOCATION_LAT, "" + location.getLatitude());
        editor.putInt(LOCATION_TYPE, location.getLocationType());
        editor.putString(LOCATION_STREET, location.getStreet());
        editor.putString(LOCATION_DISTRICT, location.getDistrict());
        editor.putString(LOCATION_CITY, location.getCity());
        editor.putString(LOCATION_ADDRESS, location.getAddress());
        editor.putString(LOCATION_PROVINCE, location.getProvince());
        editor.putFloat(LOCATION_RADIUS, location.getRadius());
        editor.putString(LOCATION_COORTYPE, location.getCoortype());
        editor.putLong(LOCATION_TIME, location.getLocTime());
        editor.apply();
    }

    /**
     * Reads each value through the getters, which use the application context's preferences, and
     * writes it into the file opened from the given context, then applies once.
     */
    public static void saveLocation(Context context) {
        SharedPreferences share = context.getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(LOCATION_LON, String.valueOf(getLongitude()));
        editor.putString(LOCATION_LAT, String.valueOf(getLatitude()));
        editor.putInt(LOCATION_TYPE, getLoctype());
        editor.putString(LOCATION_STREET, getStreet());
        editor.putString(LOCATION_DISTRICT, getDistrict());
        editor.putString(LOCATION_CITY, getCity());
        editor.putString(LOCATION_ADDRESS, getAddress());
        editor.putString(LOCATION_PROVINCE, getProvince());
        editor.putFloat(LOCATION_RADIUS, getRadius());
        editor.putString(LOCATION_COORTYPE, getCoortype());
        editor.putLong(LOCATION_TIME, getLocTime());
        editor.apply();
        // Only the static sLocTime gets the current time. The stored time written above keeps the
        // value that was read.
        setLocTime(System.currentTimeMillis()); // 设置时间
    }

    /**
     * Copies every stored value into the static fields through the setters, with the same defaults
     * as the getters: 0.0 for coordinates, 0 for time and type, 300.0 for radius and null for
     * text.
     */
    public static void sysWithPref(Context context) {
        final SharedPreferences share = context.getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);
        setLatitude(Double.valueOf(share.getString(LOCATION_LAT, "0.0")));
        setLongitude(Double.valueOf(share.getString(LOCATION_LON, "0.0")));
        setLocTime(share.getLong(LOCATION_TIME, 0L));
        setProvince(share.getString(LOCATION_PROVINCE, null));
        setCity(share.getString(LOCATION_CITY, null));
        setDistrict(share.getString(LOCATION_DISTRICT, null));
        setStreet(share.getString(LOCATION_STREET, null));
        setRadius(share.getFloat(LOCATION_RADIUS, 300.0f));
        setAddress(share.getString(LOCATION_ADDRESS, null));
        setLoctype(share.getInt(LOCATION_TYPE, 0));
        setCoortype(share.getString(LOCATION_COORTYPE, null));
    }

    /**
     * Treats a null location as invalid, and also one whose latitude UtilsFloat.equals finds equal
     * to 0.0 or Double.MIN_VALUE. Longitude is not checked, so latitude 31.2 with longitude 0.0
     * still passes.
     */
    public static boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }
        double val = location.getLatitude();
        if (UtilsFloat.equals(val, Double.MIN_VALUE) || UtilsFloat.equals(val, 0.0)) {
            return false;
        }
        return true;
    }

    /**
     * The fragment lookups return the class for the caller to instantiate, or null after logging
     * when the class cannot be loaded.
     */
    public static Class<?> getStartMapFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.StartMapFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getLocationMapFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.LocationMapFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Loads the location service class once and caches it in sGaoDeLocationService.
     * ClassNotFoundException and SecurityException are logged and give null.
     */
    private static Class<?> getBdLocationService() {
        try {
            if (sGaoDeLocationService == null) {

                sGaoDeLocationService = Class.forName("zct.hsgd.component.location.BdLocationService");
            }
            return sGaoDeLocationService;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (SecurityException e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Every getter goes through here, so the file is opened from WinBase's application context
     * rather than from a caller's context.
     */
    public static SharedPreferences getLocationShare() {
        return WinBase.getApplicationContext().getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);
    }

    public static Class<?> getRetailSalerDealerPickerFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.RetailSalerDealerPickerFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;

    }

    public static Class<?> getRetailSalerDealerPickerNewTvFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.RetailSalerDealerPickerNewTvFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;

    }

    public static Class<?> getHxSdkBaiduMapFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.HxSdKBaiduMapsFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;

    }

    /**
     * Calls the map SDK's static initialize(Context) by reflection with the application context.
     * Returns true only when that call returns normally, and false after logging any lookup or
     * invocation failure.
     */
    public static boolean initSdk() {
        boolean flag = false;
        try {
            Class<?> cls = Class.forName("com.baidu.mapapi.SDKInitializer");
            Method method = cls.getMethod("initialize", Context.class);
            method.invoke(null, WinBase.getApplicationContext());
            return true;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        return flag;
    }

    public static void startLocationService(Context context) {
    }

    private static void startLocation(Context context) {
    }

    /**
     * Creates the geocode search class through its no-argument constructor and runs query with the
     * given text and callback. Any failure is logged, and this method then never calls the
     * callback.
     */
    public static void getGpsPoint(Context context, String param, IWinGeocodeSearchCallBack callmBack) {

        try {
            Class<?> cls = Class.forName("zct.hsgd.component.poi.WinGeocodeSearch");
            Method method = cls.getMethod("query", Context.class, String.class, IWinGeocodeSearchCallBack.class);
            Object object = cls.newInstance();
            method.invoke(object, context, param, callmBack);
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
     * Delegates to a static method that takes the target latitude and longitude and returns the
     * distance as text. An empty string means the class lookup or the call failed.
     */
    public static String getDistance(double lat, double lng) {
        try {
            Class<?> tool = Class.forName("zct.hsgd.component.poi.GaoDeMapUtils");
            Method method = tool.getMethod("getCalculateLineDistance", double.class, double.class);
            return (String) method.invoke(null, lat, lng);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return "";
    }


    /**
     * Returns the weighted mean of three values, with the weights read as three "|"-separated
     * numbers from ErrorInfoConstants.getErrMsg(99999).
     */
    public static double getWeightValue(double data1, double data2, double data3) {
        double param = 1;

        String result = ErrorInfoConstants.getErrMsg(99999);

        String[] params = null;

        boolean isGood = false;

        // An empty message leaves isGood false. Otherwise the split result is accepted only when
        // it has exactly three parts, so "2|1" or "2|1|1|1" falls back to the defaults.
        if (TextUtils.isEmpty(result)) {
            isGood = false;
        } else {
            params = result.split("\\|");
            isGood = isGood | true;
        }

        isGood = isGood && ((params != null) && (params.length == 3));

        double vlue1, vlue2, vlue3;
        vlue1 = vlue2 = vlue3 = 0;
        if (isGood) {
            // If any part is not a number, all three weights reset to the defaults, so a partly
            // parsed set is never used.
            try {
                vlue1 = Double.parseDouble(params[0]);
                vlue2 = Double.parseDouble(params[1]);
                vlue3 = Double.parseDouble(params[2]);
            } catch (Exception e) {
                WinLog.e(e);
                vlue1 = 1;
                vlue2 = 0.5;
                vlue3 = 0.2;
            }
        } else {
            // Default weights are 1, 0.5 and 0.2. For inputs 10, 20 and 30 the weighted sum is 10
            // + 10 + 6 = 26, and dividing by 1.7 gives about 15.29.
            vlue1 = 1;
            vlue2 = 0.5;
            vlue3 = 0.2;
        }
        double value = data1 * vlue1 + data2 * vlue2 + data3 * vlue3;
        // Dividing by the weight sum normalises the result. Configured weights that sum to zero
        // give NaN or infinity under double arithmetic.
        param = vlue1 + vlue2 + vlue3;

        return value / param;
    }

    /**
     * Instantiates the POI searcher through its no-argument constructor and casts it to
     * IPoiSearcherIf. Returns null after logging if loading or construction fails.
     */
    public static IPoiSearcherIf getPoiSearcherInstance() {
        IPoiSearcherIf ipoi = null;

        try {
            Class<?> cls = Class.forName("zct.hsgd.component.poi.PoiSearcher");
            Object object = cls.newInstance();
            ipoi = (IPoiSearcherIf) object;

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return ipoi;
    }

    public static Class<?> getRetailSalerRegisterStartMapFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.RetailSalerRegisterStartMapFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> loadMapFragment() {
        try {
            return Class.forName("zct.hsgd.component.poi.RetailMarkerFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Loads and caches the POI info class, then calls its static start(Context, ICallback).
     * Returns true only when start returns normally.
     */
    public static boolean initInfoSdk(Context context, ILocationProvider.ICallback back) {
        boolean flag = false;
        try {
            if (sLocationMap == null) {
                sLocationMap = Class.forName("zct.hsgd.component.poi.RetailMapPoiInfoFragment");
            }
            if (sLocationMap != null) {
                Method method = sLocationMap.getMethod("start", Context.class, ILocationProvider.ICallback.class);
                method.invoke(null, context, back);
                flag = true;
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
        return flag;
    }

    /**
     * Checks the two permission codes below together and reports a single outcome through the
     * callback.
     */
    public static void checkLocationPermission(Context context, ICheckPermissionCallback callback) {
        // 这里和权限检查的顺序有关系，必须和int 的值对应
        int[] permision = new int[]{6, 5};
        checkPermission(context, callback, permision);
    }

    /**检查权限
     */
    public static void checkPermission(Context context, ICheckPermissionCallback callback, int... permision) {
        // Each call builds a fresh checker, so separate checks share no state.
        PermissionCheck permissionCheck = new PermissionCheck(context, callback, permision);
        permissionCheck.startCheck();
    }

    public interface ICheckPermissionCallback {
        byte ACCREDIT = 1;// 有权限
        byte FORBIDDEN = 2; // 权限不够
        byte UNABLE_REQUEST = 3; // 无法启动对话框（有关权限的），只能通过字面宣传

        /**检查结果
         * @param result
         */
        void checkResult(int result);
    }

    /**
     * Runs one permission check and delivers at most one result to the callback, either
     * synchronously from startCheck or later from the activity's permission listener.
     */
    private static class PermissionCheck {
        private ICheckPermissionCallback mCallback;
        private Context mActivity;
        private int[] mPermisions;

        private IPermissionListener mPermissionListener = new IPermissionListener() {
            @Override
            public void onPermissionGranted(int requestCODE, String[] permissions, int[] grantResults) {
                // Only request code 100 is handled. A result under any other code produces no
                // callback.
                switch (requestCODE) {
                    case 100:
                        // UtilsPermission.isSuccessfulGetPermission decides from the grant results
                        // whether to report ACCREDIT or FORBIDDEN.
                        if (UtilsPermission.isSuccessfulGetPermission(requestCODE, grantResults)) {
                            // 已经获得权限直接回调
                            mCallback.checkResult(ICheckPermissionCallback.ACCREDIT);
                        } else {
                            mCallback.checkResult(ICheckPermissionCallback.FORBIDDEN);
                        }
                }

            }
        };

        public PermissionCheck(Context activity, ICheckPermissionCallback callback, int[] permisions) {
            this.mActivity = activity;
            this.mCallback = callback;
            this.mPermisions = permisions;
        }

        /**
         * A null callback ends the check silently because there is nobody to tell. The remaining
         * checks follow in order, and the first one that matches sends the result.
         */
        public void startCheck() {
            if (mCallback == null) {
                return;
            }
            if (mActivity == null || mPermisions == null || mPermisions.length < 1) {
                // 没有上下文，权限为空，无法启动定位
                mCallback.checkResult(ICheckPermissionCallback.UNABLE_REQUEST);
                return;
            }
            if (UtilsPermission.needPermission(mActivity, mPermisions)) {
                // 只有 WinStatBaseActivity 能发起权限请求，否则直接回调
                if (mActivity instanceof WinStatBaseActivity) {
                    WinStatBaseActivity activity = (WinStatBaseActivity) mActivity;
                    // The listener is installed before the request so the activity can route the
                    // result back to this checker's callback.
                    activity.setPermissionListener(mPermissionListener);
                    UtilsPermission.requestPermission(activity, mPermisions);
                } else {
                    mCallback.checkResult(ICheckPermissionCallback.UNABLE_REQUEST);
                }
            } else {
                // 已经获得权限直接回调
                mCallback.checkResult(ICheckPermissionCallback.ACCREDIT);
            }
        }

    }

    /**
     * Plain latitude and longitude pair passed to IWinGeocodeSearchCallBack. toString joins them
     * as latitude, comma, longitude, so 31.2 and 121.5 give "31.2,121.5".
     */
    public static class WinGps {

        /**
         * 万能的经纬度
         */
        private double mWgLat = 0.0;
        private double mWgLon = 0.0;

        public WinGps(final double lat, final double lon) {
            this.setWgLat(lat);
            this.setWgLon(lon);
        }

        public double getWgLat() {
            return mWgLat;
        }

        public void setWgLat(final double wgLat) {
            this.mWgLat = wgLat;
        }

        public double getWgLon() {
            return mWgLon;
        }

        public void setWgLon(final double wgLon) {
            this.mWgLon = wgLon;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(mWgLat);
            sb.append(",");
            sb.append(mWgLon);
            return sb.toString();
        }

    }


    /**
     * Contract for the object that getPoiSearcherInstance creates by reflection; callers reach the
     * search only through these methods.
     */
    public interface IPoiSearcherIf {
        /**
         * 初始化搜索
         *
         * @param fixTypes           限制查找类型
         * @param latLon             经度纬度
         * @param radius             查找半径
         * @param keyWord            关键字
         * @param getPoiSearchResult 回调
         */
        public void init(int[] fixTypes, double latLon, double radius, String keyWord, IGetPoiSearchResult getPoiSearchResult);

        public String getName();

        public String getAddress();

        public List<String> getSuggestCityList();

        public double getLatitude();

        public double getLongitude();

        public void startSearch();

        public void destroy();

    }

    /**
     * Callbacks that a POI search reports through; the instance is passed to IPoiSearcherIf.init.
     */
    public interface IGetPoiSearchResult {
        public void onGetPoiSuccess();

        public void onGetPoiError();

        public void onGetPoiAmbiguousKeyword();

        public void onGetPoiDetailResult();
    }

    /**
     * Callback given to getGpsPoint, which receives the geocoded point as a WinGps.
     */
    public interface IWinGeocodeSearchCallBack {
        public void onGeocodeSearched(WinGps winGps);
    }

}
