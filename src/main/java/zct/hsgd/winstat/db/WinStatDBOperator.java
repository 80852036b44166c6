package zct.hsgd.winstat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winstat.event.WinStatCrashEvent;
import zct.hsgd.winstat.event.WinStatEvent;

/**
 * 统计库：待上传的统计事件和崩溃记录
 */
public class WinStatDBOperator extends SQLiteOpenHelper {

    private static final String DB_NAME = "winstat.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_EVENT = "stat_event";
    public static final String TABLE_CRASH = "stat_crash";

    public static final String COL_ID = "_id";
    public static final String COL_OBJ_ID = "stat_obj_id";
    public static final String COL_EVENT_TYPE = "stat_event_type";
    public static final String COL_START_TIME = "stat_event_start_time";
    public static final String COL_END_TIME = "stat_event_end_time";
    public static final String COL_DESCRIPTION = "stat_description";
    public static final String COL_EXTRAS = "stat_extras";
    public static final String COL_TC = "stat_tc";
    public static final String COL_PTC = "stat_ptc";
    public static final String COL_USER_ID = "stat_user_id";
    public static final String COL_LAT = "stat_lat";
    public static final String COL_LOT = "stat_lot";
    public static final String COL_LOC_DES = "stat_loc_des";
    public static final String COL_CRASH_LOG_PATH = "crash_log_path";

    private static WinStatDBOperator sInstance;

    private WinStatDBOperator(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * context 为 null 时只返回已有实例（可能为 null）
     */
    public static synchronized WinStatDBOperator getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new WinStatDBOperator(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENT + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_OBJ_ID + " TEXT, " + COL_EVENT_TYPE + " INTEGER, " + COL_START_TIME + " INTEGER, "
                + COL_END_TIME + " INTEGER, " + COL_DESCRIPTION + " TEXT, " + COL_EXTRAS + " TEXT, "
                + COL_TC + " TEXT, " + COL_PTC + " TEXT, " + COL_USER_ID + " TEXT, " + COL_LAT + " TEXT, "
                + COL_LOT + " TEXT, " + COL_LOC_DES + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CRASH + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_START_TIME + " INTEGER, " + COL_CRASH_LOG_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CRASH);
        onCreate(db);
    }

    public synchronized void addStatEvent(WinStatEvent event) {
        try {
            getWritableDatabase().insert(TABLE_EVENT, null, event.toContentValues());
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 最早的 limit 条事件
     */
    public synchronized Cursor getStatEvents(int limit) {
        try {
            return getReadableDatabase().query(TABLE_EVENT, null, null, null, null, null,
                    COL_ID + " ASC", String.valueOf(limit));
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    public synchronized void deleteStatEvents(List<WinStatEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (WinStatEvent event : events) {
                db.delete(TABLE_EVENT, COL_ID + "=?", new String[]{String.valueOf(event.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void addCrashEvent(WinStatCrashEvent event) {
        try {
            getWritableDatabase().insert(TABLE_CRASH, null, event.toContentValues());
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public synchronized Cursor getAllCrashEvents() {
        try {
            return getReadableDatabase().query(TABLE_CRASH, null, null, null, null, null, COL_ID + " ASC");
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * 给指定时间的崩溃记录补上日志文件路径
     */
    public synchronized void updateErrorEventWithLogFile(long time, String logPath) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(COL_CRASH_LOG_PATH, logPath);
        getWritableDatabase().update(TABLE_CRASH, values, COL_START_TIME + "=?", new String[]{String.valueOf(time)});
    }
}
