/*
 * Click callback that carries a view id and an item position; RvHolder uses it.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

public interface IRvListener {
    void onItemClick(int viewId, int position);
}
