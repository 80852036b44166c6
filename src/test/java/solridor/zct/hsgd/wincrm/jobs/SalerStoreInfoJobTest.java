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
import zct.hsgd.component.protocol.p8xx.WinProtocol898Upload;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.TitleBarRightView;
import zct.hsgd.component.widget.wheelview.WheelView;
import zct.hsgd.wingui.winedittext.WinEditText;

/**
 * Store-info jobs: on "my store" the owner says the store has a POS machine (412); the server
 * keeps it, so the page shows it again, beside its label, after the next sign-in. The licence
 * photo page and the ID-card page behind it open on the store's images (898). The owner's name is
 * saved (412). The home page asks to complete the store's data only when it lacks some.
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
        SalerJobs.click(editText(store.findViewById(R.id.if_have_pos)));
        PopupWindow wheel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) wheel.getContentView().findViewById(R.id.select_content)).setDefault(1);
        SalerJobs.click(wheel.getContentView().findViewById(R.id.btn_confirm));
        SalerJobs.waitFor(() -> yes.contentEquals(((WinEditText) store.findViewById(R.id.if_have_pos)).getText()));
        assertEquals(yes, ((WinEditText) store.findViewById(R.id.if_have_pos)).getText().toString());

        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity again = SalerJobs.open(MineStoreFragment.class);
        assertEquals("是否有POS机|" + yes, SalerJobs.texts(again.findViewById(R.id.if_have_pos)));
    }

    /**
     * My store -> licence photo: the page opens for a store without a licence photo (no next
     * step yet); once a licence photo awaits audit, its next step opens the ID-card page.
     */
    @Test
    public void licencePhotoPageAndTheIdCardPageOpen() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity store = SalerJobs.open(MineStoreFragment.class);
        SalerJobs.click(store, R.id.ll_bunsphoto);
        Activity licence = SalerJobs.open(SalerJobs.next(store));
        SalerJobs.waitFor(() -> SalerJobs.dialogText().isEmpty());
        String next = store.getString(R.string.down_step);
        assertFalse(SalerJobs.texts(licence).contains(next));

        M898UploadRequest photo = new M898UploadRequest();
        photo.setUserId("10001");
        photo.setBsType("salerBusinessLicenses");
        photo.setFilename("licence.jpg");
        photo.setFileByte(new byte[] {1});
        assertEquals(0, SalerJobs.send(new WinProtocol898Upload(store, photo)).mError);
        SalerJobs.click(store, R.id.ll_bunsphoto);
        Activity pending = SalerJobs.open(SalerJobs.next(store));
        SalerJobs.waitFor(() -> SalerJobs.texts(pending).contains(next));
        SalerJobs.click(pending, R.id.rightbtn);
        Activity idCard = SalerJobs.open(SalerJobs.next(pending));
        SalerJobs.waitFor(() -> SalerJobs.dialogText().isEmpty());
        assertTrue(SalerJobs.texts(idCard).contains(idCard.getString(R.string.saler_id_card)));
    }

    /** My store -> 门头照 of a store that has no photo yet: the page opens and stays open. */
    @Test
    public void storePhotoPageOpensForAStoreWithoutPhotos() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.NAMED_MOBILE, SalerJobs.PASSWORD);
        Activity store = SalerJobs.open(MineStoreFragment.class);
        SalerJobs.click(store, R.id.ll_stroephoto);
        Activity photo = SalerJobs.open(SalerJobs.next(store));
        SalerJobs.waitFor(() -> SalerJobs.dialogText().isEmpty());
        assertFalse(photo.isFinishing());
        assertTrue(SalerJobs.texts(photo).contains(photo.getString(R.string.my_store_info_my_phone)));
    }

    /** 店主姓名: the owner types a new name and saves it; the page closes and "my store" shows it, also after the next sign-in. */
    @Test
    public void ownersNameIsSavedAndKept() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity store = SalerJobs.open(MineStoreFragment.class);
        SalerJobs.click(editText(store.findViewById(R.id.et_salesName)));
        Activity editor = SalerJobs.open(SalerJobs.next(store));
        SalerJobs.type(editor, R.id.et_text, "李小龙");
        SalerJobs.click(((TitleBarRightView) editor.findViewById(R.id.right_container)).getDefaultView());
        SalerJobs.waitFor(editor::isFinishing);
        assertTrue("the editor stayed open", editor.isFinishing());
        assertEquals("李小龙", ((WinEditText) SalerJobs.open(MineStoreFragment.class).findViewById(R.id.et_salesName)).getText().toString());

        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity again = SalerJobs.open(MineStoreFragment.class);
        assertEquals("李小龙", ((WinEditText) again.findViewById(R.id.et_salesName)).getText().toString());
        UserAddress address = WinUserManagerHelper.getUserManager(again).getUserInfo().getAddresses(again).get(0);
        assertEquals("the save keeps the address book", "示例路1号", address.getAddress1());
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
