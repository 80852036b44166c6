package zct.hsgd.winstat.event;

import android.content.ContentValues;
import android.content.Context;

import zct.hsgd.winstat.db.WinStatDBOperator;

/**
 * 一次崩溃：时间和日志文件路径
 */
public class WinStatCrashEvent {

    private final long mCrashTime;
    private final String mLogFilePath;

    public WinStatCrashEvent(Context context, String logFilePath, long crashTime) {
        mLogFilePath = logFilePath;
        mCrashTime = crashTime;
    }

    public long getCrashTime() {
        return mCrashTime;
    }

    public String getLogFilePath() {
        return mLogFilePath;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(WinStatDBOperator.COL_START_TIME, mCrashTime);
        values.put(WinStatDBOperator.COL_CRASH_LOG_PATH, mLogFilePath);
        return values;
    }
}
