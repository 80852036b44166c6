/*
 * Same order-info product row as the parent, with the gift layout.
 */
package zct.hsgd.hxdorder.adapter.holder;

import zct.hsgd.hxdorder.R;

public class GiftProductHolder extends OrderInfoProductHolder {

	@Override
	public int getLayoutId() {
		return R.layout.order_item_prod_gift_ware;
	}
}
