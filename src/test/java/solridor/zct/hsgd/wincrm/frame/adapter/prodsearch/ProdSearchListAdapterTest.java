/*
 * Robolectric test of row reuse in ProdSearchListAdapter. One view holder is bound first to a
 * product with stock status "-1", then to one with "0". After the second bind the cart button must
 * be visible and enabled and the collect button gone, so nothing set by the first bind may remain.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;

/**
 * Product search rows: a row that showed an out-of-stock product (status -1) and is reused for
 * one with status 0 offers the cart again, not the collect button.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdSearchListAdapterTest {

    @Test
    public void reusedRowOffersTheCartForAProductInStock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProdSearchListAdapter adapter = new ProdSearchListAdapter(activity,
                Arrays.asList(product("-1"), product("0")));
        // A bare FrameLayout as parent and view type 0. Binding the same holder at positions 0 and
        // 1 imitates a RecyclerView recycling the row.
        ProdSearchListAdapter.ProdSearchItemVH row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        View cart = row.itemView.findViewById(R.id.prod_cart);
        assertTrue(cart.getVisibility() == View.VISIBLE && cart.isEnabled());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.prod_collect).getVisibility());
    }

    /**
     * Only name and stock status are set, and the name is the same for every product, so the stock
     * status is the only difference between the two binds.
     */
    private static WinProdInfoEntity product(String stockStatus) {
        WinProdInfoEntity product = new WinProdInfoEntity();
        product.setProdName("示例矿泉水 550ml");
        product.setStockStatus(stockStatus);
        return product;
    }
}
