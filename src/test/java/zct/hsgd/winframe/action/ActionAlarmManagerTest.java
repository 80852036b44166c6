/*
 * Checks that ActionAlarmManager routes an action model by its mType. Type 161 is processed and
 * leads to a local broadcast with the action MSG_UPLOAD_161. Type 398 resolves to a
 * G398ActionProcess, and type 777 is reported as not handled. The receiver is registered before
 * process is called, and the main looper is idled so delivery happens before the count is checked.
 */
package zct.hsgd.winframe.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winframe.action.items.G398ActionProcess;

/**
 * A strategy action goes to the processor named after its type; a type without one is not
 * handled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionAlarmManagerTest {

    @Test
    public void actionReachesTheProcessorOfItsType() {
        // Set before any manager call, so that WinBase holds the same application the receiver
        // below is registered on.
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        // Collects each delivered action string; it is final so the anonymous receiver can append
        // to it.
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        heard.add(intent.getAction());
                    }
                }, new IntentFilter("MSG_UPLOAD_161"));

        ActionItemModel upload = new ActionItemModel();
        upload.mType = 161;
        assertTrue(ActionAlarmManager.process(2, upload));
        // Runs any delivery posted to the main looper, so a broadcast sent asynchronously is
        // counted as well.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery: a single action that matches the filter.
        assertEquals(1, heard.size());

        assertTrue(ActionAlarmManager.findProcessor(398) instanceof G398ActionProcess);

        ActionItemModel unknown = new ActionItemModel();
        unknown.mType = 777;
        // A type with no processor makes process return false instead of throwing.
        assertFalse(ActionAlarmManager.process(2, unknown));
    }
}
