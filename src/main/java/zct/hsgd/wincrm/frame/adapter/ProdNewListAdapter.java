/*
 * Shows a ProductItem list in a list adapter where each row is a single PreProductInfoView.
 * getView inflates a row only when there is no view to recycle, and attaches the update listener
 * at that time. On every call it hands the item, plus the dealer, saler and task ids, to the
 * view's fillData.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.view.PreProductInfoView;

/**
 * 新品上市列表适配器
 */

public class ProdNewListAdapter extends CommAdapter<ProductItem> {
    private LayoutInflater mInflater;
    private PreProductInfoView.IUpdateListener mListener;

    private String mDealerId;
    private String mSalerId;
    private String mTaskId;

    public ProdNewListAdapter(Activity activity, String dealerId, String salerId,
                              List<ProductItem> prods, PreProductInfoView.IUpdateListener listener, String taskId) {
        super(prods);
        mListener = listener;
        mDealerId = dealerId;
        mSalerId = salerId;
        mTaskId = taskId;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this yields the
        // activity's LayoutInflater.
        mInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    /**
     * Inflated with a null parent, so the root's layout_ attributes are not resolved against the
     * list.
     */
    protected View getConvertView() {
        return mInflater.inflate(R.layout.preorder_item_new_products_list, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getConvertView();
            holder = new ViewHolder();
            holder.mRetailSalerProductInfoView = (PreProductInfoView) convertView.findViewById(R.id.retailSalerProductInfoView);
            // The listener is set only when the row is created, and recycled rows keep it. The
            // adapter's listener is assigned once in the constructor, so every row shares the same
            // one.
            holder.mRetailSalerProductInfoView.lsetUpdatePriceListener(mListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fillData(mObjects.get(position));
        return convertView;
    }

    private class ViewHolder {
        public PreProductInfoView mRetailSalerProductInfoView;

        public void fillData(ProductItem wareProduct) {
            mRetailSalerProductInfoView.fillData(wareProduct, mDealerId, mSalerId, mTaskId);
        }
    }

}
