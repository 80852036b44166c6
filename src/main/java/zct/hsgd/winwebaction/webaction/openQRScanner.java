/*
 * Opens a QR scanner with a hint message from the page, through the JS bridge or Cordova, and
 * delivers the scanned text when the scanner screen returns. The scanner is started for a result
 * with request code 1003. onActivityResult ignores other codes and reads the scan result through
 * WinScannerHelper. It answers the JS-bridge callback if the base class holds one, and the Cordova
 * callback otherwise. Both entries scan QR codes only.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.winlog.WinLog;

public class openQRScanner extends BaseWebAction {
	/**
	 * Request code used both to start the scanner and to recognise its result.
	 */
	private static final int OPEN_QR_SCANNER_RESULT_CODE = 1003;

    @Override
	public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
		// 第一步，从jsonInfo拿到传入信息
		// [message]
		JSONArray data = new JSONObject(jsonInfo).getJSONArray("getInterfaceInfo");
		String message = data.getString(0);

		// 第二步，由父类负责回调数据去H5页面
		openQRScanner(message, false);
		return true;
	}

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        String message = jsonArray.getString(0);
        openQRScanner(message, false);
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are not handled here, and false is returned.
        if (requestCode != OPEN_QR_SCANNER_RESULT_CODE) {
            return false;
        }

        String code = WinScannerHelper.getScanResult(data);
        // mCallBackFunction and mCordovaCallback are base-class fields, and the JS-bridge one
        // takes priority. The JS bridge gets the bare code, or "" when it is empty. Cordova gets
        // {"qrCode": code}, with a null code turned into "".
        if (mCallBackFunction != null) {
            // jsbridge callback
            mCallBackFunction.onCallBack(TextUtils.isEmpty(code) ? "" : code);
        } else if (mCordovaCallback != null) {
            // cordova callback
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("qrCode", code == null ? "" : code);
            } catch (JSONException e) {
                WinLog.e(e);
            }

            mCordovaCallback.success(jsonObject);
        }
        return true;
    }

    /**
     * With support1D false the format list holds only the QR types. True would add the simple
     * one-dimensional types ahead of them.
     */
    private void openQRScanner(String message, boolean support1D) {
        ScannerParam param = new ScannerParam();
        param.tipMsg = message;
        param.scan1Dim = support1D;
        param.scanQR = true;
        param.showLightButton = false;
        param.finishWhenSuccess = true;

        param.formats = new ArrayList<>();
        if (param.scan1Dim) {
            param.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
        }

        if (param.scanQR) {
            param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }

        // When no scanner intent is returned, nothing opens and no Cordova callback is registered,
        // so the page gets no reply.
        Intent scanIntent = WinScannerHelper.getIntent(mActivity, param, 2);
        if (scanIntent != null) {
            // The Cordova callback is registered only after the scanner has been started for a
            // result.
            NaviEngine.doJumpForwardWithResult(mActivity, scanIntent, OPEN_QR_SCANNER_RESULT_CODE);

            // regist cordova callback
            mCordovaCallback.registCallback();
        }
    }
}
