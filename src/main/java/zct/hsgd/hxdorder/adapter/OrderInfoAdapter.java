/*
 * A read-only order product list that declares two row layouts. The order source is pushed into
 * every holder before it binds.
 */
package zct.hsgd.hxdorder.adapter;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.adapter.holder.DefaultProductHolder;
import zct.hsgd.hxdorder.adapter.holder.GiftProductHolder;
import zct.hsgd.hxdorder.adapter.holder.OrderInfoProductHolder;

public class OrderInfoAdapter extends BaseListAdapter<Product731, OrderInfoProductHolder> {
    private final static int ITEM_TYPE_COUNT = 2;
    private final static int VALUE_PROD = 0;
    private final static int VALUE_PROD_GIFT = 1;
    private String           mOrderSource;

    public void setOrderSource(String orderSource) {
        mOrderSource = orderSource;
    }

    @Override
    public void beforeHolderSetView(OrderInfoProductHolder viewHolder, Product731 item, int position) {
        // Set on each bind, so a recycled holder picks up the current order source.
        viewHolder.setOrderSource(mOrderSource);
    }

    @Override
    public OrderInfoProductHolder onCreateViewHolder(int position) {
        // Type 1 yields a GiftProductHolder. Type 0 and any other value yield a
        // DefaultProductHolder.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case VALUE_PROD:
                return new DefaultProductHolder();
            case VALUE_PROD_GIFT:
                return new GiftProductHolder();
            default:
                return new DefaultProductHolder();
        }
    }

    @Override
    public int getTypeCount() {
        // Must cover both VALUE_PROD and VALUE_PROD_GIFT; getItemType results have to stay below
        // this count.
        return ITEM_TYPE_COUNT;
    }
}
