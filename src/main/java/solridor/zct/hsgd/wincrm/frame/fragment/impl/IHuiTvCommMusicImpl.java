/*
 * Callback that extends the base request callbacks with music info, a first page of list items, a
 * full video list paired with its adapter items, and a no-more-data signal.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTvCommMusicImpl extends IHuiTvBaseImpl, IShareWinWeakReferenceHelper {
    void showMusicInfo(MusicCommonDataPojo data);
    void showFirstPageList(List<ITvListAdapterIml> data);
    void showAllMusicTvList(List<CommonVideoPojo> data,List<ITvListAdapterIml> itvLists);
    void handleNoMoreData();
}
