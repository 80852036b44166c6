/*
 * Callback that delivers a list of brand info entities on success, or an error message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.prodsearch.model.WinBrandInfoEntity;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ISearchBrand extends IShareWinWeakReferenceHelper {
    void onError(String msg);
    void onSuccess(List<WinBrandInfoEntity> data);
}
