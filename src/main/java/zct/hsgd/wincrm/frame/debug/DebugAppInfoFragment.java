/*
 * Backs a debug screen that lists app details and uploads them. fillDate reads the mobile network
 * info, app name and version, SVN id, navigation address, platform and group names, channel, bound
 * user and last crash data. It shows each in its view and copies a subset into a new
 * WinProtocol446.AppInfo. Tapping submit sends that AppInfo through protocol 446 and turns error
 * codes 0 and 44601 into success or failure toasts via mMyHandler. The AppInfo is rebuilt each
 * time onCreateView runs, so it holds the values read when the view was last created.
 */
package zct.hsgd.wincrm.frame.debug;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winwalle.WinWalleHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p4xx.WinProtocol446;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsResource;

/**
 * APP信息
 */
public class DebugAppInfoFragment extends WinResBaseFragment {

    private WinProtocol446 mP446;
    private WinProtocol446.AppInfo mAppInfo;
    /**
     * Anonymous Handler created at field initialization and bound to the constructing thread's
     * Looper; it turns UPLOAD_SUCCESS and UPLOAD_FAILED messages into toasts.
     */
    private Handler mMyHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    WinToast.show(mActivity, R.string.dbg_upload_success);
                    break;
                case UPLOAD_FAILED:
                    WinToast.show(mActivity, R.string.dbg_upload_failed);
                    break;
                default:
                    break;
            }
        };
    };
    private static final int UPLOAD_SUCCESS = 0;
    private static final int UPLOAD_FAILED = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.wincrm_acvt_debug_appinfo_layout);
        initTitleBar();
        // fillDate runs before fillListeners, so mAppInfo exists by the time the submit button is
        // wired.
        fillDate();
        fillListeners();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBar(){
    	mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
        mTitleBarView.setTitle(getString(R.string.dbg_app_info));
        mTitleBarView.setRightBtnEnabled(true);
        mTitleBarView.setRightBtnTitle("393");
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void fillDate() {
        mAppInfo = new WinProtocol446.AppInfo();

        // ApnsToken
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network's info is read; when the device reports none, both the view and
        // the AppInfo's APN token stay unset.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(networkInfo != null) {
            // E.g. extra info "net" and type name "MOBILE" give "net/MOBILE"; a null extra info is
            // concatenated as "null".
            String token = networkInfo.getExtraInfo() + "/" + networkInfo.getTypeName();
            setText(R.id.debug_apn, token);
            mAppInfo.setApnsToken(token);
        }

        // APP NAME
        String appName = WinBase.getAppnameString();
        // The app name is displayed but not added to mAppInfo.
        setText(R.id.debug_dbg_app_name, appName);

        // 版本号
        String appVersion = UtilsApplication.getApplicationVersion(mActivity);
        setText(R.id.debug_app_version, appVersion);
        mAppInfo.setAppVersion(appVersion);

        // SVAN_ID
        String svnId = UtilsConfigProperties.getSvnId();
        setText(R.id.debug_svn_version, svnId);
        mAppInfo.setSvnVersion(svnId);

        // 路由地址
        final String naviAddress = UtilsConfigProperties.getNaviAddress();
        setText(R.id.debug_navi_address, naviAddress);
        // Tapping the address opens DebugDetailInfoFragment, passing the current navigation JSON
        // from NaviHelper under the "json" extra.
        setOnClickListener(R.id.debug_navi_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviHelper naviHelper = NaviHelper.getInstance(getApplicationContext());
                String naviString = naviHelper.getNaviString();
                Intent intent = new Intent(mActivity, DebugDetailInfoFragment.class);
                intent.putExtra("json", naviString);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        });
        mAppInfo.setNaviURL(naviAddress);

        // 平台
        int platformId = UtilsResource.getStringResIdByName("platform_name");
        // A resource id of 0 is treated as no such string, leaving the view and the AppInfo field
        // unset; the group lookup below follows the same rule.
        if (platformId != 0) {
            String platform = getString(platformId);
            setText(R.id.debug_platform, platform);
            mAppInfo.setPlatform(platform);
        }

        // 集团
        int groupId = UtilsResource.getStringResIdByName("group_name");
        if (groupId != 0) {
            String group = getString(groupId);
            setText(R.id.debug_group, group);
            mAppInfo.setGroup(group);
        }

        // 通道/渠道
        String src = WinBaseShared.getShared(WinBase.getApplicationContext(), "src");
        if(TextUtils.isEmpty(src)) {
            src = WinWalleHelper.getChannel();
        }
        if (TextUtils.isEmpty(src)) {
            int srcId = UtilsResource.getStringResIdByName("src_name");
            if (srcId != 0) {
                src = getString(srcId);
            }
        }

        setText(R.id.debug_src, src);
        mAppInfo.setSrc(src);

        // 绑定用户
        String user = AccountHelper.getInstance(mActivity).getUserName();
        // The user name is shown only and does not go into mAppInfo.
        setText(R.id.debug_user, user);

        crashTime();
        // 最后崩溃页
        String crashClass = WinBaseShared.getShared(mActivity, "crashclass");
        String lastCrashView = "";
        // A missing crash class leaves the AppInfo field unset and shows an empty string.
        if(crashClass != null) {
            lastCrashView = crashClass;
            mAppInfo.setLastCrashView(lastCrashView);
        }
        setText(R.id.debug_crash_page, lastCrashView);
    }

    private void crashTime(){
        WinStatHelper.CrashTime crashTime = WinStatHelper.getInstance().getCrashTime();
        // With no crash recorded, the crash time and log path views keep their current text.
        if(crashTime != null){
            String resultTime = UtilsDate.getyyyyMMddHHmmss(crashTime.crashEventTime);
            setText(R.id.debug_app_crash_time, resultTime);
            setText(R.id.debug_app_crash_log, crashTime.path);
        }
    }

    /**
     * 填充监听器.
     */
    private void fillListeners() {
        setOnClickListener(R.id.debug_app_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAppInfo goes in the first data slot here, whereas the download screen passes
                // its AppDownlaod in the last slot of the same constructor.
                mP446 = new WinProtocol446(mActivity, mAppInfo, null, null, null);
                mP446.setCallback((IOnResultCallback) getWRP(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int pid, Response response, String postData) {
                        removeStrongReference(this);
                        switch (response.mError) {
                            case 0:
                                Message msg = Message.obtain();
                                msg.what = UPLOAD_SUCCESS;
                                mMyHandler.sendMessage(msg);
                                break;
                            case 44601:
                                Message failMsg = Message.obtain();
                                failMsg.what = UPLOAD_FAILED;
                                mMyHandler.sendMessage(failMsg);
                                break;
                            default:
                                break;
                        }
                    }
                }));
                mP446.sendRequest();
            }
        });
    }

}
