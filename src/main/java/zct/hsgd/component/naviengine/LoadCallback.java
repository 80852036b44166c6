package zct.hsgd.component.naviengine;

import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * Result of loading the resource node of a tree code before jumping to it.
 */
public interface LoadCallback {

    void onLoadDone(ResourceObject resObj, int startActivityResult);

    void onLoadFailed();
}
