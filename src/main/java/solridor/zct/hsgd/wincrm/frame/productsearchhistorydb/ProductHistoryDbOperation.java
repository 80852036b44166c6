/*
 * Stores and reads a local SQLite history of search keywords, kept per dealer, through the
 * ProductSearchHistoryBase open helper. getsInstance gives a shared instance built on the
 * application context, although the constructor is also public. addHistory writes one row with
 * replace inside a transaction, so a row with the same data_id, the primary key, is overwritten
 * rather than duplicated. Both queries filter by dealer id and return the newest rows first by
 * updatetime, capped at 20 or at the caller's limit. deleteHistory removes every row of one dealer
 * and returns how many went.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

public class ProductHistoryDbOperation {

    private static final String TAG = ProductHistoryDbOperation.class.getSimpleName();
    /**
     * Open helper that every method asks for a database; it creates the table on first open.
     */
    private ProductSearchHistoryBase mDataBase;
    private static ProductHistoryDbOperation sInstance;
    private static final String DATA_ID = ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_ID;
    private static final String NAME = ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_NAME;
    private static final String UPDATETIME = ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_UPDATE;
    private static final String DEALER_ID = ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_DEALER_ID;

    public ProductHistoryDbOperation(Context context) {
        mDataBase = new ProductSearchHistoryBase(context);
    }

    /**
     * Built on the first call from the application context, so the shared instance does not hold
     * an Activity; later calls ignore their context argument.
     */
    public static ProductHistoryDbOperation getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProductHistoryDbOperation(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean addHistory(ProductHistoryEntity entity){
        // The name column is NOT NULL, so a null or empty keyword is rejected before the database
        // is opened.
        if(entity==null ||TextUtils.isEmpty(entity.getmName()))
            return false;

        SQLiteDatabase database = mDataBase.getWritableDatabase();

        try {
            database.beginTransaction();
            ContentValues contentValues=new ContentValues();
            contentValues.put(DATA_ID, entity.mDataId);
            contentValues.put(NAME,entity.mName);
            contentValues.put(UPDATETIME, entity.mUpdatetime);
            contentValues.put(DEALER_ID, entity.mDealerId);
            // replace is INSERT OR REPLACE: saving id "a" at time t1 and then again at t2 leaves a
            // single row for "a" with time t2.
            database.replace(ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME,null,contentValues);

            // Without this mark, endTransaction in the finally block rolls the write back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and the method then returns false.
            WinLog.e(e);
            return false;
        } finally {
            if (database != null) {
                // The finally block still runs after the return in the catch, so the transaction
                // is ended and the database closed on both paths.
                database.endTransaction();
                database.close();
            }
        }

        return true;
    }

    /**
     * Deletes all rows whose dealer_id equals the argument and returns the number of rows removed,
     * or 0 if there were none.
     */
    public long deleteHistory(String dealer){
        SQLiteDatabase database = mDataBase.getReadableDatabase();
        String table = ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME;
        String whereClause = DEALER_ID+"=?";
        String[] whereArgs = new String[]{dealer};
        return database.delete(table,whereClause,whereArgs);
    }

    public List<ProductHistoryEntity> queryHistory(String dealerId){
        List<ProductHistoryEntity> hist = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mDataBase.getReadableDatabase();
        // updatetime is TEXT, so the sort is a string comparison: newest-first holds only if the
        // stored times sort as text, because "9" sorts after "10". String.valueOf turns a null
        // dealerId into the text "null", which is then what is matched.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+ ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME+" where "+DEALER_ID+"=? order by "+UPDATETIME + " desc limit 0 ,20",new String[]{String.valueOf(dealerId)});

        if(cursor!=null){
            try {
                if(cursor.getCount()>0){
                    while (cursor.moveToNext()){

                        ProductHistoryEntity entity = new ProductHistoryEntity();
                        entity.setDataId(cursor.getString(cursor.getColumnIndex(DATA_ID)));
                        entity.setmName(cursor.getString(cursor.getColumnIndex(NAME)));
                        entity.setmUpdatetime(cursor.getString(cursor.getColumnIndex(UPDATETIME)));
                        entity.setmDealerId(cursor.getString(cursor.getColumnIndex(DEALER_ID)));
                        hist.add(entity);
                    }
                }
            } catch (Exception e) {
                // Rows read before the failure stay in the list, so a partial list can be
                // returned.
                WinLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return hist;
    }
    /**
     * Same as the query above, but the row cap comes from the caller; a limit of 5 yields "limit 0
     * ,5", and SQLite reads a negative limit as no cap.
     */
    public List<ProductHistoryEntity> queryHistory(String dealerId,int limt){
        List<ProductHistoryEntity> hist = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mDataBase.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+ ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME+" where "+DEALER_ID+"=? order by "+UPDATETIME + " desc limit 0 ," + limt ,new String[]{String.valueOf(dealerId)});

        if(cursor!=null){
            try {
                if(cursor.getCount()>0){
                    while (cursor.moveToNext()){

                        ProductHistoryEntity entity = new ProductHistoryEntity();
                        entity.setDataId(cursor.getString(cursor.getColumnIndex(DATA_ID)));
                        entity.setmName(cursor.getString(cursor.getColumnIndex(NAME)));
                        entity.setmUpdatetime(cursor.getString(cursor.getColumnIndex(UPDATETIME)));
                        entity.setmDealerId(cursor.getString(cursor.getColumnIndex(DEALER_ID)));
                        hist.add(entity);
                    }
                }
            } catch (Exception e) {
                WinLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return hist;
    }
}
