/*
 * SQLiteOpenHelper for the product search history database; when the database is first created, it
 * builds the CREATE statement for its single table from the shared column constants.
 */
package zct.hsgd.wincrm.frame.productsearchhistorydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductSearchHistoryBase extends SQLiteOpenHelper {
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "winProdctHistory_db";
	/**
	 * Joins the parts in order and presizes the builder at eight characters per part; the 11 parts
	 * in onCreate give a starting capacity of 88.
	 */
	String cat(String... parts) {
		StringBuilder sb = new StringBuilder(parts.length << 3);
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}


	public ProductSearchHistoryBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// data_id is the primary key, which lets replace in ProductHistoryDbOperation overwrite an
		// existing entry; name may not be null.
		String result = cat("CREATE TABLE IF NOT EXISTS ",
				ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME, " ( ",
				ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_ID, " TEXT PRIMARY KEY NOT NULL , ",
				ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_NAME, " TEXT NOT NULL , ",
				ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_DEALER_ID, " TEXT , ",
				ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_UPDATE, " TEXT )");
		db.execSQL(result);
	}

	/**
	 * Does nothing, so raising DB_VERSION leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
