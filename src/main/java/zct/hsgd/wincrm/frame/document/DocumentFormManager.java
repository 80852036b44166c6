/*
 * Keeps one manager per group name, each holding form templates by form code in memory, backed by
 * a private SharedPreferences file for that group. A fetch sends protocol 394; on an error-free
 * answer with content it stores the raw JSON both in memory and on disk, then tells the listener.
 * The synchronous lookup reads memory first and falls back to the stored JSON. An upload sends
 * protocol 395, as a file request when a zip is given. Each listener is a single field read when
 * the answer arrives, so the clean methods stop pending answers from reaching it.
 */
package zct.hsgd.wincrm.frame.document;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Document forms of one group: fetches a form template (protocol 394) and keeps it, by form code,
 * in memory and on the device; sends the answers with their files (protocol 395).
 */
public class DocumentFormManager {

    /**
     * Managers keyed by group name, where null is stored under the empty key; only getInstance
     * touches the map, under the class lock.
     */
    private static final Map<String, DocumentFormManager> INSTANCES = new HashMap<>();

    /**
     * Application context, so a manager held in the static map keeps no activity alive.
     */
    private final Context mContext;
    private final String mGroupName;
    private final Map<String, G394DocumentForm> mTemplates = new HashMap<>();
    /**
     * Replaced on every fetch; if two fetches overlap, both answers go to the newer listener.
     */
    private IDocumentFormListener mGetListener;
    private IDocumentFormListener mUploadListener;

    /**
     * Told the result code (0 = done) and the server's answer.
     */
    public interface IDocumentFormListener {
        void onProgress(int result, String msg);
    }

    private DocumentFormManager(Context context, String groupName) {
        mContext = context.getApplicationContext();
        mGroupName = groupName;
    }

    public static synchronized DocumentFormManager getInstance(Context context, String groupName) {
        // null and "" share one manager and one preferences file.
        String key = groupName == null ? "" : groupName;
        DocumentFormManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new DocumentFormManager(context, key);
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    /**
     * The template kept for this form code, or null when none was fetched yet.
     */
    public synchronized G394DocumentForm getTemplate(String code) {
        // Memory is checked first; otherwise the stored JSON is parsed once and cached in memory.
        // A code never fetched stays null.
        G394DocumentForm form = mTemplates.get(code);
        if (form == null) {
            String json = prefs().getString(code, null);
            if (json != null) {
                form = G394DocumentForm.getInstance(json);
                mTemplates.put(code, form);
            }
        }
        return form;
    }

    /**
     * Fetches the template of this form code; the listener hears 0 once it is kept.
     */
    public void getTemplate(final String code, String userId, IDocumentFormListener listener) {
        mGetListener = listener;
        JSONObject body = new JSONObject();
        try {
            body.put("acvtcode", code);
            body.put("customerId", userId);
            body.put("groupName", mGroupName);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // The file is null, so getProtocalType makes this a plain type-1 request.
        final FormProtocol protocol = new FormProtocol(mContext, 394, body, null);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String msg) {
                // Detaches this callback once its single answer has arrived.
                protocol.removeCallback();
                // Only an error-free answer with content is kept, but the listener below hears
                // every result, errors included.
                if (response.mError == 0 && response.mContent != null) {
                    // Uses the same lock as the synchronous lookup, so the map is never read in
                    // the middle of an update.
                    synchronized (DocumentFormManager.this) {
                        mTemplates.put(code, G394DocumentForm.getInstance(response.mContent));
                        // apply writes in the background, so the template outlasts the process
                        // without blocking this callback.
                        prefs().edit().putString(code, response.mContent).apply();
                    }
                }
                // Read at answer time, so a listener cleared in the meantime hears nothing.
                IDocumentFormListener l = mGetListener;
                if (l != null) {
                    l.onProgress(response.mError, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * Sends the answers, with the zip of their files when there is one.
     */
    public void uploadDocumentResult(JSONObject values, byte[] zip, IDocumentFormListener listener) {
        mUploadListener = listener;
        // A non-null zip makes this a type-0 request carrying the zip through getPostFile.
        final FormProtocol protocol = new FormProtocol(mContext, 395, values, zip);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String msg) {
                protocol.removeCallback();
                IDocumentFormListener l = mUploadListener;
                if (l != null) {
                    l.onProgress(response.mError, response.mContent);
                }
            }
        });
        protocol.sendPostRequest(true);
    }

    public void cleanGetDocumentResultListener() {
        mGetListener = null;
    }

    public void cleanuploadDocumentResultListener() {
        mUploadListener = null;
    }

    /**
     * One preferences file per group, keyed by form code.
     */
    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("document_templates_" + mGroupName, Context.MODE_PRIVATE);
    }

    private static class FormProtocol extends WinProtocolBase {
        private final JSONObject mBody;
        private final byte[] mFile;

        FormProtocol(Context context, int pid, JSONObject body, byte[] file) {
            super(context);
            PID = pid;
            mBody = body;
            mFile = file;
        }

        @Override
        public int getProtocalType() {
            // 1 for a plain JSON request, 0 when a file goes with it.
            return mFile == null ? 1 : 0;
        }

        @Override
        public String getRequestInfo() {
            return mBody.toString();
        }

        @Override
        public byte[] getPostFile() {
            return mFile;
        }

        /**
         * Left empty: each caller gets its answer through the callback set on the protocol.
         */
        @Override
        public void onResult(int pid, Response response, String postData) {
        }
    }
}
