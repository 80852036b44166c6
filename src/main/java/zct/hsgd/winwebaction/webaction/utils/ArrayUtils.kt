/*
 * Joins a list of strings into one comma-separated string.
 */
package zct.hsgd.winwebaction.webaction.utils

class ArrayUtils {
    fun  joinArray(arrayList: ArrayList<String>): String {
        // An empty list yields an empty string; commas inside elements aren't escaped.
        return arrayList.joinToString(separator = ",")
    }
}
