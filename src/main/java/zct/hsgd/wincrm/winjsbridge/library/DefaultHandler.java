package zct.hsgd.wincrm.winjsbridge.library;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;

/**
 * Answers a call that no handler takes: the page gets an empty answer, so its callback still runs.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String handlerName, String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
