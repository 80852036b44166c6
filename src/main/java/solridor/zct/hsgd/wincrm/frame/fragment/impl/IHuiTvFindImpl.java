/*
 * Callback that extends the base request callbacks with banner and video lists, each paired with
 * adapter list items, plus a no-more-data signal.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTvFindImpl extends IHuiTvBaseImpl, IShareWinWeakReferenceHelper {
    void showFindAllList(List<BannerVideoPojo> data, List<ITvListAdapterIml> itvLists);
    void showFindVideoList(List<CommonVideoPojo> data, List<ITvListAdapterIml> itvLists);
    void handleNoMoreData();
}
