/*
 * Sends a detail request for an order and hands the parsed reply to an IMallCallback. The two
 * public methods differ only in the protocol id and the reply class they pass to load. load
 * serializes the request into a DetailProtocol, attaches a one-shot result listener and sends it.
 * The listener turns the reply into exactly one onSucc or onFail call, or none when no callback
 * was given.
 */
package zct.hsgd.component.manager.ordermanager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import zct.hsgd.component.protocol.p7xx.model.M715Request;
import zct.hsgd.component.protocol.p7xx.model.M715Response;
import zct.hsgd.component.protocol.p7xx.model.M798Request;
import zct.hsgd.component.protocol.p7xx.model.M798Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * Loads the detail lines of an order: protocol 715 (card meal orders) and 798 (activity orders).
 */
public class OrderInfoManagerImpl {

    /** A GET protocol whose request is the request object as JSON. */
    private static class DetailProtocol extends WinProtocolBase {
        /**
         * The request JSON is built once, when the protocol is constructed, so changes made to the
         * request object afterwards are not sent.
         */
        private final String mInfo;

        DetailProtocol(Context context, int pid, Object request) {
            super(context);
            // PID is set from the argument, so one class serves both protocol 715 and protocol
            // 798.
            PID = pid;
            mInfo = new Gson().toJson(request);
        }

        @Override
        public String getRequestInfo() {
            return mInfo;
        }

        @Override
        public int getProtocalType() {
            return GET;
        }

        /**
         * Left empty because replies are handled by the IOnResultCallback that load attaches.
         */
        @Override
        public void onResult(int pid, Response response, String postData) {
        }
    }

    /**
     * Generic over the reply type so that one path parses both M715Response and M798Response from
     * the same JSON content.
     */
    private <T> void load(int pid, Object request, final Class<T> responseType, final IMallCallback callback) {
        final DetailProtocol protocol = new DetailProtocol(WinBase.getApplicationContext(), pid, request);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onProtocolResult(int id, Response response, String extra) {
                // The listener is detached before any branch returns, so this happens on every
                // path, including the one with a null callback.
                protocol.removeCallback();
                if (callback == null) {
                    return;
                }
                // Success needs a reply, error 0 and non-empty content; for example error 0 with
                // empty content falls through and reports onFail(0, getErrMsg(0)).
                if (response != null && response.mError == 0 && !TextUtils.isEmpty(response.mContent)) {
                    try {
                        callback.onSucc(new Gson().fromJson(response.mContent, responseType), extra);
                        return;
                    } catch (Exception e) {
                        // A Gson parse failure is reported as code -1 with the exception message,
                        // not as a server error.
                        callback.onFail(-1, e.getMessage(), extra);
                        return;
                    }
                }
                // A missing reply maps to -1; otherwise the server's own error code picks the
                // message text.
                int code = response == null ? -1 : response.mError;
                callback.onFail(code, ErrorInfoConstants.getErrMsg(code), extra);
            }
        });
        protocol.sendRequest(true);
    }

    public void orderDetailMeal(M715Request request, IMallCallback callback) {
        load(715, request, M715Response.class, callback);
    }

    public void loadOrderDetail(M798Request request, IMallCallback callback) {
        load(798, request, M798Response.class, callback);
    }
}
