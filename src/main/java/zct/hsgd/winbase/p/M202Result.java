package zct.hsgd.winbase.p;

import java.util.ArrayList;

/**
 * Protocol 202 result (home page gift / coupon popup), filled by Json.from.
 */
public class M202Result {
    public String forwardURL;
    public String backgroundIMG;
    public ArrayList<M202ResultItem> list;
}
