/*
 * Embeds a barcode scan view above a list filled from the "crmRedPacketInfoListCompetition" 399
 * data source. A LocalActivityManager hosts the view built by UtilsScan, and the fragment's
 * resume, pause and destroy callbacks are forwarded to it. A local broadcast receiver listens for
 * "zct.hsgd.scan.result"; non-empty scan content is sent with protocol 768 together with the
 * user's mobile number. The response's error code then picks a result page, a hotline dialog, or a
 * toast followed by a scan restart.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.ScanAdapter;
import solridor.zct.hsgd.wincrm.frame.utils.BarcodeCenter;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsScan;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.WinProtocol768;
import zct.hsgd.component.protocol.p7xx.model.M768Request;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.WinRes399BaseFragment;
import zct.hsgd.wingui.windialog.WinDialogHelper;

/**
 * 我要扫码
 *
 */
public class RetailSalerWrScanFragment extends WinRes399BaseFragment {

    private ListView mListView;
    private ScanAdapter mScanAdapter;
    private List<Data399Item> mDataItems;
    /**
     * Hosts the embedded scan activity view; its lifecycle is driven only by the dispatch calls in
     * this fragment's callbacks.
     */
    private LocalActivityManager mActMng;
    private LinearLayout mScanContentLayout;

    private ScanResultReceiver mScanReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_scan_result);
        // The manager is created and given the saved state before initView and initData, because
        // showScanView needs it to build the scan view.
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(savedInstanceState);
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {

        mListView = (ListView) findViewById(R.id.scanRankListView);
        mScanAdapter = new ScanAdapter(mActivity, mDataItems);
        mListView.setAdapter(mScanAdapter);

        mScanContentLayout = (LinearLayout) findViewById(R.id.scanContentLayout);

    }

    private void initData() {
        mDataItems = new ArrayList<>();
        mListView.setAdapter(mScanAdapter);

        // Registered here and unregistered in onDestroy on the same LocalBroadcastManager, so scan
        // results arrive only while the fragment exists.
        mScanReceiver = new ScanResultReceiver();
        IntentFilter intfilter = new IntentFilter("zct.hsgd.scan.result");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, intfilter);

        showScanView();
    }

    /**
     * A null scan view leaves the content layout unchanged; otherwise the view replaces the
     * layout's children and fills it, titled with the title bar's centre text.
     */
    private void showScanView() {
        String tips = getString(R.string.retail_scan_qrcode_tips);
        String title = mTitleBarView.getCenterTitle();
        View v = UtilsScan.getScanView(mActivity, mActMng, tips, title, "scan_layout");
        if (v == null) {
            return;
        }
        mScanContentLayout.removeAllViews();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mScanContentLayout.addView(v, param);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // isFinishing tells the manager whether the hosted activity is going away for good or only
        // pausing.
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        super.onDestroy();
    }

    private void onScanSuccess(String strScan) {
        // 扫描内容有效
        if (WinUserManagerHelper.getUserManager(mActivity).getUserInfo() != null) {
            String destMobile = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getString("mobile");
            // Sends the user id, an empty string, the scanned text and the user's mobile number.
            M768Request idRequest = new M768Request(mUserInfo.getId(), "", strScan, destMobile);
            WinProtocol768 idProtocol = new WinProtocol768(mActivity, idRequest);
            IOnResultCallback idCallback = new IOnResultCallback() {
                @Override
                public void onProtocolResult(int app_error, final Response response, String app_deError) {
                    // The callback drops its own strong reference when it runs, then moves result
                    // handling to the foreground because it touches dialogs and views.
                    removeStrongReference(this);
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            handScanResult(response);
                        }
                    });
                }
            };

            idProtocol.setCallback(getWRP(idCallback));
            // The progress dialog shown here is hidden first thing in handScanResult, whatever the
            // result.
            showProgressDialog();
            idProtocol.sendRequest(true);
        } else {
            WinLog.el();
        }
    }

    /**
     * Error 0 opens the success page. Each of 768002 to 768005 has its own handler. 768001 and any
     * other code show a toast and restart scanning after 2000 ms.
     */
    private void handScanResult(Response response) {
        hideProgressDialog();
        if (response.mError == 0) {
            result4Succ(response);
        } else if (response.mError == 768002) {
            result4RaceFail(response);
        } else if (response.mError == 768003) {
            result4OtherRace(response);
        } else if (response.mError == 768004) {
            result4OtherRaceOver(response);
        } else if (response.mError == 768005) {
            result4HotLine(response);
        } else if (response.mError == 768001) {
            String msg = getString(R.string.scan_code_error);
            WinToast.show(mActivity, msg);
            postDelayStartScan(2000);
        } else {
            String msg = getString(R.string.scan_fail);
            WinToast.show(mActivity, msg);
            postDelayStartScan(2000);
        }
    }

    /**
     * Restarts scanning after the given delay in milliseconds, so the toast stays readable first.
     */
    private void postDelayStartScan(long delay) {
        mDefaultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BarcodeCenter.getInstance().fireStartScan(mActivity);
            }
        }, delay);
    }

    /**
     * Restarts scanning on the next handler pass, without a delay.
     */
    private void postDelayStartScan() {
        mDefaultHandler.post(new Runnable() {
            @Override
            public void run() {
                BarcodeCenter.getInstance().fireStartScan(mActivity);
            }
        });
    }

    /**
     * 热线
     *
     * @param response
     */
    private void result4HotLine(Response response) {
        String errorMsg = getString(R.string.scan_error_hot_line);
        // The dialog's button restarts scanning and opens the dialer with the same customer
        // service number shown in the dialog.
        WinDialogHelper.showSpecialDlg(mActivity, errorMsg, getString(R.string.zct_customer_service_phone), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDelayStartScan();
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.zct_customer_service_phone)));
                NaviEngine.doJumpForward(mActivity, intentCall);
            }
        });
    }

    /**
     * 跳转到别的活动上
     *
     * @param response
     */
    private void result4OtherRaceOver(Response response) {
        Intent intent = new Intent(mActivity, RetailSalerScanImageFragment.class);
        // Same page as result4OtherRace, but with an explicit title and background.
        intent.putExtra("title_text", getString(R.string.scan_over));
        intent.putExtra("activity_bg", R.drawable.ic_launcher);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * 跳转到别的活动上
     *
     * @param response
     */
    private void result4OtherRace(Response response) {
        Intent intent = new Intent(mActivity, RetailSalerScanImageFragment.class);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * 跳转到扫码失败页
     *
     * @param response
     */
    private void result4RaceFail(Response response) {
        Intent intent = new Intent(mActivity, RetailSalerScanFailFragment.class);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * 扫码成功
     *
     * @param response
     */
    private void result4Succ(Response response) {

        Intent intent = new Intent(mActivity, RetailSalerSanSuccFragment.class);
        // The response content is passed on unchanged to the success page under
        // "scan_success_str".
        String success = response.mContent;
        intent.putExtra("scan_success_str", success);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    protected void on399ResourceDownloadSuccess() {
        // The downloaded list replaces mDataItems and is pushed into the existing adapter.
        mDataItems = ((ArrayList<Data399Item>) mData399Entity.list);
        mScanAdapter.setDataSource(mDataItems);
    }

    @Override
    protected void initBeforeResourceDownloadSuccess() {
        // Names the data source that the 399 download fetches.
        mDataSrc = "crmRedPacketInfoListCompetition";
    }

    class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled, and empty content is ignored so no request goes out.
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    onScanSuccess(content);
                }
            }
        }

    }
}
