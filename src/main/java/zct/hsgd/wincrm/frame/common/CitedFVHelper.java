/*
 * Chooses the fragment that renders a resource. getCitedFVView passes FC_3100 resources with one
 * of six FV codes to getCitedView, and sends every other resource to ViewCreator.create.
 * getCitedView prepares a bundle from the resource and its parent. It then creates a fragment
 * class chosen by FV code and project flavor, several of them fetched from WinRetailHelper and
 * instantiated reflectively. The result is null when no branch matches or creation fails.
 */
package zct.hsgd.wincrm.frame.common;

import android.app.Activity;
import android.os.Bundle;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.qa2.engine.ViewCreator;

/**
 * 作用：对于FC_3100的资源进行识别处理，得到相应的资源的fragment。
 */
public class CitedFVHelper {

    public static WinResBaseFragment getCitedFVView(Activity context, ResourceObject obj, ResourceObject parentObj) {
        String fcCode = obj.getFCCode();
        String fvCode = obj.getFVCode();

        // FV_1N01 is absent from this list, so through this method it goes to ViewCreator;
        // getCitedView handles it only when called directly.
        if (!"FC_3100".equals(fcCode) || !("FV_5000".equals(fvCode)
                || "FV_1000".equals(fvCode) || "FV_SALER_INFO".equals(fvCode)
                || "FV_HPH_LIST".equals(fvCode)
                || "FV_HUIXIAODIAN_MANAGEEMENT".equals(fvCode) || "FV_1N00".equals(fvCode))) {
            return ViewCreator.create(context, obj, parentObj, false);
        }
        return getCitedView(context, obj, parentObj);
    }

    public static CitedImageBaseFragment getCitedView(final Activity activity, final ResourceObject obj, final ResourceObject parentObj) {
        Bundle bundle = new Bundle();
        bundle.putString("treecode", obj.getTreeCode());
        bundle.putString("ptreecode", parentObj.getTreeCode());
        // "0" when the resource prefers its local cache, "1" otherwise.
        bundle.putString("cache", obj.isLocalCacheFirst() ? "0" : "1");
        CitedImageBaseFragment fragment = null;

        String fvCode = obj.getFVCode();

        if ("FV_5000".equals(fvCode)) {//轮播图
            fragment = new CitedFV5000Fragment();
        } else if ("FV_1000".equals(fvCode)) {
            fragment = new CitedFV1000Fragment();
        } else if ("FV_1N00".equals(fvCode)) {
            // In the express flavor the class comes from the helper; a null class or any exception
            // leaves the result null, with the exception logged.
            try {
                if (Project.isWinretailexpress()) {
                    Class clz = WinRetailHelper.getExpressFV_1N00Fragment(activity);
                    if (clz != null) {
                        fragment = (CitedImageBaseFragment) clz.newInstance();
                    }
                } else {
                    fragment = new FV_1N00Fragment();
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        } else if ("FV_1N01".equals(fvCode)) {
            fragment = new FV_1N01Fragment();
        } else if ("FV_SALER_INFO".equals(fvCode)) {
            // Saler builds use the user-info fragment, Rb builds the store-management one, and any
            // other flavor gets null.
            if (Project.isWinretailsaler()) {
                try {
                    fragment = (CitedImageBaseFragment) WinRetailHelper
                            .salerUserInfoFrgt().newInstance();
                } catch (Exception e) {
                    WinLog.e(e);
                }

            } else if (Project.isWinretailRb()) {
                try {
                    fragment = (CitedImageBaseFragment) WinRetailHelper
                            .storeManagement().newInstance();
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        } else if ("FV_HUIXIAODIAN_MANAGEEMENT".equals(fvCode)) {
            try {
                // Uses the same user-info class whatever the project flavor.
                fragment = (CitedImageBaseFragment) WinRetailHelper
                        .salerUserInfoFrgt().newInstance();
            } catch (Exception e) {
                WinLog.e(e);
            }
        } else if ("FV_HPH_LIST".equals(fvCode)) {
            // Express builds take a class that depends on the activity; all others take the dealer
            // class.
            if (Project.isWinretailexpress()) {
                Class clz = WinRetailHelper.getExpressFV1N01Fragment(activity);
                if (clz != null) {
                    try {
                        fragment = (CitedImageBaseFragment) clz.newInstance();
                    } catch (InstantiationException e) {
                        WinLog.e(e);
                    } catch (IllegalAccessException e) {
                        WinLog.e(e);
                    }
                }
            } else {
                Class clz = WinRetailHelper.getDealerFV1N01Fragment();
                if (clz != null) {
                    try {
                        fragment = (CitedImageBaseFragment) clz.newInstance();
                    } catch (InstantiationException e) {
                        WinLog.e(e);
                    } catch (IllegalAccessException e) {
                        WinLog.e(e);
                    }
                }
            }

        }

        // May be null, so callers must check before using it.
        return fragment;
    }

}
