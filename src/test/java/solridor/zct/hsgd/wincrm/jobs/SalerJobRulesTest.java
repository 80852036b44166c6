/*
 * Checks the account screens' rules in four tests. One test covers where improve-info starts and
 * how back moves through it, and it is the only test that starts a server. The others check the
 * toasts and dialogs that login and register raise for bad input. Toast state lives in WinToast's
 * static queue, so it is reset before each test and after every toast read; otherwise one
 * undismissed toast would hold back the next.
 */
package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solridor.zct.hsgd.wincrm.R;
import stubserver.StubServer;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailRegisterStep1Activity;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep0Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep3Fragment;
import zct.hsgd.widget.WinToast;

/**
 * The rules the store owner's account jobs rest on: the improve-info steps open at the step the
 * server names from what the store saved, and back walks down them; login and register refuse
 * bad input before asking the server, each with its own message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerJobRulesTest {

    @Before
    public void setUp() {
        // The queue and the showing flag are static and outlive earlier tests; clearing them lets
        // this test's first toast appear.
        WinToast.mTqueue.clear();
        WinToast.isshowing = false;
    }

    private static Class<?> visibleStep(Activity host) {
        Fragment step = SalerJobs.visibleStep(host);
        // Step classes are compared instead of instances; null means the host holds no
        // improve-info fragment.
        return step == null ? null : step.getClass();
    }

    /** A store with only its real name saved resumes at the licence; back walks down to the first step. */
    @Test
    public void improveInfoOpensTheStepTheServerNamesAndBackWalksDownTheSteps() throws Exception {
        StubServer server = SalerJobs.server();
        try {
            Activity host = SalerJobs.improveInfo(SalerJobs.NAMED_MOBILE);
            assertEquals(WinImproveInfoStep3Fragment.class, visibleStep(host));
            // The first back from step 3 goes straight to step 0, and the second back finishes the
            // host.
            host.onBackPressed();
            assertEquals(WinImproveInfoStep0Fragment.class, visibleStep(host));
            host.onBackPressed();
            assertTrue(host.isFinishing());
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave the
            // default port occupied for later tests.
            server.stop();
        }
    }

    private static String toast() {
        // Runs the pending main-looper work so the toast is actually shown before it is read.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // The message sits in the custom layout's winsdk_toast_tv view; when no toast was shown,
        // the empty result fails against any expected message.
        String text = toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.winsdk_toast_tv)).getText().toString();
        // The reset lets a second check in the same test see a new toast instead of one queued
        // behind this one.
        WinToast.mTqueue.clear();
        WinToast.isshowing = false;
        return text;
    }

    @Test
    public void loginRefusesBadInputWithItsMessage() {
        Activity login = SalerJobs.open(RetailSalerLoginFragment.class);
        SalerJobs.type(login, R.id.et_username, SalerJobs.MOBILE);
        SalerJobs.type(login, R.id.et_pwd, SalerJobs.PASSWORD);
        // Neither agreement box is ticked yet, so the agreement check refuses the first tap.
        SalerJobs.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.retail_pls_read_agreement), toast());

        ((CheckBox) login.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        // abc has three characters, and with the agreements now ticked the password rule refuses
        // it; that refusal comes as a dialog, not a toast.
        SalerJobs.type(login, R.id.et_pwd, "abc");
        SalerJobs.click(login, R.id.btn_login);
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains(login.getString(R.string.login_invalid_password)));
    }

    @Test
    public void registerRefusesAMissingPhoneAndAShortCode() {
        Activity register = SalerJobs.open(WinRetailRegisterStep1Activity.class);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        // Tapped with the phone field empty, so the phone check answers first.
        SalerJobs.click(register, R.id.rightbtn);
        assertEquals(register.getString(R.string.register_err_phone_empty), toast());

        SalerJobs.type(register, R.id.et_phone, "13900000088");
        // A five-digit code is refused here, while the next test's six-digit code gets past this
        // check.
        SalerJobs.type(register, R.id.et_verify_code, "12345");
        SalerJobs.click(register, R.id.rightbtn);
        assertEquals(register.getString(R.string.member_active_no_yanzheng_code_erro), toast());
    }

    @Test
    public void registerRefusesAPasswordThatTheConfirmationDoesNotRepeat() {
        Activity register = SalerJobs.open(WinRetailRegisterStep1Activity.class);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        SalerJobs.type(register, R.id.et_phone, "13900000088");
        SalerJobs.type(register, R.id.et_verify_code, "123456");
        SalerJobs.type(register, R.id.et_pwd, "abc12345");
        // The two passwords differ only in their last digit, so once the phone and code pass, only
        // the mismatch rule is exercised.
        SalerJobs.type(register, R.id.et_pwd_again, "abc12346");
        SalerJobs.click(register, R.id.rightbtn);
        assertEquals(register.getString(R.string.register_err_pwd_not_cosistent), toast());
    }
}
