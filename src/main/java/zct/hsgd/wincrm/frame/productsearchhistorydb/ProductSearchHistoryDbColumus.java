/*
 * Table and column names for the product search history table, used by the helper's CREATE
 * statement; ProductHistoryDbOperation repeats the column strings, and they must match.
 */
package zct.hsgd.wincrm.frame.productsearchhistorydb;

import zct.hsgd.winbase.db.BaseDBColumns;

public class ProductSearchHistoryDbColumus {

	public static class TbProductHistotyData implements BaseDBColumns {

		public static final String TB_NAME = "CRM_PRODUCT_SEARCH_HISTORY";
		public static final String DATA_ID = "data_id";
		public static final String DATA_NAME = "name";
		public static final String DATA_UPDATE = "updatetime";
		public static final String DATA_DEALER_ID = "dealer_id";
	}
}
