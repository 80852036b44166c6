/*
 * Holds the column names that RetailDBOperation uses when building selections against its stored
 * entities.
 */
package zct.hsgd.wincrm.frame.db;

public class RetailDBColumns {
    public static final String ID = "id";
    public static final String DEALER_ID = "dealerId";
    public static final String BRAND_CODE = "brandCode";
    public static final String USER_ID = "userId";
    public static final String INVITE_CODE = "inviteCode";
}
