/*
 * Local function executor that performs no action and always returns true.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;

public class FC_9000 implements WinLocalFCHelper.ILocalFCExecutor {


    @Override
    public boolean execute(Activity activity, ResourceObject resObj) {
		return true;
    }
}
