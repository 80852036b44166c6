package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerInvokeLogiFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerInvokeStoreFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailRegisterStep1Activity;
import stubserver.StubServer;

/**
 * Register job: a new store asks for the SMS code (110), registers with it (103), goes on to the
 * improve-info steps, and the new account then logs in. Activation job: a pre-registered store is
 * activated with its SMS code (132).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerRegisterJobTest {

    private static final String NEW_MOBILE = "13900000077";
    private static final String NEW_PASSWORD = "new12345";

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
    public void registerWithTheSmsCodeThenLogIn() {
        Activity landing = SalerJobs.open(SalerJobs.start());
        SalerJobs.click(landing, R.id.btn_register);
        Intent step1 = SalerJobs.next(landing);
        assertEquals(WinRetailRegisterStep1Activity.class.getName(), SalerJobs.fragmentOf(step1));

        Activity register = SalerJobs.open(step1);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        SalerJobs.type(register, R.id.et_phone, NEW_MOBILE);
        SalerJobs.click(register, R.id.btn_obtain_verify_code);
        SalerJobs.waitFor(() -> mServer.data().smsCode(NEW_MOBILE) != null);
        String code = mServer.data().smsCode(NEW_MOBILE);
        assertNotNull(code);
        SalerJobs.type(register, R.id.et_verify_code, code);
        SalerJobs.type(register, R.id.et_pwd, NEW_PASSWORD);
        SalerJobs.type(register, R.id.et_pwd_again, NEW_PASSWORD);
        SalerJobs.click(register, R.id.rightbtn);
        assertEquals(WinImproveInfoFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(register)));
        assertNotNull(mServer.data().account(NEW_MOBILE));

        Activity login = SalerJobs.open(RetailSalerLoginFragment.class);
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        SalerJobs.type(login, R.id.et_username, NEW_MOBILE);
        SalerJobs.type(login, R.id.et_pwd, NEW_PASSWORD);
        SalerJobs.click(login, R.id.btn_login);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", SalerJobs.next(login).getComponent().getClassName());
    }

    /** 激活门店: a pre-registered store asks for the SMS code (110) and is activated with it (132). */
    @Test
    public void activateAStoreWithTheSmsCode() {
        String mobile = "13800000009";
        Activity landing = SalerJobs.open(SalerJobs.start());
        SalerJobs.click(landing, R.id.btn_invoke);
        Intent invoke = SalerJobs.next(landing);
        assertEquals(RetailSalerInvokeStoreFragment.class.getName(), SalerJobs.fragmentOf(invoke));

        Activity screen = SalerJobs.open(invoke);
        SalerJobs.type(screen, R.id.et_phone, mobile);
        SalerJobs.click(screen, R.id.btn_obtain_verify_code);
        SalerJobs.waitFor(() -> mServer.data().smsCode(mobile) != null);
        String code = mServer.data().smsCode(mobile);
        assertNotNull("no code sent", code);
        SalerJobs.type(screen, R.id.et_verify_code, code);
        SalerJobs.click(screen, R.id.btn_go_invoke_store);
        assertEquals(RetailSalerInvokeLogiFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(screen)));
    }
}
