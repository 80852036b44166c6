package zct.hsgd.component.protocol.winretailsaler;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Asks the payment callback address of an order whether it was paid (reply data "1"). The
 * request text (pay message with the public fields) goes as the "info" parameter to the full URL
 * set with setUrl.
 */
public class GetPayResultProtocol extends WinNProtocolBase<String> {
    private String mRequestContent;

    public GetPayResultProtocol(String requestContent) {
        mRequestContent = requestContent;
    }

    public void setUrl(String url) {
        mServer = url;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", mRequestContent);
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }
}
