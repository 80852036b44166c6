/*
 * Each test starts from a wiped database, writes rows of field-only classes whose keys are set by
 * @DBPrimaryKey, and reads them back through SelectBuilderHelper selections. Every column name in
 * a selection or order clause goes through mDb.encrypt first. Two builder helpers at the end fill
 * in the row fields, so each test sets only the values it checks.
 */
package zct.hsgd.winsqlitedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;

/**
 * The entity database the way the retail storage uses it: lookups on encrypted column names,
 * auto ids written back, updates by selection that keep the id, a string key that replaces its
 * row, ordering with an "offset, count" limit, and deletes. The two row classes have the shape of
 * the retail entities (DefaultDealerEntity, ProductSearchEntity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinDaoImplTest {

    /**
     * Set in setUp before each test and shared by every call in that test.
     */
    private IWinDB mDb;

    @Before
    public void setUp() {
        // The Robolectric application is handed to WinBase before the database is fetched or
        // cleared.
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        mDb = WinDbHelper.getWinDB();
        // Wiping first means counts such as the 2 deleted dealers or the 3 search rows depend only
        // on what this test inserts.
        mDb.deleteDataBase();
    }

    @Test
    public void autoIdEntityUpdatedBySelectionKeepsItsId() throws Exception {
        // synced is 0 here and 1 in the update below, so the synced assertion shows which write
        // the row holds.
        DefaultDealerEntity first = dft("B1", "D1", 0);
        mDb.insert(first);
        mDb.insert(dft("B2", "D1", 0));
        // The insert writes the generated key back into the object's id field, so first.id is set
        // without a query.
        assertTrue(first.id > 0);

        // The args fill the ? marks in order: D1 goes to dealerId and B1 to brandCode.
        SelectBuilderHelper byBrand = new SelectBuilderHelper.Builder()
                .setSelection(mDb.encrypt("dealerId") + "=? and " + mDb.encrypt("brandCode") + "=?")
                .setSelectArgs(new String[]{"D1", "B1"}).build();
        List<DefaultDealerEntity> found = mDb.query(DefaultDealerEntity.class, byBrand);
        // Both rows share dealer D1, so only the brand clause narrows the result to the B1 row.
        assertEquals(1, found.size());
        assertEquals(first.id, found.get(0).id);

        // as RetailDBOperation.saveDftDealer does: a fresh entity (id 0) written over the row's id
        SelectBuilderHelper byId = new SelectBuilderHelper.Builder()
                .setSelection(mDb.encrypt("id") + "=?").setSelectArgs(new String[]{Long.toString(first.id)}).build();
        // The new entity carries id 0, yet exactly one row must change and keep its stored id, so
        // the query by the old id still finds it, now with synced 1.
        assertEquals(1, mDb.update(DefaultDealerEntity.class, dft("B1", "D1", 1), byId));
        List<DefaultDealerEntity> rows = mDb.query(DefaultDealerEntity.class, byId);
        DefaultDealerEntity updated = rows.get(0);
        assertEquals(first.id, updated.id);
        assertEquals(1, updated.synced);

        // A null selection deletes every row of the class, here the two inserted above, and
        // returns that count.
        assertEquals(2, mDb.delete(DefaultDealerEntity.class, null));
        assertTrue(mDb.query(DefaultDealerEntity.class, null).isEmpty());
    }

    @Test
    public void stringKeyReplacesAndLimitTakesNewest() throws Exception {
        mDb.batchInsert(ProductSearchEntity.class, Arrays.asList(search("cola", "1"), search("tea", "2"),
                search("water", "3")));
        // Key "cola" again, with a later time: the row is replaced rather than added, so the table
        // keeps 3 rows and cola's time becomes "4".
        mDb.insert(search("cola", "4"));

        // Descending searchTime gives cola (4), water (3), tea (2). The limit " 0 ,2" skips none
        // and takes two, giving cola then water. searchTime is a String, so the order is by text,
        // which matches numeric order for these single digits.
        List<ProductSearchEntity> newest = mDb.query(ProductSearchEntity.class, new SelectBuilderHelper.Builder()
                .setOrderBy(mDb.encrypt("searchTime") + " desc ").setLimit(" 0 ,2").build());
        assertEquals(2, newest.size());
        assertEquals("cola", newest.get(0).searchKey);
        assertEquals("water", newest.get(1).searchKey);
        assertEquals(3, mDb.query(ProductSearchEntity.class, null).size());
    }

    @Test
    public void entityWithoutKeyRoundTripsAndDeletesByItsFields() throws Exception {
        Dealer dealer = new Dealer();
        dealer.dealerId = "D9";
        // The name mixes single and double quotes, so the read-back checks that quoting survives
        // storage.
        dealer.name = "it's a \"dealer\"";
        dealer.lat = 31.25;
        mDb.insert(dealer);

        SelectBuilderHelper byId = new SelectBuilderHelper.Builder()
                .setSelection(mDb.encrypt("dealerId") + "=?").setSelectArgs(new String[]{"D9"}).build();
        List<Dealer> found = mDb.query(Dealer.class, byId);
        assertEquals(1, found.size());
        assertEquals(dealer.name, found.get(0).name);
        assertEquals(31.25, found.get(0).lat, 0);
        // lon was never set and is expected back as null, not 0.
        assertNull(found.get(0).lon);

        // delete is given the row object, not a selection; it must find the one stored row from
        // the object's fields and return 1.
        assertEquals(1, mDb.delete(found.get(0)));
        assertTrue(mDb.query(Dealer.class, null).isEmpty());
    }

    static class DefaultDealerEntity {
        /**
         * isAutoAdd lets the database assign id on insert; an entity left at 0 gets a fresh one.
         */
        @DBPrimaryKey(isAutoAdd = true)
        public int id;
        public String brandCode;
        public String dealerId;
        public int synced;
    }

    static class ProductSearchEntity {
        /**
         * A key without auto add: rows are keyed by the search text itself.
         */
        @DBPrimaryKey
        public String searchKey;
        public String searchUserId;
        public String searchTime;
    }

    /**
     * id stays 0, so insert assigns it, and an update with this entity must not overwrite the
     * stored id.
     */
    private static DefaultDealerEntity dft(String brand, String dealer, int synced) {
        DefaultDealerEntity entity = new DefaultDealerEntity();
        entity.brandCode = brand;
        entity.dealerId = dealer;
        entity.synced = synced;
        return entity;
    }

    /**
     * Every row uses user u1; only key and time vary between rows.
     */
    private static ProductSearchEntity search(String key, String time) {
        ProductSearchEntity entity = new ProductSearchEntity();
        entity.searchKey = key;
        entity.searchUserId = "u1";
        entity.searchTime = time;
        return entity;
    }
}
