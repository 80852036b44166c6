package zct.hsgd.winbase.libadapter.newframe;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Finds the REST implementation, zct.hsgd.wincrm.newframe.WinNetWorkHelper, by name.
 */
public class WinParserHelper {

    private static final String CLS_NAME = "zct.hsgd.wincrm.newframe.WinNetWorkHelper";

    private static IRequestApi sRequestApi;

    /**
     * One shared instance; null when the implementation is not in the build.
     */
    public static synchronized IRequestApi getWinParserHelper() {
        if (sRequestApi == null) {
            try {
                sRequestApi = (IRequestApi) Class.forName(CLS_NAME).getConstructor().newInstance();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sRequestApi;
    }
}
