/*
 * Callback that reports either an error message or success with an interface id and a message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IProtocolControl  extends IShareWinWeakReferenceHelper {
    void onError(String msg);
    void onSuccess(int interfaceId,String msg);
}
