/*
 * Keeps order photos waiting for upload in a private SQLite table keyed by photo name, with every
 * field stored as text. Writers add or replace a row and delete it by name; readers get one
 * order's rows or all rows, sorted by photo time. The public methods are synchronized on the
 * manager, and failures are logged and reported as false or an empty list instead of being thrown.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Local table of order photos that still have to be uploaded.
 */
public class WinPhotoInfoDbManager {

    private static final String DB_NAME = "win_photo_info.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "photo_info";
    private static final String COL_NAME = "photo_name";
    private static final String COL_ORDER = "order_id";
    private static final String COL_POSITION = "photo_position";
    private static final String COL_TIME = "photo_time";
    private static final String COL_LAT = "latitude";
    private static final String COL_LON = "longitude";
    private static final String COL_URI = "photo_uri";

    /**
     * The database opens on the first read or write, and the table is created on that first open.
     */
    private final Helper mHelper;

    public WinPhotoInfoDbManager() {
        this(WinBase.getApplicationContext());
    }

    public WinPhotoInfoDbManager(Context context) {
        mHelper = new Helper(context);
    }

    /**
     * Stores the photo; a photo of the same name replaces the earlier one.
     */
    public synchronized boolean addPhotoInfo(WinPhotoInfoEntity entity) {
        // The name is the primary key, so a row without one is refused before the database is
        // touched.
        if (entity == null || entity.photoName == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COL_NAME, entity.photoName);
        values.put(COL_ORDER, entity.orderId);
        values.put(COL_POSITION, entity.photoPosition);
        values.put(COL_TIME, entity.photoTime);
        values.put(COL_LAT, entity.latitude);
        values.put(COL_LON, entity.longitude);
        values.put(COL_URI, entity.photoUri);
        try {
            // CONFLICT_REPLACE turns a second add with the same name into an overwrite;
            // insertWithOnConflict returns -1 on error.
            return mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    public synchronized List<WinPhotoInfoEntity> queryOrderPhoto(String orderId) {
        // A null order id is queried as the empty string, which matches rows stored with an empty
        // order id but not rows whose order id is NULL.
        return query(COL_ORDER + "=?", new String[]{orderId == null ? "" : orderId});
    }

    public synchronized List<WinPhotoInfoEntity> queryAll() {
        return query(null, null);
    }

    public synchronized boolean deletePhotoInfo(String photoName) {
        try {
            // True only when at least one row matched the name.
            return mHelper.getWritableDatabase().delete(TABLE, COL_NAME + "=?", new String[]{photoName}) > 0;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    private List<WinPhotoInfoEntity> query(String selection, String[] args) {
        List<WinPhotoInfoEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Ordering by the time column compares text, so rows come in time order only if times
            // are stored in a format that sorts that way.
            c = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, COL_TIME);
            while (c.moveToNext()) {
                WinPhotoInfoEntity e = new WinPhotoInfoEntity();
                e.photoName = c.getString(c.getColumnIndexOrThrow(COL_NAME));
                e.orderId = c.getString(c.getColumnIndexOrThrow(COL_ORDER));
                e.photoPosition = c.getString(c.getColumnIndexOrThrow(COL_POSITION));
                e.photoTime = c.getString(c.getColumnIndexOrThrow(COL_TIME));
                e.latitude = c.getString(c.getColumnIndexOrThrow(COL_LAT));
                e.longitude = c.getString(c.getColumnIndexOrThrow(COL_LON));
                e.photoUri = c.getString(c.getColumnIndexOrThrow(COL_URI));
                list.add(e);
            }
        } catch (Exception e) {
            // A failure partway through the read returns the rows read so far rather than none.
            WinLog.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_NAME + " TEXT PRIMARY KEY, " + COL_ORDER + " TEXT, "
                    + COL_POSITION + " TEXT, " + COL_TIME + " TEXT, " + COL_LAT + " TEXT, " + COL_LON + " TEXT, "
                    + COL_URI + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
