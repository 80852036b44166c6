/*
 * Sends a user's profile fields as a JSON POST body and reads the reply as a ResponseData wrapping
 * a plain String. Unlike the GET requests beside it, it returns no query map. The body is built
 * from RequestPara when getPostBody is called, so the fields set before that call are the ones
 * sent.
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
 * Changes the HuiTv profile of a user (only the fields set are changed).
 */
public class UpdateUserInfoProtocol extends WinNProtocolBase<String> {
    private RequestPara mPara;

    public UpdateUserInfoProtocol(RequestPara para) {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/user/api/6012/v1/updateUserInfo";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // There are no query parameters, because all data goes in the body from getPostBody.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String userNickName;
        public String sex;
        public String singature;
        public String headImg;

        /**
         * Gson's addProperty stores a null field as JSON null, so all five keys are present in the
         * object. The key singature matches the field's spelling.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("userCode", userCode);
            object.addProperty("userNickName", userNickName);
            object.addProperty("sex", sex);
            object.addProperty("singature", singature);
            object.addProperty("headImg", headImg);
            return object;
        }
    }
}
