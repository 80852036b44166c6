/*
 * Adapts Retrofit's Callback to two simpler hooks: onSuccessful receives the body text, and
 * onFailure receives an RBResponseData with a code and a localized message. An HTTP 200 response
 * is read fully and parsed as a generic RBResponseData envelope. It goes to onSuccessful only when
 * the envelope code is 0 or 200. Other HTTP codes, empty bodies, unparsable JSON and transport
 * errors each become an error object passed to onFailure. Subclasses then parse the same text
 * again into their own target type.
 */
package zct.hsgd.wincrm.rbnetwork;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.winretrofit.R;

abstract class RBRetrofitCallback implements Callback<ResponseBody> {
    private static final String TAG = RBRetrofitCallback.class.getSimpleName();
    abstract void onSuccessful(Call<ResponseBody> call, String content);
    abstract void onFailure(RBResponseData data);

    static final int HTTP_CODE_OK = 200;

    /**
     * server error
     */
    static final int HTTP_SERVER_ERROR_CODE = -1;
    /**
     * other error
     */
    static final int OTHER_ERROR_CODE = -3;
    /**
     * Subclasses also use this code when the body cannot be parsed into any type.
     */
    static final int JSON_PARSER_ERROR = 10001;

    private static final int HTTP_CODE_NOT_FOUND = 404;
    private static final int HTTP_CODE_BAD_GATEWAY = 502;
    private static final int HTTP_CODE_INTERNAL_SERVER_ERROR = 500;
    /**
     * Used only as the code logged for a ConnectException.
     */
    private static final int HTTP_CODE_CONNECTION_OUT = 10000;
    /**
     * Body-level success code, accepted in handleSuccessful alongside HTTP_CODE_OK.
     */
    private static final int CODE_OK = 0;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only exactly 200 counts as success. Other 2xx codes, such as 204, take the failure path
        // with HTTP_SERVER_ERROR_CODE and the server_error message.
        int code = response.code();
        if (code == HTTP_CODE_OK) {
            handleSuccessful(call, response);
        } else {
            logHttpCode(response.code(), response.message());
            onFailure(RBNetworkUtils.getErrorResponseData(HTTP_SERVER_ERROR_CODE, R.string.server_error));
        }
    }

    /**
     * handle successful response
     *
     * @param call     Call
     * @param response Response
     */
    private void handleSuccessful(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The entire body is read into a string before any parsing, so the subclass gets the raw
        // text rather than the stream.
        String content = ParserUtils.getString(RBNetworkUtils.inStreamToByte(response.body().byteStream()));
        if (TextUtils.isEmpty(content)) {
            this.onFailure(RBNetworkUtils.getErrorResponseData(HTTP_SERVER_ERROR_CODE, R.string.data_empty));
            return;
        }
        Gson gson = new Gson();
        //the general implement of request response
        Type dataType = new TypeToken<RBResponseData<Object>>() {
        }.getType();
        // Only the envelope is checked here. The payload becomes a generic Object, so any payload
        // shape is accepted, and typed parsing is left to the onSuccessful overrides.
        RBResponseData data = null;
        try {
            data = gson.fromJson(content, dataType);
        } catch (Exception e) {
            WinLog.e(e);
        }

        if (data == null) {
            this.onFailure(RBNetworkUtils.getErrorResponseData(JSON_PARSER_ERROR, R.string.json_parser_error));
            return;
        }
        int code = data.getCode();
        // Both {"code":0,...} and {"code":200,...} succeed. Any other code sends the parsed
        // envelope itself, with the server's own message, to onFailure.
        if (code == CODE_OK || code == HTTP_CODE_OK) {
            this.onSuccessful(call, content);
        } else {
            this.onFailure(data);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        WinLog.e(t.getMessage());
        RBResponseData o = new RBResponseData<>();
        o.setCode(OTHER_ERROR_CODE);
        o.setMessage(WinBase.getApplication().getResources().getString(R.string.connection_failure));
        if (t instanceof HttpException) {
            logHttpCode(0, "httpException");
            o.setMessage(WinBase.getApplication().getResources().getString(R.string.connection_failure));
        } else if (t instanceof ConnectException) {
            logHttpCode(HTTP_CODE_CONNECTION_OUT, WinBase.getApplication().getResources().getString(R.string.connection_out));
            o.setMessage(WinBase.getApplication().getResources().getString(R.string.connection_out));
        } else if (t instanceof IllegalStateException) {
            logHttpCode(JSON_PARSER_ERROR, WinBase.getApplication().getResources().getString(R.string.json_parser_error));
            o.setMessage(WinBase.getApplication().getResources().getString(R.string.json_parser_error));
        } else if (t instanceof SocketTimeoutException) {
            o.setMessage(WinBase.getApplication().getResources().getString(R.string.connected_timeout));
        } else if (t instanceof SSLHandshakeException) {
            o.setMessage(WinBase.getApplication().getResources().getString(R.string.ssl_error));
        }
        this.onFailure(o);
    }

    /**
     * Only logs. The code and the message are joined without a separator, for example
     * "onFaulure10000" followed by the text.
     */
    private void logHttpCode(int code, String errorMsg) {
        WinLog.t(TAG, "onFaulure" + code + errorMsg);
    }
}
