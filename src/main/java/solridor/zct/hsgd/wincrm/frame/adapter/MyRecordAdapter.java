/*
 * Lists scan records in a ListView, one Data399Item per row, using param3 as the left text, param2
 * after a money label and param1 as an optional extra line. getView reuses the row and its tagged
 * ViewHolder, then delegates filling to ViewHolder.fillData.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.datasrc.entity.Data399Item;

/**
 * @description 二维码记录适配
 */
public class MyRecordAdapter extends CommAdapter<Data399Item> {
    private Context mContext;
    private LayoutInflater mInflater;

    public MyRecordAdapter(Context context, List<Data399Item> objects) {
        super(objects);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is created on every call but is replaced by the tagged one when a view is
        // recycled.
        ViewHolder holder = new ViewHolder();
        View view = convertView;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.saler_item_scan_record, null);
            holder.leftItem_tv = (TextView) view.findViewById(R.id.leftItem_tv);//产品名称
            holder.rightItem_tv1 = (TextView) view.findViewById(R.id.rightItem_tv1);//价钱
            holder.rightItem_tv2 = (TextView) view.findViewById(R.id.rightItem_tv2);//福利金
            view.setTag(holder);
        }
        Data399Item item = mObjects.get(position);
        holder.fillData(item);

        return view;
    }

    class ViewHolder {
        private TextView leftItem_tv;
        private TextView rightItem_tv1;
        private TextView rightItem_tv2;

        public void fillData(final Data399Item data399Item) {
            leftItem_tv.setText(data399Item.param3);
            // The money string resource is prefixed directly to param2 without a separator.
            rightItem_tv1.setText(mContext.getString(R.string.money) + data399Item.param2);
            // param1 is shown only when non-empty and hidden otherwise, so a recycled row drops
            // the previous item's value.
            if(!TextUtils.isEmpty(data399Item.param1)){
                rightItem_tv2.setText(data399Item.param1);
                rightItem_tv2.setVisibility(View.VISIBLE);
            }else{
                rightItem_tv2.setVisibility(View.GONE);
            }
        }
    }
}
