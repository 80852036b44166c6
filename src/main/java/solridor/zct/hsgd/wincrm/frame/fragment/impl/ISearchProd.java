/*
 * Callback for product search: categories, products and a string total on success, plus a brand
 * response, error messages, and string values for the promotion check and new-product visibility.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ISearchProd extends IShareWinWeakReferenceHelper {
    void setPromotionCheck(String value);
    void setNewProductVisible(String value);
    void onError(String msg);
    void onSuccess(List<WinProdCategoriesEntity> categories, List<WinProdInfoEntity> data, String total);
    void brandSuccess(M753Response data);
}
