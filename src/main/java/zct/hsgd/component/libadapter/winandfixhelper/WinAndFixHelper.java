package zct.hsgd.component.libadapter.winandfixhelper;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Hands out the hot-fix module when it is part of the app (loaded by name); this app ships
 * without it, so callers get null and skip the patch steps.
 */
public class WinAndFixHelper {

    private static final String IMPL = "zct.hsgd.winandfix.WinAndFixImpl";

    public static IWinAndFix getAndFixImpl() {
        try {
            return (IWinAndFix) Class.forName(IMPL).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
