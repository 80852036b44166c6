/*
 * Orders number strings by their numeric value, lowest first, for sorting lists such as phone
 * numbers.
 */
package zct.hsgd.wincrm.frame.util;

import android.text.TextUtils;

import java.util.Comparator;

/*
 * 号码从低到高比较器
 */
public class MobileLowToHighCpt implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        double lhsNum = 0;
        double rhsNum = 0;

        // A null or empty string counts as 0, so it sorts before any positive number.
        if(!TextUtils.isEmpty(lhs)){
            lhsNum = Long.parseLong(lhs);
        }
        if(!TextUtils.isEmpty(rhs)){
            rhsNum = Long.parseLong(rhs);
        }

        if(lhsNum > rhsNum){
            return 1;
        }else if(lhsNum < rhsNum){
            return -1;
        }else{
            return 0;
        }
    }
}
