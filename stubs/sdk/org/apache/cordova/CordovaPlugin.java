// Stand-in for the old Apache Cordova plugin base (see CordovaInterface): a plugin that started an
// activity gets its result back through onActivityResult.
package org.apache.cordova;

import android.content.Intent;

public class CordovaPlugin {
    protected CordovaInterface cordova;
    protected CordovaWebView webView;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
