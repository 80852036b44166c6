/*
 * Listener for brand switches and for a product successfully added to the cart.
 */
package zct.hsgd.wincrm.frame.impl;

import zct.hsgd.component.protocol.p7xx.model.M755Response;

public interface IWareListener {

	void brandSwitch(M755Response.BrandList brandList);

	void addProdToCartSuccess();

}
