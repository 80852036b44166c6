/*
 * Runs a local function code action by loading an executor class named after the resource's code
 * and passing it the activity and resource. The class is searched first under a prefix taken from
 * a group_name string resource, then without it.
 */
package zct.hsgd.component.libadapter.winlocalfc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winlog.WinLog;

public class WinLocalFCHelper {
    public interface ILocalFCExecutor {
        boolean execute(Activity a, ResourceObject ro);
    }

    private static final String WINLOCALFC = "zct.hsgd.wincrm.frame.localfc";

    /**
     * Builds the class path and instantiates it with its no-argument constructor. For code X the
     * plain path is zct.hsgd.wincrm.frame.localfc.X; with isWidget and a group_name of g it
     * becomes g.zct.hsgd.wincrm.frame.localfc.X. A zero resource id or an empty name keeps the
     * plain path. Returns null when loading or construction fails.
     */
    private static ILocalFCExecutor getLocalFCClass(Context context, boolean isWidget, String className) {
        String classPath = WINLOCALFC + "." + className;
        if (isWidget) {
            int id = UtilsResource.getStringResIdByName("group_name");
            String widget_name = "";
            if (id != 0) {
                widget_name = context.getString(id);
                if (!TextUtils.isEmpty(widget_name)) {
                    classPath = widget_name + "." + WINLOCALFC + "." + className;
                }
            }
        }

        Class<?> cls = null;
        try {
            cls = Class.forName(classPath);
            return (ILocalFCExecutor) cls.newInstance();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Returns false when neither lookup yields an executor or an IllegalArgumentException is
     * raised; otherwise it returns whatever the executor reports.
     */
    public static boolean execute(Activity a, ResourceObject ro) {
        try {
            String FCCode = ro.getFCCode();
            //首先会从lib进行类加载寻找
            ILocalFCExecutor executor = getLocalFCClass(a, true, FCCode);
            if (executor == null) {//如果在lib里找不到，则从main里寻找
                executor = getLocalFCClass(a, false, FCCode);
            }

            if (executor == null) {
                return false;
            }

            return executor.execute(a, ro);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        }
        return false;
    }
}
