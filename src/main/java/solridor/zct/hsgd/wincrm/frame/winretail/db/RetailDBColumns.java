/*
 * Column names that RetailDBOperation passes through IWinDB.encrypt to build its selection
 * clauses.
 */
package solridor.zct.hsgd.wincrm.frame.winretail.db;

/**
 * sqlite对应字段
 */
public class RetailDBColumns {
    public final static String DEALER_ID = "dealerId";//关联Dealer id

    public final static String ID = "id";

    public final static String INVITE_CODE = "inviteCode";//可用邀请码

    public final static String BRAND_CODE = "brandCode";//默认经销商对应品牌code

    public final static String USER_ID = "userId";//用户id
}
