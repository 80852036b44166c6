/*
 * Uploads images and fetches per-user image records through the 898 upload and query protocols.
 * Results go to one of two listener styles, and the latest reply is kept in shared preferences
 * under a per-user key. Each request builds a protocol object, attaches a result handler through
 * the inherited getWRP and sends it. The handler runs later: it releases itself with
 * removeStrongReference, reads the reply and then calls back. An upload reply is accepted only
 * when it carries a non-empty "pics" array, which is copied into the protocol's M898Response
 * before it is reported and cached. Query replies are turned into M898Response lists by json2Itmes
 * and written unchanged to the same cache, which getGeneralImgs reads back to answer before the
 * network does.
 */
package solridor.zct.hsgd.wincrm.frame;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Get;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Upload;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 零售通用图片管理类
 *
 */
public class GeneralImgManager extends WinWeakReferenceHelper {

    private static final String TAG = GeneralImgManager.class.getSimpleName();

    /**
     * Only the constructor that takes this listener sets it. getImgPerfect reports only to it, and
     * getGeneralImgs sends network results to it when it is set. The list given to onSucc is null
     * when the reply has no non-empty items array.
     */
    public interface IGeneralCallback {

        void onSucc(List<M898Response> datasList);

        void onFail(int errCode, String errMsg);
    }

    /**
     * Listener for the Context constructors. Which onSucc overload fires depends on the call: the
     * single M898Response after an upload, the raw reply JSONObject from uploadImgStore, or a list
     * (possibly null) from getGeneralBunessImg or getGeneralImgs.
     */
    public interface IGeneralImgCallback {

        void onSucc(M898Response datasList);

        void onSucc(JSONObject object);

        void onSucc(List<M898Response> datasList);

        void onFail(int errCode, String errMsg);
    }

    /**
     * Leaves mContext and mCallback null, so with this instance only getImgPerfect and the network
     * branch of getGeneralImgs, which use the application context and mCallImgBack, report
     * anything.
     */
    public GeneralImgManager(IGeneralCallback callImgBack) {
        mCallImgBack = callImgBack;
    }

    /**
     * Passes a null callback, so results are not reported, though uploads and queries still write
     * the per-user cache.
     */
    public GeneralImgManager(Context ctx) {
        this(ctx, null);
    }

    public GeneralImgManager(final Context ctx, IGeneralImgCallback callImgBack) {
        mContext = ctx;
        mCallback = callImgBack;
    }

    private Context mContext;

    private IGeneralImgCallback mCallback;

    private IGeneralCallback mCallImgBack;

    /**
     * The callSucc and callFail overloads forward to mCallback and do nothing when it is null, so
     * every reply path can call them without checking.
     */
    private void callSucc(final M898Response datasList) {
        if (mCallback != null) {
            mCallback.onSucc(datasList);
        }
    }

    private void callSucc(final JSONObject object) {
        if (mCallback != null) {
            mCallback.onSucc(object);
        }
    }

    private void callSucc(final List<M898Response> datasList) {
        if (mCallback != null) {
            mCallback.onSucc(datasList);
        }
    }

    private void callFail(final int errCode, final String errMsg) {
        if (mCallback != null) {
            mCallback.onFail(errCode, errMsg);
        }
    }

    /**
     * Builds the per-user cache key: userId "42" gives "grlimg_u_42", and a null userId gives
     * "grlimg_u_null" through string concatenation. Uploads and queries share this key, so each
     * write replaces the previous one.
     */
    private String getGrlKey(String userId) {
        return "grlimg_u_" + userId;
    }

    /**
     * 上传图片
     *
     * @param request M898UploadRequest
     */
    public void uploadImg(M898UploadRequest request) {
        // Clearing both belongs fields before sending means this overload never ties the image to
        // a belongs id, unlike the overloads that take belongsId.
        request.setBelongsid(null);
        request.setBelongs(null);
        final WinProtocol898Upload sPtl = new WinProtocol898Upload(mContext, request);
        sPtl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);
                boolean succ = false;
                // Success needs all of these: error 0, a parsed M898Response from the protocol,
                // JSON content that parses, and a non-empty "pics" array. A reply with "pics": []
                // still ends in callFail(1, ...).
                if (mResponse.mError == 0) {
                    M898Response response = sPtl.getM898Response();
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(mResponse.mContent);
                            JSONArray array = json.optJSONArray("pics");
                            if (array != null && array.length() > 0) {
                                List<M898Response.M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each pics element becomes one response item. A non-object
                                    // element throws JSONException, which leaves succ false, so
                                    // the whole upload is reported as failed.
                                    M898Response.M898ResponseItem item = new M898Response.M898ResponseItem(array.getJSONObject(i));
                                    items.add(item);
                                }
                                response.setItems(items);
                                succ = true;
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                    if (!succ) {
                        String errStr = mContext.getString(R.string.mall_request_error);
                        callFail(1, errStr);
                    } else {
                        // The listener hears of success before the cache is written, so a listener
                        // reading the cache from inside onSucc still sees the older value.
                        callSucc(response);
                        store4Upd(response);
                    }
                } else {
                    callFail(mResponse.mError, result);
                }
                // Detaches the handler from the protocol after every outcome, failures included.
                sPtl.removeCallback();
            }
        }));
        sPtl.sendRequest(false);
    }

    /**
     * 上传图片
     *
     * @param userId: the user's id
     * @param opcode: operation code
     * @param latitude: the latitude
     * @param longitude: the longitude
     * @param bmap: image bytes uploaded
     * @param belongsId: belongs id of the image
     */
    public void uploadImg(String userId, String opcode, Double latitude, Double longitude, byte[] bmap, String belongsId) {
        // latitude and longitude are unboxed with doubleValue(), so passing null throws
        // NullPointerException before any request is built.
        WinProtocol898Upload sPtl = new WinProtocol898Upload(mContext, userId, bmap, opcode, null, null, belongsId, latitude.doubleValue(), longitude.doubleValue());
        sPtl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);
                boolean succ = false;
                if (mResponse.mError == 0) {
                    M898Response response = sPtl.getM898Response();
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(mResponse.mContent);
                            JSONArray array = json.optJSONArray("pics");
                            if (array != null && array.length() > 0) {
                                List<M898Response.M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
                                for (int i = 0; i < array.length(); i++) {
                                    M898Response.M898ResponseItem item = new M898Response.M898ResponseItem(array.getJSONObject(i));
                                    items.add(item);
                                }
                                response.setItems(items);
                                succ = true;
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                    if (!succ) {
                        String errStr = mContext.getString(R.string.mall_request_error);
                        callFail(1, errStr);
                    } else {
                        callSucc(response);
                        store4Upd(response);
                    }
                } else {
                    callFail(mResponse.mError, result);
                }
                sPtl.removeCallback();
            }
        }));
        sPtl.sendRequest(true);
    }

    /**
     * 上传图片(使用当前定位)
     *
     * @param userId: the user's id
     * @param opcode: operation code
     * @param bmap: image bytes uploaded
     * @param belongsId: belongs id of the image
     */
    public void uploadImg(String userId, String opcode, byte[] bmap, String belongsId) {
        // Coordinates come from BaiduMapHelper at call time instead of from parameters; the reply
        // handling is the same as in the other uploadImg overloads.
        WinProtocol898Upload sPtl = new WinProtocol898Upload(mContext, userId, bmap, opcode, null, null, belongsId, BaiduMapHelper.getLatitude(), BaiduMapHelper.getLongitude());
        sPtl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);

                boolean succ = false;
                if (mResponse.mError == 0) {
                    M898Response response = sPtl.getM898Response();
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(mResponse.mContent);
                            JSONArray array = json.optJSONArray("pics");
                            if (array != null && array.length() > 0) {
                                List<M898Response.M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
                                for (int i = 0; i < array.length(); i++) {
                                    M898Response.M898ResponseItem item = new M898Response.M898ResponseItem(array.getJSONObject(i));
                                    items.add(item);
                                }
                                response.setItems(items);
                                succ = true;
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                    if (!succ) {
                        String errStr = mContext.getString(R.string.mall_request_error);
                        callFail(1, errStr);
                    } else {
                        callSucc(response);
                        store4Upd(response);
                    }
                } else {
                    callFail(mResponse.mError, result);
                }
                sPtl.removeCallback();
            }
        }));
        sPtl.sendRequest(true);
    }

    /**
     * 上传门店图片
     *
     * @param m898Request M898UploadRequest
     */
    public void uploadImgStore(M898UploadRequest m898Request) {
        // Unlike uploadImg, the request's belongs fields are sent as given, and the reply is
        // neither scanned for pics nor cached.
        final WinProtocol898Upload sPtl = new WinProtocol898Upload(mContext, m898Request);
        sPtl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);
                if (mResponse.mError == 0) {
                    M898Response response = sPtl.getM898Response();
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(mResponse.mContent);
                            // Reports the whole reply JSON, yet a non-null M898Response is still
                            // required even though only mContent is used.
                            callSucc(json);
                        } catch (JSONException e) {
                            WinLog.e(e);
                            callFail(1, mContext.getString(R.string.mall_request_error));
                        }
                    } else {
                        callFail(1, mContext.getString(R.string.mall_request_error));
                    }
                } else {
                    callFail(mResponse.mError, result);
                }
                sPtl.removeCallback();
            }
        }));
        sPtl.sendRequest(false);
    }

    //Store for updates
    private void store4Upd(M898Response response) {
        // Wraps the single uploaded response as {"items":[...]} so that json2Itmes can read it
        // back. This replaces any full list cached for response.getUserId(), leaving one entry
        // until the next query saves again.
        try {
            String key = getGrlKey(response.getUserId());
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(response.toJson());
            json.put(RetailConstants.JSON_ITEMS, array);
            UtilsSharedPreferencesCommonSetting.setStringValue(key, json.toString());
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * 获取申报商机的图片资料
     *
     * @param userId    String
     * @param belongsid String
     */
    public void getGeneralBunessImg(final String userId, String belongsid) {
        // Queries with OP_CODE and belongsid. The reply goes to mCallback and is then written to
        // the user's cache, replacing what getGeneralImgs would show first on its next call.
        WinProtocol898Get sPtl = new WinProtocol898Get(mContext, userId, RetailConstants.OP_CODE, belongsid);
        sPtl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);
                if (mResponse.mError == 0) {
                    callSucc(json2Itmes(mResponse.mContent));
                    saveGrlImgs(userId, mResponse.mContent);
                } else {
                    callFail(mResponse.mError, result);
                }
            }
        }));
        sPtl.sendRequest(true);
    }

    //获取零售通图片资料公共方法
    public void getImgPerfect(String userId, String belongsid) {
        // Uses the application context rather than mContext, so it works with the IGeneralCallback
        // constructor. The reply goes only to mCallImgBack and is not cached.
        WinProtocol898Get Ptl = new WinProtocol898Get(WinBase.getApplicationContext(), userId, RetailConstants.OP_CODE, belongsid);
        Ptl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);
                if (mResponse.mError == 0) {
                    if (mCallImgBack != null) {
                        mCallImgBack.onSucc(json2Itmes(mResponse.mContent));
                    }
                } else {
                    if (mCallImgBack != null) {
                        mCallImgBack.onFail(mResponse.mError, result);
                    }
                }
            }
        }));
        Ptl.sendRequest(true);
    }

    //获取零售通公共图片资料(先回调本地缓存，再请求网络)
    public void getGeneralImgs(String userId) {
        // Cached data is reported first, but only to mCallback and only when it holds at least one
        // item, so a listener can receive two onSucc lists: cached, then fresh.
        String grlImgs = getGrlImgsFromLocal(userId);
        if (!TextUtils.isEmpty(grlImgs)) {
            List<M898Response> items = json2Itmes(grlImgs);
            if (items != null && !items.isEmpty()) {
                callSucc(items);
            }
        }
        // This query carries no op code or belongs id, unlike getGeneralBunessImg.
        final WinProtocol898Get sPtl = new WinProtocol898Get(WinBase.getApplicationContext(), userId);
        sPtl.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int action, Response mResponse, String result) {
                removeStrongReference(this);
                if (mResponse.mError == 0) {
                    // When mCallImgBack is set, the network result goes there instead of to
                    // mCallback; either way the raw reply is cached for this userId.
                    if (mCallImgBack != null) {
                        mCallImgBack.onSucc(json2Itmes(mResponse.mContent));
                        saveGrlImgs(userId, mResponse.mContent);
                    } else {
                        callSucc(json2Itmes(mResponse.mContent));
                        saveGrlImgs(userId, mResponse.mContent);
                    }
                } else {
                    if (mCallImgBack != null) {
                        mCallImgBack.onFail(mResponse.mError, result);
                    } else {
                        callFail(mResponse.mError, result);
                    }
                }
                sPtl.removeCallback();
            }
        }));
        sPtl.sendRequest(true);
    }

    /**
     * Returns null, not an empty list, when the items array is missing or empty or the text is not
     * JSON. If an element fails part way through the loop, the items read so far are returned.
     */
    private List<M898Response> json2Itmes(String rslt) {
        List<M898Response> responses = null;
        try {
            JSONObject json = new JSONObject(rslt);
            JSONArray array = json.optJSONArray(RetailConstants.JSON_ITEMS);
            if (array != null && array.length() > 0) {
                responses = new ArrayList<M898Response>();
                for (int i = 0; i < array.length(); i++) {
                    M898Response item = new M898Response(array.getJSONObject(i));
                    responses.add(item);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return responses;
    }

    /**
     * Returns whatever string the preferences helper holds for the key; getGeneralImgs treats null
     * or empty as no cache.
     */
    private String getGrlImgsFromLocal(String uId) {
        String key = getGrlKey(uId);
        return UtilsSharedPreferencesCommonSetting.getStringValue(key);
    }

    /**
     * Stores the raw reply text unchanged, so the cache also keeps any fields json2Itmes does not
     * read.
     */
    private void saveGrlImgs(String uId, String grlImgs) {
        String key = getGrlKey(uId);
        UtilsSharedPreferencesCommonSetting.setStringValue(key, grlImgs);
    }
}
