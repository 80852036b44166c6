package zct.hsgd.wingui.winlistview;

/**
 * Pull-down refresh and pull-up load-more callbacks of the refreshable lists.
 */
public interface IPullRefreshListViewListener {

    void onRefresh();

    void onLoadMore();
}
