/*
 * Creates the upgrade module by class name on first use and hands out that one instance to every
 * later caller.
 */
package zct.hsgd.component.libadapter.winupgrade;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Hands out the upgrade module (zct.hsgd.winupgrade.WinUpgradeImpl, loaded by name).
 */
public class WinUpgradeHelper {

    private static final String IMPL = "zct.hsgd.winupgrade.WinUpgradeImpl";

    private static IWinUpgrade sUpgrade;

    /**
     * Synchronized so concurrent first calls create only one instance. If creation fails, sUpgrade
     * stays null, null is returned, and the next call tries again.
     */
    public static synchronized IWinUpgrade getWinUpgrade() {
        if (sUpgrade == null) {
            try {
                sUpgrade = (IWinUpgrade) Class.forName(IMPL).newInstance();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sUpgrade;
    }
}
