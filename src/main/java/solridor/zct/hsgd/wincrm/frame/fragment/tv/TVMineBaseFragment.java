/*
 * Abstract TvBaseFragment that subclasses extend with pull-refresh and load-more switches and a
 * reload hook.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

public abstract class TVMineBaseFragment extends TvBaseFragment {


    public abstract void openRefresh();

    public abstract void closeRefresh();


    public abstract void openLoadMore();

    public abstract void closeLoadMore();

    public abstract void refreshData();

}
