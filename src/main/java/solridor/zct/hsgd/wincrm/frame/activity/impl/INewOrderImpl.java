/*
 * Order-list view contract that joins the base error and completion callbacks with the
 * weak-reference helper. It adds hooks for a loaded order list with its total count, for showing
 * progress, and for viewing or cancelling an order.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface INewOrderImpl extends IBaseImpl, IShareWinWeakReferenceHelper {
    void onReqOrderSucess(List<M7311Response> orderlist, int totalCount);

    void showProDialog();

    /**
     * Despite the parameter name, both order hooks receive a whole M7311Response item, not an id.
     */
    void lookOrder(M7311Response orderId);

    void onCancelSuccess(M7311Response orderId);
}
