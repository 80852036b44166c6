/*
 * Fetches one page of the user's push messages with a POST to a fixed REST path through a
 * process-wide instance. getMsgBox builds an anonymous WinServiceAddressProtocolBase whose
 * overrides give the method, body, path, empty query and reply type. It then attaches the caller's
 * callback and sends. Each call builds a new protocol, so the instance holds no state between
 * requests.
 */
package zct.hsgd.component.manager.usermanager.impl;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zct.hsgd.component.protocol.datamodle.Item370PushMsg;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The user's message box over the REST stack (a page of push messages).
 */
public class MsgManagerImpl {

    /**
     * Relative path; the protocol base supplies the rest of the address.
     */
    static final String MSG_BOX_PATH = "api-message/api/message/msgBox";

    private static MsgManagerImpl sInstance;

    /**
     * Lazily created, and synchronized so that two threads calling it at once cannot build two
     * instances.
     */
    public static synchronized MsgManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new MsgManagerImpl();
        }
        return sInstance;
    }

    public void getMsgBox(final MsgBoxRequest request, IProtocolCallback<WinPojoPager<Item370PushMsg>> callback) {
        WinServiceAddressProtocolBase<WinPojoPager<Item370PushMsg>> protocol =
                new WinServiceAddressProtocolBase<WinPojoPager<Item370PushMsg>>() {
                    @Override
                    protected byte getProtocolType() {
                        return TYPE_POST;
                    }

                    @Override
                    protected JsonObject getPostBody() {
                        // The body is read from the request when the protocol asks for it, not
                        // when getMsgBox runs, so it reflects the request fields at send time.
                        JsonObject body = new JsonObject();
                        body.addProperty("username", request.getUsername());
                        body.addProperty("mobileNum", request.getMobileNum());
                        body.addProperty("pageNo", request.getPageNo());
                        body.addProperty("pageSize", request.getPageSize());
                        // totalCount is sent back to the server along with the paging values
                        // pageNo and pageSize.
                        body.addProperty("totalCount", request.getTotalCount());
                        return body;
                    }

                    @Override
                    protected String getUrl() {
                        return MSG_BOX_PATH;
                    }

                    @Override
                    protected HashMap<String, String> getParameter() {
                        // Empty map, so every value travels in the POST body and none goes in the
                        // query.
                        return new HashMap<String, String>();
                    }

                    @Override
                    protected java.lang.reflect.Type getPojoType() {
                        // A TypeToken subclass keeps the full generic type, which erasure would
                        // otherwise lose, so Gson can build the ResponseData wrapper around a page
                        // of Item370PushMsg.
                        return new TypeToken<ResponseData<WinPojoPager<Item370PushMsg>>>() {
                        }.getType();
                    }
                };
        // The callback is attached before sending so that the reply has a listener to reach.
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
}
