package zct.hsgd.wincrm.frame.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The document form as DocumentFragment fills it (394's template) and clears it once the answers
 * are sent (395).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentContainerTest {

    private static final String FORM = "{\"acvtcode\":\"D01\",\"acvtname\":\"门店检查\",\"params\":["
            + "{\"itemkey\":\"q1\",\"itemname\":\"货架整齐\",\"itemtype\":\"radio\",\"itemoptions\":["
            + "{\"itemkey\":\"1\",\"itemname\":\"是\"},{\"itemkey\":\"2\",\"itemname\":\"否\"}]}]}";

    /** A sent form is cleared: the chosen answer is no longer shown. */
    @Test
    public void sentFormIsCleared() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        DocumentContainer container = new DocumentContainer(host);
        host.setContentView(container);
        container.lsetDocumentForm(G394DocumentForm.getInstance(FORM));
        RadioGroup group = container.findViewById(R.id.radioGroup);
        RadioButton yes = (RadioButton) group.getChildAt(0);
        SalerJobs.click(yes);
        assertEquals("1", container.getValues(true).optJSONArray("params").optJSONObject(0)
                .optJSONArray("itemoptions").optJSONObject(0).optString("itemvalue"));

        container.clearResult();

        assertFalse(yes.isChecked());
        assertEquals(-1, group.getCheckedRadioButtonId());
    }
}
