/*
 * Gives WinBase the application before each test, then checks two things. The first is
 * WinStatHelper's crash records: two crashes are stored, a log path is attached to one by its
 * event time, and the latest record is read back. The second is G302StrategyModel parsing one JSON
 * string: its actions and gets arrays are split into lists held in SparseArrays keyed by the item
 * type.
 */
package zct.hsgd.winstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.parser.model.G302StrategyModel;

/**
 * The crash record the debug screens read back (stored, then given its log file) and the 302
 * strategy the sync handler schedules from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinStatTest {

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void latestCrashGetsItsLogFile() {
        WinStatHelper stat = WinStatHelper.getInstance();
        // Crashes at 1000 and 2000. The log path is matched by event time, so only the 2000 record
        // gets it, and getCrashTime must return that later record.
        stat.addCrashEvent(RuntimeEnvironment.getApplication(), null, 1000L);
        stat.addCrashEvent(RuntimeEnvironment.getApplication(), null, 2000L);
        stat.updateErrorEventWithLogFile(2000L, "/logs/crash-2000.txt");

        WinStatHelper.CrashTime crash = stat.getCrashTime();
        assertEquals(2000L, crash.crashEventTime);
        assertEquals("/logs/crash-2000.txt", crash.path);
    }

    @Test
    public void strategyItemsAreGroupedByActionType() {
        G302StrategyModel model = new G302StrategyModel();
        // Three actions, two of type 398 (the second has no actionId or extras) and one of 161,
        // plus one get of type 303; the JSON has no posts key.
        model.instance("{\"wsUri\":\"ws://127.0.0.1/m\",\"actions\":[{\"actionId\":\"7\",\"type\":398,\"extras\":\"a|b\"},"
                + "{\"type\":398},{\"actionId\":\"9\",\"type\":161}],\"gets\":[{\"actionId\":\"3\",\"type\":303}]}");
        assertEquals("ws://127.0.0.1/m", model.mWsUri);
        SparseArray<List<ActionItemModel>> actions = model.mActionItems;
        // Types 398 and 161 make two keys. Items of one type keep their input order, so index 0 is
        // the one whose extras are "a|b".
        assertEquals(2, actions.size());
        assertEquals(2, actions.get(398).size());
        assertEquals("a|b", actions.get(398).get(0).mStringExtras);
        // an item without id is keyed by its content hash
        assertEquals("0", actions.get(398).get(1).mActionId);
        assertTrue(actions.get(398).get(1).mHashCode.length() > 0);
        // With no posts array the list is empty, not null.
        assertEquals(0, model.mPostItems.size());
        assertEquals(1, model.mGetItems.get(303).size());
    }
}
