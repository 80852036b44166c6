/*
 * Declares the REST contract that WinParserHelper loads by name. Each GET or POST comes in two
 * forms: a deprecated blocking call that returns the ResponseData envelope, and an asynchronous
 * call that reports through IRequestCallback. Each form takes its arguments either as a map or
 * JsonObject, or as a ready JSON string.
 */
package zct.hsgd.winbase.libadapter.newframe;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The REST stack: GET with an encrypted info parameter, POST with an encrypted body, uploads.
 * baseUrl ends with '/', method is the path below it; dataType is the full ResponseData type.
 */
public interface IRequestApi<T> {

    /**
     * The blocking forms return the envelope directly; the asy forms with the same arguments
     * report through the callback instead.
     */
    @Deprecated
    ResponseData<T> blockGet(String baseUrl, String httpMethod, HashMap<String, String> params,
                             Type dataType, Class<T> tClass);

    @Deprecated
    ResponseData<T> blockGet(String baseUrl, String httpMethod, String jsonString, Type dataType,
                             Class<T> tClass);

    void asyGet(String baseUrl, String method, HashMap<String, String> params, Type dataType,
                IRequestCallback<T> callback);

    void asyGet(String baseUrl, String method, String json, Type dataType, IRequestCallback<T> callback);

    /**
     * The only call that reports through IWebChatRequestCallback, so its reply stays a raw string
     * with no envelope.
     */
    void webChatAsyGet(String baseUrl, String method, String queryParam, Type dataType,
                       IWebChatRequestCallback callback);

    @Deprecated
    ResponseData<T> blockPost(String baseUrl, String method, JsonObject jsonArgsObj, Type dataType,
                              Class<T> tClass);

    @Deprecated
    ResponseData<T> blockPost(String baseUrl, String method, String jsonString, Type dataType,
                              Class<T> tClass);

    void asyPost(String baseUrl, String method, JsonObject jsonArgsObj, Type dataType,
                 IRequestCallback<T> callback);

    void asyPost(String baseUrl, String method, String jsonString, Type dataType,
                 IRequestCallback<T> callback);

    /**
     * Both uploads take a map from name to file bytes and report an enveloped result, just as the
     * asynchronous GET and POST do.
     */
    void upLoadImage(String baseUrl, String method, Type dataType, Map<String, byte[]> fileMap,
                     IRequestCallback<T> callback);

    void upLoadFormImage(String baseUrl, String method, Type dataType, Map<String, byte[]> fileMap,
                         IRequestCallback<T> callback);

    long getContentLength(String downUrl);
}
