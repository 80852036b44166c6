/*
 * Instance calls go through send, which tracks each running protocol in mRunning and wraps its
 * callback. The wrapper unregisters the call and hands the answer on; the answer is parsed there
 * and delivered through ForeTask by fore or fail. A failure passes the error code, message and a
 * tag. A success passes the parsed list or count with a tag or the raw answer. The static methods
 * build their request, start it with the caller's own callback and return the protocol untracked,
 * so onDestroy leaves them alone.
 */
package zct.hsgd.wincrm.frame.mall.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.protocol.p7xx.WinProtocol731;
import zct.hsgd.component.protocol.p7xx.WinProtocol762;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.protocol.p7xx.model.M731Request;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.component.protocol.p8xx.model.M801Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;

/**
 * The shop's server calls: order counts and order lists (731), order operations (762), the cart
 * (704), addresses (111 list, 152 add/edit/delete), the dealers of a product (1314) and the home
 * page's dealer product list (801). Instance calls report through IMallCallback on the main thread;
 * onDestroy drops the callbacks of calls still running.
 */
public class MallManager {

    /**
     * Calls started by send that have not answered yet; all access is synchronized on the list
     * itself.
     */
    private final List<WinProtocolBase> mRunning = new ArrayList<>();

    public static M704Request initM704Request(Context context, int opType, List<ProdReq> prodReqs) {
        M704Request request = new M704Request();
        // opType is sent as its decimal string; isShow and carType are fixed values.
        request.setOpType(String.valueOf(opType));
        request.setIsShow("1");
        request.setCarType("2");
        IWinUserInfo userInfo = null;
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(context);
        if (userManager != null) {
            userInfo = userManager.getUserInfo();
        }
        // With no user manager or no user the customer id is empty instead of null.
        request.setCustId(userInfo != null ? userInfo.getId() : "");
        // A null or empty product list leaves prodInfos unset; otherwise a copy is sent, so later
        // changes to the caller's list don't reach the request.
        if (prodReqs != null && !prodReqs.isEmpty()) {
            request.setProdInfos(new ArrayList<>(prodReqs));
        }
        return request;
    }

    /**
     * Cart operation (protocol 704) with the shop's progress dialog; the callback gets the
     * operation type on success.
     */
    public void prod2ShoppingCart(Context context, M704Request request, IMallCallback<Integer> callback) {
        // Handed to MallRetailSalerManager rather than send, so onDestroy has no hold on this
        // call.
        MallRetailSalerManager.prod2ShoppingCart(context, request, callback);
    }

    /**
     * Order counts per status (protocol 731 with isTotal).
     */
    public void getOrderCount(Context context, String userId, int isTotal, String tag,
                              final IMallCallback<List<M731OrderCountResponse>> callback) {
        M731Request request = new M731Request();
        request.setUserId(userId);
        request.setIsTotal(isTotal);
        // The tag comes back as the third argument of both onSucc and onFail.
        final String url = tag;
        send(new WinProtocol731(context, request), false, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String msg) {
                if (response.mError != 0) {
                    fail(callback, response, msg, url);
                    return;
                }
                final List<M731OrderCountResponse> list = new ArrayList<>();
                try {
                    // The counts may be a top-level array, or under orderCount, then under list.
                    JSONArray array = listOf(response.mContent, "orderCount", "list");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new M731OrderCountResponse(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
                fore(new Runnable() {
                    @Override
                    public void run() {
                        // Without a tag the answer itself is handed on: the mine page reads its links there.
                        callback.onSucc(list, url != null ? url : response.mContent);
                    }
                });
            }
        });
    }

    /**
     * Without a tag, success hands on the raw answer as its second argument.
     */
    public void getOrderCount(Context context, String userId, int isTotal,
                              IMallCallback<List<M731OrderCountResponse>> callback) {
        getOrderCount(context, userId, isTotal, null, callback);
    }

    /**
     * One order by number (protocol 731), with its activity and pay status.
     */
    public void getOrders(Context context, String orderNo, String activityId, String userId, String payStatus,
                          IMallCallback<List<M731Response>> callback) {
        M731Request request = new M731Request();
        request.setUserId(userId);
        request.setOrderId(orderNo);
        // One item on page 1 with status -1; the order number also serves as the tag.
        request.setStatus(-1);
        request.setPageNo(1);
        request.setPageSize(1);
        // The order number alone finds the order; activity and pay status need no filter.
        getOrders(context, request, orderNo, callback);
    }

    /**
     * A page of orders of one status (protocol 731).
     */
    public void getOrders(Context context, String userId, int status, int pageNo, int pageSize, String orderNo,
                          IMallCallback<List<M731Response>> callback) {
        M731Request request = new M731Request();
        request.setUserId(userId);
        request.setStatus(status);
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setOrderId(orderNo);
        // The order number, which may be null, is the tag handed back.
        getOrders(context, request, orderNo, callback);
    }

    private void getOrders(Context context, M731Request request, final String tag,
                           final IMallCallback<List<M731Response>> callback) {
        send(new WinProtocol731(context, request), false, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String msg) {
                if (response.mError != 0) {
                    fail(callback, response, msg, tag);
                    return;
                }
                final List<M731Response> list = new ArrayList<>();
                try {
                    // Orders may be under results, then under list, or the whole answer as an
                    // array.
                    JSONArray array = listOf(response.mContent, "results", "list");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new M731Response(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
                fore(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucc(list, tag);
                    }
                });
            }
        });
    }

    /**
     * The dealers that sell a product (protocol 1314); success passes the dealer count and the raw
     * answer (with "dealerList").
     */
    public void getDealers(String userId, String prodId, String activityId, Context context,
                           final IMallCallback<Integer> callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("customerId", userId);
            body.put("prodId", prodId);
            body.put("activityId", activityId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // Sent as a type-1 request through send, so onDestroy can drop its callback.
        send(new JsonProtocol(context, 1314, body, GET_TYPE), false, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, final Response response, String msg) {
                if (response.mError != 0) {
                    // Here the raw answer, not a caller tag, is the third argument of onFail.
                    fail(callback, response, msg, response.mContent);
                    return;
                }
                int count = 0;
                try {
                    // A missing dealerList counts 0; unparseable content also leaves 0 after
                    // logging.
                    JSONArray dealers = new JSONObject(response.mContent).optJSONArray("dealerList");
                    count = dealers == null ? 0 : dealers.length();
                } catch (Exception e) {
                    WinLog.e(e);
                }
                final int dealerCount = count;
                fore(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucc(dealerCount, response.mContent);
                    }
                });
            }
        });
    }

    /**
     * Removes the wrapper callback from each tracked call and empties the list; the manager can
     * still send new calls afterwards.
     */
    public void onDestroy() {
        synchronized (mRunning) {
            for (WinProtocolBase protocol : mRunning) {
                protocol.removeCallback();
            }
            mRunning.clear();
        }
    }

    // ---- one-shot calls that hand the raw answer to the caller ----

    public static WinProtocolBase getOrdersBy731(Context context, M731Request request, IOnResultCallback callback) {
        // Returned so the caller can remove the callback itself; onDestroy does not reach these
        // one-shot calls.
        WinProtocol731 protocol = new WinProtocol731(context, request);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        return protocol;
    }

    public static WinProtocolBase getProtocol762(Context context, M762Request request, IOnResultCallback callback) {
        WinProtocol762 protocol = new WinProtocol762(context, request);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        return protocol;
    }

    /**
     * The user's delivery addresses (protocol 111; the session identifies the user, the password
     * is not sent).
     */
    public static WinProtocol111 getMallAddressList(Context context, String userId, String password,
                                                    IOnResultCallback callback) {
        WinProtocol111 protocol = new WinProtocol111(context, userId);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        return protocol;
    }

    /**
     * The user's delivery addresses when ordering for a dealer (protocol 111 by user id, as above).
     */
    public static WinProtocol111 getMallAddressList(String userId, String dealerId, String jobNumber, String password,
                                                    IOnResultCallback callback) {
        // No context is passed, so the application context is used.
        WinProtocol111 protocol = new WinProtocol111(WinBase.getApplicationContext(), userId);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        return protocol;
    }

    /**
     * Adds, edits or deletes a delivery address (protocol 152, opType in the request).
     */
    public static WinProtocolBase managerAddress(Context context, M152Request request, IOnResultCallback callback) {
        // Copies the M152Request field by field into a JSON body, with the user id sent as
        // customerId.
        JSONObject body = new JSONObject();
        try {
            body.put("customerId", request.getUserId());
            body.put("opType", request.getOpType());
            body.put("addressId", request.getAddressId());
            body.put("name", request.getName());
            body.put("phone", request.getPhone());
            body.put("mobile", request.getMobile());
            body.put("address", request.getAddress());
            body.put("zipCode", request.getZipCode());
            body.put("regionCode", request.getRegionCode());
            body.put("lat", request.getmLat());
            body.put("lon", request.getmLon());
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // The only call here sent as POST_TYPE.
        JsonProtocol protocol = new JsonProtocol(context, 152, body, POST_TYPE);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        return protocol;
    }

    /**
     * A page of the dealers near the store with their products, for the home page (protocol 801).
     */
    public static WinProtocolBase getDealerProdList(Context context, M801Request request, IOnResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("storeId", request.getStoreId());
            body.put("pageNo", request.getPageNo());
            body.put("pageSize", request.getPageSize());
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // Sent as a type-1 request with the caller's callback; untracked like the other static
        // calls.
        JsonProtocol protocol = new JsonProtocol(context, 801, body, GET_TYPE);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        return protocol;
    }

    // ---- helpers ----

    private static final int GET_TYPE = 1;
    /**
     * Values handed to getProtocalType: 1 for the query calls (1314, 801), 0 for the address
     * change (152).
     */
    private static final int POST_TYPE = 0;

    /**
     * Registers the call before sending, so onDestroy can reach any call that has not yet
     * answered; post chooses sendPostRequest over sendRequest.
     */
    private void send(final WinProtocolBase protocol, boolean post, final IOnResultCallback callback) {
        synchronized (mRunning) {
            mRunning.add(protocol);
        }
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String msg) {
                synchronized (mRunning) {
                    // Unregisters first, so the list holds only unanswered calls.
                    mRunning.remove(protocol);
                }
                protocol.removeCallback();
                // Runs on whichever thread delivered the answer; each caller moves to fore or fail
                // before touching its IMallCallback.
                callback.onProtocolResult(id, response, msg);
            }
        });
        if (post) {
            protocol.sendPostRequest(true);
        } else {
            protocol.sendRequest(true);
        }
    }

    /**
     * Wraps the runnable in a ForeTask and runs it from onFore; every IMallCallback delivery here
     * passes through it.
     */
    private static void fore(final Runnable runnable) {
        new ForeTask() {
            @Override
            public void onFore() {
                runnable.run();
            }
        }.start();
    }

    private static <T> void fail(final IMallCallback<T> callback, final Response response, final String msg,
                                 final String url) {
        fore(new Runnable() {
            @Override
            public void run() {
                // url is whatever the caller chose: a tag, an order number or, for dealers, the
                // raw answer.
                callback.onFail(response.mError, msg, url);
            }
        });
    }

    /**
     * The list in an answer: the answer itself when it is an array, else the array under one of
     * the keys.
     */
    private static JSONArray listOf(String content, String... keys) throws JSONException {
        // Null content gives an empty list rather than an error.
        if (content == null) {
            return new JSONArray();
        }
        String trimmed = content.trim();
        // Trimming first lets an answer with leading whitespace still count as an array.
        if (trimmed.startsWith("[")) {
            return new JSONArray(trimmed);
        }
        // Malformed content throws JSONException to the caller, which logs it.
        JSONObject object = new JSONObject(trimmed);
        // Keys are tried in order and the first array found wins. Example: {"list":[…]} with keys
        // results, list returns the list array, while {} returns an empty array.
        for (String key : keys) {
            JSONArray array = object.optJSONArray(key);
            if (array != null) {
                return array;
            }
        }
        return new JSONArray();
    }

    /**
     * A protocol whose request is a fixed JSON body.
     */
    private static class JsonProtocol extends WinProtocolBase {
        private final JSONObject mBody;
        private final int mType;

        JsonProtocol(Context context, int pid, JSONObject body, int type) {
            super(context);
            PID = pid;
            mBody = body;
            mType = type;
        }

        @Override
        public int getProtocalType() {
            // GET_TYPE or POST_TYPE, exactly as passed in.
            return mType;
        }

        @Override
        public String getRequestInfo() {
            return mBody.toString();
        }

        @Override
        public void onResult(int pid, Response response, String postData) {
        }
    }
}
