/*
 * Shows the same product rows as its base adapter and adds only a visible purchase-quantity field,
 * filled from each item's getQuantity.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;

public class MyConstantAdapter extends ProdListBaseAdapter<ProductItem> {
    public MyConstantAdapter(Activity context, List<ProductItem> list) {
        super(context, list);
    }

    @Override
    protected void updateFillData(final ViewHolder holder, ProductItem item) {
        holder.prod_buy_num.setVisibility(View.VISIBLE);
        holder.prod_buy_num.setText(item.getQuantity());
    }
}
