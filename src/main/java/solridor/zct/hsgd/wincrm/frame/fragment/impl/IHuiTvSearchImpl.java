/*
 * Callback for a search view that receives stored history entries, hot topics and error messages.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTvSearchImpl extends IShareWinWeakReferenceHelper {
    void showHistoryFromDb(List<ProductHistoryEntity> data);
    void errorMsg(String msg);
    void showHotTopics(List<TopicPojo> data);
}
