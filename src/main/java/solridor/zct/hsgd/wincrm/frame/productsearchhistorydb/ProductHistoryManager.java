/*
 * Facade that forwards history calls to the shared ProductHistoryDbOperation. init must run before
 * any other method, because mHistoryDBOperation stays null until then and the calls would throw.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import android.content.Context;

import java.util.List;

public class ProductHistoryManager {
    public static ProductHistoryManager instance;
    private Context mContext;
    private ProductHistoryDbOperation mHistoryDBOperation;

    public static ProductHistoryManager getInstance() {
        if (instance == null) {
            instance = new ProductHistoryManager();
        }
        return instance;
    }

    /**
     * Calling init again stores the new context but gets back the same database operation object,
     * which was built on the first context.
     */
    public void init(Context context) {
        mContext = context;
        mHistoryDBOperation = ProductHistoryDbOperation.getsInstance(context);
    }

    public boolean addHistory(ProductHistoryEntity entity) {
        return mHistoryDBOperation.addHistory(entity);
    }

    public long deleteHistory(String dealer) {
        return mHistoryDBOperation.deleteHistory(dealer);
    }

    public List<ProductHistoryEntity> searchHistory(String dealerId) {
        return mHistoryDBOperation.queryHistory(dealerId);
    }

    public List<ProductHistoryEntity> searchHistory(String dealerId,int limt) {
        return mHistoryDBOperation.queryHistory(dealerId,limt);
    }
}
