/*
 * Callback that takes a position and a flag; ItemHeaderDecoration always passes false as the flag.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

public interface ICheckListenerImpl {
    void check(int position,boolean isRefreshDateAfterSort);
}
