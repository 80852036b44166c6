/*
 * Process-wide singleton that loads area data off the main thread. setAreaFiles starts a named
 * background thread that calls AreaDBWrapper.getInstance once per file, in array order, then sets
 * mInited and sends the GET_CITY_CODE local broadcast. The broadcast goes out even when loading
 * failed, so receivers should check initedArea.
 */
package zct.hsgd.winlocatearea.areas;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.winbase.broadcast.LocalBroadCastFilterConstant;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;
import zct.hsgd.winlocatearea.areadbwrapper.AreaDBWrapper;

/**
 * 地区数据加载：setAreaFiles 在后台线程加载各地区文件的省市区树，完成后发本地广播 GET_CITY_CODE
 */
public class AreaManager {

    /** 应用自带的地区文件 */
    public static final String DEFAULT_AREA_FILE = WinAreaManager.WINRETAIL_AREA;
    /** 可选的地区文件：0 自带文件，1 地区库（online，随服务端更新），2 默认 */
    public static final String[] AREA_FILE_ARRAY = {WinAreaManager.WINRETAIL_AREA, "online", DEFAULT_AREA_FILE};

    private static AreaManager sInstance;

    private final Context mContext;
    /**
     * Volatile so callers of initedArea on other threads see the value the loader thread writes;
     * it only ever changes from false to true.
     */
    private volatile boolean mInited;

    private AreaManager(Context context) {
        // Keeps the application context, so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context from the first
     * call is the one kept.
     */
    public static synchronized AreaManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AreaManager(context);
        }
        return sInstance;
    }

    /**
     * 地区数据是否已加载
     */
    public boolean initedArea() {
        return mInited;
    }

    public void setAreaFiles(final String[] files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String file : files) {
                        AreaDBWrapper.getInstance(file);
                    }
                    // Reached only when every file loaded without a RuntimeException; otherwise it
                    // stays false and the exception is logged.
                    mInited = true;
                } catch (RuntimeException e) {
                    WinLog.e(e);
                }
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent(LocalBroadCastFilterConstant.GET_CITY_CODE));
            }
        }, "area-loader").start();
    }
}
