/*
 * Sends a POST to delVideo on the SMSR server with the user code and video id in a JSON body and
 * no query map. The reply data is read as an Integer inside ResponseData.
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
 * Deletes an own video; the reply is the number of videos deleted.
 */
public class DelVideoProtocol extends WinNProtocolBase<Integer> {
    private RequestPara mPara;

    public DelVideoProtocol(RequestPara para) {
        // The server is taken once from NaviHelper's SMSR entry into the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/video/api/6035/v1/delVideo";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // This POST has no query parameters.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // The body is rebuilt from para's current fields on each call, so para must be non-null.
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // Integer is used rather than int because a generic type argument must be a reference
        // type.
        return new TypeToken<ResponseData<Integer>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String videoId;

        /**
         * Both fields are added as string properties, and an unset one becomes JSON null.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("userCode", userCode);
            object.addProperty("videoId", videoId);
            return object;
        }
    }
}
