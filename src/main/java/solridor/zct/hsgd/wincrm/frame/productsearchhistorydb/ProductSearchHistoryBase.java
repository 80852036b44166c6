/*
 * Creates the local search-history database and its single table, at version 1. onCreate runs only
 * when the database file does not yet exist, building the table from the column names in
 * ProductSearchHistoryDbColumus. onUpgrade is empty, so raising DB_VERSION changes nothing in an
 * existing schema.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductSearchHistoryBase extends SQLiteOpenHelper {

    public static final String DB_NAME = "winProdctHistory_db";
    public static final int DB_VERSION  = 1;

    public ProductSearchHistoryBase(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces CREATE TABLE IF NOT EXISTS CRM_PRODUCT_SEARCH_HISTORY ( data_id TEXT PRIMARY
        // KEY NOT NULL , name TEXT NOT NULL , dealer_id TEXT , updatetime TEXT ).
        db.execSQL(cat(
                "CREATE TABLE IF NOT EXISTS ", ProductSearchHistoryDbColumus.TbProductHistotyData.TB_NAME," ( ",
                ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_ID, " TEXT PRIMARY KEY NOT NULL , ",
                ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_NAME, " TEXT NOT NULL , ",
                ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_DEALER_ID, " TEXT , ",
                ProductSearchHistoryDbColumus.TbProductHistotyData.DATA_UPDATE, " TEXT )"
        )
        );
    }

    String cat(String... str){
        // The starting capacity is eight chars per piece, so the 11 pieces above reserve 88 chars,
        // and the builder grows as needed.
        StringBuilder sb = new StringBuilder(str.length << 3);
        for(String piece:str){
            sb.append(piece);
        }
        return sb.toString();
    }

    /**
     * With no body, a version bump only records the new number; the existing table and its rows
     * are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
