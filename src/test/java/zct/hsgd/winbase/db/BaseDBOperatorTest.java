/*
 * Checks BaseDBOperator's two tables through a singleton that setUp resets by reflection before
 * each test. Info records are built by mapInfoToValues and stored by addInfoRecord; a second
 * record of the same type replaces the first, and getInfoRecord queries them with a selection.
 * Action records go in through addActionRecord and come back as ActionItemModel lists, filtered by
 * type and ordered by timestamp.
 */
package zct.hsgd.winbase.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.ActionItemModel;

/**
 * The upgrade check reads the stored 301 info (the latest one); the push message list reads the
 * stored 503 actions back by type, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDBOperatorTest {

    private BaseDBOperator mOp;

    @Before
    public void setUp() throws Exception {
        // The static instance would otherwise carry over from an earlier test, so it is cleared
        // before getInstance runs.
        Field f = BaseDBOperator.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        mOp = BaseDBOperator.getInstance(ApplicationProvider.getApplicationContext());
    }

    /**
     * Builds a Response with only the type and content that mapInfoToValues reads here; every
     * other field keeps its default.
     */
    private static Response response(int type, String content) {
        Response r = new Response();
        r.mType = type;
        r.mContent = content;
        return r;
    }

    @Test
    public void latestInfoPerTypeIsKept() {
        // Two 301 records and one 388 record are stored. The query below finds a single 301 row
        // holding the second content, so a later record of a type replaces the earlier one.
        mOp.addInfoRecord(mOp.mapInfoToValues("1", response(301, "{\"v\":1}")));
        mOp.addInfoRecord(mOp.mapInfoToValues("2", response(301, "{\"v\":2}")));
        mOp.addInfoRecord(mOp.mapInfoToValues("2", response(388, "{\"apps\":[]}")));
        Cursor c = mOp.getInfoRecord(BaseDBColumns.INFO_TABLE_ALL_COLUMNS, "type=?", new String[]{"301"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("{\"v\":2}", c.getString(c.getColumnIndex("content")));
        c.close();
        // deleteInfoRecord returns how many rows it removed: here the one remaining 301 row.
        assertEquals(1, mOp.deleteInfoRecord("type=?", new String[]{"301"}));
    }

    @Test
    public void actionsComeBackByType() {
        ActionItemModel msg = new ActionItemModel();
        msg.mActionId = "7";
        msg.mType = 503;
        msg.mMsg = "hello";
        msg.mPage = "http://127.0.0.1/page";
        msg.mPageType = "0";
        // The returned id of the new row is compared below with mRowId of the model read back.
        long id = mOp.addActionRecord(msg);
        ActionItemModel other = new ActionItemModel();
        other.mActionId = "8";
        other.mType = 161;
        mOp.addActionRecord(other);

        // Asking for type 503, newest first, returns only the 503 action and not the 161 one, with
        // its message, page type and row id as stored.
        List<ActionItemModel> list = mOp.getActionItemModels("type IN(?,?,?,?,?,?)", new String[]{"503"},
                null, null, "timestamp desc", 0);
        assertEquals(1, list.size());
        assertEquals("hello", list.get(0).mMsg);
        assertEquals("0", list.get(0).mPageType);
        assertEquals(id, list.get(0).mRowId);
    }
}
