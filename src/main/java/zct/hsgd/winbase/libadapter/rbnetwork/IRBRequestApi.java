/*
 * Declares the RB contract that WinRBParserHelper loads by name. It parallels IRequestApi, but
 * results are enveloped in RBResponseData and reported through IRBRequestCallback. Unlike
 * IRequestApi it has a single upload call and no raw-text GET.
 */
package zct.hsgd.winbase.libadapter.rbnetwork;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The RB stack: plain JSON in the info parameter or the body, plain JSON replies.
 */
public interface IRBRequestApi<T> {

    /**
     * The deprecated blocking forms return the envelope directly; the asy forms with the same
     * arguments report through the callback instead.
     */
    @Deprecated
    RBResponseData<T> blockGet(String baseUrl, String subUrl, HashMap<String, String> paraMap,
                               Type dataType, Class<T> realClazz);

    @Deprecated
    RBResponseData<T> blockGet(String baseUrl, String subUrl, String strJsonRaw, Type dataType,
                               Class<T> realClazz);

    /**
     * The map and raw-string overloads differ only in how the arguments arrive.
     */
    void asyGet(String baseUrl, String subUrl, HashMap<String, String> paraMap, Type dataType,
                IRBRequestCallback<T> callback);

    void asyGet(String baseUrl, String subUrl, String strJsonRaw, Type dataType,
                IRBRequestCallback<T> callback);

    @Deprecated
    RBResponseData<T> blockPost(String baseUrl, String subUrl, JsonObject jsonObject, Type dataType,
                                Class<T> realClazz);

    @Deprecated
    RBResponseData<T> blockPost(String baseUrl, String subUrl, String strJsonRaw, Type dataType,
                                Class<T> realClazz);

    void asyPost(String baseUrl, String subUrl, JsonObject jsonObject, Type dataType,
                 IRBRequestCallback<T> callback);

    void asyPost(String baseUrl, String subUrl, String strJsonRaw, Type dataType,
                 IRBRequestCallback<T> callback);

    void upLoadImage(String baseUrl, String subUrl, Type dataType, Map<String, byte[]> imageMaps,
                     IRBRequestCallback<T> callback);

    /**
     * Takes one full url rather than a baseUrl and subUrl pair.
     */
    long getContentLength(String url);
}
