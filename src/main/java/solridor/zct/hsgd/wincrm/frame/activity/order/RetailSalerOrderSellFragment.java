/*
 * Lets a retailer scan product codes, tally them per SKU and submit every scanned code in one
 * request, using a warehouse id that the server returns after a location check. On creation it
 * asks for location permission, then asks the server whether a new position is needed; if so it
 * gets a fresh fix and sends it for a distance check, and either check can store the warehouse id
 * or send the user back. Each scan is looked up on the server, recorded in a cache keyed by the
 * server's QR code, and counted into a per-SKU map that feeds the list. The confirm button uploads
 * the cached scans and leaves the screen on success.
 */
package solridor.zct.hsgd.wincrm.frame.activity.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.SkuBean;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.SkuListAdapter;
import solridor.zct.hsgd.wincrm.frame.manager.LocationUpdateManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.WinProtocol2680;
import zct.hsgd.component.protocol.p2xx.WinProtocol2682;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wingui.windialog.WinDialogParam;

//零售商扫码接收订单或进行销售
public class RetailSalerOrderSellFragment extends WinResBaseFragment {
    private ListView mListView;
    private LinearLayout mScanLinearLayout;
    private Button mConfirmButton;
    private SkuListAdapter mAdapter;
    /**
     * Created lazily on the first call to startLocationObtain and reused after that.
     */
    private LocationUpdateManager mLocationUpdateManager;
    /**
     * Maps the QR code returned by the server to the raw scanner string. A key's presence is what
     * marks a code as already scanned, and the values are what uploadData sends.
     */
    private Map<String, String> mScanCache = new HashMap<>();
    /**
     * One aggregated bean per SKU code, kept in first-scan order, so the list rows and their
     * numbering follow the order in which SKUs first appeared.
     */
    private Map<String, SkuBean> mSkuMap = new LinkedHashMap<>();
    /**
     * Stays null until checkIsNeedGetLocation or checkLocation receives a "0" response. It is sent
     * with every lookup and upload request.
     */
    private String mWareHouseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_prod_sell);
        initView();
        // Starts the chain that fills mWareHouseId.
        requestPermission();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void requestPermission() {
        // Request code 6 is the location permission. The location check runs once that
        // permission is held, here or after it is granted.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.COARSE_LOCATION)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.COARSE_LOCATION);
        } else {
            // 判断是否需要重新获取地理位置
            checkIsNeedGetLocation();
        }
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initView() {
        mAdapter = new SkuListAdapter(mActivity);
        mAdapter.setIsSell(true);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mScanLinearLayout = (LinearLayout) findViewById(R.id.scan_button);
        mScanLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning always goes through the camera permission check first.
                openCameraPermission();
            }
        });
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both maps are cleared together, because the counts in mSkuMap are only meaningful
        // alongside the cached codes.
        mScanCache.clear();
        mSkuMap.clear();
    }

    private void openCameraPermission() {
        // If the permission still has to be requested, no scan starts here. A later grant handled
        // in onRequestPermissionsResult under request code 4 is the other path that calls toScan.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            toScan();
        }
    }

    private void toScan() {
        // The scanner setup runs on the UI handler 300 ms after the call, not immediately.
        UtilsThread.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScannerParam param = new ScannerParam();
                param.scanQR = true;
                param.scan1Dim = true;
                param.tipMsg = "";
                param.showLightButton = false;
                param.titleBar = getString(R.string.retaildealer_scan_add);
                param.finishWhenSuccess = true;
                param.formats = new ArrayList<>();
                // Both flags are set to true just above, so the format list always holds the
                // simple 1-D types followed by the QR types.
                if (param.scan1Dim) {
                    param.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
                }
                if (param.scanQR) {
                    param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
                }
                // Request code 2 goes both to the helper and to the forward jump. If the helper
                // returns null, no scanner opens and the user sees nothing.
                Intent intent = WinScannerHelper.getIntent(mActivity, param, 2);
                if (intent != null) {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, 2);
                }
            }
        }, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant under any code other than 4 or 6 just
        // returns.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 4) {
                toScan();
            } else if (requestCode == 6) {
                checkIsNeedGetLocation();
            }
            return;
        }
        // Reached on any denial or on an empty result array. Choosing the negative button leaves
        // the screen.
        UtilsPermission.permissionDialog(mActivity, "定位、拍照", new UtilsPermission.IPermissionDialogCallback() {
            @Override
            public void onNegativieButtonClick() {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any returned Intent counts as a scan.
        // A missing "content" extra becomes a null entry in the list.
        if (data != null) {
            String codeResult = data.getStringExtra("content");
            List<String> productCodelist = new ArrayList<>();
            productCodelist.add(codeResult);
            getInfoByScanResult(productCodelist);
        }
    }

    private void getInfoByScanResult(final List<String> codeList) {
        showProgressDialog();
        // mWareHouseId is still null here if neither location check has stored one yet.
        final WinProtocol2680 wp = new WinProtocol2680(mActivity, null, "out", codeList, "/app/traceability/spQrCode/checkQrCodeAndRetSkuData", mWareHouseId);
        wp.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, final Response response, String content) {
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // A non-zero transport error shows the mapped message. A zero error with
                        // empty content does nothing and leaves the list unchanged.
                        if (response.mError == 0) {
                            if (!TextUtils.isEmpty(response.mContent)) {
                                JSONObject j = null;
                                SkuBean skuBean = new SkuBean();
                                String qrCode = null;
                                try {
                                    j = new JSONObject(response.mContent);
                                    // The business code must be the string "0". Any other code
                                    // shows the server's message and stops.
                                    if (!"0".equals(j.optString("code"))) {
                                        WinToast.show(mActivity, j.optString("msg"));
                                        return;
                                    }
                                    j = j.getJSONObject("data");
                                    skuBean.setSkuCode(j.optString("skuCode"));
                                    skuBean.setSkuName(j.optString("skuName"));
                                    // The raw scanned string is kept for upload, while the
                                    // server's qrCode becomes the cache key.
                                    skuBean.setScanResult(codeList.get(0));
                                    qrCode = j.optString("qrCode");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (TextUtils.isEmpty(skuBean.getSkuCode()) || TextUtils.isEmpty(qrCode)) {
                                    WinToast.show(mActivity, "下发数据有误：" + response.mContent);
                                    return;
                                }
                                isInCache(skuBean, qrCode);
                            }
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        wp.sendRequest(true);
    }

    private void isInCache(final SkuBean skuBean, final String qrCode) {
        // A second scan that resolves to the same qrCode counts as a request to undo. Cancel keeps
        // everything, and OK removes the code and takes one off its SKU. For example, scanning
        // code Q twice and confirming returns that SKU's count from 1 to 0, which removes its row.
        if (mScanCache.containsKey(qrCode)) {
            mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setMsgTxt(getString(R.string.retial_cancel_order_scan_confrim))
                    .setOnCancel(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            mScanCache.remove(qrCode);
                            changeSkuNum(skuBean, false);
                        }
                    })).show();
            return;
        }
        // The cache is updated before the count, so the button visibility check in changeSkuNum
        // already sees the new entry.
        mScanCache.put(qrCode, skuBean.getScanResult());
        changeSkuNum(skuBean, true);
    }

    private void changeSkuNum(SkuBean skuBean, boolean addNum) {
        SkuBean b = mSkuMap.get(skuBean.getSkuCode());
        // A new SKU gets a fresh bean starting at "0", so the increment below makes it 1. Later
        // scans of the same SKU reuse this bean, and it keeps the scan string from the first scan.
        if (b == null && addNum) {
            b = new SkuBean();
            b.setScanResult(skuBean.getScanResult());
            b.setSkuName(skuBean.getSkuName());
            b.setSkuCode(skuBean.getSkuCode());
            b.setSkuQuantity("0");
        }
        // Quantities are stored as strings and parsed back on each change.
        int num = Integer.parseInt(b.getSkuQuantity());
        if (addNum) {
            ++num;
        } else {
            --num;
        }
        // A count that drops to 0 removes the SKU. Re-putting an existing key in a LinkedHashMap
        // keeps its original position.
        if (num > 0) {
            b.setSkuQuantity("" + num);
            mSkuMap.put(skuBean.getSkuCode(), b);
        } else {
            mSkuMap.remove(skuBean.getSkuCode());
        }
        List<SkuBean> list = new ArrayList<>();
        Collection<SkuBean> collection = mSkuMap.values();
        // Row numbers are rebuilt from 1 on every change. For example, after scans of SKUs A, B, A
        // the rows are A (qty 2, #1) and B (qty 1, #2), and removing B's only code leaves A as #1.
        int i = 1;
        Iterator<SkuBean> iterator = collection.iterator();
        while (iterator.hasNext()) {
            SkuBean sku = iterator.next();
            sku.setSkuNums("" + i++);
            list.add(sku);
        }
        mAdapter.setData(list);
        // The button follows the cache size rather than the SKU map, so it is hidden as soon as
        // the last code is undone.
        if (mScanCache.size() > 0) {
            mConfirmButton.setVisibility(View.VISIBLE);
        } else {
            mConfirmButton.setVisibility(View.GONE);
        }
    }

    private void uploadData() {
        showProgressDialog();
        // Sends the raw scanner strings, which are the cache values, not the server's qrCode keys.
        final WinProtocol2680 wp = new WinProtocol2680(mActivity, null, "out", mScanCache.values(), "/app/traceability/spQrCode/retaliterReceiptAndShipp", mWareHouseId);
        wp.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, final Response response, String content) {
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (response.mError == 0) {
                            if (!TextUtils.isEmpty(response.mContent)) {
                                JSONObject j;
                                try {
                                    j = new JSONObject(response.mContent);
                                    // A non-"0" code shows the message and stays on the screen
                                    // with the cache intact, so the user can press confirm again.
                                    if (!"0".equals(j.optString("code"))) {
                                        WinToast.show(mActivity, j.optString("msg"));
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Reached on a "0" code, and also when the content fails to parse,
                                // because the catch block falls through to here.
                                NaviEngine.doJumpBack(mActivity);
                            }
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        wp.sendRequest(true);
    }

    private void startLocationObtain() {
        // This dialog is closed by checkLocation's callback on a successful fix, or by hideDialog
        // below on a failed one.
        showProgressDialog();
        if (mLocationUpdateManager == null) {
            mLocationUpdateManager = new LocationUpdateManager();
        }
        mLocationUpdateManager.updateNewLocation(new LocationUpdateManager.LocationCallBack() {
            @Override
            public void sendLocation(AMapLocation location, String result) {

                /**
                 * 定位成功需要核对判断，判断定位是否成功。
                 */
                if (location != null) {
                    // Coordinates are passed on as decimal strings built by string concatenation.
                    checkLocation(location.getLongitude() + "", location.getLatitude() + "");
                } else {
                    // Without a location the user cannot stay. The manager's result text is shown
                    // and the screen is closed.
                    hideDialog();
                    WinToast.show(mActivity, result);
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
    }

    private void checkLocation(String longitude, String latitude) {
        // The server decides from these coordinates whether the position is accepted.
        WinProtocol2682 wp = new WinProtocol2682(mActivity, "/api/traceability/auth/caculateDistance", longitude, latitude);
        wp.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, final Response response, String content) {
                hideProgressDialog();
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        if (response.mError == 0) {
                            //{"code":"-1|0","data":{"warehouseId":"xxx"},"msg":"提示信息"}
                            try {
                                JSONObject j = new JSONObject(response.mContent);
                                String code = j.optString("code");
                                // "-1" rejects the position, shows the server's message and leaves
                                // the screen. Any code other than "-1" or "0" is ignored, and
                                // mWareHouseId keeps its value.
                                if ("-1".equals(code)) {
                                    WinToast.show(mActivity, j.optString("msg"));
                                    NaviEngine.doJumpBack(mActivity);
                                } else if ("0".equals(code)) {
                                    JSONObject data = j.optJSONObject("data");
                                    mWareHouseId = data.optString("warehouseId");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        wp.sendRequest(true);
    }

    private void checkIsNeedGetLocation() {
        showProgressDialog();
        // No coordinates are sent. The server answers from what it already holds.
        WinProtocol2682 wp = new WinProtocol2682(mActivity, "/api/traceability/auth/positioningTimeliness", null, null);
        wp.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, final Response response, String content) {
                hideProgressDialog();
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        if (response.mError == 0) {
                            //{"code":"-1|0","data":{"warehouseId":"xxx"},"msg":"提示信息"}
                            try {
                                JSONObject j = new JSONObject(response.mContent);
                                String code = j.optString("code");
                                // "-1" means a fresh fix is needed, which continues in
                                // startLocationObtain and then checkLocation. "0" supplies the
                                // warehouse id directly and skips locating. Any other code leaves
                                // mWareHouseId unset.
                                if ("-1".equals(code)) {
                                    startLocationObtain();
                                } else if ("0".equals(code)) {
                                    JSONObject data = j.optJSONObject("data");
                                    mWareHouseId = data.optString("warehouseId");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        wp.sendRequest(true);
    }

}
