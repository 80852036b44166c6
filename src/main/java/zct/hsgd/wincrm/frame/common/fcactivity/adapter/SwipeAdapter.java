package zct.hsgd.wincrm.frame.common.fcactivity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows may carry a swipe-out menu: subclasses build a row once (generateView)
 * and fill it for each position (fillValues). getSwipeLayoutResourceId names the view that
 * swipes; 0 means the row has none.
 */
public abstract class SwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        }
        fillValues(position, view);
        return view;
    }
}
