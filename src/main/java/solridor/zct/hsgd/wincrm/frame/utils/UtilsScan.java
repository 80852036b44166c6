/*
 * Builds a scanner screen as an embeddable View. Each method fills a ScannerParam, gets the
 * scanner Intent from WinScannerHelper, starts it in the given LocalActivityManager under a fixed
 * id, and returns that window's decor view. If no Intent is produced, it returns null. getScanView
 * reads EAN-13 and EAN-8 barcodes, getScanViewQr reads WinScannerHelper's QR types, and both keep
 * scanning after a result.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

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
    public static View getScanView(Activity act, LocalActivityManager manager, String tipMsg, String titlebar, String layoutXml) {
        ScannerParam scannerParam = new ScannerParam();
        scannerParam.tipMsg = tipMsg;
        scannerParam.scan1Dim = true;
        scannerParam.scanQR = false;
        scannerParam.showLightButton = true;
        scannerParam.finishWhenSuccess = false;
        scannerParam.titleBar = titlebar;
        scannerParam.height = UtilsScreen.getScreenHeight(act);
        // An id of 0 means no layout by that name was found, so scanner_layout_id is left unset.
        int id = UtilsResource.getResIdByName(layoutXml, "layout");
        if (id != 0) {
            scannerParam.scanner_layout_id = id;
        }
        scannerParam.formats = new ArrayList<>();
        // scan1Dim was set true above, so both EAN formats are added, and scanQR is false, so no
        // QR types are added.
        if (scannerParam.scan1Dim) {
            scannerParam.formats.add("EAN_13");
            scannerParam.formats.add("EAN_8");
        }
        if (scannerParam.scanQR)
            scannerParam.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        Intent intent = WinScannerHelper.getIntent(act, scannerParam, 5);
        if (intent != null) {
            // Separate ids ("scan_layout" here, "scan_sp_layout" in the QR method) keep the two
            // scanners as separate embedded activities in one manager.
            Window window = manager.startActivity("scan_layout", intent);
            return window.getDecorView();
        }
        return null;
    }

    public static View getScanViewQr(Activity act, LocalActivityManager manager, String tipMsg, String tipbar, String layoutXml) {
        ScannerParam scannerParam = new ScannerParam();
        scannerParam.tipMsg = tipMsg;
        scannerParam.scan1Dim = false;
        scannerParam.scanQR = true;
        scannerParam.finishWhenSuccess = false;
        scannerParam.titleBar = tipbar;
        scannerParam.height = UtilsScreen.getScreenHeight(act);
        scannerParam.showLightButton = true;

        int id = UtilsResource.getResIdByName(layoutXml, "layout");
        if (id != 0) {
            scannerParam.scanner_layout_id = id;
        }
        scannerParam.formats = new ArrayList<>();
        // With scan1Dim false and scanQR true, the list ends up holding only
        // WinScannerHelper.QR_CODE_TYPES.
        if (scannerParam.scan1Dim) {
            scannerParam.formats.add("QR_CODE");
        }
        if (scannerParam.scanQR)
            scannerParam.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        Intent intent = WinScannerHelper.getIntent(act, scannerParam, 6);
        if (intent != null) {
            Window window = manager.startActivity("scan_sp_layout", intent);
            return window.getDecorView();
        }
        return null;
    }
}
