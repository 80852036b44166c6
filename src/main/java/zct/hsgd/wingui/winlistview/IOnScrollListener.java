package zct.hsgd.wingui.winlistview;

import android.view.View;

/**
 * Scroll-state changes of a list; the states are those of AbsListView.OnScrollListener (idle 0,
 * touch scroll 1, fling 2).
 */
public interface IOnScrollListener {

    void onScrollStateChanged(View view, int scrollState);
}
