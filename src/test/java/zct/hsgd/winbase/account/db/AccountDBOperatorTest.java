/*
 * Runs AccountDBOperator through its singleton. Before each test the cached instance is set to
 * null by reflection, so getInstance builds a new operator over Robolectric's application context.
 * The test then saves, updates and deletes accounts, and checks which account getLastAccount and
 * getAccount(null) return after each step.
 */
package zct.hsgd.winbase.account.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import zct.hsgd.winbase.account.WinAccount;

/**
 * The account table behind login and auto-login: the latest saved account is the current one,
 * and a later update without a token (WinConfig after protocol 106) keeps the token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountDBOperatorTest {

    private AccountDBOperator mDb;

    @Before
    public void setUp() throws Exception {
        // The singleton field outlives a single test. Clearing it keeps getInstance from handing
        // back the operator built in an earlier test.
        Field f = AccountDBOperator.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        mDb = AccountDBOperator.getInstance(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void latestSavedAccountIsCurrentAndUpdateKeepsToken() {
        // Before any save the table holds no account, so there is no current one.
        assertNull(mDb.getLastAccount());
        assertTrue(mDb.saveAccount("http://nav", "alice", "tokA", 1000L, null, null, "t1", "0571"));
        assertTrue(mDb.saveAccount("http://nav", "bob", "tokB", 2000L, null, null, null, null));
        assertEquals("bob", mDb.getLastAccount().mName);
        assertEquals("bob", mDb.getAccount(null).mName);

        // The first account is saved again with a null token and null city codes. The asserts
        // below show the stored token and city codes are kept, while expiry, tag and ba id take
        // the new values. This later save also makes it the current account again.
        assertTrue(mDb.saveAccount(null, "alice", null, 3000L, "ba1", null, "t2", null));
        WinAccount alice = mDb.getAccount("alice");
        assertEquals("tokA", alice.mToken);
        assertEquals(3000L, alice.mExpires);
        assertEquals("t2", alice.mTag);
        assertEquals("0571", alice.mCityCodes);
        assertEquals("ba1", alice.mBaId);
        assertEquals("alice", mDb.getLastAccount().mName);

        // Deleting the current account leaves the other saved account as the current one.
        assertTrue(mDb.delAccount("alice"));
        assertNull(mDb.getAccount("alice"));
        assertEquals("bob", mDb.getLastAccount().mName);
    }
}
