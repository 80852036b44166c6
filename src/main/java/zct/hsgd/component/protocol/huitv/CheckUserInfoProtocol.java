/*
 * Describes a GET request for a user's information sent to the SMSR base URL. The constructor
 * picks the server. The overridden hooks give the relative URL, the two user codes as query
 * parameters, no body, and a reply type of UserInfoPojo wrapped in ResponseData.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads the HuiTv home page of a user (own or another's).
 */
public class CheckUserInfoProtocol extends WinNProtocolBase<UserInfoPojo> {
    private RequestPara mPara;

    public CheckUserInfoProtocol(RequestPara para) {
        // Resolved once here from NaviHelper and stored in the inherited mServer field, so the
        // server is fixed for the life of this instance.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/user/api/6011/v1/userInfo";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Builds a new map on each call from the current RequestPara fields, so changes made to
        // para after construction are still sent; para must be non-null.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass keeps the generic argument that erasure would drop.
        return new TypeToken<ResponseData<UserInfoPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String otherUserCode;

        /**
         * Both keys are always put, and an unset code becomes a null value.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("otherUserCode", otherUserCode);
            return map;
        }
    }
}
