/*
 * Implements the IWinUpgrade entry points by building a new UtilsUpgrade for the given activity on
 * each call and delegating to the matching method, so no state carries over between calls.
 */
package zct.hsgd.winupgrade;

import android.app.Activity;

import zct.hsgd.component.libadapter.winupgrade.INeedForceUpgrade;
import zct.hsgd.component.libadapter.winupgrade.IWinUpgrade;

/**
 * 更新接口
 */
public class WinUpgradeImpl implements IWinUpgrade {

	@Override
	public void checkUpgrade(Activity activity, INeedForceUpgrade func) {
		UtilsUpgrade utilsUpgrade = new UtilsUpgrade(activity);
		utilsUpgrade.checkUpgrade(func);
	}

	/**
	 * The activity must implement IActivityProgressDialog and IActivityDialog, because the
	 * background check casts to both.
	 */
	@Override
	public void checkUpgradeInBg(Activity activity) {
		UtilsUpgrade utilsUpgrade = new UtilsUpgrade(activity);
		utilsUpgrade.checkUpgradeInBg();
	}

	@Override
	public boolean checkUpdateVersion(Activity activity) {
		UtilsUpgrade utilsUpgrade = new UtilsUpgrade(activity);
		return utilsUpgrade.checkUpdateVersion();
	}

	@Override
	public void checkUpgradeInMainActivity(Activity activity) {
		UtilsUpgrade utilsUpgrade = new UtilsUpgrade(activity);
		utilsUpgrade.checkUpgradeInMainActivity();
	}

	@Override
	public void uploadDeviceToken(Activity activity) {
		UtilsUpgrade utilsUpgrade = new UtilsUpgrade(activity);
		utilsUpgrade.uploadDeviceToken();
	}

	/**
	 * Always reports that no forced upgrade is needed.
	 */
	@Override
	public boolean andfixForceUpgrade(Activity activity) {
		return false;
	}

}
