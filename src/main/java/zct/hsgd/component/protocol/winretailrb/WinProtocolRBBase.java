/*
 * Runs one RB request. sendRequest asks the subclass for its method, path and payload, and starts
 * an asynchronous call through a new WinRBNetWorkHelper against the ADDRESS1 base URL. The parsed
 * reply goes to the callback set with setCallback, with onDone after each success or failure. The
 * callback field is read only when the reply arrives, so it can be set or replaced until then.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.IRBRequestCallback;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.wincrm.rbnetwork.WinRBNetWorkHelper;

/**
 * Base of the RB (store back end) protocols. A subclass gives the method (1 GET, 2 POST, 5 image
 * upload), its path and its query parameters, JSON body or files; the reply is parsed as
 * RBResponseData of getPojoType() and handed to the callback set with setCallback.
 */
public abstract class WinProtocolRBBase<T> {
    /**
     * These are the values getProtocolType may return; any other value makes sendRequest send
     * nothing and call no callback.
     */
    protected static final byte TYPE_GET = 1;
    protected static final byte TYPE_POST = 2;
    protected static final byte TYPE_POST_IMG = 5;

    protected String mServer;
    private IRBProtocolCallback<T> mCallback;

    public WinProtocolRBBase() {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS1);
    }

    protected abstract String getUrl();

    protected abstract byte getProtocolType();

    protected JsonObject getPostBody() {
        return null;
    }

    protected HashMap<String, String> getParameter() {
        return null;
    }

    /**
     * By default the data is parsed as plain Object; a subclass that needs RBResponseData<T>
     * overrides this with its own TypeToken.
     */
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<Object>>() {
        }.getType();
    }

    public void setCallback(IRBProtocolCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * The files of an image upload (type 5), keyed by form field name.
     */
    protected Map<String, byte[]> getUploadFileMap() {
        return null;
    }

    public void sendRequest() {
        WinRBNetWorkHelper<T> helper = new WinRBNetWorkHelper<>();
        IRBRequestCallback<T> callback = new IRBRequestCallback<T>() {
            @Override
            public void onSuccessful(RBResponseData<T> responseData) {
                // The field is read at reply time, so if no callback is set by then, both the
                // result and onDone are dropped.
                if (mCallback != null) {
                    mCallback.onSuccessful(responseData);
                    mCallback.onDone();
                }
            }

            @Override
            public void onFailure(RBResponseData responseData) {
                if (mCallback != null) {
                    mCallback.onFailure(responseData);
                    mCallback.onDone();
                }
            }
        };
        // Only the payload that matches the type is read: GET takes getParameter, POST takes
        // getPostBody, and image upload takes only getUploadFileMap.
        switch (getProtocolType()) {
            case TYPE_GET:
                helper.asyGet(mServer, getUrl(), getParameter(), getPojoType(), callback);
                break;
            case TYPE_POST:
                helper.asyPost(mServer, getUrl(), getPostBody(), getPojoType(), callback);
                break;
            case TYPE_POST_IMG:
                helper.upLoadImage(mServer, getUrl(), getPojoType(), getUploadFileMap(), callback);
                break;
            default:
                break;
        }
    }
}
