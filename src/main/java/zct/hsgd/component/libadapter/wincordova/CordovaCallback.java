package zct.hsgd.component.libadapter.wincordova;

import org.json.JSONObject;

/**
 * Answer of a Cordova web action to the page.
 */
public interface CordovaCallback {

    void success(JSONObject result);

    void success(String result);

    void error(int code);

    void error(JSONObject result);

    /** Keeps the callback open for a later answer (after another screen returns). */
    void registCallback();
}
