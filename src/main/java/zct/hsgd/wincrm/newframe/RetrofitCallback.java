/*
 * Adapts Retrofit's raw-body callback into two outcomes for subclasses: a success that carries the
 * decoded response text, or a failure that carries an error ResponseData. A 200 body is read in
 * full and either decoded as UTF-8 for multipart/form-data or decrypted for other media types. It
 * is then checked against the JSON envelope's own code, and only an envelope code of 200 reaches
 * onSuccessful. HTTP errors, empty or undecryptable bodies, unparsable JSON and transport
 * exceptions all go to the abstract onFailure with a code and a localized message.
 */
package zct.hsgd.wincrm.newframe;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.utils.NetworkUtils;
import zct.hsgd.wincrm.winretrofit.R;

/**
 * Each instance is bound to one request media type, which selects how the body is decoded.
 */
abstract class RetrofitCallback implements Callback<ResponseBody> {

    private static final String TAG = RetrofitCallback.class.getSimpleName();

    private static final int HTTP_CODE_NOT_FOUND = 404;
    private static final int HTTP_CODE_INTERNAL_SERVER_ERROR = 500;
    private static final int HTTP_CODE_BAD_GATEWAY = 502;
    private static final int CODE_OK = 200;
    /**
     * HTTP_SERVER_ERROR_CODE and OTHER_ERROR_CODE_EMPTY share the value -1, so callers can tell
     * these failures apart only by message.
     */
    protected static final int HTTP_SERVER_ERROR_CODE = -1;

    protected static final int HTTP_CODE_CONNECTION_OUT = 10000;
    protected static final int HTTP_CODE_OK = 200;

    protected static final int JSON_PARSER_ERROR = 10001;


    protected static final int OTHER_ERROR_CODE_EMPTY = -1;
    protected static final int OTHER_ERROR_CODE_DECRYPT = -2;
    protected static final int OTHER_ERROR_CODE = -3;
    protected static final int SERVER_OTHER_ERROR_CODE = 1;

    private String mMediaType;

    public RetrofitCallback(String mediaType) {
        this.mMediaType = mediaType;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Any status other than exactly 200, including other 2xx codes, is reported as a server
        // error, with the status passed along as text.
        int code = response.code();
        if (code != CODE_OK) {
            logHttpCode(code, response.message());
            onFailure(NetworkUtils.getErrorResponseData(HTTP_SERVER_ERROR_CODE, R.string.server_error, code + ""));
        } else {
            handleSuccessful(call, response);
        }
    }


    private void handleSuccessful(Call<ResponseBody> call, Response<ResponseBody> response) {
        InputStream inputStream = response.body().byteStream();

        byte[] bytes = NetworkUtils.inStreamToByte(inputStream);
        String s = null;
        // This records which decoding path ran, not a result: SERVER_OTHER_ERROR_CODE for plain
        // text and OTHER_ERROR_CODE_DECRYPT for decryption. If UTF-8 decoding fails it stays
        // OTHER_ERROR_CODE_EMPTY, which gives the "data empty" message below.
        int code = OTHER_ERROR_CODE_EMPTY;

        // Form data responses are plain text, everything else is encrypted
        if (TextUtils.equals("multipart/form-data", mMediaType)) {
            try {
                s = new String(bytes, "UTF-8");
                code = SERVER_OTHER_ERROR_CODE;
            } catch (UnsupportedEncodingException e) {
                WinLog.e(e);
            }
        } else {
            s = ParserUtils.decryptWithoutBase64(bytes);
            code = OTHER_ERROR_CODE_DECRYPT;
        }

        if (!TextUtils.isEmpty(s)) {
            Gson gson = new Gson();
            // The body is parsed only as a generic envelope to read its code, so the payload type
            // does not matter here.
            Type type = new TypeToken<ResponseData<Object>>() {
            }.getType();
            ResponseData responseData = null;
            try {
                responseData = gson.fromJson(s, type);
            } catch (Exception e) {
                WinLog.e(e);
            }
            if (responseData != null) {
                // The envelope's own code must be 200 even though the HTTP status already was; any
                // other value becomes a server-code failure.
                if (responseData.getCode() != HTTP_CODE_OK) {
                    onFailure(NetworkUtils.getErrorResponseData(OTHER_ERROR_CODE, R.string.server_code_error));
                } else {
                    // Subclasses receive the decoded string itself, not the parsed envelope, and
                    // must parse it again into their own type.
                    onSuccessful(call, s);
                }
            } else {
                onFailure(NetworkUtils.getErrorResponseData(JSON_PARSER_ERROR, R.string.json_parser_error));
            }
        } else {
            // An empty result after decryption is reported as a decrypt error; an empty plain-text
            // body is reported as empty data.
            if (code == OTHER_ERROR_CODE_DECRYPT) {
                onFailure(NetworkUtils.getErrorResponseData(OTHER_ERROR_CODE_EMPTY, R.string.data_decrypt_error, SERVER_OTHER_ERROR_CODE + ""));
            } else {
                onFailure(NetworkUtils.getErrorResponseData(OTHER_ERROR_CODE_EMPTY, R.string.data_empty, SERVER_OTHER_ERROR_CODE + ""));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        WinLog.e(t.getMessage());
        ResponseData responseData = new ResponseData();
        responseData.setSubCode(OTHER_ERROR_CODE);
        responseData.setSubMessage(WinBase.getApplication().getResources().getString(R.string.connection_failure));
        if (t instanceof HttpException) {
            logHttpCode(0, "httpException");
            responseData.setSubMessage(WinBase.getApplication().getResources().getString(R.string.connection_failure));
        } else if (t instanceof ConnectException) {
            logHttpCode(HTTP_CODE_CONNECTION_OUT, WinBase.getApplication().getResources().getString(R.string.connection_out));
            responseData.setSubMessage(WinBase.getApplication().getResources().getString(R.string.connection_out));
        } else if (t instanceof IllegalStateException) {
            logHttpCode(JSON_PARSER_ERROR, WinBase.getApplication().getResources().getString(R.string.json_parser_error));
            responseData.setSubMessage(WinBase.getApplication().getResources().getString(R.string.json_parser_error));
        } else if (t instanceof SocketTimeoutException) {
            responseData.setSubMessage(WinBase.getApplication().getResources().getString(R.string.connected_timeout));
        } else if (t instanceof SSLHandshakeException) {
            responseData.setSubMessage(WinBase.getApplication().getResources().getString(R.string.ssl_error));
        }
        onFailure(responseData);
    }


    private void logHttpCode(int code, String message) {
        // Code and message are joined with no separator, so a 404 logs as "onFailure=404Not
        // Found".
        WinLog.t(TAG, "onFailure=" + code + message);
    }


    /**
     * Called only when HTTP status and envelope code are both 200; s is the decoded JSON text.
     */
    abstract void onSuccessful(Call<ResponseBody> call, String s);

    /**
     * Receives every failure this class detects, both from onResponse and from the Retrofit
     * onFailure overload above.
     */
    abstract void onFailure(ResponseData responseData);
}
