package zct.hsgd.wincrm.frame.qa2.engine;

import android.app.Activity;
import android.text.TextUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Builds the fragment that shows a child resource inside a page: the class that the FC/FV mapping
 * names for the resource's codes.
 */
public final class ViewCreator {

    private ViewCreator() {
    }

    /**
     * Returns null when the mapping names no class for the codes or the class cannot be made.
     *
     * @param enableTitle whether the child shows its own title bar
     */
    public static WinResBaseFragment create(Activity activity, ResourceObject obj, ResourceObject parentObj,
                                            boolean enableTitle) {
        if (obj == null) {
            return null;
        }
        try {
            String clsName = FcFvXMLManager.getInstance().getFragment(obj.getFCCode(), obj.getFVCode());
            if (TextUtils.isEmpty(clsName)) {
                WinLog.t("no fragment for", obj.getFCCode(), obj.getFVCode());
                return null;
            }
            Object instance = Class.forName(clsName).newInstance();
            if (!(instance instanceof WinResBaseFragment)) {
                return null;
            }
            WinResBaseFragment fragment = (WinResBaseFragment) instance;
            fragment.setTreeCode(obj.getTreeCode()).setEnableTitle(enableTitle).setEnableBG(true).setEnableTip(true);
            return fragment;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
