/*
 * Builds a DocumentContainer inside a bare, visible Activity, loads it with a JSON form parsed by
 * G394DocumentForm, drives its item views and reads back what it would send. One test picks a
 * radio answer, checks that getValues(true) reports it, then checks that clearResult unsets the
 * group. The other records two video items and checks that getUploadZip(true) holds each recording
 * in item order, and that a fresh container for another form code reports no items.
 */
package zct.hsgd.wincrm.frame.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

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
        // getValues(true) nests the answer as params[0].itemoptions[0].itemvalue; "1" is the
        // itemkey of the first option, the one just clicked.
        assertEquals("1", container.getValues(true).optJSONArray("params").optJSONObject(0)
                .optJSONArray("itemoptions").optJSONObject(0).optString("itemvalue"));

        container.clearResult();

        assertFalse(yes.isChecked());
        // -1 is the id a RadioGroup reports when no button is checked.
        assertEquals(-1, group.getCheckedRadioButtonId());
    }

    /**
     * Each video item sends its own recording, and a form opened later sends none of them.
     */
    @Test
    public void eachVideoItemSendsItsOwnRecording() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        DocumentContainer container = new DocumentContainer(host);
        host.setContentView(container);
        container.lsetDocumentForm(G394DocumentForm.getInstance(VIDEOS));
        record(container, 0, "front");
        record(container, 1, "inside");

        List<String> sent = new ArrayList<>();
        // Each zip entry is read whole and decoded as UTF-8, so the list holds the file contents
        // in entry order: the first item's, then the second's.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(container.getUploadZip(true)))) {
            while (zip.getNextEntry() != null) {
                sent.add(new String(zip.readAllBytes(), "UTF-8"));
            }
        }
        assertEquals(Arrays.asList("front", "inside"), sent);

        DocumentContainer next = new DocumentContainer(host);
        // Changing only the code from D02 to D03 gives a different form, whose values must hold no
        // params at all, so nothing recorded for D02 carries over.
        next.lsetDocumentForm(G394DocumentForm.getInstance(VIDEOS.replace("D02", "D03")));
        assertEquals(0, next.getValues(true).optJSONArray("params").length());
    }

    private static final String VIDEOS = "{\"acvtcode\":\"D02\",\"acvtname\":\"陈列录像\",\"params\":["
            + "{\"itemkey\":\"v1\",\"itemname\":\"门头\",\"itemtype\":\"video\"},"
            + "{\"itemkey\":\"v2\",\"itemname\":\"店内\",\"itemtype\":\"video\"}]}";

    /** A kept recording of the item at index, as the recorder writes it and the form screen hands it on. */
    private static void record(DocumentContainer container, int index, String content) throws Exception {
        File dir = new File(DocumentVideoView.FILEPATH);
        dir.mkdirs();
        // Both items record into the same video.3gp, so each item must keep its own copy before
        // the next call overwrites the file; otherwise the zip would hold "inside" twice.
        Files.write(new File(dir, "video.3gp").toPath(), content.getBytes("UTF-8"));
        ViewGroup items = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        DocumentVideoView view = (DocumentVideoView) items.getChildAt(index);
        view.setAvter(null);
        // Runs whatever setAvter queued on the main looper, so the item has handled the file
        // before the next write.
        ShadowLooper.idleMainLooper();
    }
}
