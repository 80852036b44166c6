/*
 * Uploads photos through protocol 898 or 1401, and fetches a user's photo records through protocol
 * 898. Fetched JSON is cached in shared preferences under a per-user key. Each public method
 * builds a protocol object, sets a result callback and sends the request. Results return through
 * the callSucc/callFail helpers, which discard them when no IGeneralImgCallback was given.
 * getGeneralImgs and getGeneralImg first replay the cached JSON and then refresh it from the
 * network, so one call can produce onSucc twice. A successful 898 upload overwrites that same
 * cache key with a single-record list.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p14xx.WinProtocol1401;
import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Get;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Upload;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

/**
 * 处理上传的图片管理类
 */
public class GeneralImgManager {
    private static final String TAG = GeneralImgManager.class.getSimpleName();

    private Context mContext;
    private IGeneralImgCallback mCallback;

    public GeneralImgManager(Context context, IGeneralImgCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Without a callback every result is discarded, so this form only triggers the requests and
     * their cache writes.
     */
    public GeneralImgManager(Context context) {
        this(context, null);
    }

    /**
     * Each callSucc overload and callFail forward only when a callback exists; with none, results
     * are dropped with no error.
     */
    private void callSucc(M898Response m898Response) {
        if (mCallback != null) {
            mCallback.onSucc(m898Response);
        }
    }
    private void callSucc(List<M898Response> m898Responses) {
        if (mCallback != null) {
            mCallback.onSucc(m898Responses);
        }
    }

    private void callSucc(JSONObject json) {
        if (mCallback != null) {
            mCallback.onSucc(json);
        }
    }

    private void callFail(int errorCode, String msg) {
        if (mCallback != null) {
            mCallback.onFail(errorCode, msg);
        }
    }

    /**
     * 上传图片
     *
     * @param userId
     * @param fileName
     * @param fileByte
     * @param ApplicationId
     */
    public void uploadImg(final String userId, String fileName, final byte[] fileByte, String ApplicationId) {

        // Latitude and longitude are read from BaiduMapHelper when the request is built and are
        // sent along with the upload.
        final WinProtocol898Upload sPtl = new WinProtocol898Upload(mContext, userId, fileByte,
                fileName, null, null, ApplicationId,BaiduMapHelper.getLatitude(), BaiduMapHelper.getLongitude());

        sPtl.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String errDesc) {
                // Error code 0 alone is not enough. The protocol's parsed M898Response must exist,
                // and the body must parse with a non-empty "pics" array, whose objects become the
                // response's items. A null response, bad JSON, or a missing or empty "pics" array
                // each become callFail(1, ...) with the generic request-error text.
                if (response.mError == 0) {
                    boolean success = true;
                    M898Response m898Response = sPtl.getM898Response();
                    if (null != m898Response) {
                        try {
                            JSONObject upJsonObj = new JSONObject(response.mContent);
                            JSONArray itemsJary = upJsonObj.optJSONArray("pics");
                            if(null != itemsJary && itemsJary.length() > 0) {
                                List<M898Response.M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
                                for (int i = 0; i < itemsJary.length(); i++) {
                                    items.add(new M898Response.M898ResponseItem(itemsJary.getJSONObject(i)));
                                }
                                m898Response.setItems(items);
                            } else {
                                // 没有返回图片也视为失败
                                success = false;
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                            success = false;
                        }

                    } else {
                        success = false;
                    }

                    if (!success) {
                        String errMsg = mContext.getString(R.string.mall_request_error);
                        callFail(1, errMsg);
                    } else {
                        // The caller is notified before store4Upd runs, so a listener that reads
                        // the cache synchronously still sees the previous value.
                        callSucc(m898Response);
                        store4Upd(m898Response);
                    }
                } else {
                    callFail(response.mError, errDesc);
                }
            }
        });
        sPtl.sendRequest(true);
    }

    public void uploadImg(M1401Request param) {
        // A null byte array fails at once with code -1 and an empty message; no request is sent
        // and no stat event is recorded.
        if (param.getFileByte() != null) {
            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(), "DEALER_REQUEST_1401",
                    "","", WinBase.getApplicationContext().getString(R.string.dealer_request_1401) +" "+ param.getFilename());
            final WinProtocol1401 sPtl = new WinProtocol1401(mContext, param);
            sPtl.setCallback(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int code, Response response, String errDesc) {
                    // Besides 0, error code 140100 also counts as success. Either way the raw body
                    // is handed over as a JSONObject, and a body that fails to parse becomes
                    // callFail(-1, "").
                    if (response.mError == 0 || response.mError == 140100) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            callSucc(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callFail(-1, "");
                        }
                    } else {
                        callFail(response.mError, errDesc);
                    }
                    // The callback is removed after every result, success or failure, so the
                    // protocol object stops referring to this anonymous callback and, through it,
                    // to the manager.
                    sPtl.removeCallback();
                }
            });
            sPtl.sendRequest(true);
        } else {
            callFail(-1, "");
        }

    }

    /**
     * 上传图片
     *
     * @param userId
     * @param fileName
     * @param fileByte
     * @param ApplicationId
     */
    public void uploadImgs(final String userId, String fileName, final byte[] fileByte, String ApplicationId, boolean delPre, String revertFileId) {

        // Same as the single uploadImg, except the protocol also receives revertFileId and delPre.
        final WinProtocol898Upload sPtl = new WinProtocol898Upload(mContext, userId, fileByte,
                fileName, null, null, ApplicationId,BaiduMapHelper.getLatitude(), BaiduMapHelper.getLongitude(), revertFileId, delPre);

        sPtl.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String errDesc) {
                if (response.mError == 0) {
                    boolean success = true;
                    M898Response m898Response = sPtl.getM898Response();
                    if (null != m898Response) {
                        try {
                            JSONObject upJsonObj = new JSONObject(response.mContent);
                            JSONArray itemsJary = upJsonObj.optJSONArray("pics");
                            // Unlike uploadImg, a missing or empty "pics" array still counts as
                            // success, and m898Response is reported with whatever items it already
                            // held.
                            if(null != itemsJary && itemsJary.length() > 0) {
                                List<M898Response.M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
                                for (int i = 0; i < itemsJary.length(); i++) {
                                    items.add(new M898Response.M898ResponseItem(itemsJary.getJSONObject(i)));
                                }
                                m898Response.setItems(items);
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                            success = false;
                        }

                    } else {
                        success = false;
                    }

                    if (!success) {
                        String errMsg = mContext.getString(R.string.mall_request_error);
                        callFail(1, errMsg);
                    } else {
                        callSucc(m898Response);
                        store4Upd(m898Response);
                    }
                } else {
                    callFail(response.mError, errDesc);
                }
            }
        });
        sPtl.sendRequest(true);
    }

    /**
     * Writes one record in the {"items":[...]} shape that json2Itmes reads back, keyed by the
     * response's own user id, replacing any list a fetch stored there. A JSONException is only
     * logged and leaves the old cached value in place.
     */
    private void store4Upd(M898Response m898Response) {
        try {
            String key = getGrlKey(m898Response.getUserId());
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(m898Response.toJson());
            jsonObject.put("items", jsonArray);
            UtilsSharedPreferencesCommonSetting.setStringValue(key, jsonObject.toString());
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * The cached list is delivered first only when it parses to a non-empty list. The network
     * reply is then delivered as well. On error code 0 its raw body replaces the cache, and
     * json2Itmes may return null for a reply without items, which is passed to onSucc as is.
     */
    public void getGeneralImgs(final String userId) {
        String jsonStr = getGrlImgsFromLocal(userId);
        List<M898Response> items = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            items = json2Itmes(jsonStr);
            if (null != items && !items.isEmpty()) {
                callSucc(items);
            }
        }

        final WinProtocol898Get sPtl = new WinProtocol898Get(mContext, userId);
        sPtl.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String errDesc) {
                if (response.mError == 0) {
                    List<M898Response> getItems = json2Itmes(response.mContent);
                    callSucc(getItems);
                    saveGrlImgs(userId, response.mContent);
                } else {
                    callFail(response.mError, errDesc);
                }
            }
        });
        sPtl.sendRequest(true);
    }

    public void getGeneralImg(final String userId) {
        String jsonStr = getGrlImgsFromLocal(userId);
        List<M898Response> items = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            items = json2Itmes(jsonStr);
            if (null != items && !items.isEmpty()) {
                callSucc(items);
            }
        }

        // Differs from getGeneralImgs only by passing "getpicsbyuserid" to the protocol.
        final WinProtocol898Get sPtl = new WinProtocol898Get(mContext, userId, "getpicsbyuserid");
        sPtl.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String errDesc) {
                if (response.mError == 0) {
                    List<M898Response> getItems = json2Itmes(response.mContent);
                    callSucc(getItems);
                    saveGrlImgs(userId, response.mContent);
                } else {
                    callFail(response.mError, errDesc);
                }
            }
        });
        sPtl.sendRequest(true);
    }

    public void getGeneralBunessImg(final String userId) {
        // There is no cache replay here, yet the reply still overwrites the per-user cache that
        // getGeneralImgs and getGeneralImg read. Their next replay therefore shows what this
        // request returned.
        final WinProtocol898Get sPtl = new WinProtocol898Get(mContext, userId, "getpicsbyuserid", "businessLicenses,businessLicensesScanCode");
        sPtl.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String errDesc) {
                if (response.mError == 0) {
                    List<M898Response> getItems = json2Itmes(response.mContent);
                    callSucc(getItems);
                    saveGrlImgs(userId, response.mContent);
                } else {
                    callFail(response.mError, errDesc);
                }
            }
        });
        sPtl.sendRequest(true);
    }

    /**
     * Builds one M898Response per object in the "items" array, in array order. It returns null,
     * not an empty list, when the array is missing or empty or the text does not parse. If an
     * element fails partway through, the entries built before it are returned.
     */
    private List<M898Response> json2Itmes(String jsonStr) {
        List<M898Response> items = null;
        try {
            JSONObject Jsonobj = new JSONObject(jsonStr);
            JSONArray itemsJary = Jsonobj.optJSONArray("items");
            if(null != itemsJary && itemsJary.length() > 0) {
                items = new ArrayList<M898Response>();
                for (int i = 0; i < itemsJary.length(); i++) {
                    items.add(new M898Response(itemsJary.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return items;
    }

    private String getGrlImgsFromLocal(String userId) {
        String key = getGrlKey(userId);
        return UtilsSharedPreferencesCommonSetting.getStringValue(key);
    }

    /**
     * For example, user id "42" maps to key "grlimg_u_42", and a null id gives "grlimg_u_null"
     * through string concatenation.
     */
    private String getGrlKey(String userId) {
        return "grlimg_u_" + userId;
    }

    private void saveGrlImgs(String userId, String vlu) {
        UtilsSharedPreferencesCommonSetting.setStringValue(getGrlKey(userId), vlu);
    }

    /**
     * onSucc(M898Response) comes from the 898 uploads, onSucc(List) from the fetches (possibly
     * twice per call and possibly with null), and onSucc(JSONObject) from the 1401 upload.
     */
    public interface IGeneralImgCallback {
        void onSucc(M898Response m898Response);
        void onSucc(List<M898Response> m898Responses);
        void onSucc(JSONObject jsonObject);

        void onFail(int errorCode, String msg);
    }
}
