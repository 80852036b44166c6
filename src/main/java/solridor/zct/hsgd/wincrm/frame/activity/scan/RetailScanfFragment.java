/*
 * Runs the scanning page: it embeds a scanner view hosted through a LocalActivityManager, receives
 * scan results as local broadcasts, and sends each result through protocol 768. On the reply, it
 * looks for a child resource whose product code equals the reply's error code as text and jumps
 * there, passing the reply content only when the code is 0. With no match, it shows a dialog or a
 * toast and restarts scanning. A ranking list is filled separately from the 399 data source. The
 * LocalActivityManager's lifecycle is forwarded in onResume, onPause and onDestroy. The receiver
 * is registered in initData and unregistered in onDestroy.
 */
package solridor.zct.hsgd.wincrm.frame.activity.scan;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.ScanAdapter;
import solridor.zct.hsgd.wincrm.frame.utils.BarcodeCenter;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsScan;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.WinProtocol768;
import zct.hsgd.component.protocol.p7xx.model.M768Request;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.WinRes399BaseFragment;
import zct.hsgd.wingui.windialog.WinDialogHelper;

/**
 * 扫描Fragment
 *
 */
public class RetailScanfFragment extends WinRes399BaseFragment {
    /**
     * The receiver is an inner class so it can call onScanSuccess; broadcasts with an empty
     * "content" extra are ignored.
     */
    class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if ("zct.hsgd.scan.result".equals(strAction)) {
                String content = intent.getStringExtra("content");
                if(!TextUtils.isEmpty(content)){
                    onScanSuccess(content);
                }
            }
        }
    }
    private ImageView mListTitleIv;
    private LinearLayout mLayoutRanking;
    private ListView mListView;
    private LinearLayout mScanContentLayout;
    private List<Data399Item> mDataItems;
    private ScanAdapter mScanAdapter;

    private ImageManager mImageManager;
    private ScanResultReceiver mScanReceiver;
    private String mActivityCode;
    private LocalActivityManager mActMng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setContentView(R.layout.saler_frgt_scan_comm);
        // The manager is created in single mode with the host activity and gets the saved state,
        // so the scanner activity returned by UtilsScan can be hosted inside this fragment.
        mActMng = new LocalActivityManager(mActivity,true);
        mActMng.dispatchCreate(savedInstanceState);
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mListTitleIv = (ImageView) findViewById(R.id.listTitleIv);
        mLayoutRanking = (LinearLayout) findViewById(R.id.layoutRanking);
        mListView = (ListView) findViewById(R.id.scanRankListView);
        mScanAdapter = new ScanAdapter(mActivity, mDataItems);
        mListView.setAdapter(mScanAdapter);
        mScanContentLayout = (LinearLayout) findViewById(R.id.scanContentLayout);
    }

    private void initData() {
        mImageManager = ImageManager.getInstance();
        mDataItems =new ArrayList<Data399Item>();
        mListView.setAdapter(mScanAdapter);
        //注册广播
        mScanReceiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter("zct.hsgd.scan.result");
        // Registration uses the local broadcast manager, so only broadcasts sent within this app
        // reach it; onDestroy must remove the same receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, filter);

        showScanView();
    }

    private void showScanView() {
        String hintStr = getString(R.string.retail_scan_tips);
        String title = mTitleBarView.getCenterTitle();
        // The scanner view is built with the title bar's current title and a hint string; when it
        // comes back null, the content layout is left as it is.
        View scanView = UtilsScan.getScanView(mActivity, mActMng, hintStr,title, "winscanner_capture_sample1");
        if (scanView != null) {
            // Existing children are removed first, so the layout holds one scanner view at a time.
            mScanContentLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mScanContentLayout.addView(scanView, lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // Whether the activity is finishing is passed on, so hosted activities are finished
        // together with the host.
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }
    @Override
    public void onDestroy() {
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        super.onDestroy();
    }
    private void onScanSuccess(String content) {
        if (WinUserManagerHelper.getUserManager(mActivity).getUserInfo() != null) {
            String mobile = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getString("mobile");
            // The user id comes from the base class's mUserInfo, but the mobile comes from the
            // user manager. mActivityCode stays null until onResourceDownloadSuccess has run.
            M768Request request = new M768Request(mUserInfo.getId(), mActivityCode, content, mobile);
            WinProtocol768 pro = new WinProtocol768(mActivity, request);
            pro.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int ret, final Response response, String seqNo) {
                    removeStrongReference(this);
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            handScanResult(response);
                        }
                    });

                }
            }));
            // The progress dialog is shown before sending, and handScanResult hides it as its
            // first step.
            showProgressDialog();
            pro.sendRequest(true);
        } else {
            WinLog.el();
        }
    }
    private void handScanResult(Response response) {
        hideProgressDialog();
        String jumpTreecode = null;
        try {
            // Each child resource's product code holds an error code as text. The first child
            // whose code matches wins; for example, mError 0 matches a child whose product code is
            // "0". If a lookup throws, the loop stops and the fallback messages below may be used
            // instead.
            for(String treecode: mResObj.getAllChilds()) {
                ResourceObject ro = ResourceObject.get(treecode);
                if (String.valueOf(response.mError).equals(ro.getResData().getProductCode())) {
                    jumpTreecode = treecode;
                    break;
                }
            }
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        if (!TextUtils.isEmpty(jumpTreecode)) {
            NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
            // Only code 0 carries the response content to the target page, under the key the
            // success page reads.
            if (response.mError == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("scan_success_str", response.mContent);
                naviTreecodeJump.setExtraBundle(bundle);
            }
            naviTreecodeJump.doJump(jumpTreecode);
        } else {
            String errorMsg = ErrorInfoConstants.getErrMsg(response.mError);
            // Order matters: 768005 always gets the hotline dialog; after that, any text from
            // ErrorInfoConstants is shown; 768001 gets its own message only when no such text
            // exists; every other case gets the generic failure toast.
            if(response.mError == 768005){
                String tips = getString(R.string.scan_error_hot_line);
                WinDialogHelper.showSpecialDlg(mActivity, tips,getString(R.string.zct_customer_service_phone), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the dialog restarts scanning at once, then opens the dialer with
                        // the service phone number.
                        postDelayStartScan();
                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + getString(R.string.zct_customer_service_phone)));
                        NaviEngine.doJumpForward(mActivity, intent);
                    }
                });
            }else if(!TextUtils.isEmpty(errorMsg)) {
                WinToast.show(mActivity, errorMsg);
                // Scanning restarts 2000 milliseconds after the toast, on mDefaultHandler.
                postDelayStartScan(2000);
            }else if (response.mError == 768001) {
                WinToast.show(mActivity, getString(R.string.scan_code_error));
                postDelayStartScan(2000);
            } else {
                WinToast.show(mActivity, getString(R.string.scan_fail));
                postDelayStartScan(2000);
            }
        }
    }

    /**
     * This version restarts scanning after a delay given in milliseconds; the version below posts
     * the restart without a delay.
     */
    private void postDelayStartScan(long delay) {
        mDefaultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BarcodeCenter.getInstance().fireStartScan(mActivity);
            }
        }, delay);
    }

    private void postDelayStartScan() {
        mDefaultHandler.post(new Runnable() {
            @Override
            public void run() {
                BarcodeCenter.getInstance().fireStartScan(mActivity);
            }
        });
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // The resource category becomes the activity code sent with each scan; the same value is
        // the accode in the 399 request.
        mActivityCode = mResObj.getResData().getCategory();
        mImageManager.displayImage(mResObj.getResData().getResSubUrl(), mListTitleIv);
    }

    @Override
    protected void on399ResourceDownloadSuccess() {
        mDataItems = mData399Entity.list;
        // The cast needs the entity's list to be an ArrayList; the adapter receives its data here,
        // not through the list created in initData.
        mScanAdapter.setDataSource((ArrayList<Data399Item>) mDataItems);
    }

    @Override
    protected void initBeforeResourceDownloadSuccess() {
        // This ranking list is loaded from a different data source than the prize-record page,
        // keyed only by accode.
        mDataSrc = "crmRedPacketInfoListCompetition";
        try {
            getM399RequestJson().put("accode", mResObj.getResData().getCategory());
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
