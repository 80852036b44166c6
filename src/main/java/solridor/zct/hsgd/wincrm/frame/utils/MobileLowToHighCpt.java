/*
 * Orders numeric strings ascending by value, treating null or empty as 0, so "9" sorts before
 * "10"; non-numeric text throws NumberFormatException.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.text.TextUtils;

import java.util.Comparator;

public class MobileLowToHighCpt implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {

        double o0 = TextUtils.isEmpty(lhs) ? 0 : Long.parseLong(lhs);
        double o1 = TextUtils.isEmpty(rhs) ? 0 : Long.parseLong(rhs);
        if (o0 > o1) {
            return 1;
        } else if (o0 < o1) {
            return -1;
        } else {
            return 0;
        }
    }
}
