/*
 * Pages through one author's videos by a GET whose five query keys come from RequestPara, with the
 * reply read as a ResponseData wrapping a WorkListPojo. The caller's user code and the author code
 * are sent as separate keys, and type chooses which set is returned. The server is the SMSR base
 * URL taken at construction.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.WorkListPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads a page of the videos of an author (type 1 passed review, 2 all own).
 */
public class WorkListProtocol extends WinNProtocolBase<WorkListPojo> {
    private RequestPara mPara;

    public WorkListProtocol(RequestPara para) {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/video/api/6034/v1/workList";
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // The map is built from the RequestPara at call time, so its fields must be set before the
        // request runs.
        return mPara.toHashMap();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<WorkListPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;
        public String authorCode;
        public String type;
        public String pageNo;
        public String pageSize;

        /**
         * All five keys are always put, null values included; pageNo and pageSize are passed on as
         * strings without any check.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("authorCode", authorCode);
            map.put("type", type);
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            return map;
        }
    }
}
