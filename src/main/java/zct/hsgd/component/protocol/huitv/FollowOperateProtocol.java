/*
 * Sends a POST to followOperate on the SMSR server with a JSON body of seven string fields and no
 * query map. The reply data, the new follow flag, is parsed as a String inside ResponseData. The
 * server is fixed in the constructor, and the body is rebuilt from RequestPara on each getPostBody
 * call.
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
 * Follows (flag 1) or unfollows (flag 2) a user; the reply is the new follow flag.
 */
public class FollowOperateProtocol extends WinNProtocolBase<String> {
    private RequestPara mPara;

    public FollowOperateProtocol(RequestPara para) {
        // The SMSR base URL is looked up once and kept in the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/follow/api/6022/v1/followOperate";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Null means no query parameters, since the request goes entirely in the body.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // para must be non-null, and its fields are read at call time.
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken keeps the generic reply type for Gson.
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String customerId;
        public String followUserCode;
        /**
         * flag is sent as text, and no value is checked here.
         */
        public String flag;
        public String mayCancel;
        public String recommendFollow;
        public String srcType;

        /**
         * All seven fields are added as string properties under their own names. Gson's
         * addProperty writes a null field as JSON null instead of leaving it out.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("userCode", userCode);
            object.addProperty("customerId", customerId);
            object.addProperty("followUserCode", followUserCode);
            object.addProperty("flag", flag);
            object.addProperty("mayCancel", mayCancel);
            object.addProperty("recommendFollow", recommendFollow);
            object.addProperty("srcType", srcType);
            return object;
        }
    }
}
