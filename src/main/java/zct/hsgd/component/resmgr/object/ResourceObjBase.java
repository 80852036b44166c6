package zct.hsgd.component.resmgr.object;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import zct.hsgd.component.resmgr.db.TreeCodeRecord;

/**
 * Base of the resource tree objects: the root tree code, the checks on the stored tree and the
 * intent of the main tab activity, whose tabs are the root's children.
 */
public class ResourceObjBase {

    /** Tree code of the root node of the resource tree (bizres/json.txt, protocol 393). */
    public static final String ROOT_NODE = "ROOT";

    /** The product's main tab activity, and the framework's one when that is not in the build. */
    private static final String MAIN_TAB_CLASS = "zct.hsgd.component.common.temp.ZctMainActivity";
    private static final String MAIN_TAB_BASE_CLASS = "zct.hsgd.component.common.MainTabFragmentActivity";

    protected Context mContext;

    public ResourceObjBase(Context context) {
        mContext = context;
    }

    public static String getRootTreeCode() {
        return ROOT_NODE;
    }

    public static boolean isRootTreeCodeExistedInDB() {
        return new TreeCodeRecord().isExist(getRootTreeCode());
    }

    public static boolean isRootTreeCodeHasChildInDB() {
        try {
            return new ResourceObject(getRootTreeCode()).hasChilds();
        } catch (Exception e) {
            return false;
        }
    }

    public static Intent getMainTabIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class.forName(MAIN_TAB_CLASS);
            intent.setClassName(context, MAIN_TAB_CLASS);
        } catch (ClassNotFoundException e) {
            intent.setClassName(context, MAIN_TAB_BASE_CLASS);
        }
        intent.putExtra("treecode", getRootTreeCode());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
