/*
 * Decides whether one JSON object text contains another. Every key of B must exist in A with an
 * equal value, and nested objects and arrays are compared recursively.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Json相关的处理
 */

public class UtilsJson {
    private static final String TAG = UtilsJson.class.getSimpleName();

    /**
     * 判断A是不是总是包含B
     *
     * @param strA
     * @param strB
     * @return true or false
     */
    public static boolean isAContainB(String strA, String strB) {
        // Equal strings, including two nulls, count as contained. After that an empty A fails and
        // an empty B passes; so A null with B "" gives false.
        if (TextUtils.equals(strA, strB)) {
            return true;
        }

        if (TextUtils.isEmpty(strA)) {
            return false;
        }

        if (TextUtils.isEmpty(strB)) {
            return true;
        }

        // A parse error in either text, or one partway through the key loop, is logged and the
        // method returns true.
        try {
            JSONObject jsonA = new JSONObject(strA);
            JSONObject jsonB = new JSONObject(strB);
            Iterator B = jsonB.keys();
            while (B.hasNext()) {
                String keyB = (String) B.next();
                if (!jsonA.has(keyB)) {
                    return false;
                }

                Object valueA = jsonA.get(keyB);
                Object valueB = jsonB.get(keyB);

                if (valueA == null) {
                    if (valueB != null) {
                        return false;
                    }
                } else if (valueB == null) {
                    return false;
                } else if (!jsonValueEquals(valueA, valueB)) {
                    return false;
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return true;
    }

    /**
     * Objects are equal when each contains the other. Arrays must have the same length and match
     * position by position, so an array does not match a subset. Anything else uses equals, so an
     * Integer 1 from "1" and a Double 1.0 from "1.0" differ.
     */
    private static boolean jsonValueEquals(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isAContainB(a.toString(), b.toString()) && isAContainB(b.toString(), a.toString());
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray arrA = (JSONArray) a;
            JSONArray arrB = (JSONArray) b;
            if (arrA.length() != arrB.length()) {
                return false;
            }
            for (int i = 0; i < arrA.length(); i++) {
                Object itemA = arrA.opt(i);
                Object itemB = arrB.opt(i);
                if (itemA == null ? itemB != null : itemB == null || !jsonValueEquals(itemA, itemB)) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }
}
