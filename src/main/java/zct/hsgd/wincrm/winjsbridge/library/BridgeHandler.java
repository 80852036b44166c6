package zct.hsgd.wincrm.winjsbridge.library;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;

/**
 * Handles a call from the page: the handler name, its data and the function that answers the page.
 */
public interface BridgeHandler {

    void handler(String handlerName, String data, CallBackFunction function);
}
