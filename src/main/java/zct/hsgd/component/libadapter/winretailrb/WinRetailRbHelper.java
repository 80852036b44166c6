/*
 * Navigation helpers for the retail store-opening flow and for order details. Target classes are
 * named as strings under the app's package and resolved at runtime. When a class is missing, the
 * exception is printed and no screen opens. The dump methods forward through
 * NaviEngine.doJumpForwardFinish, while toRetailOrderDetail starts the activity itself.
 */
package zct.hsgd.component.libadapter.winretailrb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

public class WinRetailRbHelper {
	/**
	 * Appended to the WEB_ADDRESS base URL in dumpH5.
	 */
	private static final String NOTICE_URL="setUpMPShopNoticeAndContract/index.html#/";//开店须知网络地址后面一段地址

    public void dumpOpenAreaFragment(Activity activity){
    	try {
			@SuppressWarnings("rawtypes")
			Class localClass = Class.forName(activity.getPackageName()+".frame.fragment.login.RetailRbCheckAreaFragment");
			Intent intent = new Intent(activity, localClass);
			NaviEngine.doJumpForwardFinish(activity, intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}//检查区域
    }

    public void dumpCreatShopFragment(Activity activity){
    	try {
			@SuppressWarnings("rawtypes")
			Class localClass = Class.forName(activity.getPackageName()+".frame.fragment.login.RetailRbCreateShopFragment");
			Intent intent = new Intent(activity, localClass);
			NaviEngine.doJumpForwardFinish(activity, intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    public void dumpH5(Activity activity){
    	String baseUrl = NaviHelper
				.getInstance(WinBase.getApplicationContext()).getBaseUrl(
						BaseUrlType.WEB_ADDRESS);
    	try {
			@SuppressWarnings("rawtypes")
			Class localClass = WinJSBridgeHelper.getBridgeContentFragment();
			if (localClass != null) {
				Intent intent = new Intent(activity, localClass);
				// contentdir carries the full page URL: the base URL followed by NOTICE_URL.
				intent.putExtra("contentdir", baseUrl + NOTICE_URL);
				intent.putExtra("contenttitle", activity.getString(R.string.open_store_notice_product));
				NaviEngine.doJumpForwardFinish(activity, intent);
			}
    	} catch (Exception e) {
			e.printStackTrace();
		}//进入H5界面
    }
    
    /**
     * Does nothing when context or intent is null. Otherwise it changes the caller's intent: it
     * sets the order detail class, merges bundle extras when present, passes it through
     * NaviEngineBase.changeIntent and then starts it.
     */
    public static void toRetailOrderDetail(Context context ,Intent intent ,Bundle bundle){
		if (context != null
				&& intent != null) {
			String className = context.getPackageName()+".frame.fragment.ordermanagement.OMOrderDetailFragment";
			intent.setClassName(context, className);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			NaviEngineBase.changeIntent(context, intent);
			context.startActivity(intent);
		}
	}
}
