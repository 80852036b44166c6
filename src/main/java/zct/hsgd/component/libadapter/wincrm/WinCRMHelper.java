package zct.hsgd.component.libadapter.wincrm;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Screens of the CRM (sales rep) app, loaded by name; null when they are not part of this app.
 */
public class WinCRMHelper {

    private static final String STORE_ERROR_CORRECTION = "zct.hsgd.wincrm.frame.sr.RetailStoreErrorCorrectionFragment";

    public static Class<?> getRetailStoreErrorCorrectionFragment() {
        try {
            return Class.forName(STORE_ERROR_CORRECTION);
        } catch (ClassNotFoundException e) {
            WinLog.t("store error correction is not part of this app");
            return null;
        }
    }
}
