/*
 * Lazily created singleton that keeps the current user in step with Android's AccountManager and a
 * local account table reached through AccountDBOperator. The user name and token are cached in
 * fields, and the token is refreshed from the table on each getAccountToken call. Saves and
 * validity checks lock mSync. getInstance must run before the other methods, because they read the
 * account type through the static instance.
 */
package zct.hsgd.winbase.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.db.AccountDBOperator;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winlog.WinLog;

public class AccountHelper {

    /**
     * Created on the first getInstance call. Instance methods read mAccountType through this field
     * rather than this, so they depend on it being set.
     */
    private static AccountHelper sHelper;
    private       String         mAccountType;
    private AccountManager mAm;
    private       String         mUserName;
    private       String         mToken;

    private       NaviHelper          mNaviHelper;
    private       AccountDBOperator   mAccountDbOperator;
    private final Object              mSync = new Object();


    private AccountHelper() {
        init();
    }

    /**
     * On the first call, the account type is taken from the string resource "account_type" when it
     * exists and otherwise stays null. On any call where the user name or token is empty, init
     * runs again to rebind the managers and reload the cached user from the table. The context is
     * used only on the first call.
     */
    public static synchronized AccountHelper getInstance(Context context) {
        if (sHelper == null) {
            sHelper = new AccountHelper();
            int id = UtilsResource.getStringResIdByName("account_type");
            if (id != 0) {
                sHelper.mAccountType = context.getString(id);
            }
        }
        if (TextUtils.isEmpty(sHelper.getUserName()) || TextUtils.isEmpty(sHelper.getAccountToken())) {
            sHelper.init();
        }
        return sHelper;
    }

    private void init() {
        final Context context = WinBase.getApplicationContext();
        mAm = AccountManager.get(context);
        mNaviHelper = NaviHelper.getInstance(context);
        mAccountDbOperator = AccountDBOperator.getInstance(context);

        // mUserName must be set before getAccountToken runs, because the token lookup is keyed by
        // mUserName.
        if (hasAccountExist(null)) {
            mUserName = getLatestUser();
            mToken = getAccountToken();
        }
    }

    /**
     * Reads the newest row from the table each time rather than the cached mUserName, and returns
     * "" when the table has no accounts.
     */
    public String getUserName() {
        return getLatestUser();
    }

    public boolean hasAccountExist(String account) {
        final WinAccount winAccount = mAccountDbOperator.getAccount(account);
        return (winAccount != null);
    }

    public boolean accountIsValid() {
        synchronized (mSync) {
            return (getAccountToken() != null);
        }
    }

    public void saveAccount(String account, String pwd, String token, String expire, long expires, boolean isproxy, String idOnNavi, String crmID, String tag, String cityCodes) {
        synchronized (mSync) {
            mUserName = account;
            Account accountObj = new Account(account, sHelper.mAccountType);
            mAm.addAccountExplicitly(accountObj, pwd, new Bundle());
            // The expire value is a count of seconds held in a string, and an empty value counts
            // as 0. The stored expiry is the current time in millis plus expire×1000, so "3600" at
            // time T gives T+3,600,000. Non-numeric text throws NumberFormatException. The
            // password is passed only to AccountManager.
            if (TextUtils.isEmpty(expire)){
                expire = "0";
            }
            boolean result = mAccountDbOperator.saveAccount(mNaviHelper.getNaviModel().mUrl, account, token, System.currentTimeMillis() + Long.parseLong(expire) * 1000, idOnNavi, crmID, tag, cityCodes);
            WinLog.t("saveAccount result ====" + result);
        }
    }

    public void saveAccount(String account, String pwd, String token, String expire, long expires) {
        saveAccount(account, pwd, token, expire, expires, false, null, null, null, null);
    }

    public void updateAccount(String account, String token, String expire, String idOnNavi, String crmID, String tag, String cityCodes) {
        synchronized (mSync) {
            mUserName = account;
            long expireMillis = 0;
            // Null or empty expire counts as 0 seconds here, as in saveAccount. This
            // path does not touch AccountManager.
            if (!TextUtils.isEmpty(expire)) {
                expireMillis = Long.parseLong(expire) * 1000;
            }
            boolean result = mAccountDbOperator.saveAccount(mNaviHelper.getNaviModel().mUrl, account, token, System.currentTimeMillis() + expireMillis, idOnNavi, crmID, tag, cityCodes);
            WinLog.t("saveAccount result ====" + result);
        }
    }

    private void removeAccount(String account) {
        try {
            Account accountObj = new Account(account, sHelper.mAccountType);
            mAm.removeAccount(accountObj, null, null);
            mAccountDbOperator.delAccount(account);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public void removeCurAccount() {
        boolean isLogin = accountIsValid();
        // With a token present, the cached name is removed, otherwise the newest user in the table
        // is. The cached fields are cleared afterwards in either case.
        removeAccount(isLogin ? mUserName : getUserName());
        mUserName = "";
        mToken = null;
    }

    public String getAccountToken() {
        // When no row matches mUserName, the previously cached mToken is returned unchanged, so a
        // stale token can outlive its row.
        final WinAccount account = mAccountDbOperator.getAccount(mUserName);
        if (account != null) {
            mToken = account.mToken;
        }
        return mToken;
    }

    private String getLatestUser() {
        final WinAccount account = mAccountDbOperator.getLastAccount();
        return (account != null) ? account.mName : "";
    }

    public String getBaid(String account) {
        if (TextUtils.isEmpty(account)) {
            // An empty account falls back to the cached name when a token exists, otherwise to the
            // newest user in the table. getContactId and getCityCodes fall back to mUserName
            // directly.
            account = accountIsValid() ? mUserName : getUserName();
        }
        final WinAccount winAccount = mAccountDbOperator.getAccount(account);
        return (winAccount != null) ? winAccount.mBaId : null;
    }

    public String getContactId(String account) {
        if (TextUtils.isEmpty(account)){
            account = mUserName;
        }
        final WinAccount winAccount = mAccountDbOperator.getAccount(account);
        return (winAccount != null) ? winAccount.mContactId : null;
    }

    public String getTag(String account) {
        if (TextUtils.isEmpty(account)) {
            account = mUserName;
        }
        // The tag is first read from AccountManager user data, but only when the account exists in
        // the table. Any table row then overrides it with its mTag, even a null one. The literal
        // "none" is returned as "".
        String tag = (hasAccountExist(account) && !TextUtils.isEmpty(account)) ? mAm.getUserData(new Account(account, sHelper.mAccountType), "zct.hsgd.crm.tag"): null;
        final WinAccount winAccount = mAccountDbOperator.getAccount(account);
        if (winAccount != null) {
            tag = winAccount.mTag;
        }
        return TextUtils.equals(tag, "none") ? "" : tag;
    }

    /**
     * Always resolves the tag of the newest user in the table, not of the cached mUserName.
     */
    public String getIdentity() {
        final String account = getUserName();
        return getTag(account);
    }

    public String getCityCodes(String account) {
        if (TextUtils.isEmpty(account)){
            account = mUserName;
        }
        final WinAccount winAccount = mAccountDbOperator.getAccount(account);
        return (winAccount != null) ? winAccount.mCityCodes : null;
    }
}
