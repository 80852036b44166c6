package zct.hsgd.wincrm.frame.util;

import android.text.TextUtils;

import java.util.Comparator;

/*
 * 号码从低到高比较器
 */
public class MobileLowToHighCpt implements Comparator<String> {

    /**
     * Null or empty strings count as 0; any other non-numeric text throws NumberFormatException
     * from Long.parseLong.
     */
    @Override
    public int compare(String lhs, String rhs) {
        double nu1 = 0;
        double nu2 = 0;

        if(!TextUtils.isEmpty(lhs)){
            nu1 = Long.parseLong(lhs);
        }
        if(!TextUtils.isEmpty(rhs)){
            nu2 = Long.parseLong(rhs);
        }

        if(nu1 > nu2){
            return 1;
        }else if(nu1 < nu2){
            return -1;
        }else{
            return 0;
        }
    }
}
