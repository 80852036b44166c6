/*
 * Adapts a list of 399 items to a grid whose cells show each item's param1 as the title and its
 * url as the picture. The list passed in is kept as given; setDataSource swaps it and redraws. A
 * null list in either place becomes an empty one.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;

/**
 * Grid of resource items (hot products): each cell shows the item's picture and title.
 */
public class ProAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<Data399Item> mItems;

    public ProAdapter(Activity activity, List<Data399Item> items) {
        mInflater = LayoutInflater.from(activity);
        mItems = items != null ? items : new ArrayList<Data399Item>();
    }

    public void setDataSource(List<Data399Item> items) {
        mItems = items != null ? items : new ArrayList<Data399Item>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Data399Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused. Their views are looked up again on every call because no
        // holder is kept.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.crm_item_pro_grid, parent, false);
        }
        Data399Item item = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.pro_grid_img);
        TextView title = (TextView) convertView.findViewById(R.id.pro_grid_title);
        // A null param1 becomes an empty title, and setText runs on every bind, so a recycled cell
        // never keeps its previous text.
        title.setText(item.param1 == null ? "" : item.param1);
        // The picture is requested on every bind, so a recycled cell's image view always gets the
        // new item's url.
        ImageManager.getInstance().displayImage(item.url, image, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
        return convertView;
    }
}
