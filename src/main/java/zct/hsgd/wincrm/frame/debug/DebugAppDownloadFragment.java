/*
 * Backs a debug screen for the cached navigation data and app download info. On resume it shows
 * the cached JSON version and its last cache time from common shared preferences. One of its three
 * buttons sends a local broadcast to start the download activity. Another refetches protocol 302
 * on a worker thread and stores the result in the navigation database and in mAppDownlaod. The
 * third submits mAppDownlaod through protocol 446 and reports the outcome as a toast via
 * MyHandler, so a 302 result is carried only once that request has succeeded.
 */
package zct.hsgd.wincrm.frame.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p4xx.WinProtocol446;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserManager;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.db.NaviDBOperator;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * app download fragment.
 */
public class DebugAppDownloadFragment extends WinResBaseFragment {

    /**
     * Created during field initialization, so it is bound to the Looper of the thread that
     * constructs the fragment, and its messages are handled there.
     */
    private Handler mMyHandler = new MyHandler(this);

    private WinProtocol446 mP446;
    private WinProtocol446.AppDownlaod mAppDownlaod;
    private NaviDBOperator mNaviDBOperator;
    private NaviHelper mNaviHelper;

    /**
     * Message codes passed from the protocol 446 callback to MyHandler.
     */
    private static final int UPLOAD_SUCCESS = 0;
    private static final int UPLOAD_FAILED = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.wincrm_acvt_debug_download_layout);
        // The helper and operator are set here, before any listener can fire, because the 302
        // request reads both.
        mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
        mNaviDBOperator = NaviDBOperator.getInstance(WinBase.getApplicationContext());
        mAppDownlaod = new WinProtocol446.AppDownlaod();
        initTitleBar();
        fillListeners();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so values cached while the screen was away show
        // when it returns.
        fillData();
    }

    private void initTitleBar(){
    	mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	mTitleBarView.setTitle(getString(R.string.dbg_app_download_man));
    }


    /**
     * 填充数据.
     */
    private void fillData() {

        // The preference holds the cached JSON version as an int, shown here as a decimal string.
        int versionCode = UtilsSharedPreferencesCommonSetting.getIntValue("json_cached");
        setText(R.id.debug_version_398, (versionCode+""));

        String cachedTime = UtilsSharedPreferencesCommonSetting.getStringValue("json_cached_time");

        // With no cache time stored, the last-updated view keeps its current text; a stored value
        // that is not a decimal long makes Long.parseLong throw NumberFormatException.
        if(cachedTime == null || "".equals(cachedTime)){
            return;
        }
        String timeStr = UtilsDate.formatDate(Long.parseLong(cachedTime),
                "yyyy-MM-dd HH:mm:ss");
        setText(R.id.debug_version_last_updated_time_398, timeStr);
    }

    /**
     * 填充监听器.
     */
    private void fillListeners() {

        setOnClickListener(R.id.debug_app_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("zct.hsgd.action.START_DOWNLOAD_ACTIVITY");
                // Sent through LocalBroadcastManager, so only receivers registered for this action
                // inside the app's process get it.
                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
            }
        });

        setOnClickListener(R.id.debug_request_302, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProtocal(true);
            }
        });

        setOnClickListener(R.id.debug_app_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new protocol instance is built on each tap; it carries mAppDownlaod, including
                // any result stored by the 302 request.
                mP446 = new WinProtocol446(mActivity, null, null, null, mAppDownlaod);
                mP446.setCallback((IOnResultCallback) getWRP(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int pid, Response response, String postData) {
                        removeStrongReference(this);
                        // Error 0 maps to the success toast and 44601 to the failure toast; any
                        // other error code shows nothing.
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

    private void requestProtocal(final boolean beshowtoast) {
        // The URL and request header info are built on the calling thread; only the blocking fetch
        // runs on the new thread.
        final String sUrl = mNaviHelper.getQueryUrl();
        final String sRequestPublicInfo = ParserUtils.setPublicInfo(mActivity, 302, null, null);

        new Thread(new Runnable(){
            @Override
            public void run() {
                Response pr = new ParserManager().blockGetInfo(302, sUrl, sRequestPublicInfo);
                // On a nonzero error the response is dropped with no toast and nothing stored.
                if (pr.mError == 0) {
                    mNaviDBOperator.saveNavi(sUrl, pr.mContent);
                    mAppDownlaod.setSync302Result(pr.mContent);
                    if (beshowtoast) {
                        // The toast is posted to the main thread's message queue so it can be
                        // shown from there while this worker thread ends.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                WinToast.show(mActivity, R.string.dbg_request_success);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<DebugAppDownloadFragment> mRefAcvt;

        public MyHandler(DebugAppDownloadFragment acvt) {
            mRefAcvt = new WeakReference<>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment is held weakly, so a message arriving after it has been collected is
            // ignored.
            DebugAppDownloadFragment acvt = mRefAcvt.get();
            if (acvt == null) {
                return;
            }
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    WinToast.show(acvt.mActivity, R.string.dbg_upload_success);
                    break;
                case UPLOAD_FAILED:
                    WinToast.show(acvt.mActivity, R.string.dbg_upload_failed);
                    break;
                default:
                    break;
            }
        }
    };

}
