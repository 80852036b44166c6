package zct.hsgd.winbase.account;

/**
 * One row of the account table.
 */
public class WinAccount {
    public String mUrl;
    public String mName;
    public String mToken;
    /** Expiry time of the token, in ms since the epoch. */
    public long mExpires;
    public String mBaId;
    public String mContactId;
    public String mTag;
    public String mCityCodes;
}
