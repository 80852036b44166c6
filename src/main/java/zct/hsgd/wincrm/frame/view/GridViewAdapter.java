/*
 * Supplies grid cells for a list of brand filter entries, each showing the entry's name and styled
 * by its state. State "1" gets the blue-bordered background and color C219, and any other state
 * gets the gray background and C221. Cells are recycled, with a ViewHolder kept as the view tag.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.wincrm.frame.order.R;

class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<PopupBrandFilterSubListData> listData = new ArrayList<PopupBrandFilterSubListData>();

    private LayoutInflater mInflater;

    public GridViewAdapter(Context context) {
        super();
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list itself and triggers no refresh; the list must not be null, since
     * getCount calls size on it.
     */
    public void setData(List<PopupBrandFilterSubListData> data) {
        this.listData = data;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views bring their holder in the tag, so findViewById runs once per inflated
        // cell.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.win_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.grid_view);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PopupBrandFilterSubListData city = listData.get(position);
        holder.nameTextView.setText(city.getName());
        if ("1".equals(city.getState())) {
            holder.layout.setBackgroundResource(R.drawable.preorder_shape_bg_border_blue_solid_gray);
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.C219));
        } else {
            holder.layout.setBackgroundResource(R.drawable.preorder_shape_bg_border_gray_solid_gray);
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.C221));
        }
        // Both branches set a size because a recycled cell may still carry the other one. Names
        // longer than five characters get text_size_ms, and the rest get text_size_n.
        if(city.getName().length()>5){
            holder.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_ms));
        }else{
            holder.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_n));
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout layout;
        TextView nameTextView;
    }
}
