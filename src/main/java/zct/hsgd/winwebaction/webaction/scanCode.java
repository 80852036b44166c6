/*
 * Launches a barcode/QR scanner activity and returns the scanned text to the web page, through
 * either Cordova or the JS bridge. Each entry point starts the scanner for a result with its own
 * request code. `onActivityResult` uses that code to send the result to the matching callback. The
 * bridge callback is kept in a field between the launch and the result, so a newer bridge call
 * replaces the one stored earlier.
 */
package zct.hsgd.winwebaction.webaction;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.winwebaction.R;

public class scanCode extends BaseWebAction {

    /**
     * The two request codes are how `onActivityResult` tells a Cordova-started scan from a
     * bridge-started one.
     */
    private static final int OPEN_QR_SCANNER_RESULT_CODE = 1003;
    private static final int OPEN_NEW_QR_SCANNER_RESULT_CODE = 1004;
    private CallBackFunction jsbridgecallback;

    @Override
    public boolean cordova(JSONArray action, CordovaCallback cordovacallback) throws JSONException {
        // Scanning through Cordova needs a logged-in user. Otherwise it only logs, returns true,
        // and no callback fires.
        if (WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
            ((IActivityProgressDialog) mActivity).showProgressDialog();

            String title = TempData.getString("contenttitle");
            // The title falls back to the default string only when `contenttitle` is absent. An
            // empty stored value is used as is.
            if (title == null) {
                title = mActivity.getString(R.string.article_detail);
            }

            ScannerParam scannerParam = new ScannerParam();
            // The tip text shown in the scanner comes from the first element of the Cordova
            // arguments, and a missing element throws `JSONException`.
            scannerParam.tipMsg = action.getString(0);
            scannerParam.scan1Dim = true;
            scannerParam.scanQR = true;
            scannerParam.showLightButton = false;
            scannerParam.finishWhenSuccess = true;
            scannerParam.titleBar = title;
            scannerParam.formats = new ArrayList<>();
            // Both flags were just set to true, so the format list always gets the one-dimensional
            // types and the QR types.
            if (scannerParam.scan1Dim) {
                scannerParam.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
            }
            if (scannerParam.scanQR) {
                scannerParam.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
            }

            Intent scanner = WinScannerHelper.getIntent(mActivity, scannerParam, 2);
            // When no scanner intent is available, the progress dialog is hidden, and the page
            // receives no result.
            if (null != scanner) {
                NaviEngine.doJumpForwardWithResult(mActivity, scanner, OPEN_QR_SCANNER_RESULT_CODE);
                // The callback is registered only after the scanner has been launched, so
                // `onActivityResult` can answer later.
                mCordovaCallback.registCallback();
            } else {
                ((IActivityProgressDialog) mActivity).hideProgressDialog();
            }
        } else {
            WinLog.t("this user is not login");
        }
        return true;
    }

    @Override
    public boolean jsbridge(String action, CallBackFunction callback) throws Exception {
        jsbridgecallback = callback;

        // The bridge path sends empty tip and title and an empty format list, and leaves format
        // choice to what `getIntent` does with mode 9.
        ScannerParam scannerParam = new ScannerParam();
        scannerParam.tipMsg = "";
        scannerParam.scan1Dim = true;
        scannerParam.scanQR = true;
        scannerParam.showLightButton = false;
        scannerParam.finishWhenSuccess = true;
        scannerParam.titleBar = "";
        scannerParam.formats = new ArrayList<>();

        Intent scanner = WinScannerHelper.getIntent(mActivity, scannerParam, 9);
        if (null != scanner) {
            NaviEngine.doJumpForwardWithResult(mActivity, scanner, OPEN_NEW_QR_SCANNER_RESULT_CODE);
        }
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ret = false;
        if (requestCode == OPEN_QR_SCANNER_RESULT_CODE) {
            String scanResult = WinScannerHelper.getScanResult(data);
            // The progress dialog shown before scanning is hidden here, and a scanned code goes to
            // the Cordova callback.
            ((IActivityProgressDialog)mActivity).hideProgressDialog();
            if (!TextUtils.isEmpty(scanResult) && mCordovaCallback != null) {
                mCordovaCallback.success(scanResult);
            }
            ret = true;
        }else if (requestCode == OPEN_NEW_QR_SCANNER_RESULT_CODE) {
            // A cancelled scan or missing data still answers the page with an empty string, so the
            // bridge call always gets a reply once a result arrives.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String scanCode = data.getStringExtra("scanResult");
                if (jsbridgecallback != null) {
                    jsbridgecallback.onCallBack(scanCode);
                }
            } else {
                if (jsbridgecallback != null) {
                    jsbridgecallback.onCallBack( "");
                }
            }
            ret = true;
        }
        // Returns false for any other request code, so the result is left for other handlers.
        return ret;
    }

}
