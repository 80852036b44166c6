/*
 * Implements both ends of a JSON message bridge between native code and the page. When a page
 * finishes loading, the client injects the bridge script, marks the bridge ready, sends any queued
 * native messages and tells the load listener. Page messages arrive through the JsEntry interface,
 * are moved to the main thread and go through handleMessage. There they either answer a native
 * call from mCallbacks or are routed to a named handler, then the screen handler, then the default
 * handler. Native calls made between onPageStarted and the next onPageFinished wait in
 * mStartupMessages.
 */
package zct.hsgd.wincrm.winjsbridge.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.winbase.utils.UtilsWebViewLocale;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * A WebView with a two-way message bridge to its page.
 *
 * The page side is the object {@code window.WebViewJavascriptBridge} (injected when a page has
 * loaded) with {@code callHandler(name, data, callback)}, {@code registerHandler(name, fn)} and
 * {@code send(data, callback)}. Messages are JSON objects: a call is
 * {@code {"handlerName":..,"data":..,"callbackId":..}}, an answer {@code {"responseId":..,"responseData":..}}.
 * The page posts them through the JavaScript interface {@value #JS_INTERFACE}; the app answers
 * through {@code WebViewJavascriptBridge._handleMessageFromNative}.
 */
public class BridgeWebView extends WebView {

    /**
     * Must match both the name given to addJavascriptInterface and the window object the injected
     * script posts through.
     */
    public static final String JS_INTERFACE = "WinJsBridgeNative";

    /**
     * The early return keeps an existing bridge, and its handlers and pending callbacks, if the
     * script runs twice in one document. str() turns undefined or null into '' and objects into
     * JSON text, so data always crosses as a string. An unknown handler name still replies '', so
     * a native callback waiting on it fires. The ready event lets page code wait for the bridge.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function post(m){window." + JS_INTERFACE + ".postMessage(JSON.stringify(m));}"
            + "function str(d){return (d===undefined||d===null)?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:str(d)};"
            + "if(cb){var id='js_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var reply=function(){};if(m.callbackId){var cid=m.callbackId;"
            + "reply=function(r){post({responseId:cid,responseData:str(r)});};}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,reply);}else{reply('');}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    /**
     * Page load events for the screen that shows the page.
     */
    public interface ILoadStateListener {
        /** The page has loaded and its bridge is ready. */
        void loadUrlForward(String url);

        /** The page could not be loaded. */
        void loadStateError404();

        /**
         * Receives every touch on the view before the WebView handles it.
         */
        void onTouchEvent(MotionEvent event);
    }

    /**
     * Handler per announced name, checked before the screen handler; a second registration of a
     * name replaces the first.
     */
    private final Map<String, BridgeToHandler> mHandlers = new HashMap<>();
    /**
     * Native callbacks waiting for a page answer, keyed by the callbackId sent; each is removed
     * when its answer arrives.
     */
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    /**
     * Messages sent while no bridge script is ready on the current page; onBridgeLoaded sends them
     * in the order they were queued.
     */
    private final List<String> mStartupMessages = new ArrayList<>();
    /**
     * Used to move JavaScript interface calls onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replies with an empty string, so page callbacks still run when no other handler takes a
     * call.
     */
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private BridgeHandler mHandler;
    private ILoadStateListener mLoadStateListener;
    /**
     * False from onPageStarted until onPageFinished has injected the script; it decides between
     * sending and queueing.
     */
    private boolean mBridgeReady;
    /**
     * Set by loadUrl(int, ...) and consumed by the next onPageFinished.
     */
    private boolean mClearHistoryPending;
    /**
     * Counter for native callback ids; for example, the third call made at time t gets the id
     * "java_3_t".
     */
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * JavaScript must be on for the injected script. The interface is added before any page loads,
     * so every page can post messages.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsEntry(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Setting null means a call with neither a named nor a screen handler gets no reply.
     */
    public void lsetDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * The screen's handler: takes every call whose name has no registered handler.
     */
    public void lsetHandller(BridgeHandler handler) {
        // Takes precedence over the default handler.
        mHandler = handler;
    }

    public void lsetLoadStateListener(ILoadStateListener listener) {
        mLoadStateListener = listener;
    }

    public void removeLoadStateListener() {
        mLoadStateListener = null;
    }

    /**
     * A null handler or a null name is ignored.
     */
    public void registerHandler(BridgeToHandler handler) {
        if (handler != null && handler.getName() != null) {
            mHandlers.put(handler.getName(), handler);
        }
    }

    /**
     * Pending callbacks are dropped without being called, and queued startup messages are
     * discarded.
     */
    public void clearCollections() {
        mHandlers.clear();
        mCallbacks.clear();
        mStartupMessages.clear();
    }

    /**
     * Only reports whether there is history; it does not navigate.
     */
    public boolean handleBack() {
        return canGoBack();
    }

    /**
     * Loads a local (type 1) or remote (type 2) page, with the app's locale added to the address.
     */
    public void loadUrl(int type, String url, Activity activity, boolean clearHistory, String fcCode) {
        // Here the type is only logged.
        WinLog.t(type, url);
        // Because the history is cleared when the new page finishes, only that page remains in it.
        mClearHistoryPending = clearHistory;
        loadUrl(UtilsWebViewLocale.addLocale2WebViewUrl(url, fcCode));
    }

    /**
     * Calls a handler of the page; the page's answer comes back through the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("handlerName", handlerName);
            msg.put("data", data == null ? "" : data);
            if (callback != null) {
                // The page echoes this id back as responseId, and handleMessage uses it to find
                // the callback.
                String id = "java_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mCallbacks.put(id, callback);
                msg.put("callbackId", id);
            }
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        // Sent now if the bridge is ready, otherwise queued until the page has loaded.
        queueMessage(msg.toString());
    }

    private void queueMessage(String json) {
        if (mBridgeReady) {
            dispatchToPage(json);
        } else {
            mStartupMessages.add(json);
        }
    }

    private void dispatchToPage(String json) {
        // JSONObject.quote turns the message into a JavaScript string literal, which the script
        // passes to JSON.parse.
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");");
    }

    /**
     * A message from the page: an answer to one of our calls, or a call of a handler here.
     */
    public void handleMessage(String json) {
        JSONObject msg;
        try {
            msg = new JSONObject(json);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        // A null default makes a missing key distinguishable from an empty one. A message with a
        // responseId is treated as an answer.
        String responseId = msg.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = mCallbacks.remove(responseId);
            if (function != null) {
                // An unknown or repeated responseId finds nothing, because each callback is
                // removed on first use. Missing responseData comes through as "".
                function.onCallBack(msg.optString("responseData"));
            }
            return;
        }
        final String callbackId = msg.optString("callbackId", null);
        // Without a callbackId from the page, this reply does nothing. With one, the reply goes
        // through the queue, so it waits if a new page has started meanwhile.
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data == null ? "" : data);
                } catch (JSONException e) {
                    WinLog.e(e);
                    return;
                }
                queueMessage(answer.toString());
            }
        };
        String name = msg.optString("handlerName");
        String data = msg.optString("data");
        // A named entry with no BridgeHandler set returns false and falls through to the screen
        // handler.
        BridgeToHandler named = mHandlers.get(name);
        if (named != null && named.handler(data, reply)) {
            return;
        }
        // If neither handler is set, the page gets no reply.
        if (mHandler != null) {
            mHandler.handler(name, data, reply);
        } else if (mDefaultHandler != null) {
            mDefaultHandler.handler(name, data, reply);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees the event first; the return value still comes from WebView.
        if (mLoadStateListener != null) {
            mLoadStateListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private void onBridgeLoaded(String url) {
        // Ready is set before the flush, so messages sent while the queue drains or from
        // loadUrlForward go out directly. The list is copied and cleared first, so none is sent
        // twice.
        mBridgeReady = true;
        List<String> pending = new ArrayList<>(mStartupMessages);
        mStartupMessages.clear();
        for (String json : pending) {
            dispatchToPage(json);
        }
        if (mLoadStateListener != null) {
            mLoadStateListener.loadUrlForward(url);
        }
    }

    private class JsEntry {
        @JavascriptInterface
        public void postMessage(final String json) {
            // JavascriptInterface methods are not called on the main thread; posting keeps the
            // maps and loadUrl on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // From here on, native calls queue until this page finishes and the script is injected
            // again.
            mBridgeReady = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mClearHistoryPending) {
                mClearHistoryPending = false;
                view.clearHistory();
            }
            // The script is injected before onBridgeLoaded sends the queued messages.
            view.loadUrl("javascript:" + BRIDGE_JS);
            onBridgeLoaded(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A null request counts as the main frame; errors of subresources do not reach the
            // listener.
            if (request == null || request.isForMainFrame()) {
                if (mLoadStateListener != null) {
                    mLoadStateListener.loadStateError404();
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only HTTP errors of the main document are reported.
            if (request != null && request.isForMainFrame() && mLoadStateListener != null) {
                mLoadStateListener.loadStateError404();
            }
        }
    }
}
