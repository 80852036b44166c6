/*
 * Splits a store's distribution text once, in the constructor, into trimmed non-blank lines and
 * shows each line as one row. The list is fixed after construction, so getCount, getItem and
 * getView all read the same lines.
 */
package zct.hsgd.component.poi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.datamodle.M883RecordsDistribution;

/**
 * The distribution records of a store (protocol 883), one row per line of their content.
 */
public class DistributionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Filled only by the constructor and never changed afterwards, so positions stay valid for the
     * life of the adapter.
     */
    private final List<String> mLines = new ArrayList<String>();

    public DistributionAdapter(Context context, M883RecordsDistribution distribution) {
        mInflater = LayoutInflater.from(context);
        // A null record or empty content leaves the list empty, so the adapter shows zero rows.
        if (distribution != null && !TextUtils.isEmpty(distribution.content)) {
            // Splits on a newline, an ASCII semicolon or a full-width semicolon; for example "a;
            // b\n\nc" gives "a", " b", "", "c", and the trim and blank check keep "a", "b", "c".
            for (String line : distribution.content.split("[\\n;；]")) {
                if (!TextUtils.isEmpty(line.trim())) {
                    mLines.add(line.trim());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mLines.size();
    }

    @Override
    public String getItem(int position) {
        return mLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new row only when none is.
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.component_item_order_info_line, parent, false);
        ((TextView) view.findViewById(R.id.component_order_info_line)).setText(getItem(position));
        return view;
    }
}
