/*
 * Null-tolerant helpers that give sizes, emptiness and equality for collections, maps, sparse
 * arrays, arrays and strings, so callers need no null checks of their own. Each length overload
 * returns 0 for null, and each isEmpty overload returns true for null, so null and empty are
 * treated alike. The two ArrayList comparisons share the same size and membership checks;
 * equalsAndSort then adds a pass that compares element by element at each position.
 */
package zct.hsgd.winbase.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;

import zct.hsgd.winbase.winlog.WinLog;

public class UtilsCollections {

    /***
     * 获取定长
     *
     * @return
     */
    public static int length(Collection<?> list) {
        if (list == null)
            return 0;

        return list.size();
    }

    /***
     * 获取定长
     *
     * @param str
     * @return
     */
    public static int length(String str) {
        if (str == null)
            return 0;

        return str.length();
    }

    public static int length(Map mMap) {
        if (mMap == null)
            return 0;

        return mMap.size();
    }

    public static int length(SparseArray<?> sparseArray) {
        if (sparseArray == null)
            return 0;

        return sparseArray.size();
    }

    public static int length(Object[] array) {
        if (array == null)
            return 0;

        return array.length;
    }

    /****
     * 是否为空
     *
     * @param list
     * @return
     */
    public static boolean isEmpty(Collection<?> list) {
        if (list == null || list.isEmpty())
            return true;

        return false;
    }

    public static boolean isEmpty(SparseArray<?> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0)
            return true;

        return false;
    }

    public static boolean isEmpty(Object[] array) {
        if (array == null || array.length == 0)
            return true;

        return false;
    }

    /****
     * 是否相等
     *
     * @param list
     * @return
     */
    public static boolean equals(byte[] list, byte[] list2) {
        return Arrays.equals(list, list2);
    }


    /****
     * 是否相等
     *
     * @param list
     * @return
     */
    public static boolean equals(ArrayList<String> list, ArrayList<String> list2) {
        // Sizes must match, and each item of list must occur somewhere in list2, but occurrences
        // are not counted: ["a","a","b"] against ["a","b","b"] passes both checks and returns
        // true.
        WinLog.t();

        // The same reference, including both being null, returns true before any null test is
        // reached.
        if (list == list2) {
            WinLog.t();
            return true;
        }

        if (list == null
                || list2 == null
                || list.size() != list2.size()) {
            WinLog.t();
            return false;
        }

        // The sizes are already equal here, so an empty list means both lists are empty.
        if (list.size() == 0) {
            WinLog.t();
            return true;
        }

        // contains compares with String.equals and scans list2 linearly for each item, so the loop
        // costs size squared comparisons.
        for (String item : list) {
            if (list2.contains(item)) {
                continue;
            } else {
                WinLog.t();
                return false;
            }
        }

        WinLog.t();
        return true;
    }

    /****
     * 是否相等且顺序相等
     *
     * @param list
     * @return
     */
    public static boolean equalsAndSort(ArrayList<String> list, ArrayList<String> list2) {
        WinLog.t();

        if (list == list2) {
            WinLog.t();
            return true;
        }

        if (list == null
                || list2 == null
                || list.size() != list2.size()) {
            WinLog.t();
            return false;
        }

        if (list.size() == 0) {
            WinLog.t();
            return true;
        }

        for (String item : list) {
            if (list2.contains(item)) {
                continue;
            } else {
                WinLog.t();
                return false;
            }
        }

        WinLog.t();

        // The sizes are equal by now, so list2.get(i) stays in range. A null element in list
        // passes the contains check but throws at equals here.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(list2.get(i))) {
                continue;
            } else {
                return false;
            }
        }

        WinLog.t();

        return true;
    }


    public static boolean isEmpty(SortedMap<Long, String> codeArray) {
        if (codeArray == null || codeArray.size() == 0)
            return true;

        return false;
    }

}
