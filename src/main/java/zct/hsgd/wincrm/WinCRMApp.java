/*
 * Application entry point: it registers itself with WinBase early and delegates multidex handling
 * to WinMultiDexHelper. The rest of onCreate runs only when WinMultiDexHelper.onCreate returns
 * false: WinCrmInit setup, lifecycle callbacks, then the WinRetailHelper end hook.
 */
package zct.hsgd.wincrm;

import android.app.Application;
import android.content.Context;

import zct.hsgd.component.libadapter.winmultidex.WinMultiDexHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsAppLifeCycle;

public class WinCRMApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the multidex helper runs, so WinBase.getApplication is available to it.
        WinBase.setApplication(this);
        WinMultiDexHelper.attachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        WinRetailHelper.onCreateBegin(this);

        WinBase.setApplication(this);
        // A true result returns early: init, the lifecycle callbacks and onCreateEnd are skipped,
        // though onCreateBegin has already run.
        if (WinMultiDexHelper.onCreate(this)) {
            return;
        }

        WinCrmInit mInit = new WinCrmInit();
        mInit.init();

        registerActivityLifecycleCallbacks(new UtilsAppLifeCycle());

        WinRetailHelper.onCreateEnd(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // A fresh WinCrmInit is built; its onTerminate is empty, so this has no effect beyond the
        // superclass call.
        WinCrmInit mInit = new WinCrmInit();
        mInit.onTerminate(this);
    }
}
