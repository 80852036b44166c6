/*
 * Wraps the monitoring agent's startup and its instrumentation hooks in static calls, with the
 * license key read from the apiKey string resource.
 */
package zct.hsgd.newlens;

import android.content.Context;

import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;

import zct.hsgd.wincrm.newlens.R;

public class NewlensInit {

    public static void init(Context context){
        // Location reporting is switched on in the builder chain before start is called with the
        // same context.
        NBSAppAgent.setLicenseKey(context.getString(R.string.apiKey))
                .withLocationServiceEnabled(true).start(context);
    }

    public static void install(Context context){
        NBSAppInstrumentation.attachBaseContextBeginIns(context);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    public static void onCreateBegin(Context context){
        NBSAppInstrumentation.applicationCreateBeginIns();
    }

    public static void onCreateEnd(Context context){
        NBSAppInstrumentation.applicationCreateEndIns();
    }

}
