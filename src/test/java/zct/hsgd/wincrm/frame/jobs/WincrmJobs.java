package zct.hsgd.wincrm.frame.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * What the job tests of the framework's screens share: the signed-in start, opening tree nodes
 * and the warehouse tab, toasts and list rows.
 */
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

    /**
     * Signs in and opens the warehouse tab (the main screen's third), until it shows text on
     * screen or in a toast.
     */
    static Activity openWarehouse(String text) {
        Activity main = startSignedIn();
        LinearLayout bar = main.findViewById(zct.hsgd.component.R.id.component_maintab_bottom_layout);
        SalerJobs.click(bar.getChildAt(2));
        SalerJobs.waitFor(() -> SalerJobs.texts(main).contains(text) || SalerJobs.toastText().contains(text));
        return main;
    }

    /** The row of a RecyclerView under view that shows text. */
    static View row(View view, String text) {
        if (view.getParent() instanceof RecyclerView && SalerJobs.texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
