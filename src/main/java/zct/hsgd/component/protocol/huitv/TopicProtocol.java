/*
 * Asks for one page of topics filtered by a name, as a GET with two query keys, and has the reply
 * read as a ResponseData wrapping a list of TopicPojo rather than a single object. Both values are
 * fixed in the constructor, along with the SMSR server.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads a page of the topics whose name contains a key.
 */
public class TopicProtocol extends WinNProtocolBase<List<TopicPojo>> {
    private String mTopicName;
    private String mPageNo;

    public TopicProtocol(String topicName, String pageNo) {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        mTopicName = topicName;
        mPageNo = pageNo;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/find/api/6046/v1/topicList";
    }

    @Override
    protected Type getPojoType() {
        // The payload is a bare list, so the token names List<TopicPojo> inside ResponseData and
        // Gson builds each element as a TopicPojo.
        return new TypeToken<ResponseData<List<TopicPojo>>>() {
        }.getType();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // pageNo is sent as the string it was given, and no numeric check is made here.
        HashMap<String, String> map = new HashMap<>();
        map.put("topicName", mTopicName);
        map.put("pageNo", mPageNo);
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }
}
