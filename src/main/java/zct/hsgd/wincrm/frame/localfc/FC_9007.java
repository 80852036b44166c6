/*
 * Local function executor that navigates back through NaviEngine and reports the call as handled.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * 返回
 */
public class FC_9007 implements WinLocalFCHelper.ILocalFCExecutor {
	@Override
	public boolean execute(Activity activity, ResourceObject ro) {
		// Goes back from the given activity.
		NaviEngine.doJumpBack(activity);
		return true;
	}
}
