/*
 * Covers the account lifecycle through AccountHelper and AccountDBOperator. setUp nulls both
 * classes' static instance fields by reflection, so getInstance builds fresh objects on the
 * current application and nothing leaks in from a previous test. The single test saves an account
 * and checks the stored expiry. It then calls updateAccount with null token arguments and checks
 * the token survives, and finally removes the account.
 */
package zct.hsgd.winbase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.db.AccountDBOperator;

/**
 * Login saves the account with its token's expiry, auto-login reads the token back, the 106
 * refresh (updateAccount without a token) keeps the login, logout removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountHelperTest {

    private Application mApp;

    /**
     * Nulls a static field by name. The name must match the declared field exactly, or
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void clear(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        mApp = ApplicationProvider.getApplicationContext();
        WinBase.setApplication(mApp);
        clear(AccountHelper.class, "sHelper");
        clear(AccountDBOperator.class, "sInstance");
    }

    @Test
    public void loginRefreshAndLogout() {
        AccountHelper helper = AccountHelper.getInstance(mApp);
        // A fresh helper with no saved account reports the account as invalid.
        assertFalse(helper.accountIsValid());

        // The expiry is checked against a window taken before and after the save. An expiry of
        // "3600" seconds must land between before+3,600,000 ms and now+3,600,000 ms. For example,
        // with before at 1,000,000, expires is at least 4,600,000.
        long before = System.currentTimeMillis();
        helper.saveAccount("13800000001", "pwd", "tok1", "3600", 0L, false, null, null, "none", "0571");
        assertEquals("13800000001", helper.getUserName());
        assertEquals("tok1", helper.getAccountToken());
        assertTrue(helper.accountIsValid());
        long expires = AccountDBOperator.getInstance(mApp).getAccount("13800000001").mExpires;
        assertTrue(expires >= before + 3600 * 1000L && expires <= System.currentTimeMillis() + 3600 * 1000L);
        // A tag of "none" reads as no identity.
        assertEquals("", helper.getIdentity());

        // The token arguments are null, as in the 106 refresh. The saved token must stay, while
        // the identity and baid take the new values.
        helper.updateAccount(helper.getUserName(), null, null, "ba1", null, "saler", "0571");
        assertEquals("tok1", helper.getAccountToken());
        assertEquals("saler", helper.getIdentity());
        assertEquals("ba1", helper.getBaid(null));

        // After removal, the token is null, the account is invalid and the user name reads as an
        // empty string, not null.
        helper.removeCurAccount();
        assertNull(helper.getAccountToken());
        assertFalse(helper.accountIsValid());
        assertEquals("", helper.getUserName());
    }
}
