// Stand-in for Umeng push (not served by any registry). A push service is a remote service that
// cannot be had here: registration fails with that reason, and messages reach the handler only
// when something hands one to it.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent sInstance;
    private UmengMessageHandler mMessageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service is reachable");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }
}
