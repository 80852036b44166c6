/*
 * Sends a GET to topicVideos on the SMSR server, passing the user code, topic id and paging values
 * as query parameters. The reply is read as ResponseData<TopicCommonVideosPojo>. The server is
 * chosen in the constructor, and the query map is rebuilt from RequestPara on every getParameter
 * call.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads a topic and a page of its videos.
 */
public class CommonTopicProtocol extends WinNProtocolBase<TopicCommonVideosPojo> {
    private RequestPara mPara;

    public CommonTopicProtocol(RequestPara para) {
        // The SMSR base URL is looked up once and kept in the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/find/api/6043/v1/topicVideos";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Reads para's fields at call time, so para must be non-null.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        // A GET carries no body.
        return null;
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken captures the full generic type so Gson can build TopicCommonVideosPojo.
        return new TypeToken<ResponseData<TopicCommonVideosPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String topicId;
        public String pageNo;
        public String pageSize;

        /**
         * pageNo and pageSize are forwarded as text without checks, and any null field becomes a
         * null map value.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("topicId", topicId);
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            return map;
        }
    }
}
