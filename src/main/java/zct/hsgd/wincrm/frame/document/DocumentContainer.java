/*
 * Hosts a document form: a scrollable column of item views over a submit button fixed at the
 * bottom. lsetDocumentForm must come after setOwnerActivity and the two listener setters, because
 * it reads them while building the views. It turns each form item into a typed view, skips unknown
 * types and fills each view from the saved draft. Answers leave through getValues, whose params
 * array getUploadZip scans for file paths to pack. Drafts live in private shared preferences under
 * doc_ plus the form code.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Shows a document form: one view per item (label, choice, rating, photos, picture, video) above
 * the submit button. It collects the answers (getValues), packs the chosen files into one zip
 * (getUploadZip) and keeps unsent answers as a draft per form (saveResult).
 */
public class DocumentContainer extends LinearLayout {

    private static final String DRAFT_PREFS = "document_drafts";

    /**
     * Column inside the scroll view that receives the item views; mViews keeps the same views in
     * order for reading answers.
     */
    private final LinearLayout mItems;
    private final Button mApplyBtn;
    private final List<DocumentBaseView<DocumentFormItem>> mViews = new ArrayList<>();
    private Activity mOwner;
    private G394DocumentForm mForm;
    private DocumentPhotoView.ITakePhotoListener mTakePhotoListener;
    private DocumentVideoView.IRecorderListener mRecorderListener;
    /**
     * Set only by a successful getUploadZip, and null before that.
     */
    private String mFileName;

    public DocumentContainer(Context context) {
        this(context, null);
    }

    public DocumentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        mItems = new LinearLayout(context);
        mItems.setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mItems.setPadding(pad, pad, pad, pad);
        scroll.addView(mItems);
        // Height 0 with weight 1 lets the scroll area take all the space the button leaves.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mApplyBtn = new Button(context);
        mApplyBtn.setText("提交");
        addView(mApplyBtn, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOwnerActivity(Activity activity) {
        mOwner = activity;
    }

    public void lsetTakePhotoListener(DocumentPhotoView.ITakePhotoListener listener) {
        mTakePhotoListener = listener;
    }

    public void lsetRecorderListener(DocumentVideoView.IRecorderListener listener) {
        mRecorderListener = listener;
    }

    public Button getApplyBtn() {
        return mApplyBtn;
    }

    public String getUserId() {
        IWinUserManager manager = WinUserManagerHelper.getUserManager(getContext());
        IWinUserInfo user = manager != null ? manager.getUserInfo() : null;
        return user != null ? user.getId() : "";
    }

    /**
     * Builds the item views of the form and shows the draft kept for it.
     */
    public void lsetDocumentForm(G394DocumentForm form) {
        mForm = form;
        // Without an owner set, the view's own context must be an Activity for this cast.
        Activity owner = mOwner != null ? mOwner : (Activity) getContext();
        // The draft is read after mForm is set, because its key comes from the form code.
        JSONObject draft = readDraft();
        for (DocumentFormItem item : form.getParams()) {
            DocumentBaseView<DocumentFormItem> view;
            switch (item.getType()) {
                case DocumentFormItem.TYPE_LABEL:
                    view = new DocumentLabelView(owner, item);
                    break;
                case DocumentFormItem.TYPE_RADIO:
                    view = new DocumentRadioView(owner, item);
                    break;
                case DocumentFormItem.TYPE_RATING:
                    view = new DocumentRatingBarView(owner, item);
                    break;
                case DocumentFormItem.TYPE_PHOTO:
                    view = new DocumentPhotoView(owner, item, mTakePhotoListener);
                    break;
                case DocumentFormItem.TYPE_IMAGE:
                    view = new DocumentImageView(owner, item);
                    break;
                case DocumentFormItem.TYPE_VIDEO:
                    view = new DocumentVideoView(owner, item, mRecorderListener);
                    break;
                default:
                    WinLog.t("unknown document item", item.getKey());
                    // Unknown types get no view, so they give no answer and are never checked as
                    // required.
                    continue;
            }
            // The draft maps each item key to that item's saved answer object, as saveResult
            // writes it.
            if (draft != null && draft.optJSONObject(item.getKey()) != null) {
                view.setValue(draft.optJSONObject(item.getKey()));
            }
            mViews.add(view);
            mItems.addView(view);
        }
    }

    public void clearAllView() {
        // Only the views go; mForm and the stored draft stay, so getValues still returns the form
        // header with empty params.
        mViews.clear();
        mItems.removeAllViews();
    }

    /**
     * Answers of the form, or null when a required item has none (then its question is shown).
     *
     * @param check whether required items must be answered
     */
    public JSONObject getValues(boolean check) {
        // Before a form is set the result is null, the same value a missing required answer gives.
        if (mForm == null) {
            return null;
        }
        JSONArray answers = new JSONArray();
        for (DocumentBaseView<DocumentFormItem> view : mViews) {
            JSONObject value = view.getValue();
            if (value == null) {
                // Only the first missing required item is reported before the scan stops; with
                // check false, missing answers are just left out.
                if (check && view.isRequired()) {
                    WinToast.show(getContext(), "请完成：" + view.getQuestionLable());
                    return null;
                }
                continue;
            }
            answers.put(value);
        }
        JSONObject values = new JSONObject();
        try {
            // A JSONException here is logged, and the object keeps whatever fields were put before
            // it.
            values.put("acvtcode", mForm.getCode());
            values.put("acvtname", mForm.getName());
            values.put("objId", mForm.getObjId());
            values.put("videoId", mForm.getVideoId());
            values.put("params", answers);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return values;
    }

    /**
     * The files the answers name (photos, video) packed in one zip, null when there are none, or
     * empty when one of them can't be read or packed.
     */
    public byte[] getUploadZip(boolean check) {
        JSONObject values = getValues(check);
        if (values == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        Set<String> names = new HashSet<>();
        JSONArray params = values.optJSONArray("params");
        for (int i = 0; params != null && i < params.length(); i++) {
            // Each answer's data array is read as file paths; entries that aren't existing files
            // are skipped.
            JSONArray data = params.optJSONObject(i) == null ? null : params.optJSONObject(i).optJSONArray("data");
            for (int j = 0; data != null && j < data.length(); j++) {
                File f = new File(data.optString(j));
                // Files are deduplicated by base name because the zip entry is the name alone; for
                // a/x.jpg then b/x.jpg, only a/x.jpg is packed.
                if (f.isFile() && names.add(f.getName())) {
                    files.add(f);
                }
            }
        }
        // No file to send gives null, the same as a failed required check.
        if (files.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the zip, which finishes the archive, before toByteArray reads
        // the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        zip.write(buf, 0, n);
                    }
                }
                zip.closeEntry();
            }
        } catch (Exception e) {
            WinLog.e(e);
            if (check) {
                WinToast.show(getContext(), "文件读取失败，请重新选择");
            }
            // An empty array, unlike null, marks a read or pack failure; the toast shows only when
            // check is set.
            return new byte[0];
        }
        // The name is set only after the zip is built, so getFileName belongs to the last
        // successful zip.
        mFileName = "document_" + System.currentTimeMillis() + ".zip";
        return bytes.toByteArray();
    }

    public String getFileName() {
        return mFileName;
    }

    /** Clears the answers on screen and the draft. */
    public void clearResult() {
        for (DocumentBaseView<DocumentFormItem> view : mViews) {
            view.clearValue();
        }
        if (mForm != null) {
            // Same key as saveResult and readDraft, so the next lsetDocumentForm finds no draft.
            prefs().edit().remove("doc_" + mForm.getCode()).apply();
        }
    }

    /** Keeps the answers given so far as the form's draft. */
    public void saveResult() {
        if (mForm == null) {
            return;
        }
        JSONObject draft = new JSONObject();
        for (DocumentBaseView<DocumentFormItem> view : mViews) {
            JSONObject value = view.getValue();
            if (value != null) {
                try {
                    // Answers are keyed by their itemkey field, which lsetDocumentForm later looks
                    // up by item key; an answer without one lands under the empty key.
                    draft.put(value.optString("itemkey"), value);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
        // Required items are never checked here, so a half-filled form is kept as it is; apply
        // writes in the background.
        prefs().edit().putString("doc_" + mForm.getCode(), draft.toString()).apply();
    }

    private JSONObject readDraft() {
        String s = mForm == null ? null : prefs().getString("doc_" + mForm.getCode(), null);
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            // A corrupt draft counts as no draft.
            return null;
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(DRAFT_PREFS, Context.MODE_PRIVATE);
    }
}
