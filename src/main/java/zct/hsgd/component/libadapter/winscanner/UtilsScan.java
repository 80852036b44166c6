/*
 * Builds scanner views that are embedded in a screen. Each method fills a ScannerParam, gets a
 * launch intent from WinScannerHelper.getIntent and starts it inside the given
 * LocalActivityManager. It returns the started window's decor view, or null when no intent is
 * produced.
 */
package zct.hsgd.component.libadapter.winscanner;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * <p>Title: UtilsScan.java</p>
 * <p>Description: 扫一扫统一入口</p>
 */
public class UtilsScan {
	
    /**
     * 
    * @param tipMsg 提示起
    * @param title 标题
    * @param scanner_layout 自定义布局名
     */
    public static View getScanView(Activity activity,LocalActivityManager localMgr,String tipMsg,String title,String scanner_layout){
    	// One-dimensional setup: formats are only EAN_13 and EAN_8, scanner type 5, and the view
    	// is embedded under id "scan_layout".
    	ScannerParam param = new ScannerParam();
        param.tipMsg = tipMsg;
        param.scan1Dim = true;
        param.scanQR = false;
        param.showLightButton = true;
        param.finishWhenSuccess = false;
        param.titleBar = title;
        param.height = UtilsScreen.getScreenHeight(activity);
        // A resource id of 0 means there is no layout with that name, so the scanner's default
        // layout is kept.
        int resId = UtilsResource.getResIdByName(scanner_layout, "layout");
        if (resId != 0) {
        	param.scanner_layout_id = resId;
        }
        param.formats = new ArrayList<String>();
        if (param.scan1Dim) {
            param.formats.add("EAN_13");
            param.formats.add("EAN_8");
        }
        if (param.scanQR) {
            param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }
        Intent intent = WinScannerHelper.getIntent(activity, param,5);
        if (intent!=null) {
        	return localMgr.startActivity("scan_layout", intent).getDecorView();
		}
        return null;
    }
    
    /**
     * 二维码特有
     */
    public static View getScanViewQr(Activity activity,LocalActivityManager localMgr,String tipMsg,String title,String scanner_layout){
    	// QR setup: scan1Dim is false, so formats end up as just QR_CODE; scanner type 6, and the
    	// view is embedded under id "scan_sp_layout".
    	ScannerParam param = new ScannerParam();
        param.tipMsg = tipMsg;
        param.scan1Dim = false;
        param.scanQR = true;
        param.finishWhenSuccess = false;
        param.titleBar = title;
        param.height = UtilsScreen.getScreenHeight(activity);
        param.showLightButton = true;
        int resId = UtilsResource.getResIdByName(scanner_layout, "layout");
        if (resId != 0) {
        	param.scanner_layout_id = resId;
        }
        param.formats = new ArrayList<String>();
        if (param.scan1Dim) {
            param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }
        if (param.scanQR) {
            param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }
        Intent intent = WinScannerHelper.getIntent(activity, param,6);
        if (intent!=null) {
        	return localMgr.startActivity("scan_sp_layout", intent).getDecorView();
		}
        return null;
    }
}
