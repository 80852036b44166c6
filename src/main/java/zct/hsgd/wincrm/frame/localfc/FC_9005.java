/*
 * Local function executor that opens the share dialog, using the resource's description as share
 * text when it is not empty. It shows a toast for success or failure.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.text.TextUtils;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.wincrm.R;

/**
 * @brief 分享
 */
public class FC_9005 implements WinLocalFCHelper.ILocalFCExecutor{
	@Override
	public boolean execute(final Activity acvt, ResourceObject ro) {
		ShareParam shareParam = new ShareParam();
		// The text to share is taken from the description field of the resource data.
		String wsImgUrl = ro.getResData().getDesc();
		if(!TextUtils.isEmpty(wsImgUrl)) {
			shareParam.setShareText(wsImgUrl);
		}
		WinShareSDKHelper.startShare(acvt,  shareParam, new WinShareResultListener() {
			@Override
			public void onResults(String s, ShareResultListenerType type) {
				switch (type){
					case SHARE_SUCCESS:
						// No success toast when the platform name is null, "Email" or
						// "ShortMessage". Result types other than success and failure fall through
						// the switch silently.
						if(s != null && !"Email".equals(s) && !"ShortMessage".equals(s)){
							WinToast.show(acvt,R.string.share_completed);
						}
						break;
					case SHARE_FAILED:
						WinToast.show(acvt,R.string.share_fail);
						break;
				}
			}
		});
		return true;
	}
}
