/*
 * Opens a navigation tree code chosen by the active project, checking Dst, then Vtc, then Cod,
 * with a fixed fallback code when none match. One method opens the order-list screen; two
 * overloads open the warehouse screen, one passing extras and a request code, the other passing a
 * dealer.
 */
package zct.hsgd.wincrm.frame.mall;

import android.app.Activity;
import android.os.Bundle;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.Project;

public class ProjectBusiness {

    public static void businessOrderListTreeCode(Activity win) {
        String treeCode = "";
        if (Project.isDst()) {
            treeCode = "qujinhuodaiqueren_dst";
        } else if (Project.isVtc()) {
            treeCode = "qujinhuodaiqueren_vtc";
        } else if (Project.isCod()) {
            treeCode = "qujinhuodaiqueren_cod";
        } else {
            // Reached only when all three project checks are false.
            treeCode = "fd9e7840-b577-4824-8b4a-6e133877d141";
        }
        NaviTreecodeJump.jumpByTreecode(win, treeCode);
    }


    /**
     * Jumps to the project's warehouse tree code for a result.
     */
    public static void businessCangkuTreeCode(Bundle b, Activity win, String fromType, int code) {
        String treeCode = "";
        if (Project.isDst()) {
            treeCode = "jxscangku_dst";
        } else if (Project.isVtc()) {
            treeCode = "jxscangku_vtc";
        } else if (Project.isCod()) {
            treeCode = "jxscangku_cod";
        } else {
            treeCode = "yhxdgggn";
        }

        NaviTreecodeJump jump = new NaviTreecodeJump(win);
        // This is the caller's own bundle, not a copy, so the key added next also appears in the
        // caller's bundle, and b must not be null.
        Bundle bundle = b;
        bundle.putString("repalce_order_num", fromType);
        jump.setExtraBundle(bundle);
        // The request code is passed through with the jump.
        jump.doJump(treeCode, code);
    }

    /**
     * Jumps to the project's warehouse tree code for the given dealer.
     */
    public static void businessCangkuTreeCode(Activity win, String dealer) {
        String treeCode = "";
        if (Project.isDst()) {
            treeCode = "jxscangku_dst";
        } else if (Project.isVtc()) {
            treeCode = "jxscangku_vtc";
        } else if (Project.isCod()) {
            treeCode = "jxscangku_cod";
        } else {
            treeCode = "yhxdgggn";
        }
        // A fresh bundle, so key_dealer is the only extra sent.
        Bundle b = new Bundle();
        b.putString("key_dealer", dealer);
        NaviTreecodeJump jump = new NaviTreecodeJump(win);
        jump.setExtraBundle(b).doJump(treeCode);
    }
}
