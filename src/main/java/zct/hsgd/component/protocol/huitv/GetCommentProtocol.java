/*
 * Sends a paged GET to commentList on the SMSR server with the user code, video id and paging
 * values as query parameters. The reply data is a list of CommentPojo wrapped in ResponseData. The
 * server is fixed at construction, and the query map is rebuilt from RequestPara on each call.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads a page of the comments of a video.
 */
public class GetCommentProtocol extends WinNProtocolBase<List<CommentPojo>> {
    private RequestPara mPara;

    public GetCommentProtocol(RequestPara para) {
        // NaviHelper supplies the SMSR base URL once, stored in the inherited mServer.
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/video/api/6037/v1/commentList";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // para must be non-null, since its fields are read here.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        // No body for this GET.
        return null;
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken keeps both levels of generics, so Gson builds CommentPojo elements instead
        // of generic maps.
        return new TypeToken<ResponseData<List<CommentPojo>>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String videoId;
        public String pageNo;
        public String pageSize;

        /**
         * Paging values pass through as text, and unset fields become null map values.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("videoId", videoId);
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            return map;
        }
    }
}
