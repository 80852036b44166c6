/*
 * Wraps Gson so callers can turn JSON text into a typed object or a list of them, and turn objects
 * or lists back into JSON text. Every method catches the exceptions it meets and prints their
 * stack traces instead of passing them on. Empty input makes the parse methods return null, and a
 * failed serialization makes the string methods return "". Each call builds a new Gson instance,
 * so nothing is shared between calls.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * GSON解析一些方法类封装
 */
public class UtilsGson {

    /**
     * Returns null for a null or empty string and also when Gson throws, so callers cannot tell
     * bad input from an empty one.
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        if(TextUtils.isEmpty(jsonData)){
            return null;
        }
        T t = null;
        Gson gson = new Gson();
        try {
            t = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析List数组
     *
     * @param jsonObjects
     * @param type
     * @return
     */
    public static <T> List<T> parseJsonArrayWithGson(String jsonObjects, Class<T> type) {
        if(TextUtils.isEmpty(jsonObjects)){
            return null;
        }
        List<T> ts = null;
        Gson gson = new Gson();
        try {
            JsonParser parser = new JsonParser();
            // getAsJsonArray throws when the top-level value is not an array, and the outer catch
            // then leaves the result null.
            JsonArray Jarray = parser.parse(jsonObjects).getAsJsonArray();
            if(null != Jarray) {
                ts = new ArrayList<>();
                for (JsonElement obj : Jarray) {
                    // Each element is converted inside its own try, so an element that fails is
                    // skipped. The list can then be shorter than the array: three items with one
                    // bad one give a list of two.
                    try {
                        T bean = gson.fromJson(obj, type);
                        ts.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 对象转成JSONObject
     * @param T
     * @return
     */
    public static <T> JsonObject toJsonObject(T T) {
        // Fields that are null come through as explicit JSON nulls because of the serializeNulls
        // builder. An empty string appears only when serialization failed, and it is mapped to
        // null here.
        String jsonObjects = toJsonWithSerializeNulls(T);
        if(TextUtils.isEmpty(jsonObjects)){
            return null;
        }
        JsonParser parser = new JsonParser();
        return parser.parse(jsonObjects).getAsJsonObject();
    }

    /**
     * 对象（如JavaBean）转成json字符串
     * @param <T>
     * @param T
     * @return
     */
    public static <T> String toJsonWithSerializeNulls(T T) {
        // serializeNulls writes a null field as "name": null instead of leaving the key out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            return gson.toJson(T);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对象数组转成jsonarray字符串
     * @param <T>
     * @param TS
     * @return
     */
    public static <T> String toJsonArrayWithSerializeNulls(List<T> TS) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            return gson.toJson(TS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对象（如JavaBean）转成json字符串
     * 只解析定义了注解：@Expose（业务数据需要上送服务器的字段）
     *
     *   如：
     *   public class Book {
     *      @Expose
     *      public String name;    // 被定义了@Expose，在生成json字符串时会被包含进去
     *
     *      public String sid;    // 未定义@Expose，生成json字符串时，不会被包含进去
     *   }
     *
     * @param <T>
     * @param TS
     * @return
     */
    public static <T> String toJsonArrayWithExpose(List<T> TS) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            return gson.toJson(TS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
