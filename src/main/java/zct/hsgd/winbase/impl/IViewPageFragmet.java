package zct.hsgd.winbase.impl;

/**
 * A fragment shown as a page of a view pager, titled by its tab.
 */
public interface IViewPageFragmet {

    String getFragmentTitle();

    void openRefresh();

    void closeRefresh();

    void openLoadMore();

    void closeLoadMore();
}
