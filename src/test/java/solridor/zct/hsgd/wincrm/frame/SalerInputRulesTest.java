/*
 * Robolectric tests of input rules. Each EditText carries only an SfaRegexInputFilter and is fed
 * one character at a time, to see which keys survive. RetailSalerGridPsdDialog is driven through
 * its submit and cancel buttons while a recording listener logs the calls it makes. Each test
 * builds its own Activity.
 */
package solridor.zct.hsgd.wincrm.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.SfaRegexInputFilter;
import solridor.zct.hsgd.wincrm.frame.winretail.db.RetailSalerGridPsdDialog;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

/**
 * The input rules of the store owner's jobs: the improve-info fields accept only what can still
 * become a valid value, and the security centre's pay-password dialog passes a password on only
 * when it is complete, and offers the reset once the tries are used up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SalerInputRulesTest {

    /**
     * Replaces all filters of the new field with the regex filter alone, so the result reflects
     * that filter's decisions only.
     */
    private static EditText field(Activity activity, String pattern) {
        EditText et = new EditText(activity);
        et.setFilters(new InputFilter[]{new SfaRegexInputFilter(pattern)});
        return et;
    }

    /**
     * Inserts each key at the cursor as a separate edit, so the filter judges every growing prefix
     * in turn rather than the whole string at once.
     */
    private static void type(EditText et, String keys) {
        for (char c : keys.toCharArray()) {
            et.getText().insert(et.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void improveInfoMobileFieldKeepsOnlyAValidMobileNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText phone = field(activity, UtilsUserAccountMatcher.szMobilePattern);
        // Traced: "1" is kept, then "a" and "2" are each refused, leaving "1". The next ten keys
        // extend it to "13800138000", and the last four keys are refused, so the field stops at
        // eleven characters.
        type(phone, "1a2");
        assertEquals("1", phone.getText().toString());
        type(phone, "38001380000999");
        assertEquals("13800138000", phone.getText().toString());

        // With an exact eight-digit pattern, the letter x is refused while each digit is kept,
        // giving "12345678".
        EditText code = field(activity, "^[0-9]{8}$");
        type(code, "12x345678");
        assertEquals("12345678", code.getText().toString());
    }

    /**
     * Records each listener call as a string, so a single assertion on the list's toString checks
     * both which calls came and their order.
     */
    private static class Calls implements RetailSalerGridPsdDialog.IOnCommListener {
        final List<String> mCalls = new ArrayList<>();

        @Override
        public void onOk(RetailSalerGridPsdDialog dialog) {
            mCalls.add("ok:" + dialog.getPassword());
        }

        @Override
        public void onCancel(RetailSalerGridPsdDialog dialog) {
            mCalls.add("cancel");
        }

        @Override
        public void onReset(RetailSalerGridPsdDialog dialog) {
            mCalls.add("reset");
        }
    }

    @Test
    public void payPasswordDialogPassesOnlyACompletePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with true and 2; with 2 the title must start with the password-error text and
        // contain "2".
        RetailSalerGridPsdDialog dlg = new RetailSalerGridPsdDialog(activity, true, 2);
        Calls calls = new Calls();
        dlg.setOnCommListener(calls);
        dlg.show();
        TextView title = dlg.findViewById(R.id.pay_passsword_title);
        assertTrue(title.getText().toString().startsWith(activity.getString(R.string.online_pay_password_error)));
        assertTrue(title.getText().toString().contains("2"));

        View submit = dlg.findViewById(R.id.btn_submit);
        // A submit with nothing typed and another with five digits must both leave the call list
        // empty. Only after the sixth digit does submit reach onOk, with password 123456.
        SalerJobs.click(submit);
        EditText input = (EditText) ((android.view.ViewGroup) dlg.findViewById(R.id.gpv_pay_passsword)).getChildAt(0);
        type(input, "12345");
        SalerJobs.click(submit);
        assertTrue(calls.mCalls.isEmpty());
        type(input, "67");
        SalerJobs.click(submit);
        // Cancel is recorded after the ok, and the dialog is still showing afterwards.
        SalerJobs.click(dlg.findViewById(R.id.btn_cancel));
        assertEquals("[ok:123456, cancel]", calls.mCalls.toString());
        assertTrue(dlg.isShowing());
    }

    @Test
    public void lockedPayPasswordDialogOffersOnlyTheReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 0 in place of 2, the password grid is hidden and the submit button shows the call
        // text. Cancel then reports onReset rather than onCancel, and the dialog closes.
        RetailSalerGridPsdDialog dlg = new RetailSalerGridPsdDialog(activity, true, 0);
        Calls calls = new Calls();
        dlg.setOnCommListener(calls);
        dlg.show();
        assertEquals(View.GONE, dlg.findViewById(R.id.gpv_pay_passsword).getVisibility());
        assertEquals(activity.getString(R.string.online_pay_call),
                ((TextView) dlg.findViewById(R.id.btn_submit)).getText().toString());
        SalerJobs.click(dlg.findViewById(R.id.btn_cancel));
        assertEquals("[reset]", calls.mCalls.toString());
        assertFalse(dlg.isShowing());
    }
}
