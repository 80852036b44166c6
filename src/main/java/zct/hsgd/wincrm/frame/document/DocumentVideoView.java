/*
 * Shows the item's name above a grey thumbnail; a tap on an editable item asks the listener to
 * record. After recording, setAvter renames the shared FILEPATH plus video.3gp to a name stamped
 * with the current time, so the next recording cannot overwrite it. It then deletes this view's
 * previous video and shows the new thumbnail. getValue reports the kept file's path with the
 * item's key, name and type names, while setValue restores nothing.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * A video item of a document form: a tap records a video (through the form screen), whose
 * thumbnail then shows; the recording is sent with the form.
 */
public class DocumentVideoView extends DocumentBaseView<DocumentFormItem> implements View.OnClickListener {

    /** Directory of the recording ("video.3gp"), which each view then keeps under its own name. */
    public static final String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/wincrm/document/";

    /**
     * Fixed name the recording screen writes to, shared by every video view until setAvter renames
     * it.
     */
    private static final String VIDEO_NAME = "video.3gp";

    private ImageView mThumb;
    /**
     * This view's own renamed video, or null while none is kept.
     */
    private File mVideo;
    private IRecorderListener mRecorderListener;

    /**
     * Asked to record a video for this view.
     */
    public interface IRecorderListener {
        void recorder(Intent intent, DocumentVideoView view);
    }

    public DocumentVideoView(Activity context, DocumentFormItem obj, IRecorderListener listener) {
        super(context, obj);
        mRecorderListener = listener;
    }

    @Override
    protected void initView() {
        TextView label = new TextView(getContext());
        label.setText(mObj.getName());
        label.setTextSize(15);
        label.setTextColor(0xFF333333);
        addView(label);
        mThumb = new ImageView(getContext());
        // 96 dp in pixels: at density 3 the thumbnail is 288 px square.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        mThumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        mThumb.setBackgroundColor(0xFFDDDDDD);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumb.setOnClickListener(this);
        addView(mThumb);
        mLayoutView = this;
    }

    @Override
    public void onClick(View v) {
        // Views that are read-only or have no listener ignore taps; the listener is given a null
        // intent.
        if (mRecorderListener != null && !mObj.isReadOnly()) {
            mRecorderListener.recorder(null, this);
        }
    }

    /**
     * Takes the new recording as this view's video and shows its thumbnail; may be called from any
     * thread.
     */
    public void setAvter(final Bitmap bitmap) {
        // post runs the body on the UI thread, so the rename and the view updates happen there
        // whichever thread called.
        post(new Runnable() {
            @Override
            public void run() {
                // Putting the current milliseconds in the name keeps each recording's file apart.
                File video = new File(FILEPATH + "video" + System.currentTimeMillis() + ".3gp");
                // clearValue runs before mVideo is set because it deletes whatever mVideo holds.
                // If the rename fails, the old video stays kept and only the thumbnail changes.
                if (new File(FILEPATH + VIDEO_NAME).renameTo(video)) {
                    clearValue();
                    mVideo = video;
                }
                mThumb.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected JSONObject getValue() {
        File video = mVideo;
        // null when nothing was recorded or the file has gone.
        if (video == null || !video.exists()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // data holds the file's absolute path in a one-element array, not the file's content.
            json.put("data", new JSONArray().put(video.getAbsolutePath()));
            json.put("itemkey", mObj.getKey());
            json.put("itemname", mObj.getName());
            json.put("itemtype", mObj.getTypeString(mObj.getType()));
            json.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json;
    }

    @Override
    protected boolean isRequired() {
        return mObj.getRequired();
    }

    @Override
    protected void clearValue() {
        File video = mVideo;
        // A failed delete is only logged; the reference and thumbnail are dropped either way.
        if (video != null && video.exists() && !video.delete()) {
            WinLog.t("video not deleted");
        }
        mVideo = null;
        mThumb.setImageBitmap(null);
    }

    @Override
    protected void setValue(JSONObject json) {
    }

    @Override
    protected String getQuestionLable() {
        return mObj.getName();
    }
}
