/*
 * Callbacks from a recommended-products list to its host, each reporting one kind of user tap.
 */
package zct.hsgd.wincrm.frame.adapter.listener;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;

public interface RecommendAdapterListener {
	// 整个商品区域点击
	void editChange(ProductItem product, int position);

	// CheckBox被点击
	void checkChange(boolean isChecked);
	
	// 按钮被点击
	void btnChange(ProductItem product, int position);

}
