/*
 * Callback for a view that receives user lists by type, request completion, follow success,
 * errors, and no-more-data or empty-data signals.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTVUser extends IShareWinWeakReferenceHelper {
    void showListData(String type, List<UserPojo> data, List<UserPojo> list);

    void requestComplete();

    void followSuccess();

    void showError(String error);
    void handleNoMoreData();
    void ifShowDataNull(boolean isShow);
}
