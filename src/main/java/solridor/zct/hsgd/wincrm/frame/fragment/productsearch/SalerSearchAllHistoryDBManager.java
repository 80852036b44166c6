/*
 * Stores and reads search history as ProductSearchEntity rows through DbUtil, and callers share
 * one lazily created instance. addHistory writes one row per call, stamped with the current time
 * and the logged-in user's id. queryStringHistory returns the most recent keys first, and
 * deleteAllHistory removes every row.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.domain.ProductSearchEntity;
import solridor.zct.hsgd.wincrm.frame.utils.DbUtil;

import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.winlog.WinLog;

public class SalerSearchAllHistoryDBManager {

    private DbUtil<ProductSearchEntity> mDb;
    private static SalerSearchAllHistoryDBManager mInstance;

    private SalerSearchAllHistoryDBManager() {
        mDb = new DbUtil<ProductSearchEntity>();
    }

    /**
     * Created on the first call and reused after that.
     */
    public static SalerSearchAllHistoryDBManager getInstance() {
        if (mInstance == null) {
            mInstance = new SalerSearchAllHistoryDBManager();
        }
        return mInstance;
    }

    /**
     * Saves a row only when a user is logged in and the key is non-empty, and returns false
     * otherwise. The parameter holds the search key stored in searchKey.
     */
    public boolean addHistory(String userName) {
        if (WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo() == null) {
            WinLog.el();
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        ProductSearchEntity entity = new ProductSearchEntity();
        entity.searchKey = userName;
        entity.searchTime = UtilsDate.getNow();
        entity.searchUserId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
        mDb.save(entity);
        return true;
    }


    /**
     * Deletes all ProductSearchEntity rows with no condition; the return value is always 0.
     */
    public long deleteAllHistory() {
        ProductSearchEntity entity = new ProductSearchEntity();
        mDb.deleteAll(entity, null);
        return 0;
    }


    /**
     * Returns the searchKey values of at most limit rows, newest searchTime first; the column name
     * is passed through db.encrypt before it is used in the ORDER BY. For a limit of 10 the clause
     * is " 0 ,10", meaning offset 0 and ten rows. A null query result gives an empty list.
     */
    public List<String> queryStringHistory(int limit) {
        List<String> userNames = new ArrayList<String>();
        ProductSearchEntity entity = new ProductSearchEntity();
        IWinDB db = WinDbHelper.getWinDB();
        List<ProductSearchEntity> list = mDb.query(entity, new SelectBuilderHelper.Builder().setOrderBy(db.encrypt("searchTime") + " desc ")
                .setLimit(" 0 ," + limit).build());
        if (list != null) {
            for (ProductSearchEntity entity2 : list) {
                userNames.add(entity2.searchKey);
            }
        }
        return userNames;
    }
}
