/*
 * Builds a device diagnosis screen showing hardware, OS, app, network, permission, user and crash
 * details, and copies each value into a JSON report that the user can upload. onCreateView fills
 * the sections that need no waiting and starts two reachability checks on background threads. When
 * the check against the query server's host finishes, onPostExecute runs setAuthorityInfoText,
 * which calls setUserInfoText, which calls setCrashInfoText; only that last step reveals the
 * upload section, hides the progress bar and wires the upload button. Every step writes into the
 * shared mDiagnosisInfo, the map callback supplies mCurrentLocation, and setUserInfoText supplies
 * mMobile for the upload. Two checkboxes write photo settings straight to shared preferences.
 */
package zct.hsgd.wincrm.frame.common;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.ILocationChange;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.libadapter.baidulocation.WinLocationHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p4xx.WinProtocol446New;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.widget.MapContainer;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsHardwareInfo;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 设备诊断
 */

public class RetailFC2242Fragment extends WinResBaseFragment {
    /**
     * Target of the first reachability check. onPostExecute also compares the finished task's URL
     * against this exact string to tell the two checks apart, so any other URL is treated as the
     * query-server check.
     */
    private static final String URL_BAIDU = "http://www.baidu.com";

    /**
     * Report sent on upload, keyed by the names given to putJsonStr. It is recreated empty on each
     * onCreateView, and a later put with the same key overwrites the earlier value, as the
     * permission listener does for the location and camera keys.
     */
    private JSONObject mDiagnosisInfo;
    private ScrollView mScrollView;
    /**
     * Reachability rows; each shows a connecting text until its NetPing finishes.
     */
    private TextView mIsConnectBaidu, mIsConnectRetail;
    /**
     * Last position from the map callback. It stays null until the first fix, and in that case the
     * upload carries no location keys.
     */
    private WinLocation mCurrentLocation;
    /**
     * Filled by setUserInfoText and passed to the upload protocol together with the report bytes.
     */
    private String mMobile;

    //更改HttpURLConnection的UserAgent
    public static void changeUserAgent(HttpURLConnection connection) {
        // Adds the app's tag to the User-agent header only when it isn't already there, so calling
        // this twice on one connection leaves a single copy. With an existing agent "A" and no
        // platform name resource, the header becomes "A;zct;hsgd"; with no agent it is just
        // "zct;hsgd".
        String agent = connection.getRequestProperty("User-agent");
        String addedString = getAddedUserAgentString();
        if (TextUtils.isEmpty(agent)) {
            connection.setRequestProperty("User-agent", addedString);
        } else if (!agent.contains(addedString)) {
            connection.setRequestProperty("User-agent", agent + ";" + addedString);
        }
    }

    //获取UserAgent，在原有的UserAgent地址后面追上一个追加地址
    private static String getAddedUserAgentString() {
        // Looks up the string resource named platform_name by name. An id of zero or less means no
        // such resource, and both that case and an empty value fall back to the bare tag;
        // otherwise the name is appended after another semicolon.
        int platform = UtilsResource.getStringResIdByName("platform_name");
        if (platform <= 0) {
            return "zct;hsgd";
        }

        String platformName = WinBase.getApplication().getString(platform);
        if (TextUtils.isEmpty(platformName)) {
            return "zct;hsgd";
        }
        return "zct;hsgd;" + platformName;
    }

    /**
     * setContentView and the ScrollView lookup must come first, because every setter uses
     * findViewById and scrollBottom posts to mScrollView. The phone, software, app and network
     * sections each end with scrollBottom.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_acvt_software_diagnosis);

        mDiagnosisInfo = new JSONObject();

        mScrollView = (ScrollView) findViewById(R.id.sll_check_list);

        setPhoneInfoText();
        setSoftWareInfoText();
        setAppInfoText();
        setNetWorkInfoText();
        setMapView();
        setCanmeraStatus();
        setFileUploadStatus();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shows the network type, then a status line. That line holds the Wi-Fi SSID when Wi-Fi is
     * connected, or the type text otherwise, followed by a connected or disconnected suffix. It
     * then starts the two reachability checks, whose results arrive later through
     * NetPing.onPostExecute.
     */
    private void setNetWorkInfoText() {
        String networkType = UtilsNetwork.getNetworkType(mActivity);
        String networkTypeText = String.format(getString(R.string.diagnosis_network_environment), networkType);
        setText(R.id.tv_network_environment, networkTypeText);
        putJsonStr("netInfo", networkType);

        boolean isWifiConnected = UtilsNetwork.isWifiConnected(mActivity);
        StringBuilder networkStatus = new StringBuilder();
        if (isWifiConnected) {
            networkStatus.append(getConnectWifiSsid());
        } else {
            networkStatus.append(networkTypeText);
        }
        if (UtilsNetwork.isNetworkConnected(mActivity)) {
            networkStatus.append(getString(R.string.diagnosis_network_connected));
        } else {
            networkStatus.append(getString(R.string.diagnosis_network_disconnected));
        }
        networkTypeText = String.format(getString(R.string.diagnosis_network_status), networkStatus.toString());
        setText(R.id.tv_network_status, networkTypeText);
        putJsonStr("wifis", networkStatus.toString());

        mIsConnectBaidu = (TextView) findViewById(R.id.tv_network_connect_baidu);
        mIsConnectRetail = (TextView) findViewById(R.id.tv_network_connect_retail);
        // Both rows show this connecting text until their check reports back.
        String connectingString = getString(R.string.diagnosis_network_connecting);
        mIsConnectBaidu.setText(String.format(getString(R.string.diagnosis_network_connect_baidu), connectingString));
        mIsConnectRetail.setText(String.format(getString(R.string.diagnosis_network_connect_retail), connectingString));

        // With plain execute(), AsyncTasks run one after another, so the retail ping starts only
        // after this one finishes. Each ping can take up to its 3 second connect timeout plus its
        // 3 second read timeout.
        new NetPing().execute(URL_BAIDU);

        Uri uri = Uri.parse(NaviHelper
                .getInstance(mActivity)
                .getQueryUrl());
        StringBuilder url = new StringBuilder();
        url.append(uri.getScheme())
                .append("://")
                .append(uri.getHost());
        int port = uri.getPort();
        // -1 means the URL has no explicit port
        if (-1 != port) {
            url.append(":").append(port);
        }
        new NetPing().execute(url.toString());
        findViewById(R.id.rl_network_info).setVisibility(View.VISIBLE);
        scrollBottom();
    }

    /**
     * Uses the application context for the Wi-Fi service and logs the full connection info. The
     * SSID is returned as WifiInfo reports it, which wraps the name in double quotes when it
     * decodes as UTF-8.
     */
    private String getConnectWifiSsid() {
        Context mContext = getApplicationContext();
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        WinLog.t("wifiInfo", wifiInfo.toString());
        WinLog.t("SSID", wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }

    /**
     * Reports the version string from UtilsApplication under appver and reveals the app section.
     */
    private void setAppInfoText() {
        String appVersion = UtilsApplication.getApplicationVersion(mActivity);
        String appVersionText = String.format(getString(R.string.diagnosis_app_version), appVersion);
        setText(R.id.tv_app_version, appVersionText);
        putJsonStr("appver", appVersion);
        findViewById(R.id.rl_app_info).setVisibility(View.VISIBLE);
        scrollBottom();
    }

    /**
     * The OS is fixed to Android in the report; the release string from Build.VERSION goes both to
     * the screen and to osver.
     */
    private void setSoftWareInfoText() {
        putJsonStr("softEnviroment", "Android");
        String systemModelText = String.format(getString(R.string.diagnosis_system_model), android.os.Build.VERSION.RELEASE);
        setText(R.id.tv_system_model, systemModelText);
        putJsonStr("osver", android.os.Build.VERSION.RELEASE);
        findViewById(R.id.rl_software_info).setVisibility(View.VISIBLE);
        scrollBottom();
    }

    /**
     * Fills the brand, model and CPU rows from Build and UtilsHardwareInfo, each mirrored under
     * its own report key, then the total and free storage rows.
     */
    private void setPhoneInfoText() {
        String brandText = String.format(getString(R.string.diagnosis_phone_brand), android.os.Build.BRAND);
        setText(R.id.tv_phone_brand, brandText);
        putJsonStr("manufacturer", android.os.Build.BRAND);
        String deviceTypeText = String.format(getString(R.string.diagnosis_phone_type), android.os.Build.MODEL);
        setText(R.id.tv_phone_type, deviceTypeText);
        putJsonStr("deviceType", android.os.Build.MODEL);
        String cpuText = String.format(getString(R.string.diagnosis_phone_cpu), UtilsHardwareInfo.getCpuType());
        setText(R.id.tv_phone_cpu, cpuText);
        putJsonStr("cpu", UtilsHardwareInfo.getCpuType());
        // ramText receives the ROM size and romText the RAM size. As a result, the display string
        // gets the RAM figure as its first argument and the ROM figure as its second, while the
        // JSON value reads ROM first and RAM second.
        String ramText = UtilsHardwareInfo.getRomSize();
        String romText = UtilsHardwareInfo.getRamSize();
        String storageText = String.format(getString(R.string.diagnosis_phone_storage), romText, ramText);
        setText(R.id.tv_phone_storage, storageText);
        putJsonStr("totalDiskSpaceInBytes", ramText + "(ROM)," + romText + "(RAM)");

        // Same pairing for free space: ramText holds the free ROM and romText the available
        // memory. Both are converted to GB by calcRomSize before display and report.
        ramText = calcRomSize(String.valueOf(UtilsHardwareInfo.getFreeRomSize()));
        romText = calcRomSize(String.valueOf(UtilsHardwareInfo.getAvailMemory()));
        String availableStorageText = String.format(getString(R.string.diagnosis_phone_available_storage), romText, ramText);
        setText(R.id.tv_phone_available_storage, availableStorageText);
        putJsonStr("freeDiskSpaceInBytes", ramText + "(ROM)," + romText + "(RAM)");
        scrollBottom();
    }

    /**
     * Posting defers the scroll until the queued layout has run, so the newly shown section has
     * its height when fullScroll moves to the bottom.
     */
    private void scrollBottom() {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Converts a byte count given as a decimal string to gigabytes by dividing by 1024 three
     * times, then rounds up to two decimals. Division by 1024 always terminates in decimal, so
     * BigDecimal.divide without a scale won't throw. For 1000000000 the quotient is 0.9313...,
     * times 100 is 93.13..., ceil gives 94, so the result is "0.94GB"; 5368709120 gives "5.0GB". A
     * non-numeric string throws NumberFormatException.
     */
    private String calcRomSize(String s) {
        BigDecimal temp1024 = new BigDecimal("1024");
        BigDecimal bd = new BigDecimal(s);
        bd = bd.divide(temp1024).divide(temp1024).divide(temp1024);
        Double d = Double.valueOf(bd.toString());
        d = Math.ceil(d * 100) / 100;
        return d.toString() + "GB";
    }


    /**
     * Third step of the chain, run when the query-server check finishes. It installs the
     * permission listener first, then reports each permission. Location and camera are checked,
     * requested when missing and shown as closed until granted; network, gallery and push are
     * always reported open without a check. It ends by calling setUserInfoText.
     */
    private void setAuthorityInfoText() {
        mActivity.setPermissionListener(new IPermissionListener() {
            @Override
            public void onPermissionGranted(int requestCode, String[] per, int[] grantResults) {
                String successString = getString(R.string.diagnosis_authority_open);
                String failureString = getString(R.string.diagnosis_authority_close);
                if (5 == requestCode) {
                    String rtnString = "";
                    if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                        rtnString = String.format(getString(R.string.diagnosis_authority_location),
                                successString);
                        putJsonStr("locationPermittion", successString);
                    } else {
                        rtnString = String.format(getString(R.string.diagnosis_authority_location),
                                failureString);
                        putJsonStr("locationPermittion", failureString);
                        UtilsPermission.permissionDialog(mActivity);
                    }
                    setText(R.id.tv_authority_location, rtnString);
                } else if (4 == requestCode) {
                    String rtnString = "";
                    if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                        rtnString = String.format(getString(R.string.diagnosis_authority_camera),
                                successString);
                        putJsonStr("takePhotoPermittion", successString);
                    } else {
                        rtnString = String.format(getString(R.string.diagnosis_authority_camera),
                                failureString);
                        putJsonStr("takePhotoPermittion", failureString);
                        UtilsPermission.permissionDialog(mActivity);
                    }

                    setText(R.id.tv_authority_camera, rtnString);
                }
            }
        });

        String successString = getString(R.string.diagnosis_authority_open);
        String failureString = getString(R.string.diagnosis_authority_close);
        String rtnString = String.format(getString(R.string.diagnosis_authority_network),
                successString);
        setText(R.id.tv_authority_network, rtnString);
        putJsonStr("netPermittion", successString);
        // The request goes out asynchronously, so the row and report say closed until the listener
        // above updates them.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.FINE_LOCATION)) {
            rtnString = String.format(getString(R.string.diagnosis_authority_location), failureString);
            UtilsPermission.requestPermission(mActivity, UtilsPermission.FINE_LOCATION);
            putJsonStr("locationPermittion", failureString);
        } else {
            rtnString = String.format(getString(R.string.diagnosis_authority_location), successString);
            putJsonStr("locationPermittion", successString);
        }
        setText(R.id.tv_authority_location, rtnString);

        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
            rtnString = String.format(getString(R.string.diagnosis_authority_camera), failureString);
            putJsonStr("takePhotoPermittion", failureString);
        } else {
            rtnString = String.format(getString(R.string.diagnosis_authority_camera), successString);
            putJsonStr("takePhotoPermittion", successString);
        }
        setText(R.id.tv_authority_camera, rtnString);
        rtnString = String.format(getString(R.string.diagnosis_authority_gallery), successString);
        setText(R.id.tv_authority_gallery, rtnString);
        putJsonStr("libraryPermittion", successString);

        rtnString = String.format(getString(R.string.diagnosis_authority_push_msg), successString);
        setText(R.id.tv_authority_push_msg, rtnString);
        putJsonStr("pushPermittion", successString);
        findViewById(R.id.rl_authority_info).setVisibility(View.VISIBLE);
        scrollBottom();

        setUserInfoText();
    }

    /**
     * Reads store name and mobile from mUserInfo, keeping mMobile for the upload. Only the first
     * address is shown, and the user section is made visible only when at least one address
     * exists. It then continues with setCrashInfoText.
     */
    private void setUserInfoText() {
        String storeName = mUserInfo.getString("storeName");
        String storeNameText = String.format(getString(R.string.diagnosis_user_saler_name), storeName);
        setText(R.id.tv_user_saler_name, storeNameText);
        putJsonStr("storename", storeName);
        mMobile = mUserInfo.getString("mobile");
        String mobileNoText = String.format(getString(R.string.diagnosis_user_phone_num), mMobile);
        setText(R.id.tv_user_phone_num, mobileNoText);
        putJsonStr("mobile", mMobile);
        ArrayList<UserAddress> userAddressList = mUserInfo.getAddresses(mActivity);
        if (!UtilsCollections.isEmpty(userAddressList)) {
            String street = userAddressList.get(0).getAddress2();
            String streetText = String.format(getString(R.string.diagnosis_user_address), street);
            setText(R.id.tv_user_address, streetText);
            putJsonStr("address", street);
            findViewById(R.id.rl_user_info).setVisibility(View.VISIBLE);
        }
        scrollBottom();

        setCrashInfoText();
    }

    /**
     * Checks one URL per instance. The URL passed to execute is kept in a field so onPostExecute
     * knows which row to update; AsyncTask makes fields written in doInBackground visible in
     * onPostExecute.
     */
    private class NetPing extends AsyncTask<String, Integer, Boolean> {
        private String url;

        @Override
        protected Boolean doInBackground(String... params) {
            url = params[0];
            return isInternetAccess(url);
        }

        /**
         * is access internet
         *
         * @param url url
         * @return if can connection in 3 seconds
         */
        private boolean isInternetAccess(String url) {
            // Returns false without opening a connection when there is no network, and on a
            // malformed URL or any I/O failure, including a timeout. Only an HTTP 200 response
            // counts as reachable, so an error status or a redirect that isn't followed reads as
            // not reachable.
            boolean isAccess = false;
            if (UtilsNetwork.isNetworkConnected(mActivity)) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asks the server not to keep the connection alive; the disconnect in finally
                    // releases it on every path.
                    connection.setRequestProperty("Connection", "close");
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    changeUserAgent(connection);
                    connection.connect();
                    if (connection.getResponseCode() == 200) {
                        isAccess = true;
                    }
                } catch (MalformedURLException e) {
                    WinLog.e(e);
                    isAccess = false;
                } catch (IOException e) {
                    WinLog.e(e);
                    isAccess = false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return isAccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A fragment no longer attached can't read its resources, so the result is dropped.
            // For the query-server check, this also means the rest of the chain never runs.
            if (!isAdded()) {
                return;
            }
            // Both branches choose the same true-or-closed text. Only the query-server branch goes
            // on to the permission step, so with the tasks running in order, that step follows
            // both checks.
            if (url.equals(URL_BAIDU)) {
                String successString = "";
                if (result) {
                    successString = getString(R.string.diagnosis_switcher_true);
                } else {
                    successString = getString(R.string.diagnosis_switcher_close);
                }
                String isConnectBaiduText = String.format(getString(R.string.diagnosis_network_connect_baidu), successString);
                mIsConnectBaidu.setText(isConnectBaiduText);
                putJsonStr("isEnableLinkToBaidu", successString);
            } else {
                String successString = "";
                if (result) {
                    successString = getString(R.string.diagnosis_switcher_true);
                } else {
                    successString = getString(R.string.diagnosis_switcher_close);
                }
                String isConnectRetailText = String.format(getString(R.string.diagnosis_network_connect_retail), successString);
                mIsConnectRetail.setText(isConnectRetailText);
                putJsonStr("isEnableLinkToWinRetail", successString);
                setAuthorityInfoText();
            }
        }
    }

    /**
     * Last step of the chain. The crash page comes from the shared value crashclass; an empty
     * value shows an empty page name, and a null value makes put remove the lastCrashView key.
     * Without a crash record, path and time are empty strings. It then reveals the crash and
     * upload sections, hides the progress bar, and gives the upload button its listener only here.
     */
    private void setCrashInfoText() {
        String crashActivityName = WinBaseShared.getShared(mActivity, "crashclass");
        String crashRecordText = "";
        if (!TextUtils.isEmpty(crashActivityName)) {
            crashRecordText = String.format(getString(R.string.diagnosis_crash_page), crashActivityName);
        } else {
            crashRecordText = String.format(getString(R.string.diagnosis_crash_page), "");
        }
        setText(R.id.tv_crash_page, crashRecordText);
        putJsonStr("lastCrashView", crashActivityName);
        WinStatHelper.CrashTime crashTime = WinStatHelper.getInstance().getCrashTime();
        String crashLogPath = "";
        String crashRecordTime = "";
        if (crashTime != null) {
            crashLogPath = crashTime.path;
            crashRecordTime = UtilsDate.getyyyyMMddHHmmss(crashTime.crashEventTime);
        }
        String crashLogText = String.format(getString(R.string.diagnosis_crash_log), crashLogPath);
        setText(R.id.tv_crash_log, crashLogText);
        putJsonStr("lastCrashLog", crashLogPath);
        String crashTimeText = String.format(getString(R.string.diagnosis_crash_time), crashRecordTime);
        setText(R.id.tv_crash_time, crashTimeText);
        putJsonStr("lastCrashTime", crashRecordTime);
        findViewById(R.id.rl_crash_info).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_upload).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.btn_upload_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new request from the report as it stands. Location keys are
                // added only once the map has reported a position, and repeated clicks overwrite
                // them with the latest fix.
                mActivity.showProgressDialog();
                if (mCurrentLocation != null) {
                    putJsonStr("currentLatitude", "" + mCurrentLocation.getLatitude());
                    putJsonStr("currentLongitude", "" + mCurrentLocation.getLongitude());
                    putJsonStr("currentLocation", mCurrentLocation.getAddress());
                }
                // The report is serialized and sent as bytes in the default charset, which is
                // UTF-8 on Android.
                String diagnosisInfo = mDiagnosisInfo.toString();
                WinProtocol446New winProtocol446New = new WinProtocol446New(mActivity, mMobile, diagnosisInfo.getBytes());
                winProtocol446New.setCallback(getWRP(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int id, Response response, String apiCode) {
                        // The progress dialog is hidden on every result, and removeStrongReference
                        // is given this callback, pairing with the getWRP wrapping above. Code
                        // 44600 counts as success and shows the dialog; any other code is mapped
                        // to a message by ErrorInfoConstants and shown as a toast.
                        mActivity.hideProgressDialog();
                        removeStrongReference(this);
                        if (response.mError == 44600) {
                            showSuccessDialog();
                        } else {
                            String message = ErrorInfoConstants.getErrMsg(response.mError);
                            WinToast.show(mActivity, message);
                        }
                    }
                }));
                winProtocol446New.sendRequest(true);
            }
        });
        scrollBottom();
    }

    /**
     * Hosts the map fragment from WinLocationHelper inside map_layout and hands the container the
     * scroll view. If the helper returns null, no map is added and mCurrentLocation stays null.
     * commitAllowingStateLoss lets the add go through even after state was saved, at the risk of
     * it being lost on restore.
     */
    private void setMapView() {
        final TextView tvLocation = (TextView) findViewById(R.id.tv_location);
        MapContainer mapContainer = (MapContainer) findViewById(R.id.map_layout);
        mapContainer.setScrollView(mScrollView);
        WinResBaseFragment mapFragment = new WinLocationHelper().getSimpleMapFragment(new ILocationChange() {
            @Override
            public void locationChange(final WinLocation location) {
                // Every fix replaces mCurrentLocation, even one with an empty address; the label
                // updates only for a non-empty address. Failures are ignored, so the last fix
                // stays.
                mCurrentLocation = location;
                if (!TextUtils.isEmpty(location.getAddress())) {
                    tvLocation.setText(location.getAddress());
                }
            }

            @Override
            public void locationFail(int iCode, String sName) {

            }
        });
        if (mapFragment != null) {
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.map_layout, mapFragment).show(mapFragment).commitAllowingStateLoss();
        }
    }


    /**
     * The checkbox means "use the system camera". A stored type of "win" shows it unchecked with
     * the switcher true, and any other stored value shows it checked with the switcher false; the
     * switcher is rewritten here to match the type. The checked state is set before the listener
     * is attached, so this initial call doesn't write the preferences again.
     */
    private void setCanmeraStatus() {
        final CheckBox openCameraCheckBox = (CheckBox) findViewById(R.id.checkpanels);
        if (TextUtils.equals("win", UtilsSharedPreferencesCommonSetting.getTakePhotoType())) {
            UtilsSharedPreferencesCommonSetting.setTakePhotoSwither(true);
            openCameraCheckBox.setChecked(false);
        } else {
            UtilsSharedPreferencesCommonSetting.setTakePhotoSwither(false);
            openCameraCheckBox.setChecked(true);
        }
        openCameraCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores "sys" and turns the switcher off; unchecking stores "win" and
                // turns it on, keeping the two preferences in step.
                if (isChecked) {
                    UtilsSharedPreferencesCommonSetting.setTakePhotoSwither(false);
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
                } else {
                    UtilsSharedPreferencesCommonSetting.setTakePhotoSwither(true);
                    UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
                }
            }
        });

    }

    /**
     * Mirrors the upload switch preference. As with the camera box, the state is set before the
     * listener, so only user changes write back.
     */
    private void setFileUploadStatus() {
        final CheckBox fileUploadCheckBox = (CheckBox) findViewById(R.id.fileuploadcheckpanels);
        fileUploadCheckBox.setChecked(UtilsSharedPreferencesCommonSetting.getTakePhotoUploadSwither());
        fileUploadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UtilsSharedPreferencesCommonSetting.setTakePhotoUploadSwither(true);
                } else {
                    UtilsSharedPreferencesCommonSetting.setTakePhotoUploadSwither(false);
                }
            }
        });

    }

    /**
     * A JSONException is only printed and the value is dropped. org.json throws here for a null
     * key, while a null value removes the key instead of storing it.
     */
    private void putJsonStr(String key, String value) {
        try {
            mDiagnosisInfo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog can't be dismissed by touching outside it; its OK action navigates back through
     * NaviEngine.
     */
    private void showSuccessDialog() {
        WinDialogParam p = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setMsgTxt(getString(R.string.diagnosis_upload_report_success))
                .setCancelableonoutside(false)
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        NaviEngine.doJumpBack(mActivity);
                    }
                });

        this.createDialog(p).show();
    }
}
