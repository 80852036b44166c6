/*
 * Callback that extends ICommonImpl with product list results and a signal to stop refresh and
 * load-more.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.wincrm.frame.impl.ICommonImpl;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ISpeechResult extends ICommonImpl, IShareWinWeakReferenceHelper {
    void stopRefreshAndLoadMore();
    void getProdListSuccess(WinProdSearchEntity data);
}
