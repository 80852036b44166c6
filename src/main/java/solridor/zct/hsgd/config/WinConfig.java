/*
 * Static startup and logout hooks for the app's main screen. init registers a configuration XML
 * resource. mainActivityOnCreate picks one of two fragment configuration resources from the user's
 * htvnew flag and starts location, sync, a start-load task, adverts and a phone-status check. When
 * user info exists, it also requests location-based configuration, sends users without a store
 * name or address to complete their profile, shows pending red-packet and share dialogs and then
 * clears them, and signs analytics in. handleLogout resets a preference flag, signs analytics off
 * and returns to the start activity.
 */
package solridor.zct.hsgd.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginOrRegistertMainFragment;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;
import solridor.zct.hsgd.wincrm.frame.utils.RetailSalerShareUtils;
import solridor.zct.hsgd.wincrm.frame.utils.StrUtils;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsLocationConfig;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.libadapter.wincdn.ICdn;
import zct.hsgd.component.libadapter.wincdn.WinCDNHelper;
import zct.hsgd.component.libadapter.winframe.WinFrameHelper;
import zct.hsgd.component.libadapter.winumengsdk.IWinAnalytics;
import zct.hsgd.component.libadapter.winumengsdk.WinUMengHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.task.StartLoadTask;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

public class WinConfig {
    /**
     * Last nonzero coordinates passed to the location callback, kept as strings across calls; null
     * until the first such report.
     */
    private static String mLat;
    private static String mLon;

    public static Intent getLoginIntent(Activity activity, Bundle data) {
        return new Intent(activity, RetailSalerLoginFragment.class);
    }

    public static Intent getRegistIntent(Activity activity, Bundle data) {
        return new Intent(activity, RetailSalerLoginOrRegistertMainFragment.class);
    }

    public static void init() {
        WinBase.getApplicationContext();
        FcFvXMLManager.addSDKResMap(WinBase.getGroupString(), Integer.valueOf(R.xml.configuration_fcfv_solridor));
    }

    public static void registerConfigPage(Activity activity) {
        MallRetailSalerManager.registerConfigPage(activity);
    }

    public static void mainActivityOnCreate(final Activity activity) {
        WinLog.t();
        Context context = WinBase.getApplicationContext();
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(context);
        IWinUserInfo userInfo = userManager.getUserInfo();
        FcFvXMLManager instance = FcFvXMLManager.getInstance();
        Integer oldHuiTvConfig = Integer.valueOf(R.xml.configuration_fragment_huitv_old);
        Integer newHuiTvConfig = Integer.valueOf(R.xml.configuration_fragment_huitv_new);
        // Only an htvnew value of exactly "1" passes the old resource id and then the new one; any
        // other value, or no user info, passes them in the reverse order.
        if (userInfo != null) {
            if ("1".equals(userInfo.getString("htvnew"))) {
                instance.replaceSDKResMap(oldHuiTvConfig, newHuiTvConfig);
            } else {
                instance.replaceSDKResMap(newHuiTvConfig, oldHuiTvConfig);
            }
        } else {
            instance.replaceSDKResMap(newHuiTvConfig, oldHuiTvConfig);
        }
        BaiduMapHelper.startLocationService(activity);
        WinLog.t();
        WinFrameHelper.getFrameImpl().startSync();
        new StartLoadTask().start();
        WinLog.t();
        UtilsSharedPreferencesCommonSetting.enableAdvert(true);
        WinLog.t();
        new ShuMengHelper().logInCheckPhoneStatus(activity);
        // A null manager here ends the method before the per-user setup and before the CDN init at
        // the end.
        IWinUserManager userManager2 = WinUserManagerHelper.getUserManager(activity);
        if (userManager2 == null) {
            return;
        }
        final IWinUserInfo sUserInfo = userManager2.getUserInfo();
        if (sUserInfo != null) {
            LocationUtils locUtils = new LocationUtils(WinBase.getApplicationContext());
            locUtils.setLatCallBack(new LocationUtils.IOnLocCallback() {
                @Override // solridor.zct.hsgd.wincrm.frame.utils.LocationUtils.IOnLocCallback
                public void onLoCallback(Double lat, Double lon) {
                    // A zero latitude or longitude leaves the stored pair unchanged, so the
                    // request below reuses the earlier values, which are null if no nonzero fix
                    // has come in yet.
                    if (!UtilsFloat.equals(lon.doubleValue(), 0.0d) && !UtilsFloat.equals(lat.doubleValue(), 0.0d)) {
                        WinConfig.mLat = "" + lat;
                        WinConfig.mLon = "" + lon;
                    }
                    UtilsLocationConfig locationConfig = new UtilsLocationConfig(WinBase.getApplicationContext());
                    String custId = sUserInfo.getId();
                    locationConfig.getLocationConfig(WinConfig.mLat, WinConfig.mLon, custId, null);
                }
            });
            locUtils.startLocationService();
            // The address is the address2 of the first saved address, or null when the list is
            // empty or its first entry is null.
            String address = (UtilsCollections.isEmpty(sUserInfo.getAddresses(activity)) || sUserInfo.getAddresses(activity).get(0) == null) ? null : sUserInfo.getAddresses(activity).get(0).getAddress2();
            String storeName = sUserInfo.getString("storeName");
            int defaultAcvt = sUserInfo.getDefaultAcvt();
            // A user with no store name or no address, and a getDefaultAcvt value of 0 or more, is
            // sent to complete the profile: the config page in the retail-saler project, otherwise
            // the register screen with this activity finished.
            if ((TextUtils.isEmpty(storeName) || TextUtils.isEmpty(address)) && defaultAcvt >= 0) {
                if (Project.isWinretailsaler()) {
                    WinLog.t();
                    MallRetailSalerManager.registerConfigPage(activity);
                } else {
                    Intent actionIntent = new Intent(activity, RetailSalerLoginOrRegistertMainFragment.class);
                    NaviEngine.doJumpForwardFinish(activity, actionIntent);
                }
            }
            if (!TextUtils.isEmpty(sUserInfo.getString("crmredpacketinfolist"))) {
                String[] redStrList = StrUtils.getAllFloatFromStr(sUserInfo.getString("crmredpacketinfolist"));
                // The first string extracted from the red-packet info fills the share title; an
                // empty result or an empty first entry falls back to "18.88".
                String redVal = (redStrList.length == 0 || TextUtils.isEmpty(redStrList[0])) ? "18.88" : redStrList[0];
                String titleStr = String.format(activity.getString(R.string.share_scan_title), redVal);
                RetailSalerShareUtils.showScanShareDlg(activity, sUserInfo.getString("crmredpacketinfolist"), titleStr, 1.0f);
                // The field is cleared and the user info saved, so the stored data no longer holds
                // this red-packet info for a later start.
                sUserInfo.put("crmredpacketinfolist", null);
                userManager2.save(activity, sUserInfo.toJSON().toString());
            }
            if (!UtilsCollections.isEmpty(sUserInfo.getShareParams(activity))) {
                // Each share param with a non-empty tip opens its own dialog, and after each one
                // the shareParams entry is cleared and the user info saved again.
                for (ShareParam sharePara : sUserInfo.getShareParams(activity)) {
                    if (!TextUtils.isEmpty(sharePara.getTip())) {
                        RetailSalerShareUtils.showCommShareDlg(activity, sharePara.getTip(), sharePara, 1.0f);
                        sUserInfo.putShareParam("shareParams", null);
                        userManager2.save(activity, sUserInfo.toJSON().toString());
                    }
                }
            }
            IWinAnalytics analInterface = WinUMengHelper.getWinAnalyticsInstance();
            if (analInterface != null) {
                String customerId = WinBase.getCustomerId();
                WinLog.t(customerId);
                analInterface.onProfileSignIn(customerId);
            }
        }
        // CDN setup runs whether or not user info was found, with the fixed id array passed as it
        // stands.
        ICdn cdn = WinCDNHelper.getNewInstance();
        if (cdn != null) {
            cdn.init(new int[]{13, 12});
        }
    }

    public static void handleLogout(Activity activity) {
        UtilsSharedPreferencesCommonSetting.setBooleanValue("update_home_protocol", false);
        IWinAnalytics analInterface = WinUMengHelper.getWinAnalyticsInstance();
        if (analInterface != null) {
            analInterface.onProfileSignOff();
        }
        NaviEngine.doJumpForwardFinish(activity, new Intent(activity, StartFragmentActivity.class));
    }
}
