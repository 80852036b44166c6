/*
 * Order-detail view contract that combines ICommonImpl's progress dialog with the weak-reference
 * helper. It adds callbacks for loaded detail responses, for the string from
 * getProtocol762Success, for closing the screen and for a finished system location lookup.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IOrderInfoImpl extends ICommonImpl, IShareWinWeakReferenceHelper {
    /**
     * 获取订单详情成功
     *
     * @param responses
     */
    void getOrderSuccess(List<M731Response> responses);

    void finishActivity();

    void getProtocol762Success(String info);

    /**
     * 系统位置信息获取完成
     */
    void onLocationObtained();
}
