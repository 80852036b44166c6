/*
 * Keeps favourite tree codes in the favourite table of the resource-tree database, reached through
 * TreeCodeRecord.getDb.
 */
package zct.hsgd.component.resmgr.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Favourite tree codes (the "collect" action of a web resource page).
 */
public class TreeCodeFavoriteRecord {

    public boolean isExist(String treeCode) {
        if (treeCode == null) {
            return false;
        }
        Cursor c = TreeCodeRecord.getDb().query(TreeCodeRecord.FAVORITE_TABLE, new String[]{TreeCodeRecord.TREECODE},
                TreeCodeRecord.TREECODE + "=?", new String[]{treeCode}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * The tree code is the primary key, so adding one that is already stored fails the insert and
     * returns false, as a null code does.
     */
    public boolean addToTable(String treeCode) {
        if (treeCode == null) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put(TreeCodeRecord.TREECODE, treeCode);
        return TreeCodeRecord.getDb().insert(TreeCodeRecord.FAVORITE_TABLE, null, v) != -1;
    }
}
