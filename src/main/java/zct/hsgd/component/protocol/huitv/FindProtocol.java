/*
 * Sends a GET to the find service on the SMSR server with user code, tag id, show type and paging
 * as query parameters. The reply is parsed as ResponseData<FindPojo>. The server is fixed in the
 * constructor, and each getParameter call converts the current RequestPara into a string map.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads the find page of a tag: banner videos and a page of videos.
 */
public class FindProtocol extends WinNProtocolBase<FindPojo> {
    private RequestPara mPara;

    public FindProtocol(RequestPara para) {
        // The SMSR base URL is resolved once and stored in the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/find/api/6041/v1/find";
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
        // The TypeToken keeps the generic reply type for Gson.
        return new TypeToken<ResponseData<FindPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String tagId;
        public String showType;
        /**
         * Unlike the other fields, pageNo is an int, and it is 0 when never set.
         */
        public int pageNo;
        public String pageSize;

        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("tagId", tagId);
            map.put("showType", showType);
            // String.valueOf turns it into text, so pageNo 3 is sent as "3" and an unset pageNo as
            // "0".
            map.put("pageNo", String.valueOf(pageNo));
            map.put("pageSize", pageSize);
            return map;
        }
    }
}
