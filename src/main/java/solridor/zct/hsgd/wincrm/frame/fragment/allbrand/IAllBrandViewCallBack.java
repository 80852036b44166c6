/*
 * Generic callback that passes a flag and a data value of type V.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

public interface IAllBrandViewCallBack<V> {
    void refreshView(int flag, V data);
}
