/*
 * Sends a GET to operateByType on the SMSR server with a single operateType query parameter. The
 * reply is parsed as ResponseData<OperateByTypePojo>. The constructor fixes the server, and
 * getParameter converts the current RequestPara each time it is called.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.OperateByTypePojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads the operation (status and page URL) of a given type.
 */
public class OperateByTypeProtocol extends WinNProtocolBase<OperateByTypePojo> {
    private RequestPara mPara;

    public OperateByTypeProtocol(RequestPara para) {
        // The SMSR base URL is read once into the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/find/api/6044/v1/operateByType";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // para must be non-null, since it is dereferenced here.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken preserves the generic reply type for Gson.
        return new TypeToken<ResponseData<OperateByTypePojo>>() {
        }.getType();
    }

    public static class RequestPara {
        /**
         * This is an int, so it is 0 when never set.
         */
        public int operateType;

        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            // String.valueOf gives the text form, so operateType 5 is sent as "5" and an unset one
            // as "0".
            map.put("operateType", String.valueOf(operateType));
            return map;
        }
    }
}
