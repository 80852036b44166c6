package zct.hsgd.component.libadapter.winretailcod;

import android.app.Activity;
import android.content.Intent;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The audit pages of the COD variant's registration, loaded by name from the app's package;
 * nothing opens when the app has none.
 */
public class WinRetailCodHelper {

    private void dump(Activity activity, String name, String reason) {
        try {
            Class<?> cls = Class.forName(activity.getPackageName() + ".frame.fragment.login." + name);
            Intent intent = new Intent(activity, cls);
            if (reason != null) {
                intent.putExtra("auditFailureReason", reason);
            }
            NaviEngine.doJumpForwardFinish(activity, intent);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    public void dumpCodAuditFailFragment(Activity activity, String auditFailureReason) {
        dump(activity, "RetailCodAuditFailFragment", auditFailureReason);
    }

    public void dumpCodInReviewFragment(Activity activity) {
        dump(activity, "RetailCodInReviewFragment", null);
    }
}
