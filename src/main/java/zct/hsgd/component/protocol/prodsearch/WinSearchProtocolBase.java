package zct.hsgd.component.protocol.prodsearch;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Base of the product, brand and dealer search protocols (api-search paths).
 * Requests go to the navigation document's SEARCH_ADDRESS base URL. A subclass gives the method, path and
 * either its query parameters or its JSON body; the side it does not use stays empty.
 */
public abstract class WinSearchProtocolBase<T> extends WinNProtocolBase<T> {

    public WinSearchProtocolBase() {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SEARCH_ADDRESS);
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
