/*
 * Lists SKU rows by binding the code, name, quantity and picking values of each SkuBean to four
 * text views. setData swaps the backing list and redraws. setIsSell chooses between a sell layout
 * and a receiving layout. Item ids are simply positions.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

public class SkuListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before setData. setData keeps the caller's list object
     * itself, so later edits to that list show after the next notifyDataSetChanged.
     */
    private List<SkuBean> listData = new ArrayList<>();
    private final LayoutInflater mInflater;
    private boolean mIsSell;

    public SkuListAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<SkuBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public List<SkuBean> getData() {
        return listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listData.get(position);
    }

    /**
     * Does not redraw. The flag is read only when a row view is first inflated, so rows already
     * created keep their layout. Set it before data is shown.
     */
    public void setIsSell(boolean isSell) {
        mIsSell = isSell;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null) {
            // Both layouts need the four view ids looked up below, since findViewById returns null
            // for an id that is not there.
            if (mIsSell) {
                convertView = mInflater.inflate(R.layout.saler_item_prod_sell, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.saler_item_prod_receiving, parent, false);
            }
            holder = new ViewHolder();
            holder.skuTextView = (TextView) convertView.findViewById(R.id.sku_textview);
            holder.productTextView = (TextView) convertView.findViewById(R.id.product_textview);
            holder.numTextView = (TextView) convertView.findViewById(R.id.quantity_textview);
            holder.pickingTextView = (TextView) convertView.findViewById(R.id.picking_textview);

            // The holder is stored as the view's tag, so a recycled view skips the four lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        SkuBean self = listData.get(position);


        holder.skuTextView.setText(self.getSkuCode());
        holder.productTextView.setText(self.getSkuName());
        holder.numTextView.setText(self.getSkuQuantity());
        holder.pickingTextView.setText(self.getSkuNums());


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView skuTextView;
        TextView productTextView;
        TextView numTextView;
        TextView pickingTextView;
    }


}
