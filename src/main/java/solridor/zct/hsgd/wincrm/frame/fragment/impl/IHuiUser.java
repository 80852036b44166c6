/*
 * Base user callback that receives an error message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IHuiUser extends IShareWinWeakReferenceHelper {
    void showErrorUserInfo(String msg);
}
