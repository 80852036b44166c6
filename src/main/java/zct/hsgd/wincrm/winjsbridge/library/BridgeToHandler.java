package zct.hsgd.wincrm.winjsbridge.library;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;

/**
 * One handler name that the page announced; its calls go to the screen's BridgeHandler.
 */
public class BridgeToHandler {

    private final String mName;
    private BridgeHandler mBridgeHandler;

    public BridgeToHandler(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setBridgeHandler(BridgeHandler handler) {
        mBridgeHandler = handler;
    }

    /**
     * Returns false when no screen handler is set.
     */
    public boolean handler(String data, CallBackFunction function) {
        if (mBridgeHandler == null) {
            return false;
        }
        mBridgeHandler.handler(mName, data, function);
        return true;
    }
}
