/*
 * Callback that extends the base request callbacks with a tab tags result.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiTvTabImpl extends IHuiTvBaseImpl, IShareWinWeakReferenceHelper {
    void onTabTags(TabTagPojo data);
}
