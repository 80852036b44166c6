package zct.hsgd.component.protocol.retailexpress.order;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Base of the express order protocols (api-ms/hph paths).
 * Requests go to the navigation document's SERVICE_ADDRESS base URL. A subclass gives the method, path and
 * either its query parameters or its JSON body; the side it does not use stays empty.
 */
public abstract class WinOrderProtocol<T> extends WinNProtocolBase<T> {

    public WinOrderProtocol() {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SERVICE_ADDRESS);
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
