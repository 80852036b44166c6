/*
 * Callback that extends the base request callbacks with topic info, a first page of list items, a
 * full video list paired with its adapter items, and a no-more-data signal.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTvCommTopicImpl extends IHuiTvBaseImpl, IShareWinWeakReferenceHelper {
    void showTopicInfo(TopicCommonVideosPojo data);
    void showFirstPageList(List<ITvListAdapterIml> data);
    void showAllTopicTvList(List<CommonVideoPojo> data, List<ITvListAdapterIml> itvLists);
    void handleNoMoreData();
}
