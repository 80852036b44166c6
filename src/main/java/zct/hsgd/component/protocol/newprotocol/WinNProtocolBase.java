/*
 * Base for request objects. Each one picks a request style, supplies a URL plus a body or
 * parameters, and forwards the parsed reply to one caller callback. A caller sets the callback,
 * sets files with setUploadFile if needed, then calls sendRequest. sendRequest dispatches on
 * getProtocolType to the GET, POST or multipart upload call of WinParserHelper, each using
 * mServer, getUrl and getPojoType. Each of those three paths maps the reply's subCode to success,
 * logout plus failure, or failure, then calls onDone and clears the callback, so setCallback is
 * needed again before each send.
 */
package zct.hsgd.component.protocol.newprotocol;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.winlog.WinLog;

public abstract class WinNProtocolBase<T> {

    /**
     * Byte codes that getProtocolType returns to select a branch in sendRequest.
     */
    protected static final byte TYPE_GET = 1;
    protected static final byte TYPE_POST = 2;
    protected static final byte TYPE_PUT = 3;
    protected static final byte TYPE_DELETE = 4;
    protected static final byte TYPE_POST_IMG = 5;
    /**
     * subCode values read from ResponseData. SUBCODE_OK routes to onSuccessful, SUBCODE_FAIL_TOKEN
     * also sends the logout broadcast, and any other value counts as a failure.
     */
    public static final int SUBCODE_OK = 1;
    public static final int SUBCODE_FAIL_TOKEN = 100006;

    /**
     * Holds the caller's callback for one request. Every completion handler sets it to null after
     * onDone, so it must be set before each sendRequest.
     */
    private IProtocolCallback<T> mCallbck;
    /**
     * Server base passed first to every WinParserHelper call. Subclasses set it, for example from
     * NaviHelper in their constructor.
     */
    protected String mServer;

    protected abstract byte getProtocolType();

    protected abstract JsonObject getPostBody();

    protected abstract String getUrl();

    protected abstract HashMap<String, String> getParameter();

    /**
     * By default the data is parsed as a String. Subclasses override this with a TypeToken for
     * ResponseData of their own T so the parser builds the right model.
     */
    protected java.lang.reflect.Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    /**
     * Parts for the TYPE_POST_IMG path, as String keys mapped to raw bytes. Only upload reads this
     * field.
     */
    private HashMap<String, byte[]> mUploadFile;

    public void setCallback(IProtocolCallback<T> c) {
        mCallbck = c;
    }

    public void setUploadFile(HashMap<String, byte[]> files) {
        mUploadFile = files;
    }

    /**
     * An unrecognised type code falls through to default and sends nothing, so no callback method
     * is called.
     */
    public void sendRequest() {
        switch (getProtocolType()) {
            case TYPE_PUT:
                doPut();
                break;
            case TYPE_DELETE:
                doDelete();
                break;
            case TYPE_POST:
                doPost();
                break;
            case TYPE_POST_IMG:
                upload();
                break;
            case TYPE_GET:
                doGet();
                break;
            default:
                break;
        }
    }

    protected void doGet() {
        // The GET path passes getParameter instead of a body and never calls getPostBody.
        WinParserHelper.getWinParserHelper().asyGet(
                mServer,
                getUrl(),
                getParameter(),
                getPojoType(),
                new IRequestCallback<T>() {
                    @Override
                    public void onSuccessful(ResponseData<T> response) {
                        WinLog.t(response);
                        // For example, a reply whose subCode equals SUBCODE_FAIL_TOKEN first sends
                        // the local MSG_LOGOUT broadcast, then calls onFailure with that same
                        // reply, and then onDone.
                        switch (response.getSubCode()) {
                            case SUBCODE_OK:
                                mCallbck.onSuccessful(response);
                                break;
                            case SUBCODE_FAIL_TOKEN:
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("MSG_LOGOUT"));
                                mCallbck.onFailure(response);
                                break;
                            default:
                                mCallbck.onFailure(response);
                                break;
                        }
                        // onDone runs after whichever of onSuccessful or onFailure was called.
                        // Clearing the field afterwards drops the reference to the caller once the
                        // request has finished.
                        mCallbck.onDone();
                        mCallbck = null;
                    }

                    @Override
                    public void onFailure(ResponseData response) {
                        WinLog.t(response);
                        mCallbck.onFailure(response);
                        mCallbck.onDone();
                        mCallbck = null;
                    }
                }
        );
    }

    private void doDelete() {
    }

    private void doPut() {
    }

    private void doPost() {
        // The body is built once from getPostBody at send time, so subclass state is read at this
        // moment and later changes are not sent.
        WinParserHelper.getWinParserHelper().asyPost(
                mServer,
                getUrl(),
                getPostBody(),
                getPojoType(),
                new IRequestCallback<T>() {

                    @Override
                    public void onSuccessful(ResponseData<T> response) {
                        WinLog.t(response);
                        switch (response.getSubCode()) {
                            case SUBCODE_OK:
                                mCallbck.onSuccessful(response);
                                break;
                            case SUBCODE_FAIL_TOKEN:
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("MSG_LOGOUT"));
                                mCallbck.onFailure(response);
                                break;
                            default:
                                mCallbck.onFailure(response);
                                break;
                        }
                        mCallbck.onDone();
                        mCallbck = null;
                    }

                    @Override
                    public void onFailure(ResponseData response) {
                        WinLog.t(response);
                        mCallbck.onFailure(response);
                        mCallbck.onDone();
                        mCallbck = null;
                    }
                }
        );
    }

    private void upload() {
        // The upload path sends mUploadFile without calling getPostBody and without logging, and
        // it uses the same subCode mapping as the other paths. setUploadFile must be called before
        // sendRequest for the files to be included.
        WinParserHelper.getWinParserHelper().upLoadFormImage(mServer, getUrl(), getPojoType(), mUploadFile,
                new IRequestCallback() {
                    @Override
                    public void onSuccessful(ResponseData response) {
                        switch (response.getSubCode()) {
                            case SUBCODE_OK:
                                mCallbck.onSuccessful(response);
                                break;
                            case SUBCODE_FAIL_TOKEN:
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("MSG_LOGOUT"));
                                mCallbck.onFailure(response);
                                break;
                            default:
                                mCallbck.onFailure(response);
                                break;
                        }
                        mCallbck.onDone();
                        mCallbck = null;
                    }

                    @Override
                    public void onFailure(ResponseData response) {
                        mCallbck.onFailure(response);
                        mCallbck.onDone();
                        mCallbck = null;
                    }
                }
        );
    }
}
