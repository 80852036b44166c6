package zct.hsgd.winbase.impl;

import zct.hsgd.winbase.model.BridgeModel;
import zct.hsgd.winbase.model.ResultJsModel;

/**
 * A page that answers the web bridge's calls.
 */
public interface IWebBridge {

    ResultJsModel jsBridge(BridgeModel model);
}
