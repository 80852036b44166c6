/*
 * Callbacks that an editable product row raises with its product.
 */
package zct.hsgd.hxdorder.adapter;

import zct.hsgd.component.protocol.p7xx.model.Product731;

public interface IEditableProductListener {
    void onShowCountDialog(Product731 product731);

    void onShowPriceDialog(Product731 product731);

    void onChanged(Product731 product731);
}
