/*
 * Adapts a list of strings to a ListView, inflating one layout per row and setting the row's
 * single TextView to that string.
 */
package zct.hsgd.component.manager.ordermanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.R;

/**
 * The lines of an order's detail, one text row each.
 */
public class DetailInfoListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<String> mList;

    public DetailInfoListAdapter(LayoutInflater inflater, List<String> list) {
        mInflater = inflater;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is not copied, so changes the caller makes show up after notifyDataSetChanged.
        mList = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows share one layout, so any recycled convertView can be reused as is; only its
        // text is replaced.
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.component_item_order_info_line, parent, false);
        ((TextView) view.findViewById(R.id.component_order_info_line)).setText(getItem(position));
        return view;
    }
}
