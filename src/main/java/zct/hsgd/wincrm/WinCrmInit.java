/*
 * Runs the app's start-up work in two separate entry points. init resolves the channel source
 * name: stored "src" value first, then the Walle channel, then the src_name resource. It registers
 * that name and the other resource strings with WinBase, then starts shared libraries and the
 * optional frame, chat and hot-fix modules. startAppNeedPermission creates the storage directories
 * and sets up logging and crash capture. It then compares the installed version name with the one
 * stored under "WinCrmInit_version", and on any change it clears cached databases, directories and
 * the image disk cache. The new-version flag belongs to one instance and is set only inside
 * startAppNeedPermission.
 */
package zct.hsgd.wincrm;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import zct.hsgd.component.libadapter.winandfixhelper.IWinAndFix;
import zct.hsgd.component.libadapter.winandfixhelper.WinAndFixHelper;
import zct.hsgd.component.libadapter.wincrashcapture.CrashCaptureHelper;
import zct.hsgd.component.libadapter.winframe.WinFrameHelper;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.winwalle.WinWalleHelper;
import zct.hsgd.component.resmgr.db.TreeCodeRecord;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.BaseDBOperator;
import zct.hsgd.winbase.libadapter.winconfig.WinLibInitHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.WinImageLoaderHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.db.NaviDBOperator;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.LogFileHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class WinCrmInit {
    private static final String TAG = WinCrmInit.class.getSimpleName();

    private Application mApplication;

    /**
     * Set only by startAppNeedPermission and read later in the same call; init does not use it.
     */
    private boolean mIsAppFirstLaunchedOnNewVersion;

    public WinCrmInit() {
        mApplication = WinBase.getApplication();
    }

    public void startAppNeedPermission() {
        //创建应用自己的存储目录
        try {
            // A failure is logged and toasted, but start-up carries on with the later steps.
            UtilsDir.createDirs();
        } catch (Exception e) {
            WinLog.e(e);
            WinToast.show(mApplication, "create dir failed, please reboot your phone.");
        }

        WinRetailHelper.initNewlens(mApplication);

        //初始化日志
        File logFile = new File(UtilsDir.getJmdnslogPath());
        WinLog.initLogInfo();
        // A debug build always turns logging on; otherwise the stored log setting decides. Crash
        // capture is turned on in both branches.
        if (UtilsConfigProperties.isDebugApp(mApplication)) {
            WinToast.show(mApplication, "debug");
            WinLog.logSwither(true);
            CrashCaptureHelper.initCrashCapture(true, logFile);
        } else {
            if (UtilsSharedPreferencesCommonSetting.getLogEnable()) {
                WinLog.logSwither(true);
            } else {
                WinLog.logSwither(false);
            }
            CrashCaptureHelper.initCrashCapture(true, logFile);
        }
        LogFileHelper.getInstance().initLogfileHelper(logFile);


        String saveVersionKey = TAG + "_version";
        String oldVersion = UtilsSharedPreferencesCommonSetting.getStringValue(saveVersionKey);
        PackageManager manager = mApplication.getPackageManager();
        // Used only when the package lookup fails.
        String version = "1.0.0";
        try {
            PackageInfo pkgInfo = manager.getPackageInfo(mApplication.getPackageName(),
                    0);
            version = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
        }
        // A missing stored version is null, and equalsIgnoreCase(null) is false, so a first
        // install counts as a new version too. The comparison ignores case, so "1.2.A" and "1.2.a"
        // count as the same version.
        if (!version.equalsIgnoreCase(oldVersion)) {
            mIsAppFirstLaunchedOnNewVersion = true;
            WinImageLoaderHelper.setImagePoolSize(20);
            // Stored right away, so only the first launch of a version sees the flag set.
            UtilsSharedPreferencesCommonSetting.setStringValue(saveVersionKey, version);

            //上报新版本
            WinStatHelper.getInstance().addClickEvent(mApplication, TAG, version, oldVersion, WinBase.getSrcString());
        }

        // Clears the disk cache only when ImageManager has already been initialised.
        if (mIsAppFirstLaunchedOnNewVersion && ImageManager.getInstance().isInited()) {
            ImageManager.getInstance().clearDiskCache();
        }

        //新版本首次启动时清除旧的缓存数据
        if (mIsAppFirstLaunchedOnNewVersion) {
            // Removes only the info records whose type is 301.
            String[] args = {String.valueOf(301)};
            BaseDBOperator.getInstance(mApplication).deleteInfoRecord("type=?", args);
            NaviDBOperator.getInstance(mApplication).delete(null, null);
            new TreeCodeRecord().clearTable();
            //删除本地的app缓存，包括广告
            UtilsDir.deleteDir(UtilsDir.getAppPath());
            UtilsDir.deleteDir(UtilsDir.getAdvertPath());
            UtilsSharedPreferencesCommonSetting.enableAdvert(false);
        }
    }

    public void init() {
        String vendorName = mApplication.getString(R.string.platform_name);
        String srcName = WinBaseShared.getShared(mApplication, "src");
        // The stored "src" value wins. An empty result falls back to the Walle channel, then to
        // the src_name resource.
        if (TextUtils.isEmpty(srcName)) {
            srcName = WinWalleHelper.getChannel();
            WinLog.t(srcName);
        }
        if (TextUtils.isEmpty(srcName)) {
            srcName = mApplication.getString(R.string.src_name);
            WinLog.t(srcName);
        }
        WinLog.t(srcName);
        String businessName = mApplication.getString(R.string.group_name);

        WinBase.setResourcesStrings(mApplication.getString(R.string.app_name),
                vendorName, srcName, businessName);
        // srcName must be resolved first, since both the WinBase strings and the city code take
        // it.
        UtilsSharedPreferencesCommonSetting.initCityCode(srcName);
        WinLibInitHelper.initLibSDK(mApplication);
        WinRetailHelper.initData(mApplication);

        WinFrameHelper.getFrameImpl().init();

        IWinChatIF winChatIF = WinChatParserHelper.getWinChatLibHelper();
        // The chat and hot-fix modules are optional: a helper that returns null is skipped. The
        // hot-fix module calls init before load.
        if (winChatIF != null){
            winChatIF.init(mApplication);
        }

        IWinAndFix andFixImpl = WinAndFixHelper.getAndFixImpl();
        if (andFixImpl != null) {
            andFixImpl.init();
            andFixImpl.load();
        }

    }

    public void onTerminate(WinCRMApp app) {
    }
}
