/*
 * Implements IRequestApi with Retrofit: GET and POST requests, each in a blocking and an enqueued
 * form, plus multipart file uploads and a plain-text GET variant. The overloads that take a
 * HashMap or JsonObject turn it into a JSON string and delegate to the String overloads. Those
 * append a line to the SD-card log and add common fields through ParserUtils.setPublicInfo. They
 * then encode the text with ParserUtils and build the call from
 * RetrofitUtils.getApiServer(baseUrl) with headers from NetworkHeaderUtils. Blocking methods
 * decrypt and parse the body themselves; enqueued methods receive text from RetrofitCallback and
 * parse it with the single shared Gson before reporting to the caller's callback. Every failure
 * path is turned into a ResponseData built by NetworkUtils.getErrorResponseData.
 */
package zct.hsgd.wincrm.newframe;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IRequestApi;
import zct.hsgd.winbase.libadapter.newframe.IRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.IWebChatRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.NetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.api.RetrofitUtils;
import zct.hsgd.wincrm.utils.NetworkUtils;
import zct.hsgd.wincrm.winretrofit.R;

/**
 * T is the payload type of the returned ResponseData; the Type argument each method takes must
 * describe that whole ResponseData wrapper for Gson to fill it.
 */
public class WinNetWorkHelper<T> implements IRequestApi<T> {
    //请求成功code
    private static final int CODE_OK = 200;
    /**
     * Media type of every POST body, including an empty one; also handed to RetrofitCallback by
     * asyPost.
     */
    private static final String POST_STRING = "application/json; charset=UTF-8";

    /**
     * Media type of the single part built by upLoadImage, also handed to its RetrofitCallback.
     */
    private static final String IMAGE_UPLOAD = "application/octet-stream; charset=UTF-8";
    /**
     * One Gson instance serves every request and callback; Gson instances can be shared across
     * threads.
     */
    private Gson mGson = new Gson();

    /*
     同步的GET网络请求方法
    */
    @Override
    @Deprecated
    public ResponseData<T> blockGet(String baseUrl, String httpMethod,
                                    HashMap<String, String> params, Type dataType, Class<T> tClass) {

        // Stays empty when params is null, so the String overload then sends the request without
        // an info query.
        String jsonParamStr = "";
        // TextUtils.isEmpty treats null and "" alike, so both end with code 4 and args_null_obj
        // before any logging or network work.
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("null args obj");
            return NetworkUtils.getErrorResponseData(4,
                    R.string.args_null_obj);
        } else {
            // Each entry becomes a JSON string property, so {id=7} yields {"id":"7"}; a null value
            // becomes JSON null, and an empty map yields {}.
            if (null != params && params.size() >= 0) {
                JsonObject obj = new JsonObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    obj.addProperty(entry.getKey(), entry.getValue());
                }
                jsonParamStr = obj.toString();
            }
            // All the encoding, sending and parsing happens in the String overload.
            return blockGet(baseUrl, httpMethod, jsonParamStr, dataType, tClass);
        }
    }
    @Override
    @Deprecated
    public ResponseData<T> blockGet(String baseUrl, String httpMethod, String jsonString, final Type dataType, Class<T> tClass) {
        // Every branch below assigns result, so null is never returned.
        ResponseData<T> result = null;
        if (TextUtils.isEmpty(baseUrl)) {
            return NetworkUtils.getErrorResponseData(4,
                    R.string.args_null_obj);
        } else {
            // Holds the query suffix; when jsonString is empty it stays empty and the relative
            // path is just httpMethod.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(jsonString)) {
                stringBuilder.append("?");
                stringBuilder.append("info=");
                // Appends a timestamped line of baseUrl plus httpMethod to the log file, only for
                // requests that carry parameters.
                UtilsFile.writeToSDCardAsc(
                        UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
                                + ":" + baseUrl + httpMethod + "\r\n",
                        UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
                // Common fields are merged in before encoding so they end up inside the info
                // value.
                jsonString = ParserUtils.setPublicInfo(WinBase.getApplicationContext(),
                        jsonString);
                // The query becomes ?info= followed by the output of
                // ParserUtils.encryptWithBase64.
                stringBuilder.append(ParserUtils.encryptWithBase64(jsonString));
            }
            // httpMethod and the query suffix are concatenated into a single relative path for the
            // service's get call.
            Call<ResponseBody> call = RetrofitUtils.getApiServer(baseUrl).get(
                    httpMethod + stringBuilder.toString(),
                    NetworkHeaderUtils.getHeaders());

            Response<ResponseBody> t;
            try {
                // Call.execute blocks the calling thread until the response or an error arrives,
                // so this method must run off the Android main thread.
                t = call.execute();
            } catch (IOException e) {
                WinLog.e(e);
                // Connection and read failures surface as IOException and return at once with code
                // -3 and data_exception.
                return NetworkUtils.getErrorResponseData(-3, R.string.data_exception);
            }
            // Only status 200 counts; a 201 or 204, or a missing body, yields code -1 and
            // server_error.
            if (t == null || t.body() == null || t.code() != CODE_OK) {
                result = NetworkUtils.getErrorResponseData(-1, R.string.server_error);
            } else {
                // The key is derived from the salt held by NaviHelper and recomputed for every
                // response.
                byte[] infoKey = ParserUtils.getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt());
                //同步的返回数据是不需要解b64码的
                String desJson = ParserUtils.decryptWithoutBase64(NetworkUtils.inStreamToByte(t.body().byteStream()), infoKey);
                // An empty result after decryption yields code -1 and data_empty, formatted with
                // httpMethod.
                if (!TextUtils.isEmpty(desJson)) {
                    try {
                        // Parse errors are swallowed here and reported below as a null result.
                        result = mGson.fromJson(desJson, dataType);
                    } catch (Exception e) {
                        WinLog.e(e);
                        result = null;
                    }
                    if (result != null) {
                        // The code inside the body must also be 200; any other value replaces the
                        // parsed payload with code -3 and server_code_error.
                        if (result.getCode() != CODE_OK) {
                            //根据后端返回的标识来判断是不是业务相关的错误
                            result = NetworkUtils.getErrorResponseData(-3, R.string.server_code_error);
                        }
                    } else {
                        // Code 10001 with json_parser_error marks a body that decrypted but did
                        // not parse.
                        result = NetworkUtils.getErrorResponseData(10001,
                                R.string.json_parser_error);
                    }
                } else {
                    result =
                            NetworkUtils.getErrorResponseData(-1,
                                    R.string.data_empty, httpMethod);
                }
            }
        }
        return result;
    }
    /*
      异步的GET网络请求方法，该方法会将成功和失败的状态回调给callBack
     */
    @Override
    public synchronized void asyGet(String baseUrl, String method, HashMap<String, String> params, final Type dataType,
                                    final IRequestCallback<T> callback) {
        String jsonParamStr = "";
        if (TextUtils.isEmpty(baseUrl)) {
            // callback is used directly, so it must not be null.
            WinLog.e("baseUrl is null");
            callback.onFailure(NetworkUtils.getErrorResponseData(4,
                    R.string.args_null_obj));
        } else {
            if (null != params && params.size() >= 0) {
                JsonObject obj = new JsonObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    obj.addProperty(entry.getKey(), entry.getValue());
                }
                jsonParamStr = obj.toString();
            }
            // The String overload does the logging, encoding and enqueueing.
            asyGet(baseUrl, method, jsonParamStr, dataType, callback);
        }
    }

    @Override
    public void asyGet(String baseUrl, String method, String json, final Type dataType, final IRequestCallback<T> callback) {
        // Unlike the map overload, this one does not check baseUrl before using it.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(json)) {
            stringBuilder.append("?");
            stringBuilder.append("info=");
            UtilsFile.writeToSDCardAsc(
                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
                            + ":" + baseUrl + method + "\r\n",
                    UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
            // Common fields are added before encoding, so they travel inside the info value.
            json = ParserUtils.setPublicInfo(WinBase.getApplicationContext(), json);
            stringBuilder.append(ParserUtils.encryptWithBase64(json));
        }
        Call<ResponseBody> call = RetrofitUtils.getApiServer(baseUrl).get(method + stringBuilder.toString(),
                NetworkHeaderUtils.getHeaders());
        WinLog.t("get address-------" + baseUrl + method + stringBuilder.toString());
        // Logs the text after setPublicInfo but before encoding, or the original value when it was
        // empty.
        WinLog.t("get params-------" + json);

        // RetrofitCallback gets a null content type here, while the POST and upload methods pass
        // their own; it delivers either the response text or a ready ResponseData.
        call.enqueue(new RetrofitCallback(null) {
            @Override
            void onSuccessful(Call<ResponseBody> call, String responseStr) {
                WinLog.t("\nget content-------" + responseStr + "\n");
                ResponseData<T> result = null;
                try {
                    // First tries the caller's type, so data is filled as T.
                    result = mGson.fromJson(responseStr, dataType);
                } catch (Exception e) {
                    WinLog.e(e.getMessage());
                }
                // Fallback: parsing as ResponseData<Object> still lets a response reach
                // onSuccessful when its data part does not fit dataType; the data is then a
                // generic Gson value (a map for JSON objects), not T.
                if (result == null) {
                    try {
                        TypeToken<ResponseData<Object>> typeToken = new TypeToken<ResponseData<Object>>() {
                        };
                        result = mGson.fromJson(responseStr, typeToken.getType());
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                // No check of result.getCode here, so any code the server sets inside the body
                // reaches onSuccessful for the caller to inspect.
                if (result != null) {
                    callback.onSuccessful(result);
                } else {
                    //对json解析异常也同意回调onFailure
                    callback.onFailure(NetworkUtils.getErrorResponseData(10001,
                            R.string.json_parser_error));
                }
            }

            @Override
            void onFailure(ResponseData result) {
                // The failure ResponseData is passed through unchanged after logging its sub code
                // and message.
                WinLog.t("onFailure" + result.getSubCode() + result.getSubMessage());
                callback.onFailure(result);
            }
        });
    }

    /**
     * The query string is appended as given, with no setPublicInfo, encoding or info= prefix; the
     * response is handed back as raw UTF-8 text instead of parsed data.
     */
    @Override
    public void webChatAsyGet(String baseUrl, String method, String queryParam, final Type dataType,
                              final IWebChatRequestCallback callback) {
        StringBuilder stringBuilder = new StringBuilder();
        // For queryParam a=1&b=2 and method m, the path becomes m?a=1&b=2.
        if (!TextUtils.isEmpty(queryParam)) {
            stringBuilder.append("?");
            stringBuilder.append(queryParam);
        }

        Call<ResponseBody> call = RetrofitUtils.getApiServer(baseUrl).get(method + stringBuilder.toString(),
                NetworkHeaderUtils.getHeaders());
        WinLog.t("get address-------" + baseUrl + method + stringBuilder.toString());
        WinLog.t("get params-------" + queryParam);

        // A plain Retrofit Callback is used instead of RetrofitCallback, so the body text is not
        // transformed before it reaches the callback.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String desJson = "";
                // The status code is read first and alone decides success or failure below.
                int code = response.code();
                try {
                    //非2xx时响应内容在errorBody中
                    ResponseBody body = response.body() != null ? response.body() : response.errorBody();
                    if (body != null) {
                        byte[] responseBbyteArray = NetworkUtils.inStreamToByte(body.byteStream());
                        if (responseBbyteArray != null) {
                            // desJson stays "" when there is no body or no bytes were read.
                            desJson = new String(responseBbyteArray, "UTF-8");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only exactly 200 succeeds; a 201 with content is passed to onFailure with that
                // content.
                if (code != CODE_OK) {
                    callback.onFailure(desJson);
                } else {
                    callback.onSuccessful(desJson);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // For any other Throwable, such as UnknownHostException (an IOException but not a
                // ConnectException), the callback receives "".
                String errorTip = "";
                // These four exception types are unrelated classes, so the order of the checks
                // does not change which message is picked.
                if (t instanceof HttpException) {
                    errorTip = WinBase.getApplication().getResources()
                            .getString(R.string.connection_failure);
                } else if (t instanceof ConnectException) {

                    errorTip = WinBase.getApplication().getResources()
                            .getString(R.string.connection_out);

                } else if (t instanceof IllegalStateException) {

                    // IllegalStateException is mapped to the JSON parse error text.
                    errorTip = WinBase.getApplication().getResources()
                            .getString(R.string.json_parser_error);

                } else if (t instanceof SocketTimeoutException) {

                    errorTip = WinBase.getApplication().getResources()
                            .getString(R.string.connected_timeout);

                }
                callback.onFailure(errorTip);
            }
        });

    }

    /**
     * 推荐后续使用asyPost接口方法代替该方法
     */
    @Deprecated
    @Override
    public ResponseData<T> blockPost(String baseUrl, String method, JsonObject jsonArgsObj, Type dataType, Class<T> tClass) {
        // Rejects an empty baseUrl before converting the JsonObject.
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("has null args");
            return NetworkUtils.getErrorResponseData(4, R.string.args_null_obj);
        }
        // A null JsonObject becomes "", which the String overload sends as an empty body.
        return blockPost(baseUrl, method, null == jsonArgsObj ? "" : jsonArgsObj.toString(),
                dataType, tClass);
    }

    @Deprecated
    @Override
    public ResponseData<T> blockPost(final String baseUrl,final String method,String jsonString,
                                     final Type dataType,
                                     final Class<T> tClass) {
        ResponseData<T> result = null;
        if (TextUtils.isEmpty(baseUrl)) {
            WinLog.e("baseUrl is null obj");
            return NetworkUtils.getErrorResponseData(4, R.string.args_null_obj);
        }
        // Logging, setPublicInfo and encoding happen only when there is content to send.
        if (!TextUtils.isEmpty(jsonString)) {
            UtilsFile.writeToSDCardAsc(
                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
                            + ":" + baseUrl + method + "\r\n",
                    UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
            jsonString = ParserUtils.setPublicInfo(WinBase
                    .getApplicationContext(), jsonString);
            // The body uses encryptWithBase64NoUrlEncode where the GET methods use
            // encryptWithBase64 for the query value.
            jsonString=ParserUtils.encryptWithBase64NoUrlEncode(jsonString);
        } else {
            WinLog.e("jsonString is null obj");
            // Normalizes a null jsonString so RequestBody.create receives "".
            jsonString = "";
        }
        MediaType mediaType = MediaType.parse(POST_STRING);
        // OkHttp encodes the string with the charset named in the media type, here UTF-8.
        RequestBody requestBody = RequestBody.create(mediaType, jsonString);
        //ResponseBody是okHttp的类
        Call<ResponseBody> call = RetrofitUtils.getApiServer(baseUrl).postWithJsonStringBody
                (method, NetworkHeaderUtils.getHeaders(), requestBody);
        Response<ResponseBody> t = null;
        try {
            // Blocks the calling thread the same way blockGet does; an IOException returns code -3
            // with data_exception.
            t = call.execute();
        } catch (IOException e) {
            WinLog.e(e);
            return NetworkUtils.getErrorResponseData(-3, R.string.data_exception);
        }
        // Only status 200 with a body moves on to decryption.
        if (t == null || t.body() == null || t.code() != CODE_OK) {
            result = NetworkUtils.getErrorResponseData(-1, R.string.server_error);
        } else {
            String desJson = "";
            //同步的返回数据是不需要解b64码的
            desJson = ParserUtils.decryptWithoutBase64(NetworkUtils.inStreamToByte(t.body().byteStream()));
            if (!TextUtils.isEmpty(desJson)) {
                try {
                    result = mGson.fromJson(desJson, dataType);
                } catch (Exception e) {
                    WinLog.e(e);
                    result = null;
                }
                if (result != null) {
                    // A body code other than 200 replaces the payload with code -3 and
                    // server_code_error, as in blockGet.
                    if (result.getCode() != CODE_OK) {
                        //根据后端返回的标识来判断是不是业务相关的错误
                        result = NetworkUtils.getErrorResponseData(-3,
                                R.string.server_code_error);
                    }
                } else {
                    result = NetworkUtils.getErrorResponseData(10001,
                            R.string.json_parser_error);
                }
            } else {
                // Empty decrypted text yields code -1 and data_empty, formatted with method.
                result =
                        NetworkUtils.getErrorResponseData(-1,
                                R.string.data_empty, method);
            }
        }

        return result;
    }

    /**
     * 推荐后续使用asyPost(String method, String jsonString, final Type dataType和
     * IRequestCallback callback)接口方法代替该方法
     */
    @Override
    public synchronized void asyPost(String baseUrl, String method, JsonObject jsonArgsObj , Type dataType,
                                     IRequestCallback<T> callback) {
        // Fails through the callback and returns, so nothing is sent when baseUrl is empty.
        if (TextUtils.isEmpty(baseUrl)) {
            callback.onFailure(NetworkUtils.getErrorResponseData(4, R.string.args_null_obj));
            return;
        }
        // A null JsonObject is sent as an empty body.
        asyPost(baseUrl, method, null == jsonArgsObj ? "" : jsonArgsObj.toString(),
                dataType, callback);
    }

    @Override
    public void asyPost(String baseUrl,final String method,String jsonString, final Type dataType,
                        final IRequestCallback<T> callback) {
        WinLog.t("post address-------" + baseUrl + method);
        // Logging, setPublicInfo and encoding apply only to a non-empty body; otherwise an empty
        // JSON body is posted.
        if (!TextUtils.isEmpty(jsonString)) {
            UtilsFile.writeToSDCardAsc(
                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
                            + ":" + baseUrl + method + "\r\n",
                    UtilsDir.getSystemPath(), UtilsDir.getLogFileName(), true);
            jsonString = ParserUtils.setPublicInfo(WinBase
                    .getApplicationContext(), jsonString);
            // Logs the request text after common fields are added but before encoding.
            WinLog.t("post params-------" + jsonString);
            jsonString = ParserUtils.encryptWithBase64NoUrlEncode(jsonString);
        } else {
            jsonString = "";
        }
        MediaType mediaType = MediaType.parse(POST_STRING);
        // OkHttp encodes the string using the UTF-8 charset in POST_STRING.
        RequestBody requestBody = RequestBody.create(mediaType, jsonString);
        //ResponseBody是okHttp的类
        Call<ResponseBody> call = RetrofitUtils.getApiServer(baseUrl)
                .postWithJsonStringBody(method, NetworkHeaderUtils.getHeaders(), requestBody);

        // Logs the encoded body that is actually sent.
        WinLog.t("post params 加密-------" + jsonString);

        // RetrofitCallback is given POST_STRING as its content type.
        call.enqueue(new RetrofitCallback( POST_STRING) {
            @Override
            void onSuccessful(Call<ResponseBody> call, String responseStr) {
                WinLog.t("post content-------" + responseStr);
                ResponseData<T> result = null;
                try {
                    // Parse order matches asyGet: the caller's type first, then
                    // ResponseData<Object> as a fallback.
                    result = mGson.fromJson(responseStr, dataType);
                } catch (Exception e) {
                    WinLog.e(e);
                }
                if (result == null) {
                    try {
                        TypeToken<ResponseData<Object>> typeToken = new TypeToken<ResponseData<Object>>() {
                        };
                        result = mGson.fromJson(responseStr, typeToken.getType());
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                // As in asyGet, the body's own code is not checked; only an unparseable body goes
                // to onFailure with code 10001.
                if (result != null) {
                    callback.onSuccessful(result);
                } else {
                    //对json解析异常也同意回调onFailure
                    callback.onFailure(NetworkUtils.getErrorResponseData(10001,
                            R.string.json_parser_error));
                }
            }

            @Override
            void onFailure(ResponseData result) {
                // Passes the ResponseData built by RetrofitCallback straight to the caller.
                WinLog.t("onFailure" + result.getSubCode() + result.getSubMessage());
                callback.onFailure(result);
            }
        });
    }

    /**
     * 上传文件，多个文件时将整个Map序列化后作为一个文件上传
     */
    @Override
    public void upLoadImage(String baseUrl, String method, final Type dataType, Map<String, byte[]> fileMap,
                            final IRequestCallback<T> callback) {
        // Only the map is checked; baseUrl and method are used as given.
        if (null == fileMap || fileMap.isEmpty()) {
            //baseUrl,method没有为空的必要了
            callback.onFailure(NetworkUtils.getErrorResponseData(
                    4, R.string.args_null_obj));
            return;
        }
        String fileName = null;
        byte byt[] = null;
        // The map size picks one of two ways to build the part's filename and bytes.
        int mapListSize = fileMap.size();
        //只有一个文件时，用key直接作为文件名
        if (1 == mapListSize) {
            // With exactly one entry the loop runs once, so the key becomes the filename and the
            // value the content.
            for (Map.Entry<String, byte[]> entry : fileMap.entrySet()) {
                //文件名
                fileName = entry.getKey();
                //文件内容,就在返回的byte数组中
                byt = entry.getValue();
            }
        } else {
            //不是一个文件时，将整个Map合成一个大的bytes数组，文件名为数组长度，
            //这需要服务端配合，能够从中分解回原来的byte数组和图片名
            ByteArrayOutputStream byteArrayOutputStream = null;
            // With two or more entries the whole map is written with Java serialization; a map
            // whose class or values are not Serializable throws NotSerializableException, an
            // IOException, and ends in the catch.
            ObjectOutputStream objectOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(fileMap);
                objectOutputStream.flush();//一定要写,不然会出现字节流不完整现象
                byt = byteArrayOutputStream.toByteArray();
                // The filename is the decimal length of the serialized bytes; 2048 bytes give the
                // name "2048".
                fileName = Integer.toString(byt.length);
                objectOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                // Both streams are closed on the failure path too before the callback is told.
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException ee) {
                        WinLog.e(ee);
                    }
                }
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException ee) {
                        WinLog.e(ee);
                    }
                }
                WinLog.e(e);
                // A serialization failure is reported as code 4 with args_null_obj.
                callback.onFailure(NetworkUtils.getErrorResponseData(
                        4, R.string.args_null_obj));
                return;
            }
        }

        // The bytes go into a single form part named "file" with the octet-stream media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse(IMAGE_UPLOAD), byt);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                fileName, requestFile);

        Call<ResponseBody> call =
                RetrofitUtils.getApiServer(baseUrl).upLoadImg(method, NetworkHeaderUtils.getHeaders(), body);
        // RetrofitCallback is given IMAGE_UPLOAD as its content type.
        call.enqueue(new RetrofitCallback( IMAGE_UPLOAD ) {
            @Override
            void onSuccessful(Call<ResponseBody> call, String responseStr) {
                ResponseData<T> result = null;
                try {
                    // There is no ResponseData<Object> fallback here, so a body that does not fit
                    // dataType goes to onFailure with code 10001.
                    result = mGson.fromJson(responseStr, dataType);
                } catch (Exception e) {
                    WinLog.e(e);
                    result = null;
                }
                if (result != null) {
                    callback.onSuccessful(result);
                } else {
                    //对json解析异常也同意回调onFailure
                    callback.onFailure(NetworkUtils.getErrorResponseData(
                            10001, R.string.json_parser_error));
                }
            }

            @Override
            void onFailure(ResponseData result) {
                WinLog.t("onFailure" + result.getSubCode() + result.getSubMessage());
                callback.onFailure(result);
            }
        });
    }
    @Override
    public void upLoadFormImage(String baseUrl, String method, final Type dataType, Map<String, byte[]> fileMap,
                            final IRequestCallback<T> callback) {
        // An empty or null map fails with code 4 and args_file_null_obj before any request is
        // built.
        if (null == fileMap || fileMap.isEmpty()) {
            //baseUrl,method没有为空的必要了
            callback.onFailure(NetworkUtils.getErrorResponseData(
                    4, R.string.args_file_null_obj));
            return;
        }
        // Unlike upLoadImage, each file here becomes its own part in one form body.
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every part shares the form name "file"; a key such as avatar becomes the filename
        // avatar.png, whatever the bytes hold.
        for (Map.Entry<String, byte[]> entry : fileMap.entrySet()) {
            //文件名
            String fileName = entry.getKey()+".png";
            //文件内容,就在返回的byte数组中
            byte[] byt = entry.getValue();
            // Each part's body is typed multipart/form-data rather than an image or octet-stream
            // type.
            builder.addFormDataPart("file",fileName,RequestBody.create(MediaType.parse("multipart/form-data"), byt));
        }
        // The body is built only to take its part list, which upLoadImgs expects.
        MultipartBody requestBody = builder.build();
        List<MultipartBody.Part> parts = requestBody.parts();
        WinLog.t("upload params -------" + baseUrl + method );
        Call<ResponseBody> call =
                RetrofitUtils.getApiServer(baseUrl).upLoadImgs(method, NetworkHeaderUtils.getHeaders(), parts);
        // RetrofitCallback is given "multipart/form-data" as its content type.
        call.enqueue(new RetrofitCallback("multipart/form-data") {
            @Override
            void onSuccessful(Call<ResponseBody> call, String responseStr) {
                ResponseData<T> result = null;
                try {
                    // Same handling as upLoadImage: one parse attempt, with 10001 and
                    // json_parser_error on failure.
                    result = mGson.fromJson(responseStr, dataType);
                } catch (Exception e) {
                    WinLog.e(e);
                    result = null;
                }
                if (result != null) {
                    callback.onSuccessful(result);
                } else {
                    //对json解析异常也同意回调onFailure
                    callback.onFailure(NetworkUtils.getErrorResponseData(
                            10001, R.string.json_parser_error));
                }
            }

            @Override
            void onFailure(ResponseData result) {
                // Logs code and message, where the other callbacks log the sub code and sub
                // message.
                WinLog.t("onFailure=" + result.getCode() + result.getMessage());
                callback.onFailure(result);

            }
        });
    }

    /**
     * Delegates to NetworkUtils.getContentLength with the URL as given; no Retrofit call is made
     * here.
     */
    @Override
    public long getContentLength(String downUrl) {
        return NetworkUtils.getContentLength(downUrl);
    }

}
