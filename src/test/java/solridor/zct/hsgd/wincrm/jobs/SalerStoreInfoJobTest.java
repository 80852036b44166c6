package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.storeinfo.MineStoreFragment;
import stubserver.StubServer;
import zct.hsgd.component.widget.TitleBarRightView;
import zct.hsgd.component.widget.wheelview.WheelView;
import zct.hsgd.wingui.winedittext.WinEditText;

/**
 * Store-info jobs: on "my store" the owner says the store has a POS machine (412); the server
 * keeps it, so the page shows it again after the next sign-in. The home page asks to complete the
 * store's data only when it lacks some.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerStoreInfoJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void editedStoreInfoIsKept() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity store = SalerJobs.open(MineStoreFragment.class);
        String yes = store.getString(R.string.select_coupon_yes);
        editText(store.findViewById(R.id.if_have_pos)).performClick();
        PopupWindow wheel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) wheel.getContentView().findViewById(R.id.select_content)).setDefault(1);
        wheel.getContentView().findViewById(R.id.btn_confirm).performClick();
        SalerJobs.waitFor(() -> yes.contentEquals(((WinEditText) store.findViewById(R.id.if_have_pos)).getText()));
        assertEquals(yes, ((WinEditText) store.findViewById(R.id.if_have_pos)).getText().toString());

        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity again = SalerJobs.open(MineStoreFragment.class);
        assertEquals(yes, ((WinEditText) again.findViewById(R.id.if_have_pos)).getText().toString());
    }

    /** 店主姓名: the owner types a new name and saves it; the page closes and "my store" shows it, also after the next sign-in. */
    @Test
    public void ownersNameIsSavedAndKept() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity store = SalerJobs.open(MineStoreFragment.class);
        editText(store.findViewById(R.id.et_salesName)).performClick();
        Activity editor = SalerJobs.open(SalerJobs.next(store));
        SalerJobs.type(editor, R.id.et_text, "李小龙");
        ((TitleBarRightView) editor.findViewById(R.id.right_container)).getDefaultView().performClick();
        SalerJobs.waitFor(editor::isFinishing);
        assertTrue("the editor stayed open", editor.isFinishing());
        assertEquals("李小龙", ((WinEditText) SalerJobs.open(MineStoreFragment.class).findViewById(R.id.et_salesName)).getText().toString());

        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity again = SalerJobs.open(MineStoreFragment.class);
        assertEquals("李小龙", ((WinEditText) again.findViewById(R.id.et_salesName)).getText().toString());
    }

    /** The home page asks to complete the store's data (资料尚未完善) only while the store lacks some. */
    @Test
    public void homeAsksToCompleteAnIncompleteStoreOnly() {
        Activity main = SalerJobs.open(SalerJobs.startSignedIn());
        String tip = main.getString(R.string.perfect_info_tip);
        SalerJobs.waitFor(() -> main.findViewById(R.id.homeContentXVC) != null);
        assertNotNull("no home page", main.findViewById(R.id.homeContentXVC));
        assertFalse(shownDialogs().contains(tip));

        mServer.data().account(SalerJobs.MOBILE).customer.remove("age");
        ShadowDialog.reset();
        SalerJobs.open(SalerJobs.startSignedIn());
        SalerJobs.waitFor(() -> shownDialogs().contains(tip));
        assertTrue(shownDialogs(), shownDialogs().contains(tip));
    }

    private static String shownDialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.append(SalerJobs.texts(dialog.getWindow().getDecorView())).append('|');
        }
        return texts.toString();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
