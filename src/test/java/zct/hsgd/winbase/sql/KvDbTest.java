/*
 * Writes rows to the alarm_table of a KvDb named alarm_db, then opens a second KvDb with the same
 * names to read them back. This shows that rows are kept in storage, that put with an existing key
 * replaces its row, and that remove deletes a row. Values are JSON objects, stored as text and
 * read back through RowItem.value.
 */
package zct.hsgd.winbase.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The alarm table AlarmUtil re-arms from at start: rows survive a reopen, a reused id replaces its
 * row, removed rows are gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KvDbTest {

    @Test
    public void rowsPersistReplaceAndRemove() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Table tab = new KvDb(context, "alarm_db").tab("alarm_table");
        tab.put("1", new JSONObject().put("atTime", 10));
        tab.put("2", new JSONObject().put("atTime", 20));
        // Key 1 is written a second time, so one row with atTime 30 remains rather than two.
        tab.put("1", new JSONObject().put("atTime", 30));
        tab.remove("2");

        // A new KvDb opened over the same database name reads what the first one wrote.
        Table reopened = new KvDb(context, "alarm_db").tab("alarm_table");
        List<RowItem> rows = reopened.queryAll();
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).key);
        assertEquals(30, new JSONObject(rows.get(0).value).getInt("atTime"));
        assertNull(reopened.get("2"));
    }
}
