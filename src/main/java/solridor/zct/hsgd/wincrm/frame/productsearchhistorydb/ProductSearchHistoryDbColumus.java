/*
 * Holds the table and column names used both by the CREATE statement and by the queries. A renamed
 * column changes new installs only, because onUpgrade does not migrate existing databases.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import zct.hsgd.winbase.db.BaseDBColumns;

public class ProductSearchHistoryDbColumus {
    public static class TbProductHistotyData implements BaseDBColumns {
        public static final String TB_NAME = "CRM_PRODUCT_SEARCH_HISTORY";
        public static final String DATA_ID = "data_id";
        public static final String DATA_NAME = "name";  //搜索关键词
        public static final String DATA_DEALER_ID = "dealer_id";
        public static final String DATA_UPDATE = "updatetime";  //最新搜索时间
    }
}
