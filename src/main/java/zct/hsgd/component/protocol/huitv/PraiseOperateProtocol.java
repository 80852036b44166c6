/*
 * Sends a POST to praiseOperate on the SMSR server with the user code, video id and flag in a JSON
 * body and no query map. The reply data is parsed as a String inside ResponseData. The body is
 * rebuilt from RequestPara each time getPostBody is called.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Praises (flag 1) or unpraises (flag 2) a video.
 */
public class PraiseOperateProtocol extends WinNProtocolBase<String> {
    private RequestPara mPara;

    public PraiseOperateProtocol(RequestPara para) {
        // The server is fixed once from NaviHelper's SMSR base URL into the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/video/api/6033/v1/praiseOperate";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // No query parameters are sent, since everything is in the body.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // para must be non-null, and its current field values are used.
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String videoId;
        /**
         * flag is sent as text, and no value is checked here.
         */
        public String flag;

        /**
         * All three fields become string properties, and Gson writes an unset one as JSON null.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("userCode", userCode);
            object.addProperty("videoId", videoId);
            object.addProperty("flag", flag);
            return object;
        }
    }
}
