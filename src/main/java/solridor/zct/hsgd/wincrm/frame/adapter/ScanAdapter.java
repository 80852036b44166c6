/*
 * Shows a ranking list of Data399Item rows, with param1 in the left column and param2, prefixed by
 * a money string, in the right. getView reuses a recycled row by reading the ViewHolder from its
 * view tag, or inflates the row layout and stores a new holder there, so the tag set on creation
 * is what later reuse depends on. fillData then writes the texts for the item at that position in
 * the inherited mObjects list.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

public class ScanAdapter extends CommAdapter<Data399Item> {

    private Context mContext;
    private LayoutInflater mInflater;

    public ScanAdapter(Context context, List list) {
        super(list);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.saler_item_scan_rank, null);
            viewHolder.leftItem_tv = (TextView) convertView.findViewById(R.id.leftItem_tv);
            viewHolder.rightItem_tv = (TextView) convertView.findViewById(R.id.rightItem_tv);
            convertView.setTag(viewHolder);
        }
        viewHolder.fillData(mObjects.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView leftItem_tv;
        private TextView rightItem_tv;

        private void fillData(Data399Item item) {
            String name = item.param1;
            // When param1 passes the phone-number check, only its first three and last four
            // characters stay visible, with a string resource between them; for an 11-character
            // value, characters 0–2 and 7–10 are kept.
            if (UtilsUserAccountMatcher.isPhoneNum(name)) {
                name = name.substring(0, 3)
                        + mContext.getString(R.string.scan_rank_phone_secret)
                        + name.substring(name.length() - 4, name.length());
                leftItem_tv.setText(name);
            } else {
                leftItem_tv.setText(name);
            }
            rightItem_tv.setText(mContext.getString(R.string.money) + item.param2);
        }
    }
}
