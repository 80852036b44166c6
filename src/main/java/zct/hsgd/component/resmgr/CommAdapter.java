/*
 * Base list adapter that keeps the list it is given and refreshes the view after each change;
 * subclasses build the rows.
 */
package zct.hsgd.component.resmgr;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items; subclasses draw the rows.
 */
public abstract class CommAdapter<T> extends BaseAdapter {

    protected List<T> mObjects;

    public CommAdapter(List<T> list) {
        // A null list becomes an empty one, so getCount never fails; a given list is used as is,
        // not copied.
        mObjects = list == null ? new ArrayList<T>() : list;
    }

    public void setDataSource(List<T> list) {
        mObjects = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return mObjects;
    }

    public void clear() {
        // This empties the list object itself, which is the caller's list when one was passed in.
        mObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
