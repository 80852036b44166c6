/*
 * Picks one image url from a resource node by image kind, taking it from the node's data part or
 * its action part.
 */
package zct.hsgd.component.resmgr.image;

import zct.hsgd.component.resmgr.object.ResourceObjAction;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * Which image of a resource node to load, and its url.
 */
public class ResourceImageHelper {

    public enum ResourceImageType {
        notype, res, ressub, show, show2, action_normal, action_pressed, all
    }

    public static String getImageUrl(ResourceObject obj, ResourceImageType type) {
        // A null node or kind, a missing data or action part, and notype all give null, so callers
        // need only test the url.
        if (obj == null || type == null) {
            return null;
        }
        ResourceObjData data = obj.getResData();
        ResourceObjAction action = obj.getAction();
        switch (type) {
            case res:
            // all gives the same url as res.
            case all:
                return data == null ? null : data.getResUrl();
            case ressub:
                return data == null ? null : data.getResSubUrl();
            case show:
                return data == null ? null : data.getShowUrl();
            case show2:
                return data == null ? null : data.getShow2Url();
            // The two action kinds read the action part; every other kind reads the data part.
            case action_normal:
                return action == null ? null : action.getNormalUrl();
            case action_pressed:
                return action == null ? null : action.getPressedUrl();
            default:
                return null;
        }
    }
}
