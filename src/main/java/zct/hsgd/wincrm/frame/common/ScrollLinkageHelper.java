/*
 * A process-wide singleton that keeps, per key, weak references to the list views registered under
 * that key. Each registration replaces the list's scroll listener with one that, on every scroll
 * callback, moves every other live list of that key to the same first visible row. References to
 * collected lists are skipped but stay in the map.
 */
package zct.hsgd.wincrm.frame.common;

import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the list views that share a linkage key: when one of them scrolls, the others scroll to
 * the same first visible row.
 */
public class ScrollLinkageHelper {

    private static ScrollLinkageHelper sInstance;

    /**
     * Weak references let a closed screen's lists be garbage collected while they are still
     * registered here.
     */
    private final Map<String, List<WeakReference<ListView>>> mLinkedLists =
            new HashMap<String, List<WeakReference<ListView>>>();

    public static synchronized ScrollLinkageHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ScrollLinkageHelper();
        }
        return sInstance;
    }

    public void setListViewListener(String key, ListView listView) {
        List<WeakReference<ListView>> lists = mLinkedLists.get(key);
        if (lists == null) {
            lists = new ArrayList<WeakReference<ListView>>();
            mLinkedLists.put(key, lists);
        }
        lists.add(new WeakReference<ListView>(listView));
        final List<WeakReference<ListView>> linked = lists;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (WeakReference<ListView> ref : linked) {
                    ListView other = ref.get();
                    // The position check ends the echo. setSelection fires the other list's own
                    // onScroll, which then finds this list already at that row and does nothing.
                    if (other != null && other != view && other.getFirstVisiblePosition() != firstVisibleItem) {
                        other.setSelection(firstVisibleItem);
                    }
                }
            }
        });
    }
}
