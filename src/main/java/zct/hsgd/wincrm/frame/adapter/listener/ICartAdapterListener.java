/*
 * Callbacks from a cart list to its host: refresh the cart or price, delete a product, show
 * details, toggle a check.
 */
package zct.hsgd.wincrm.frame.adapter.listener;

import zct.hsgd.component.protocol.datamodle.ProdInfo;

public interface ICartAdapterListener {
	
	void updateShoppingCart();
	
	void updatePrice();
	
	void onLongClickToDelProd(ProdInfo prodInfo);
	
	void showDetail(ProdInfo prodInfo);
	
	void checkChange(ProdInfo prodInfo, boolean isCheck);
}
