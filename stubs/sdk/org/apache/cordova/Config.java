// Stand-in for the old Apache Cordova Config (see CordovaInterface). The old Config loaded
// res/xml/config.xml for the Cordova engine; the app ships no config.xml and no engine here reads
// one, so init has nothing to load.
package org.apache.cordova;

import android.app.Activity;

public class Config {
    private Config() {
    }

    public static void init(Activity action) {
    }
}
