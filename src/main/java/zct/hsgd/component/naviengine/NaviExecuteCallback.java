package zct.hsgd.component.naviengine;

import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * Runs an "execute" action that no local FC command handled.
 */
public interface NaviExecuteCallback {

    void execute(ResourceObject resObj);
}
