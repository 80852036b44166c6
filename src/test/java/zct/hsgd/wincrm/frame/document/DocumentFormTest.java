package zct.hsgd.wincrm.frame.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.RadioGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.WinBase;

/**
 * A document form (protocol 394 template): its items show, a required choice left open stops the
 * submission, an answered one is sent with its option, and an unsent answer comes back as draft.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentFormTest {

    private static final String FORM = "{\"acvtcode\":\"F1\",\"acvtname\":\"Visit\",\"acvtmode\":\"1\","
            + "\"params\":[{\"itemkey\":\"k0\",\"itemname\":\"Intro\",\"itemtype\":\"label\"},"
            + "{\"itemkey\":\"k1\",\"itemname\":\"Clean?\",\"itemtype\":\"radio\",\"required\":\"1\","
            + "\"itemoptions\":[{\"itemkey\":\"y\",\"itemname\":\"Yes\"},{\"itemkey\":\"n\",\"itemname\":\"No\"}]}]}";

    private Activity mActivity;

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DocumentContainer show() {
        DocumentContainer container = new DocumentContainer(mActivity);
        container.setOwnerActivity(mActivity);
        container.lsetDocumentForm(G394DocumentForm.getInstance(FORM));
        return container;
    }

    @Test
    public void requiredChoiceMustBeAnsweredThenIsSentAndKeptAsDraft() throws Exception {
        DocumentContainer container = show();
        assertNull(container.getValues(true));

        RadioGroup group = (RadioGroup) container.findViewById(zct.hsgd.wincrm.R.id.radioGroup);
        group.check(1);
        JSONObject values = container.getValues(true);
        assertNotNull(values);
        assertEquals("F1", values.getString("acvtcode"));
        JSONObject answer = values.getJSONArray("params").getJSONObject(0);
        assertEquals("k1", answer.getString("itemkey"));
        assertEquals("n", answer.getJSONArray("itemoptions").getJSONObject(0).getString("itemvalue"));

        container.saveResult();
        DocumentContainer again = show();
        assertEquals("n", again.getValues(true).getJSONArray("params").getJSONObject(0)
                .getJSONArray("itemoptions").getJSONObject(0).getString("itemvalue"));
    }
}
