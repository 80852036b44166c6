/*
 * Locks the page's screen orientation on request from the JS bridge: "1" as the first argument
 * forces landscape, and anything else forces portrait. For landscape it also starts an
 * OrientationEventListener. That listener first absorbs one matching sensor reading after the
 * request. After that it follows the device: holding it upright switches the activity to portrait,
 * and turning it sideways switches back to landscape. The flags below are shared between the
 * request and the listener, and onDestroy disables the listener.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;

public class lockRotation extends BaseWebAction {
	/**
	 * Set by each request. The listener's next upright or landscape reading then only syncs
	 * mIsLand to the sensor and clears this flag, without changing the requested orientation.
	 */
	private boolean mClick = false;
	/**
	 * mClickLand and mClickPort start true and are only ever assigned true, so the checks on them
	 * pass whenever mClick is set.
	 */
	private boolean mClickLand = true;
	private boolean mClickPort = true;
	private boolean mIsLand = false;
	private OrientationEventListener mOrientationListener;
	
	@Override
	public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction)
			throws Exception {
		// 第一步，从jsonInfo拿到传入信息 {"getInterfaceInfo":["1"],"id":1}，"1" 锁横屏
		mIsLand = "1".equals(new JSONObject(jsonInfo).getJSONArray("getInterfaceInfo").optString(0));
		mClick = true;
		if(mIsLand){
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mClickLand = true;
			mIsLand = true;
			// 方向改变的监听
			mOrientationListener = new OrientationEventListener(mActivity, SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int rotation) {
					// Angles are in degrees. 0–30 and 330–359 count as upright and 230–310 as
					// landscape. Anything in between, including the unknown value -1, is ignored,
					// so small tilts do not toggle the orientation.
					if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
						// portrait
						if (mClick) {
							// First reading after the request, device upright: mIsLand becomes
							// false while landscape stays requested. A later landscape reading
							// then requests landscape again.
							if (!mIsLand || mClickLand) {
								mClickPort = true;
								mClick = false;
								mIsLand = false;
							}
						} else if (mIsLand) {
							mActivity
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							mIsLand = false;
							mClick = false;
						}
					} else if (((rotation >= 230) && (rotation <= 310))) {
						// landscape
						if (mClick) {
							if (mIsLand || mClickPort) {
								mClickLand = true;
								mClick = false;
								mIsLand = true;
							}
						} else if (!mIsLand) {
							mActivity
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							mIsLand = true;
							mClick = false;
						}
					}
				}
			};
	        // On devices without an orientation sensor the listener stays disabled, and only the
	        // fixed landscape lock applies.
	        if (mOrientationListener.canDetectOrientation()) {
	        	mOrientationListener.enable();
	        } else {
	        	mOrientationListener.disable();
	        }
		}else{
			// A portrait request installs no listener, so portrait stays fixed.
			mActivity
			.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mIsLand = false;
			mClickPort = true;
		}

		return true;
	}

    @Override
    public void onDestroy() {
        // The orientation listener started for landscape ends with the page.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public boolean cordova(JSONArray jsonArray,
                           CordovaCallback cordovaCallback) throws JSONException {
        return false;
    }

}
