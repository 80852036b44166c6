// Stand-in for the NetworkBench APM start-up marks (not served by any registry): the marks measure
// nothing here.
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    public static void attachBaseContextBeginIns(Context context) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }
}
