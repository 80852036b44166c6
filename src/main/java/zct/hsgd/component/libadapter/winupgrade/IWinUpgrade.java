package zct.hsgd.component.libadapter.winupgrade;

import android.app.Activity;

/**
 * Methods take the current Activity because upgrade dialogs are started for result from it.
 */
public interface IWinUpgrade {
    /**
     * 检查升级,[ 升级弹框通过startForResult启动 ]
     *
     * @param activity
     */
    public void checkUpgrade(Activity activity, INeedForceUpgrade callback);

    /**
     * 已在后台检查升级,[ 升级弹框通过startForResult启动 ]
     *
     * @param activity
     */
    public void checkUpgradeInBg(Activity activity);

    /**
     * 检查后台检查升级
     *
     * @param activity
     */
    public void checkUpgradeInMainActivity(Activity activity);

    /**
     * 检查是否是新的版本
     *
     * @param activity
     */
    public boolean checkUpdateVersion(Activity activity);

    /**
     * 强制升级修复，app起来后执行，避免崩溃的发生，返回false时，调用者必须把流程拦截下来，不能执行原来的流程
     * 强制升级(返回false)时，底层会自动关闭App
     *
     * @param activity
     */
    public boolean andfixForceUpgrade(Activity activity);

    /**
     *
     * method: uploadDeviceToken 上传token
     */
    public void uploadDeviceToken(Activity ac);

}
