/*
 * WinToast keeps its messages in a static queue, mTqueue, together with a static isshowing flag.
 * setUp resets both, so state left over from another test cannot block or pre-fill the queue. The
 * test queues two messages and drains the main looper. It then expects the first text in the toast
 * layout, exactly one toast shown, and the second message still waiting.
 */
package zct.hsgd.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;

/**
 * WinToast shows its queued messages one at a time in the toast layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinToastTest {

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        // Both static fields outlive a test, so they are reset here before each one.
        WinToast.mTqueue.clear();
        WinToast.isshowing = false;
    }

    @Test
    public void toastShowsItsTextAndTheNextWaitsItsTurn() {
        Application app = RuntimeEnvironment.getApplication();
        WinToast.show(app, "Saved");
        WinToast.show(app, "Second");
        // Draining the main looper runs the posted work that actually shows the first toast.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.winsdk_toast_tv);
        assertEquals("Saved", text.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        // The second message is still queued, because only one toast may show at a time.
        assertEquals(1, WinToast.mTqueue.size());
    }
}
