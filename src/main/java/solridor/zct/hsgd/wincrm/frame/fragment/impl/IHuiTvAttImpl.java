/*
 * Callback that extends the base request callbacks to deliver a follow list along with its type.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTvAttImpl extends IHuiTvBaseImpl, IShareWinWeakReferenceHelper {
    void showFollowList(HomeFollowPojo data, String type);
}
