/*
 * Maps a count from 1 to 10 to the matching stock_state_residual drawable id. Any other value,
 * including 0, negatives and numbers above 10, returns 0, which is never a valid Android resource
 * id.
 */
package zct.hsgd.wincrm.frame.adapter;

import zct.hsgd.wincrm.frame.order.R;

public class ResUtil {


    public static int getResId(int num)
    {
        switch (num)
        {
            case 1:
                return R.drawable.stock_state_residual_1;
            case 2:
                return R.drawable.stock_state_residual_2;
            case 3:
                return R.drawable.stock_state_residual_3;
            case 4:
                return R.drawable.stock_state_residual_4;
            case 5:
                return R.drawable.stock_state_residual_5;
            case 6:
                return R.drawable.stock_state_residual_6;
            case 7:
                return R.drawable.stock_state_residual_7;
            case 8:
                return R.drawable.stock_state_residual_8;
            case 9:
                return R.drawable.stock_state_residual_9;
            case 10:
                return R.drawable.stock_state_residual_10;
            default:
                return 0;
        }
    }
}
