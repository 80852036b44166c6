/*
 * Runs as a started service that asks the location client for one high-accuracy fix and, if no
 * valid position is stored yet, first seeds preferences from the system's last known location.
 * Each callback goes through mListener: every non-null fix is appended to a text log, and a usable
 * one is converted, written to the "bd_location" preferences, announced with a local
 * "LOCATION_UPDATED" broadcast, and then the client is torn down and the service stops. Failures
 * go through locationFailed, which counts consecutive misses in mRetryCount and gives up on the
 * third. onStartCommand, the listener and stopLocation share mClient, which is null whenever no
 * client is running.
 */
package zct.hsgd.component.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.GaoDeMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.poi.GaoDeMapUtils;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsHardwareInfo;
import zct.hsgd.winbase.winlog.WinLog;

@SuppressWarnings("StaticFieldLeak")
public class GaoDeLocationService extends Service{

    /**
     * Created in onStartCommand and set back to null by stopLocation, so a later start builds a
     * new client.
     */
    private AMapLocationClient mClient;
    /**
     * Counts consecutive failed callbacks; reset to 0 on success, on each onStartCommand and when
     * the service gives up.
     */
    private int mRetryCount = 0;
    /**
     * With 2, the first and second failures only increment the count, and the third (count already
     * 2) stops the service.
     */
    private static final int MAXRETRYCOUNT = 2;

    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix counts as a failure but is not logged to the file or sent as telemetry.
            if (aMapLocation == null) {
                locationFailed(aMapLocation);
                return;
            }

            // Runs before the error check, so failed fixes are also appended to the file. The
            // coordinates of aMapLocation are left as the SDK gave them.
            saveLocationToFile(aMapLocation);

            // A non-zero error code means the SDK has no fix; the fix was still written to the log
            // above.
            if (aMapLocation.getErrorCode() != 0){
                locationFailed(aMapLocation);
                return;
            }

            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();

            // A position of exactly 0,0 on both axes is treated as no fix rather than a real
            // coordinate.
            if (Double.compare(lat, 0) == 0 && Double.compare(lng, 0) == 0) {
                locationFailed(aMapLocation);
                return;
            }

            // The conversion is done here on the restored original values; saveLocationToFile put
            // them back so they are not converted twice.
            Gps gps = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            aMapLocation.setLatitude(gps.getWgLat());
            aMapLocation.setLongitude(gps.getWgLon());

            saveLocationToSp(aMapLocation);

            GaoDeMapHelper.setGetted(true);
            // stopLocation must run before stopSelf so the client is released and mClient is
            // nulled within this callback.
            stopLocation();
            stopSelf();
            mRetryCount = 0;

            Intent intent = new Intent("LOCATION_UPDATED");
            LocalBroadcastManager.getInstance(GaoDeLocationService.this).sendBroadcast(intent);

            WinStatHelper.getInstance().addClickEvent(getApplicationContext(),"FC_LOCATION_SUCCESS","","",aMapLocation.toString());
        }
    };

    /**
     * Keys carry a "bd_" prefix and are read back by other code, so renaming any of them breaks
     * those readers. apply() writes in the background, so the broadcast sent just after may arrive
     * before the disk write completes.
     */
    private void saveLocationToSp(AMapLocation aMapLocation) {
        SharedPreferences.Editor editor = getShared().edit();
        editor.putString("bd_lon", String.valueOf(aMapLocation.getLongitude()));
        editor.putString("bd_lat", String.valueOf(aMapLocation.getLatitude()));
        editor.putInt("bd_type", aMapLocation.getLocationType());
        editor.putString("bd_street", aMapLocation.getStreet());
        editor.putString("bd_district", aMapLocation.getDistrict());
        editor.putString("bd_city", aMapLocation.getCity());
        editor.putString("bd_address", aMapLocation.getAddress());
        editor.putString("bd_province", aMapLocation.getProvince());
        editor.putFloat("bd_raduis", aMapLocation.getAccuracy());
        editor.putString("bd_coortype", "COORD_TYPE_GCJ");
        editor.putLong("bd_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Writes the position converted from GCJ to WGS84, then gives the caller's object back its
     * original coordinates.
     */
    private void saveLocationToFile(AMapLocation aMapLocation) {
        // These originals are put back after writing, because the listener later checks and
        // converts the same object.
        double origLat = aMapLocation.getLatitude();
        double origLon = aMapLocation.getLongitude();
        Gps gps = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        aMapLocation.setLatitude(gps.getWgLat());
        aMapLocation.setLongitude(gps.getWgLon());

        File file = new File(UtilsDir.getFilesPath(), "locationText");
        // Called before the existence check, so the file is recreated below whenever that call
        // leaves it absent.
        UtilsFile.compareToFileSize(file);
        if (!file.exists()){
            try {
                // A failure here is only printed; the append stream in writeToFile then tries to
                // open the file anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writeToFile(aMapLocation, file);
        aMapLocation.setLatitude(origLat);
        aMapLocation.setLongitude(origLon);
    }

    /**
     * Appends one slash-separated line per call: user name, phone model with SDK level, app
     * version, latitude, longitude and the current time.
     */
    private void writeToFile(AMapLocation aMapLocation, File file) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file, true)));
            bw.write(AccountHelper.getInstance(getApplicationContext()).getUserName() + "/"
                    + UtilsHardwareInfo.getPhoneModel() + " " + Build.VERSION.SDK_INT + "/"
                    + UtilsApplication.getApplicationVersion(getApplicationContext()) + "/"
                    + aMapLocation.getLatitude() + "/" + aMapLocation.getLongitude() + "/"
                    + UtilsDate.getNow());
            bw.write("\n");
        } catch (Exception e) {
            // Any failure while writing is logged and swallowed, so location handling carries on
            // even if the log line is lost.
            WinLog.e(e);
        } finally {
            if (bw != null) {
                try {
                    // Closing also flushes the buffered text; without it the line would not reach
                    // the file.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start builds a client; later starts reuse it, restarting it if it has
        // stopped.
        if (mClient == null) {
            try {
                mClient = GaoDeMapUtils.newLocationClient(getApplicationContext());
                mClient.setLocationOption(getOptions());
                mClient.setLocationListener(mListener);
                mClient.startLocation();

                // When no valid position is stored, the system providers' cached fixes are used as
                // a quick fallback while the client searches.
                if (!GaoDeMapHelper.isValidLocation(GaoDeMapHelper.getLocation(getApplicationContext()))) {
                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    if (null != locationManager) {
                        List<String> providerList = locationManager.getAllProviders();
                        if (UtilsCollections.isEmpty(providerList)) {
                            mRetryCount = 0;
                            // With no providers there is nothing to fall back on, so the start
                            // finishes here with the client already running.
                            return START_STICKY;
                        }
                        // The first provider whose last known location is valid wins; the rest are
                        // skipped by the break.
                        for (String provider : providerList) {
                            @SuppressWarnings("MissingPermission")
                            Location location = locationManager.getLastKnownLocation(provider);
                            if (GaoDeMapHelper.isValidLocation(location)) {
                                final SharedPreferences.Editor editor = getShared().edit();
                                editor.putString("bd_lon", String.valueOf(location.getLongitude()));
                                editor.putString("bd_lat", String.valueOf(location.getLatitude()));
                                // Type 8 marks a value taken from the system providers; only
                                // coordinates are written, so address fields keep their older
                                // values.
                                editor.putInt("bd_type", 8);
                                editor.apply();
                                break;
                            }
                        }
                    }
                } else {
                    // A valid stored position exists but the helper's in-memory coordinates are
                    // both 0, so sysWithPref is called.
                    if (UtilsFloat.equals(GaoDeMapHelper.getLatitude(), 0) &&
                            UtilsFloat.equals(GaoDeMapHelper.getLongitude(), 0)) {
                        GaoDeMapHelper.sysWithPref(getApplicationContext());
                    }
                }
            } catch (SecurityException | IllegalStateException e) {
                WinLog.e(e);
                mRetryCount = 0;
                // Passing null means no telemetry is sent; the failure only drives the retry count
                // and the first-failure broadcast.
                locationFailed(null);
            }
        } else if (!mClient.isStarted()) {
            mClient.startLocation();
        }

        mRetryCount = 0;
        // START_STICKY asks the system to restart the service if it is killed while still running.
        return START_STICKY;
    }

    private SharedPreferences getShared() {
        return getApplicationContext().getSharedPreferences("bd_location", Context.MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the client if the service is destroyed before a fix arrives.
        stopLocation();
        super.onDestroy();
    }

    private void stopLocation(){
        // A client that was created but is not started is left as it is, and mClient stays set.
        if (mClient != null && mClient.isStarted()) {
            mClient.unRegisterLocationListener(mListener);
            mClient.stopLocation();
            mClient.onDestroy();
            mClient = null;
        }
    }

    private AMapLocationClientOption getOptions() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Disabling the cache asks for a fresh fix instead of a previously cached result.
        option.setLocationCacheEnable(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        return option;
    }

    private void locationFailed(AMapLocation aMapLocation){
        if (mRetryCount >= MAXRETRYCOUNT){
            stopLocation();
            stopSelf();
            mRetryCount = 0;
        }else {
            // Only the first failure in a run marks the position as not obtained and broadcasts,
            // so listeners are told once and not on every retry.
            if (mRetryCount == 0){
                GaoDeMapHelper.setGetted(false);
                Intent intent = new Intent("LOCATION_UPDATED");
                LocalBroadcastManager.getInstance(GaoDeLocationService.this).sendBroadcast(intent);
            }
            mRetryCount++;
        }

        // A null fix has no coordinates or error code to report, so it sends no failure event.
        if (aMapLocation != null){
            try {
                JSONObject jo = new JSONObject();
                jo.put("lat", aMapLocation.getLatitude());
                jo.put("lon", aMapLocation.getLongitude());
                if (aMapLocation.getErrorCode() != 0){
                    String strError = "location error," + aMapLocation.getErrorCode() + " : " + aMapLocation.getErrorInfo();
                    jo.put("error", strError);
                    WinLog.e(strError);
                }
                WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_FAILED", "", "", jo.toString());
            }catch (Exception e){
                WinLog.e(e);
            }
        }
    }
}
