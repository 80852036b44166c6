// Stand-in for the old (pre-4) Apache Cordova API that the app's web screen was written against.
// The served Cordova 10 changed this interface (AppCompatActivity getActivity(), permission calls),
// which a Fragment cannot implement; only the old members the app calls are kept here.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
