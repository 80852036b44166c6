/*
 * Keeps the shown rows in mItems and answers the count, item and id from it; setItems swaps the
 * list and asks the view to redraw.
 */
package zct.hsgd.wincrm.frame.preorder;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses build the rows.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected List<T> mItems = new ArrayList<>();

    public void setItems(List<T> items) {
        // Null becomes an empty list, so getCount never meets null; a given list is held as
        // passed, not copied.
        mItems = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position.
        return position;
    }
}
