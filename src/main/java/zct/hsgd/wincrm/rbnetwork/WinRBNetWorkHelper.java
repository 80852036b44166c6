/*
 * Implements the IRBRequestApi request layer on top of Retrofit: GET and POST in blocking and
 * asynchronous forms, multipart image upload, and a content-length probe. The map and JsonObject
 * overloads turn their input into a JSON string and delegate to the string overloads. Those
 * overloads log the URL to a file, pass the string through ParserUtils.setRBPublicInfo, and send
 * it with the shared headers, either as an info query parameter (GET) or as a JSON body (POST).
 * Blocking methods run on the caller's thread and return an RBResponseData that maps each failure
 * to an error code. Async methods enqueue an RBRetrofitCallback that parses the success text into
 * dataType and reports to the caller's IRBRequestCallback, and one Gson instance serves all of
 * them.
 */
package zct.hsgd.wincrm.rbnetwork;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.IRBRequestApi;
import zct.hsgd.winbase.libadapter.rbnetwork.IRBRequestCallback;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.winretrofit.R;

public class WinRBNetWorkHelper<T> implements IRBRequestApi<T> {
    /**
     * Media type of every JSON POST body.
     */
    private static final String POST_STRING = "application/json; charset=UTF-8";
    /**
     * Media type given to each uploaded image part.
     */
    private static final String IMAG_UPLOAD = "multipart/form-data";
    /**
     * The blocking methods require both this HTTP status and this body code. Unlike
     * RBRetrofitCallback, they treat a body code of 0 as an error.
     */
    private static final int CODE_OK = 200;
    /**
     * Shared by the blocking parsers and by the anonymous callbacks, which capture this helper
     * instance.
     */
    private Gson mGson = new Gson();

    /**
     * Flattens the map into a JSON object of string values, so {a=1} becomes {"a":"1"}. A null map
     * leaves the string empty, so no info parameter is added, but an empty non-null map still
     * yields "{}" and is sent. An empty baseUrl returns error code 4 without any request.
     */
    @Override
    @Deprecated
    public RBResponseData<T> blockGet(String baseUrl, String subUrl, HashMap<String, String> paraMap
            , Type dataType, Class<T> realClazz) {
        RBResponseData data;
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("null args obj");
            data = RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj);
        } else {
            String jsonParams = "";
            if (paraMap != null && paraMap.size() >= 0) {
                JsonObject j = new JsonObject();
                for (Map.Entry<String, String> entry : paraMap.entrySet()) {
                    j.addProperty(entry.getKey(), entry.getValue());
                }
                jsonParams = j.toString();
            }
            data = blockGet(baseUrl, subUrl, jsonParams, dataType, realClazz);
        }
        return data;
    }

    /**
     * https connection synchronous request,do not use this method at UDI,suggest not to use this.
     *
     * @param baseUrl    baseUrl
     * @param subUrl     subUri
     * @param strJsonRaw param String
     * @param dataType   new com.google.gson.reflect.TypeToken<T>() {}.getType()
     * @param realClazz  the real type of T
     * @return RBResponseData union struct
     */
    @Override
    @Deprecated
    public RBResponseData<T> blockGet(String baseUrl, String subUrl, String strJsonRaw
            , Type dataType, Class<T> realClazz) {
        RBResponseData data;
        if (TextUtils.isEmpty(baseUrl)) {
            data = RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj);
        } else {
            // With parameters, the path becomes subUrl?info= followed by the processed JSON. With
            // no parameters it is subUrl alone.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(strJsonRaw)) {
                sb.append("?info=");
                // Before sending, appends a timestamped line with the full URL to the log file.
                // Only requests that carry parameters are logged this way.
                UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
                        + ":" + baseUrl + subUrl + "\r\n",
                        UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
                strJsonRaw = ParserUtils.setRBPublicInfo(WinBase.getApplicationContext(), strJsonRaw);
                sb.append(strJsonRaw);
            }
            // execute blocks the calling thread until the response arrives.
            retrofit2.Call<ResponseBody> call = RBRetrofitUtils.getApiServer(baseUrl).get(subUrl + sb.toString(),
                    RBNetworkHeaderUtils.getHeaders());
            Response<ResponseBody> response;
            try {
                response = call.execute();
            } catch (IOException e) {
                WinLog.e(e);
                // A network IOException returns at once with OTHER_ERROR_CODE and the
                // data_exception message.
                return RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.OTHER_ERROR_CODE, R.string.data_exception);
            }
            // Any non-200 status or missing body maps to HTTP_SERVER_ERROR_CODE. The body's own
            // code is checked only after this.
            if (response == null || response.body() == null || response.code() != CODE_OK) {
                data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.HTTP_SERVER_ERROR_CODE, R.string.server_error);
            } else {
                NaviHelper.getInstance(WinBase.getApplicationContext());
                String content = ParserUtils.getString(RBNetworkUtils.inStreamToByte(response.body().byteStream()));
                if (!TextUtils.isEmpty(content)) {
                    data = null;
                    try {
                        // Parses straight into the caller's dataType. A parse exception leaves
                        // data null, which becomes JSON_PARSER_ERROR below.
                        data = mGson.fromJson(content, dataType);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    if (data != null) {
                        // A parsed body whose code is not 200 is replaced by a generic
                        // server_code_error object, so the server's own code and message are not
                        // returned.
                        if (data.getCode() != CODE_OK) {
                            data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.OTHER_ERROR_CODE, R.string.server_code_error);
                        }
                    } else {
                        data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.JSON_PARSER_ERROR, R.string.json_parser_error);
                    }
                } else {
                    data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.HTTP_SERVER_ERROR_CODE, R.string.data_empty);
                }
            }
        }

        return data;
    }

    /**
     * https connection async request
     *
     * @param baseUrl   baseUrl
     * @param subUrl    subUri
     * @param paraMap   put all params you want to send by map Object
     * @param dataType  new com.google.gson.reflect.TypeToken<T>() {}.getType()
     * @param callback  IRBRequestCallback<T> result callback
     */
    @Override
    public synchronized void asyGet(String baseUrl, String subUrl, HashMap<String, String> paraMap, Type dataType
            , final IRBRequestCallback<T> callback) {

        // Uses the same map-to-JSON flattening as blockGet. An empty baseUrl is reported through
        // callback.onFailure with code 4, on the calling thread, before any request. The lock
        // covers building and enqueueing only; the response is handled later on Retrofit's
        // callback thread.
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("baseUrl is null");
            callback.onFailure(RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj));
        } else {
            String jsonParams = "";
            if (paraMap != null && paraMap.size() >= 0) {
                JsonObject j = new JsonObject();
                for (Map.Entry<String, String> entry : paraMap.entrySet()) {
                    j.addProperty(entry.getKey(), entry.getValue());
                }
                jsonParams = j.toString();
            }
            asyGet(baseUrl, subUrl, jsonParams, dataType, callback);
        }
    }

    /**
     * This overload has no baseUrl check of its own and passes baseUrl straight to
     * RBRetrofitUtils.getApiServer.
     */
    @Override
    public void asyGet(String baseUrl, String subUrl, String strJsonRaw, Type dataType, final IRBRequestCallback<T> callback) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(strJsonRaw)) {
            sb.append("?info=");
            UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":" + baseUrl + subUrl
                    + "\r\n", UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
            strJsonRaw = ParserUtils.setRBPublicInfo(WinBase.getApplicationContext(), strJsonRaw);
            sb.append(strJsonRaw);
        }
        retrofit2.Call<ResponseBody> call = RBRetrofitUtils.getApiServer(baseUrl).get(subUrl + sb.toString(),
                RBNetworkHeaderUtils.getHeaders());
        // The logged strJsonRaw is the value returned by setRBPublicInfo, because the variable was
        // reassigned above.
        WinLog.t("get address-------" + baseUrl + subUrl + sb.toString());
        WinLog.t("get params-------" + strJsonRaw);
        // RBRetrofitCallback first checks for HTTP 200, a non-empty body and an envelope code of 0
        // or 200. Only then does it call onSuccessful with the raw text, which is parsed again
        // here into the caller's type.
        RBRetrofitCallback rbRetrofitCallback = new RBRetrofitCallback() {

            @Override
            void onSuccessful(Call<ResponseBody> call, String content) {
                WinLog.t("\nget content-------" + content + "\n");
                RBResponseData data = null;
                // Tries the caller's dataType first. If that throws or yields null, it falls back
                // to the generic envelope, so a caller may receive an RBResponseData whose payload
                // is not of type T.
                try {
                    data = mGson.fromJson(content, dataType);
                } catch (Exception e) {
                    WinLog.e(e.getMessage());
                }
                if (data == null) {
                    try {
                        //the general implement of request response
                        Type dataType = new TypeToken<RBResponseData<Object>>() {
                        }.getType();
                        data = mGson.fromJson(content, dataType);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                if (data != null) {
                    callback.onSuccessful(data);
                } else {
                    // Reached only when both the typed parse and the generic parse fail.
                    callback.onFailure(RBNetworkUtils.getErrorResponseData(JSON_PARSER_ERROR, R.string.json_parser_error));
                }
            }

            @Override
            void onFailure(RBResponseData data) {
                // Failures from RBRetrofitCallback, including envelope codes other than 0 or 200,
                // are passed through unchanged.
                WinLog.t("onFaulure" + data.getCode() + data.getMessage());
                callback.onFailure(data);
            }
        };
        call.enqueue(rbRetrofitCallback);
    }

    /**
     * https connection synchronous request,do not use this method at UDI,suggest not to use this.
     *
     * @param baseUrl  baseUrl
     * @param subUrl   subUri
     * @param jsonObject     put all parameters you want to send by map Object (paraMap as null if u have no args)
     * @param dataType new com.google.gson.reflect.TypeToken<T>() {}.getType()
     * @return RBResponseData union struct
     */
    @Override
    @Deprecated
    public RBResponseData<T> blockPost(String baseUrl, String subUrl, JsonObject jsonObject, Type dataType, Class<T> realClazz) {
        // A null jsonObject becomes an empty string, which the string overload sends as an empty
        // JSON body.
        RBResponseData data;
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("has null args");
            data = RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj);
        } else {
            String jsonString = jsonObject == null ? "" : jsonObject.toString();
            data = blockPost(baseUrl, subUrl, jsonString, dataType, realClazz);
        }
        return data;
    }

    /**
     * https connection synchronous request,do not use this method at UDI,suggest not to use this.
     *
     * @param baseUrl      baseUrl
     * @param subUrl       subUri
     * @param strJsonRaw           param String
     * @param dataType     new com.google.gson.reflect.TypeToken<T>() {}.getType()
     * @param realClazz    the param real Class
     * @return RBResponseData union struct
     */
    @Override
    @Deprecated
    public RBResponseData<T> blockPost(final String baseUrl, final String subUrl, final String strJsonRaw
            , final Type dataType, Class<T> realClazz) {
        RBResponseData data;
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("baseUrl is null obj");
            data = RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj);
        } else {
            String jsonString = "";
            // Only non-empty parameters are logged to the file and processed. Otherwise the body
            // is sent as an empty string with the JSON media type.
            if (!TextUtils.isEmpty(strJsonRaw)) {
                UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":" + baseUrl + subUrl
                        + "\r\n", UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
                jsonString = ParserUtils.setRBPublicInfo(WinBase.getApplicationContext(), strJsonRaw);
            } else {
                WinLog.e("jsonString is null obj");
            }
            RequestBody body = RequestBody.create(MediaType.parse(POST_STRING), jsonString);
            // Sends the processed JSON as the request body with the shared headers. execute blocks
            // the caller.
            retrofit2.Call<ResponseBody> call = RBRetrofitUtils.getApiServer(baseUrl).postWithJsonStringBody(subUrl,
                    RBNetworkHeaderUtils.getHeaders(), body);
            Response<ResponseBody> response;
            try {
                response = call.execute();
            } catch (IOException e) {
                WinLog.e(e);
                return RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.OTHER_ERROR_CODE, R.string.data_exception);
            }
            // Maps outcomes the same way as blockGet. A transport exception gives
            // OTHER_ERROR_CODE, and a non-200 status or missing body gives HTTP_SERVER_ERROR_CODE.
            // Empty text gives data_empty, unparsable text gives JSON_PARSER_ERROR, and a body
            // code other than 200 gives server_code_error.
            if (response == null || response.body() == null || response.code() != CODE_OK) {
                data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.HTTP_SERVER_ERROR_CODE, R.string.server_error);
            } else {
                String content = ParserUtils.getString(RBNetworkUtils.inStreamToByte(response.body().byteStream()));
                if (!TextUtils.isEmpty(content)) {
                    data = null;
                    try {
                        data = mGson.fromJson(content, dataType);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    if (data != null) {
                        if (data.getCode() != CODE_OK) {
                            data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.OTHER_ERROR_CODE, R.string.server_code_error);
                        }
                    } else {
                        data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.JSON_PARSER_ERROR, R.string.json_parser_error);
                    }
                } else {
                    data = RBNetworkUtils.getErrorResponseData(RBRetrofitCallback.HTTP_SERVER_ERROR_CODE, R.string.data_empty);
                }
            }
        }

        return data;
    }

    /**
     * https connection async request
     *
     * @param baseUrl   baseUrl
     * @param subUrl    subUri
     * @param jsonObject       put all parameters you want to send by map Object (paraMap as null if u have no args)
     * @param dataType  new com.google.gson.reflect.TypeToken<T>() {}.getType()
     * @param callback  IRBRequestCallback<T> result callback
     */
    @Override
    public synchronized void asyPost(String baseUrl, String subUrl, JsonObject jsonObject, Type dataType, final IRBRequestCallback<T> callback) {
        // An empty baseUrl is reported through the callback with code 4. Otherwise a null
        // jsonObject is sent as an empty string.
        if (TextUtils.isEmpty(baseUrl)) {
            callback.onFailure(RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj));
        } else {
            String jsonString = jsonObject == null ? "" : jsonObject.toString();
            asyPost(baseUrl, subUrl, jsonString, dataType, callback);
        }
    }


    @Override
    public void asyPost(final String baseUrl, final String subUrl, String strJsonRaw, final Type dataType, final IRBRequestCallback<T> callback) {
        // Logs the address before any check. This overload does not validate baseUrl itself.
        WinLog.t("post address-------" + baseUrl + subUrl);
        String jsonString = "";
        if (!TextUtils.isEmpty(strJsonRaw)) {
            UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":" + baseUrl + subUrl
                    + "\r\n", UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
            jsonString = ParserUtils.setRBPublicInfo(WinBase.getApplicationContext(), strJsonRaw);
        }
        // The body is the processed string, or an empty string when no parameters were given.
        RequestBody body = RequestBody.create(MediaType.parse(POST_STRING), jsonString);
        retrofit2.Call<ResponseBody> call = RBRetrofitUtils.getApiServer(baseUrl).postWithJsonStringBody(
                subUrl, RBNetworkHeaderUtils.getHeaders(), body);
        WinLog.t("post params 加密-------" + jsonString);
        // Handles success the same way as asyGet: a typed parse, then the generic-envelope
        // fallback, then JSON_PARSER_ERROR if both fail.
        call.enqueue(new RBRetrofitCallback() {

            @Override
            void onSuccessful(Call<ResponseBody> call, String content) {
                WinLog.t("post content-------" + content);
                RBResponseData data = null;
                try {
                    data = mGson.fromJson(content, dataType);
                } catch (Exception e) {
                    WinLog.e(e);
                }
                if (data == null) {
                    try {
                        //the general implement of request response
                        Type dataType = new TypeToken<RBResponseData<Object>>() {
                        }.getType();
                        data = mGson.fromJson(content, dataType);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                if (data != null) {
                    callback.onSuccessful(data);
                } else {
                    callback.onFailure(RBNetworkUtils.getErrorResponseData(JSON_PARSER_ERROR, R.string.json_parser_error));
                }
            }

            @Override
            void onFailure(RBResponseData data) {
                WinLog.t("onFaulure=" + data.getCode() + "  " + data.getMessage());
                callback.onFailure(data);
            }
        });
    }

    /**
     * https connection async request
     *
     * @param baseUrl      baseUrl
     * @param subUrl       subUri
     * @param imageMaps    put all images you want to send by map Object
     * @param dataType     new com.google.gson.reflect.TypeToken<T>() {}.getType()
     * @param callback     IRBRequestCallback<T> result callback
     */
    @Override
    public void upLoadImage(final String baseUrl, final String subUrl, final Type dataType
            , final Map<String, byte[]> imageMaps, final IRBRequestCallback<T> callback) {
        // A null or empty map fails through the callback with code 4. baseUrl itself is not
        // checked.
        if (imageMaps == null || imageMaps.isEmpty()) {
            callback.onFailure(RBNetworkUtils.getErrorResponseData(4, R.string.args_null_obj));
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, byte[]> entry : imageMaps.entrySet()) {
                // Each entry becomes a part under the same form name "file", named by its key plus
                // .jpeg, so key "front" gives front.jpeg.
                String fileName = entry.getKey() + ".jpeg";
                byte[] contentBytes = entry.getValue();
                RequestBody body = RequestBody.create(MediaType.parse(IMAG_UPLOAD), contentBytes);
                builder.addFormDataPart("file", fileName, body);
            }
            // The form is built only to extract its parts, which are handed to upLoadImgs as a
            // list together with the shared headers.
            List<MultipartBody.Part> parts = builder.build().parts();
            WinLog.t("post params -------" + baseUrl + subUrl);
            RBRetrofitUtils.getApiServer(baseUrl).upLoadImgs(subUrl, RBNetworkHeaderUtils.getHeaders(), parts).enqueue(new RBRetrofitCallback() {

                @Override
                void onSuccessful(Call<ResponseBody> call, String content) {
                    RBResponseData data = null;
                    try {
                        // Unlike the GET and POST callbacks, there is no generic-envelope
                        // fallback. A body that does not parse into dataType reports
                        // JSON_PARSER_ERROR.
                        data = mGson.fromJson(content, dataType);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    if (data != null) {
                        callback.onSuccessful(data);
                    } else {
                        callback.onFailure(RBNetworkUtils.getErrorResponseData(JSON_PARSER_ERROR, R.string.json_parser_error));
                    }
                }

                @Override
                void onFailure(RBResponseData data) {
                    WinLog.t("onFaulure=" + data.getCode() + data.getMessage());
                    callback.onFailure(data);
                }
            });
        }
    }


    @Override
    public long getContentLength(String url) {
        return RBNetworkUtils.getContentLength(url);
    }
}
