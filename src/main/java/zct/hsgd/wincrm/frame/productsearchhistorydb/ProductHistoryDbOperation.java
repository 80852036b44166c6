/*
 * Stores product search history in a local SQLite table and reads it back for one dealer at a
 * time. The helper ProductSearchHistoryBase creates the table. The operation class writes rows
 * with replace inside a transaction, deletes all rows of a dealer, and lists a dealer's rows
 * newest first by update time, mapping each cursor row onto a ProductHistoryEntity. One shared
 * instance is built lazily from the application context.
 */
package zct.hsgd.wincrm.frame.productsearchhistorydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class ProductHistoryDbOperation {
	private static final String TAG = ProductHistoryDbOperation.class
			.getSimpleName();
	private ProductSearchHistoryBase mDataBase = null;

	/**
	 * These column strings must stay equal to those in
	 * ProductSearchHistoryDbColumus.TbProductHistotyData, from which the table is created; if they
	 * differed, puts and getColumnIndex would miss their columns.
	 */
	private final static String DATA_ID = "data_id";
	private static final String NAME = "name";
	private static final String UPDATETIME = "updatetime";// 更新时间
	private static final String DEALER_ID = "dealer_id";// 经销商ID

	private static ProductHistoryDbOperation sInstance;

	public ProductHistoryDbOperation(Context context) {
		mDataBase = new ProductSearchHistoryBase(context);
	}

	/**
	 * Creates the shared instance with the application context on the first call and returns that
	 * same object on every later call.
	 */
	public static ProductHistoryDbOperation getsInstance() {
		if (sInstance == null)
			sInstance = new ProductHistoryDbOperation(
					WinBase.getApplicationContext());
		return sInstance;
	}

	/**
	 * Returns false for a null entity or an empty name, and when the write throws, which is
	 * logged.
	 */
	public boolean addHistory(ProductHistoryEntity entity) {
		if (entity == null || TextUtils.isEmpty(entity.getmName()))
			return false;

		SQLiteDatabase mDbInsert = mDataBase.getWritableDatabase();
		try {
			mDbInsert.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(DATA_ID, entity.mDataId);
			values.put(NAME, entity.mName);
			values.put(UPDATETIME, entity.mUpdatetime);
			values.put(DEALER_ID, entity.mDealerId);
			// replace removes any row with the same data_id primary key before inserting, so
			// adding an entry whose data id is already stored overwrites that row and refreshes
			// its update time instead of adding a duplicate.
			mDbInsert.replace(ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME,
					null, values);
			// Without this mark, endTransaction rolls the write back.
			mDbInsert.setTransactionSuccessful();
		} catch (Exception e) {
			WinLog.e(e);
			return false;
		} finally {
			if (mDbInsert != null) {
				// The database is closed after every write; the next call reopens it through the
				// helper.
				mDbInsert.endTransaction();
				mDbInsert.close();
			}
		}
		return true;
	}

	/**
	 * Removes every history row of the given dealer and returns how many rows were deleted, which
	 * is 0 when none matched.
	 */
	public long deleteHistory(String dealerId) {
		String where = DEALER_ID + "=?";
		SQLiteDatabase mDbUpdate = mDataBase.getReadableDatabase();
		return mDbUpdate.delete(
				ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME, where,
				new String[] { dealerId });
	}

	/**
	 * Returns at most 20 rows of the dealer, newest first; updatetime is a TEXT column, so rows
	 * are ordered by string comparison. An empty list comes back when nothing matches or when
	 * reading fails, and the failure is logged.
	 */
	public List<ProductHistoryEntity> queryHistory(String dealerId) {
		List<ProductHistoryEntity> list = new ArrayList<ProductHistoryEntity>();
		SQLiteDatabase db = mDataBase.getReadableDatabase();
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("select * from ")
				.append(ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME)
				.append(" where")
				.append(" " + DEALER_ID + "=?")
				.append(" order by " + UPDATETIME + " desc")
				.append(" limit 0 " + " ,20");
		Cursor c = db.rawQuery(sBuffer.toString(), new String[] { String.valueOf(dealerId) });
		if (c != null) {
			try {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						ProductHistoryEntity entity = new ProductHistoryEntity();
						entity.mDataId = c.getString(c
								.getColumnIndex(DATA_ID));
						entity.mName = c.getString(c.getColumnIndex(NAME));
						entity.mUpdatetime = c
								.getString(c.getColumnIndex(UPDATETIME));
						entity.mDealerId = c
								.getString(c.getColumnIndex(DEALER_ID));
						list.add(entity);
					}
				}
			} catch (Exception e) {
				WinLog.e(e);
			} finally {
				// Closed in finally so the cursor is released even when a column read throws.
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * Same query as queryHistory(String) but with the row cap supplied by the caller; a limit of 5
	 * produces limit 0 ,5.
	 */
	public List<ProductHistoryEntity> queryHistory(String dealerId,int limit) {
		List<ProductHistoryEntity> list = new ArrayList<ProductHistoryEntity>();
		SQLiteDatabase db = mDataBase.getReadableDatabase();
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("select * from ")
				.append(ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME)
				.append(" where")
				.append(" " + DEALER_ID + "=?")
				.append(" order by " + UPDATETIME + " desc")
				.append(" limit 0 " + " ," + limit);
		Cursor c = db.rawQuery(sBuffer.toString(), new String[] { String.valueOf(dealerId) });
		if (c != null) {
			try {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						ProductHistoryEntity entity = new ProductHistoryEntity();
						entity.mDataId = c.getString(c
								.getColumnIndex(DATA_ID));
						entity.mName = c.getString(c.getColumnIndex(NAME));
						entity.mUpdatetime = c
								.getString(c.getColumnIndex(UPDATETIME));
						entity.mDealerId = c
								.getString(c.getColumnIndex(DEALER_ID));
						list.add(entity);
					}
				}
			} catch (Exception e) {
				WinLog.e(e);
			} finally {
				c.close();
			}
		}
		return list;
	}
}
