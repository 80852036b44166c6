/*
 * Product list adapter that hands all row building to ProdListBaseAdapter. It exposes setCallback
 * through WinRetailHelper.IProductAdapter.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;

import java.util.List;

import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.winif.IMallCallback;

public class ProdAdapter extends ProdListBaseAdapter<ProductItem> implements WinRetailHelper.IProductAdapter {

    public ProdAdapter(Activity mActivity,List<ProductItem> prod) {
        super(mActivity,prod);
    }

    /**
     * Left empty, so rows get no data beyond what ProdListBaseAdapter fills.
     */
    @Override
    protected void updateFillData(ViewHolder holder, ProductItem data) {

    }

    @Override
    public void setCallback(IMallCallback callback) {
        super.setCallback(callback);
    }
}
