/*
 * Sends a GET to homeFollow on the SMSR server with user code, show type and paging as query
 * parameters. The reply is parsed as ResponseData<HomeFollowPojo>. Its parameter holder is named
 * Request rather than RequestPara, and getParameter rebuilds the map from it on every call.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads the follow page: videos of followed users, the followed users and recommended users.
 */
public class HomeFollowProtocol extends WinNProtocolBase<HomeFollowPojo> {
    private Request mPara;

    public HomeFollowProtocol(Request para) {
        // The server is resolved once from NaviHelper's SMSR entry into the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/follow/api/6023/v1/homeFollow";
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
        // The anonymous subclass keeps the full generic reply type for Gson.
        return new TypeToken<ResponseData<HomeFollowPojo>>() {
        }.getType();
    }

    public static class Request {
        public String userCode;
        public String showType;
        /**
         * pageNo is an int and stays 0 unless set.
         */
        public int pageNo;
        public String pageSize;

        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("showType", showType);
            // Converted with String.valueOf, so page 2 is sent as "2" and an unset pageNo as "0".
            map.put("pageNo", String.valueOf(pageNo));
            map.put("pageSize", pageSize);
            return map;
        }
    }
}
