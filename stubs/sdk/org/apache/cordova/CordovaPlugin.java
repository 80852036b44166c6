// Stand-in for the old Apache Cordova plugin base (see CordovaInterface): a plugin that started an
// activity gets its result back through onActivityResult.
package org.apache.cordova;

import android.content.Intent;

public class CordovaPlugin {
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
