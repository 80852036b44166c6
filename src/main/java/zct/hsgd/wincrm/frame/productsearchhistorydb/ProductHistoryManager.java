/*
 * Lazily created singleton that forwards search history calls to the shared
 * ProductHistoryDbOperation.
 */
package zct.hsgd.wincrm.frame.productsearchhistorydb;

import java.util.List;

public class ProductHistoryManager {

	public static ProductHistoryManager instance;
	private ProductHistoryDbOperation mHistoryDBOperation;

	public static ProductHistoryManager getInstance() {
		if (instance == null) {
			instance = new ProductHistoryManager();
		}
		return instance;
	}

	/**
	 * Must run before any other method; until then the operation reference is null, and any
	 * forwarding call would throw a NullPointerException.
	 */
	public void init() {
		mHistoryDBOperation = ProductHistoryDbOperation.getsInstance();
	}

	public boolean addHistory(ProductHistoryEntity entity) {
		return mHistoryDBOperation.addHistory(entity);
	}

	public long deleteHistory(String dealerId) {
		return mHistoryDBOperation.deleteHistory(dealerId);
	}

	/**
	 * Returns up to 20 entries, newest first.
	 */
	public List<ProductHistoryEntity> searchHistory(String dealerId) {
		return mHistoryDBOperation.queryHistory(dealerId);
	}
	
	public List<ProductHistoryEntity> searchHistory(String dealerId,int limit) {
		return mHistoryDBOperation.queryHistory(dealerId,limit);
	}
}
