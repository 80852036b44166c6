/*
 * Builds an embedded barcode scanner view. Each method fills a ScannerParam, turns it into an
 * Intent through WinScannerHelper, starts that Intent as a child activity in the given
 * LocalActivityManager, and returns the window's decor view for the caller to place in its layout.
 * getScanView is set up for one-dimensional EAN codes and getScanViewQr for QR codes. Both return
 * null when no Intent is produced.
 */
package zct.hsgd.wincrm.frame.util;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsScreen;

public class UtilsScan {
    public static View getScanView(Activity activity, LocalActivityManager activityManager, String tipMsg,String titlebar,String id) {

        ScannerParam scannerParam = new ScannerParam();
        scannerParam.tipMsg = tipMsg;//提示信息
        scannerParam.scan1Dim = true;//是否支持scan
        scannerParam.scanQR = false;//是否支持QR
        scannerParam.showLightButton = true;
        scannerParam.finishWhenSuccess = false;

        scannerParam.titleBar = titlebar;

        scannerParam.height = UtilsScreen.getScreenHeight(activity);

        // id is a layout resource name; a result of 0 means no such layout, and scanner_layout_id
        // keeps its default.
        int layoutid = UtilsResource.getResIdByName(id,"layout");
        if(layoutid != 0){
            scannerParam.scanner_layout_id = layoutid;
        }

        // With scan1Dim true and scanQR false, the format list ends up holding only EAN_13 and
        // EAN_8.
        scannerParam.formats = new ArrayList<String>();
        if(scannerParam.scan1Dim){
            scannerParam.formats.add("EAN_13");
            scannerParam.formats.add("EAN_8");
        }
        if(scannerParam.scanQR){
            scannerParam.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }

        Intent scanIntent = WinScannerHelper.getIntent(activity, scannerParam, 5);

        if(null == scanIntent){

            return  null;
        }

        // The id string names the child activity within activityManager; getScanViewQr uses a
        // different id, "scan_sp_layout", so the two scanners are tracked apart.
        Window w = activityManager.startActivity("scan_layout", scanIntent);
        return  w.getDecorView();
    }

    public static View getScanViewQr(Activity activity, LocalActivityManager activityManager, String tipMsg,String titlebar,String id) {

        ScannerParam scannerParam = new ScannerParam();
        scannerParam.tipMsg = tipMsg; //提示信息

        scannerParam.scan1Dim = false;//false是否支持scan扫描,只是扫描二维码
        scannerParam.scanQR = true;//是否支持QR

        scannerParam.finishWhenSuccess = false;
        scannerParam.titleBar = titlebar;

        scannerParam.height = UtilsScreen.getScreenHeight(activity);
        scannerParam.showLightButton  =true;
        int layoutid = UtilsResource.getResIdByName(id,"layout");
        if(layoutid != 0){
            scannerParam.scanner_layout_id = layoutid;
        }

        scannerParam.formats = new ArrayList<String>();
        // scan1Dim is false here, so QR_CODE is not added and the list holds only
        // WinScannerHelper.QR_CODE_TYPES.
        if(scannerParam.scan1Dim){
            scannerParam.formats.add("QR_CODE");
        }
        if(scannerParam.scanQR){
            scannerParam.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }

        Intent scanIntent = WinScannerHelper.getIntent(activity, scannerParam, 6);

        if(null == scanIntent){

            return  null;
        }

        Window w = activityManager.startActivity("scan_sp_layout", scanIntent);
        return  w.getDecorView();
    }
}
