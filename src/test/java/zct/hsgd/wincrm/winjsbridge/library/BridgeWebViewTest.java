/*
 * Tests BridgeWebView under Robolectric with a plain Application. Messages from the page are fed
 * in as JSON strings through handleMessage. Whatever the view sends back to the page is read from
 * the shadow's last loaded URL, a javascript: script. pageLoaded fires the view's WebViewClient
 * onPageFinished as a finished load would. The first test checks that an answer made before that
 * call is held back until it happens.
 */
package zct.hsgd.wincrm.winjsbridge.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.winbase.WinBase;

/**
 * The JS bridge of the web pages: a call from the page reaches the screen's handler under the name
 * the page announced, and the screen's answer goes back to the page once its bridge is loaded;
 * the page's answers to the app's calls reach the app's callback once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    private BridgeWebView mWebView;
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // The application is set on WinBase before any BridgeWebView is built.
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mWebView = new BridgeWebView(activity);
    }

    /**
     * Scripts for the page are loaded as javascript: URLs, so the last loaded URL holds the latest
     * message sent, or is null before any.
     */
    private String lastScript() {
        return shadowOf(mWebView).getLastLoadedUrl();
    }

    /**
     * The file URL is only the argument passed to onPageFinished; nothing is loaded from it.
     */
    private void pageLoaded() {
        shadowOf(mWebView).getWebViewClient().onPageFinished(mWebView, "file:///index.html");
    }

    @Test
    public void pageCallReachesScreenHandlerAndAnswerWaitsForBridge() throws Exception {
        // The handler answers only calls whose handlerName is "setTitle".
        BridgeToHandler toHandler = new BridgeToHandler("setTitle");
        toHandler.setBridgeHandler(new BridgeHandler() {
            @Override
            public void handler(String handlerName, String data, CallBackFunction function) {
                mCalls.add(handlerName + "|" + data);
                function.onCallBack("ok");
            }
        });
        mWebView.registerHandler(toHandler);

        // The data field is itself a JSON string, escaped once for Java and once more for JSON.
        mWebView.handleMessage("{\"handlerName\":\"setTitle\",\"data\":\"{\\\"getInterfaceInfo\\\":[\\\"T\\\"]}\","
                + "\"callbackId\":\"js_1\"}");
        assertEquals("setTitle|{\"getInterfaceInfo\":[\"T\"]}", mCalls.get(0));
        // The page's bridge is not loaded yet: nothing is sent to it.
        assertTrue(lastScript() == null || !lastScript().contains("js_1"));

        pageLoaded();
        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        // The script's argument is a quoted JSON string. Wrapping it as the value of "s" lets
        // JSONObject unescape it. For example, ("{\"responseId\":\"js_1\",...}") yields
        // {"responseId":"js_1",...}.
        String json = new JSONObject("{\"s\":" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "}")
                .getString("s");
        JSONObject answer = new JSONObject(json);
        assertEquals("js_1", answer.getString("responseId"));
        assertEquals("ok", answer.getString("responseData"));
    }

    @Test
    public void unknownCallGoesToDefaultHandlerAndPageAnswersReachCallbackOnce() {
        // "nothing" has no registered handler, so this call goes to the default handler. Because
        // the page is already loaded, its answer for js_2 is sent at once.
        mWebView.lsetDefaultHandler(new DefaultHandler());
        pageLoaded();
        mWebView.handleMessage("{\"handlerName\":\"nothing\",\"data\":\"\",\"callbackId\":\"js_2\"}");
        assertTrue(lastScript().contains("js_2"));

        mWebView.callHandler("getInterfaceInfo", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                mCalls.add(data);
            }
        });
        String script = lastScript();
        // The app's callback id begins with "java_" and ends at the next escaped quote, found by
        // searching from the id's start.
        String id = script.substring(script.indexOf("java_"), script.indexOf("\\\"", script.indexOf("java_")));
        String reply = "{\"responseId\":\"" + id + "\",\"responseData\":\"{\\\"interfaceinfo\\\":[\\\"toPay\\\"]}\"}";
        // The same reply is delivered twice. After the main looper runs, the callback must have
        // fired only once, with the unescaped data.
        mWebView.handleMessage(reply);
        mWebView.handleMessage(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mCalls.size());
        assertEquals("{\"interfaceinfo\":[\"toPay\"]}", mCalls.get(0));
    }
}
