/*
 * Contract for a product filter view, combined with the weak-reference helper. Requests report
 * back into it: products matched by kind, brand or SKU arrive with the request method that
 * produced them, failures arrive with that method and an int error, and further pages arrive
 * through getMoreDealerSuccess. Kind and brand lists come in through their own callbacks. The view
 * in turn reports the currently checked kind as a level and a code.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.domain.KindProdEntity;

import zct.hsgd.component.protocol.p3xx.model.M399BrandResponse;
import zct.hsgd.component.protocol.p3xx.model.M399KindResponse;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public interface IProdFilterImpl extends IShareWinWeakReferenceHelper {

    /**
     * 设置获取更多结果
     *
     * @param results
     */
    void getMoreDealerSuccess(List<ProductItem> results);

    /**
     * Separate from getFilterProdFail, which carries the request method and an error code; this
     * method takes no arguments.
     */
    void showNetWorkErrorLayout();

    /**
     * 接口调用成功刷新的动画
     */
    void stopRecycleViewLoad();

    /**
     * 更新单条产品
     *
     * @param prodItem
     */
    void updateProdItem(ProductItem prodItem);

    /**
     * 按照品类、品牌、SKU获取产品成功
     */
    void getFilterProdSuccess(String requestMethod, KindProdEntity kindProdEntity);

    /**
     * 按照品类、品牌、SKU获取产品失败
     */
    void getFilterProdFail(String requestMethod, int err);

    void showProgressDialog();

    /**
     * Overload of showProgressDialog that also takes a ProgressDialogParam from
     * WinProgressDialogBaseActivity.
     */
    void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam progressDialogParams);

    void hideProgressDialog();

    void getAllKindSuccess(M399KindResponse response);

    /**
     * Each brand response is paired with the kind code it was fetched for.
     */
    void getAllBrandSuccess(String kindCode, M399BrandResponse response);

    /**
     * 品类Listener
     */
    int getCheckKindLever();

    /**
     * Returns the checked kind's code, alongside the int returned by getCheckKindLever.
     */
    String getCheckKindCode();
}
