/*
 * Creates the CDN manager by class name, so this module builds without depending on its
 * implementation.
 */
package zct.hsgd.component.libadapter.wincdn;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Creates the CDN manager (zct.hsgd.wincdn.mgr.WinCDNImpl, loaded by name).
 */
public class WinCDNHelper {

    private static final String IMPL = "zct.hsgd.wincdn.mgr.WinCDNImpl";

    public static ICdn getNewInstance() {
        try {
            // Each call makes a new instance with nothing cached; any failure is logged and yields
            // null, which callers must check.
            return (ICdn) Class.forName(IMPL).newInstance();
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
