/*
 * Feeds the names of a list of M350Response entries to a wheel picker. getItemsCount gives the
 * list size, and getItemText gives the name at a wheel index.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.widget.wheel.adapters.AbstractWheelTextAdapter;

/**
 * The simplest implementation of
 * {@link zct.hsgd.component.widget.wheel.adapters.WheelViewAdapter}
 * interface.
 */
public class ArrayChannelWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private List<M350Response> mItems;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayChannelWheelAdapter(Context context, List<M350Response> items) {
        super(context);

        // The list is kept by reference, so later changes the caller makes to it show up in the
        // count and texts.
        this.mItems = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the list yields null instead of throwing; with 3 items, both -1 and 3
        // return null.
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(index).getName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }
}
