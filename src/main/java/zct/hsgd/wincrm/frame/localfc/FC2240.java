/*
 * Local function executor that opens the FC2240LogoutFragment screen through NaviEngine and
 * reports the call as handled.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.content.Intent;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2240LogoutFragment;

public class  FC2240 implements WinLocalFCHelper.ILocalFCExecutor{
	@Override
	public boolean execute(Activity acvt, ResourceObject res) {
		// The Intent targets the fragment class directly, with the activity as its context.
		NaviEngine.doJumpForward(acvt, new Intent(acvt,FC2240LogoutFragment.class));
		return true;
	}
}
