/*
 * Describes a POST to the collectOperate service on the SMSR server. The request data goes only in
 * a JSON body built from RequestPara, and no query map is given. The reply data is parsed as a
 * plain String inside ResponseData.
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
 * Collects (flag 1) or uncollects (flag 2) a video.
 */
public class CollectOperateProtocol extends WinNProtocolBase<String> {
    private RequestPara mPara;

    public CollectOperateProtocol(RequestPara para) {
        // The server is fixed once at construction, from NaviHelper's SMSR base URL.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/video/api/6032/v1/collectOperate";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Null here means no query parameters, since everything travels in the body.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // Built fresh on each call from the current field values of para, which must be non-null.
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken carries ResponseData<String> so Gson reads the data field as text.
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String authorCode;
        public String videoId;
        public String videoName;
        public String creatd;
        /**
         * flag is sent as text, and no value is checked here.
         */
        public String flag;

        /**
         * Each of the six fields is added as a string property under its own name, creatd
         * included. Gson's addProperty stores a null field as JSON null rather than dropping it.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("userCode", userCode);
            object.addProperty("authorCode", authorCode);
            object.addProperty("videoId", videoId);
            object.addProperty("videoName", videoName);
            object.addProperty("creatd", creatd);
            object.addProperty("flag", flag);
            return object;
        }
    }
}
