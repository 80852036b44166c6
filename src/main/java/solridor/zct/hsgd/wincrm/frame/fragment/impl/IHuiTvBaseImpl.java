/*
 * Base callback pair for a finished request and an error message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

public interface IHuiTvBaseImpl {
    void onReqComplete();
    void onError(String errorMsg);
}
