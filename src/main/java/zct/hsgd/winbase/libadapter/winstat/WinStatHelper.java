/*
 * The entry point for statistics: a singleton that loads its implementation by reflection once, in
 * its constructor, and passes each event, upload and crash call on to it. Event carries one page
 * or click record and CrashTime holds the last crash; both are plain mutable holders handed to the
 * implementation. If the implementation cannot be loaded, mImpl stays null for the life of the
 * singleton, so every call does nothing and getCrashTime returns null.
 */
package zct.hsgd.winbase.libadapter.winstat;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.M444Request;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 统计入口：单例，把每个调用交给按类名加载的统计实现（zct.hsgd.winstat.WinStatImpl）
 */
public class WinStatHelper implements IWinStat {

    private static final String IMPL_CLASS = "zct.hsgd.winstat.WinStatImpl";

    private static WinStatHelper sInstance;

    /**
     * Set only in the constructor; it is null when loading the implementation failed.
     */
    private IWinStat mImpl;

    /**
     * 一次页面或点击事件
     */
    public static class Event {
        public String mObjId;
        public String mTc;
        public String mPtc;
        public String mUserId;
        public String mDescription;
        public String mExtras;
        public String mLat;
        public String mLot;
        public String mLocDes;
        public long mEventStartTime;
        public long mEventEndTime;
    }

    /**
     * 最近一次崩溃的时间和日志路径
     */
    public static class CrashTime {
        public long crashEventTime;
        public String path;
    }

    /**
     * Loading happens only once, here; unlike WinImageLoaderHelper, nothing retries later while
     * mImpl is null.
     */
    private WinStatHelper() {
        try {
            mImpl = (IWinStat) Class.forName(IMPL_CLASS).newInstance();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Synchronized so that two first callers cannot build two instances and load the
     * implementation twice.
     */
    public static synchronized WinStatHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WinStatHelper();
        }
        return sInstance;
    }

    @Override
    public void addClickEvent(Context context, Event event) {
        if (mImpl != null) {
            mImpl.addClickEvent(context, event);
        }
    }

    @Override
    public void addClickEvent(Context context, String category, String action) {
        if (mImpl != null) {
            mImpl.addClickEvent(context, category, action);
        }
    }

    @Override
    public void addClickEvent(Context context, String category, String action, String label) {
        if (mImpl != null) {
            mImpl.addClickEvent(context, category, action, label);
        }
    }

    @Override
    public void addClickEvent(Context context, String category, String action, String label, String value) {
        if (mImpl != null) {
            mImpl.addClickEvent(context, category, action, label, value);
        }
    }

    @Override
    public void addClickEvent(Context context, String category, String action, String label, String value,
            JSONObject extend) {
        if (mImpl != null) {
            mImpl.addClickEvent(context, category, action, label, value, extend);
        }
    }

    @Override
    public void addViewEvent(Context context, Event event) {
        if (mImpl != null) {
            mImpl.addViewEvent(context, event);
        }
    }

    @Override
    public void addClientViewEvent(Activity activity, Event event) {
        if (mImpl != null) {
            mImpl.addClientViewEvent(activity, event);
        }
    }

    @Override
    public void uploadClickEvent(String category, String action, String label, String value) {
        if (mImpl != null) {
            mImpl.uploadClickEvent(category, action, label, value);
        }
    }

    @Override
    public void addClickEvent(String category, String action, String label, String value) {
        if (mImpl != null) {
            mImpl.addClickEvent(category, action, label, value);
        }
    }

    @Override
    public void addClickEvent(String category, String action, String label, String value, JSONObject extend) {
        if (mImpl != null) {
            mImpl.addClickEvent(category, action, label, value, extend);
        }
    }

    @Override
    public void addClickEvent(String category, String action, String label, String value, JSONArray extend) {
        if (mImpl != null) {
            mImpl.addClickEvent(category, action, label, value, extend);
        }
    }

    @Override
    public void addCrashEvent(Context context, String message, long crashTime) {
        // Without an implementation the crash is dropped silently; nothing is buffered for later.
        if (mImpl != null) {
            mImpl.addCrashEvent(context, message, crashTime);
        }
    }

    @Override
    public void doUpLoader(Context context, int type, String fileName) {
        if (mImpl != null) {
            mImpl.doUpLoader(context, type, fileName);
        }
    }

    @Override
    public CrashTime getCrashTime() {
        // Returns null without an implementation, so callers must null-check the result.
        return mImpl != null ? mImpl.getCrashTime() : null;
    }

    @Override
    public void updateErrorEventWithLogFile(long time, String logFile) {
        if (mImpl != null) {
            mImpl.updateErrorEventWithLogFile(time, logFile);
        }
    }

    @Override
    public void postContact(Context context, M444Request request, IOnResultCallback callback) {
        // When no implementation is loaded the callback is never invoked, so a caller waiting on
        // it gets no answer.
        if (mImpl != null) {
            mImpl.postContact(context, request, callback);
        }
    }
}
