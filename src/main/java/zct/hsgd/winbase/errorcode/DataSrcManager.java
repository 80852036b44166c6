package zct.hsgd.winbase.errorcode;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.IParserListener;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The server's error texts, fetched once through data source 399 ERROR_CODE; they take
 * precedence over the app's own texts (ErrorInfoConstants).
 */
public class DataSrcManager {

    private static final int TYPE_DATASRC = 399;
    private static final String DATASRC_ERROR_CODE = "ERROR_CODE";
    private static final String LIST = "list";

    private static final DataSrcManager INSTANCE = new DataSrcManager();

    private final SparseArray<String> mErrorCodes = new SparseArray<>();
    private boolean mLoaded;
    private boolean mLoading;

    public static DataSrcManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts fetching the table unless it is loaded or on its way. Before the navigation document
     * is there the request is refused, and a later call tries again.
     */
    public synchronized void initErrorCode() {
        if (mLoaded || mLoading) {
            return;
        }
        mLoading = true;
        JSONObject request = new JSONObject();
        try {
            request.put("datasrc", DATASRC_ERROR_CODE);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        ParserManager manager = new ParserManager();
        manager.addListener(new IParserListener() {
            @Override
            public void onResult(int requestId, Response response, String data) {
                onErrorCodes(response);
            }
        });
        manager.getInfo(TYPE_DATASRC,
                NaviHelper.getInstance(WinBase.getApplicationContext()).getQueryUrl(),
                request.toString(), false);
    }

    private synchronized void onErrorCodes(Response response) {
        mLoading = false;
        if (response == null || response.mError != 0 || response.mContent == null) {
            return;
        }
        try {
            for (ErrorCodeEntity entity : parseErrorCode(new JSONObject(response.mContent))) {
                if (entity.mDesc != null) {
                    mErrorCodes.put(entity.mCode, entity.mDesc);
                }
            }
            mLoaded = true;
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * The server's text for the code, or null when it has none (or the table is not loaded).
     */
    public synchronized String getErrorCodeDesc(int code) {
        return mErrorCodes.get(code);
    }

    /**
     * The entries of a data-source reply's "list"; empty when it has none.
     */
    public List<ErrorCodeEntity> parseErrorCode(JSONObject reply) {
        List<ErrorCodeEntity> entities = new ArrayList<>();
        JSONArray list = reply == null ? null : reply.optJSONArray(LIST);
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    entities.add(ErrorCodeEntity.fromJson(item));
                }
            }
        }
        return entities;
    }
}
