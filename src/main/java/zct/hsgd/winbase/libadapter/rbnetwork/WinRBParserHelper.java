package zct.hsgd.winbase.libadapter.rbnetwork;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Finds the RB implementation, zct.hsgd.wincrm.rbnetwork.WinRBNetWorkHelper, by name; the RB
 * protocol base sends through it as WinNProtocolBase does through WinParserHelper.
 */
public class WinRBParserHelper {

    private static final String CLS_NAME = "zct.hsgd.wincrm.rbnetwork.WinRBNetWorkHelper";

    private static IRBRequestApi sRequestApi;

    /**
     * One shared instance; null when the implementation is not in the build.
     */
    public static synchronized IRBRequestApi getWinRBParserHelper() {
        if (sRequestApi == null) {
            try {
                sRequestApi = (IRBRequestApi) Class.forName(CLS_NAME).getConstructor().newInstance();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sRequestApi;
    }
}
