/*
 * Extends the base error and completion callbacks with one success callback that hands over the
 * raw JSONObject.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import org.json.JSONObject;

public interface IInvokeInfoImpl extends IBaseImpl {
    void showGetInvokeSuccess(JSONObject object);

}
