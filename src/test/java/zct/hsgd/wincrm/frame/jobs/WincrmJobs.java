package zct.hsgd.wincrm.frame.jobs;

import android.app.Activity;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;

/** What the job tests of the framework's screens share: the signed-in start and opening tree nodes. */
final class WincrmJobs {

    static final String CUSTOMER = "10001";

    private WincrmJobs() {
    }

    /**
     * The app's start against the stand-in (navigation document, resource tree), the seeded
     * store owner signed in with 102, and the screen the next start opens (the main tabs).
     */
    static Activity startSignedIn() {
        return SalerJobs.open(SalerJobs.startSignedIn());
    }

    /** Opens the node of the resource tree as a tap on it does (NaviEngine), from the activity. */
    static Activity openNode(Activity from, String treeCode) throws Exception {
        ResourceObject node = ResourceObject.get(treeCode);
        new NaviEngine(ResourceObject.get(node.getParentTreeCode()), node, from).doAction();
        return SalerJobs.open(SalerJobs.next(from));
    }
}
