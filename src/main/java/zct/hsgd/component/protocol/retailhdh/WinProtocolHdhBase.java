package zct.hsgd.component.protocol.retailhdh;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Base of the activity-order (hdh) protocols.
 * Requests go to the navigation document's ACT_ADDRESS base URL. A subclass gives the method, path and
 * either its query parameters or its JSON body; the side it does not use stays empty.
 */
public abstract class WinProtocolHdhBase<T> extends WinNProtocolBase<T> {

    public WinProtocolHdhBase() {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ACT_ADDRESS);
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }
}
