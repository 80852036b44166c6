/*
 * An order product list whose rows are edit holders. Each holder receives the one listener given
 * to the constructor, so count, price and change events from any row reach the same object.
 */
package zct.hsgd.hxdorder.adapter;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.adapter.holder.EditOrderProductHolder;

public class EditableOrderInfoAdapter extends BaseListAdapter<Product731, EditOrderProductHolder> {

    private IEditableProductListener mEditableProductListener;

    public EditableOrderInfoAdapter(IEditableProductListener editableProductListener) {
        mEditableProductListener = editableProductListener;
    }

    @Override
    public EditOrderProductHolder onCreateViewHolder(int position) {
        return new EditOrderProductHolder(mEditableProductListener);
    }
}
