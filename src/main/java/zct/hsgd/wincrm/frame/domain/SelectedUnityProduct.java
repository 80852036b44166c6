/*
 * A public-field holder for a product picked in a cart: cart, owner, brand and product ids, the
 * ProductUnity item and a count.
 */
package zct.hsgd.wincrm.frame.domain;

import zct.hsgd.component.protocol.p7xx.model.ProductUnity;

public class SelectedUnityProduct {
	public String cartId;
	public String ownerId;
	public ProductUnity item;
	public String brandId;
	public String prodId;
	public int count;
}
