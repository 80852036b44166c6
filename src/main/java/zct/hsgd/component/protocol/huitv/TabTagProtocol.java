/*
 * Sends a GET whose only query key is the user code, and has the reply read as a ResponseData
 * wrapping a TabTagPojo, so the tags and the user part come back in one call. The server is the
 * SMSR base URL set in the constructor.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads the video tabs of a user and his own head picture.
 */
public class TabTagProtocol extends WinNProtocolBase<TabTagPojo> {
    private String mUserCode;

    public TabTagProtocol(String userCode) {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mUserCode = userCode;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/find/api/6045/v1/tabTags";
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken subclass keeps the ResponseData<TabTagPojo> argument that Gson needs to
        // build the nested object.
        return new TypeToken<ResponseData<TabTagPojo>>() {
        }.getType();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // A new map is built on each call and holds the single userCode key, with a null value if
        // the constructor got null.
        HashMap<String, String> map = new HashMap<>();
        map.put("userCode", mUserCode);
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }
}
