/*
 * Order-info product row bound by OrderInfoProductHolder, using the default ware layout.
 */
package zct.hsgd.hxdorder.adapter.holder;

import zct.hsgd.hxdorder.R;

public class DefaultProductHolder extends OrderInfoProductHolder {

	@Override
	public int getLayoutId() {
		return R.layout.order_item_prod_order_info_ware;
	}

}
