// Stand-in for the old Apache Cordova web view client (see CordovaInterface): a WebViewClient
// bound to the Cordova host and its web view.
package org.apache.cordova;

import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }
}
