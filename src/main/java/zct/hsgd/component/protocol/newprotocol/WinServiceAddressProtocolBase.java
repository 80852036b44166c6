package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Base of the REST requests sent to the navigation document's service address; subclasses that
 * send nothing inherit the empty body and the empty parameters.
 */
public abstract class WinServiceAddressProtocolBase<T> extends WinNProtocolBase<T> {

    public WinServiceAddressProtocolBase() {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SERVICE_ADDRESS);
    }

    @Override
    protected JsonObject getPostBody() {
        return new JsonObject();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }
}
