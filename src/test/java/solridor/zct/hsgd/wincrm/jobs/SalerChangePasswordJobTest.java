package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import stubserver.StubServer;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2160ModifyPasswordFragment;

/**
 * Change-password job: the signed-in store owner changes the password (107) on the page the
 * login screen opens for it; the old password no longer signs in, the new one does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerChangePasswordJobTest {

    private static final String NEW_PASSWORD = "Change678";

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
    public void changeThePasswordThenLogInWithTheNewOne() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity change = SalerJobs.open(FC2160ModifyPasswordFragment.class);
        SalerJobs.type(change, R.id.modify_pwd_old, SalerJobs.PASSWORD);
        SalerJobs.type(change, R.id.modify_pwd_new, NEW_PASSWORD);
        SalerJobs.type(change, R.id.modify_pwd_new_again, NEW_PASSWORD);
        SalerJobs.click(change, R.id.modify_pwd_confirm);
        SalerJobs.waitFor(change::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), change.isFinishing());

        Activity login = SalerJobs.open(RetailSalerLoginFragment.class);
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        SalerJobs.type(login, R.id.et_username, SalerJobs.MOBILE);
        SalerJobs.type(login, R.id.et_pwd, SalerJobs.PASSWORD);
        SalerJobs.click(login, R.id.btn_login);
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("账号或密码错误"));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("账号或密码错误"));

        SalerJobs.type(login, R.id.et_pwd, NEW_PASSWORD);
        SalerJobs.click(login, R.id.btn_login);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", SalerJobs.next(login).getComponent().getClassName());
    }
}
