// Stand-in for the old Apache Cordova web view client (see CordovaInterface): a WebViewClient
// made for the Cordova host and its web view.
package org.apache.cordova;

import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
    }
}
