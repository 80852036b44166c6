/*
 * Serves wheel items from an array, each shown by its toString().
 */
package zct.hsgd.component.widget.wheel.adapters;

import android.content.Context;

/**
 * Wheel items from an array; each item's text is its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        mItems = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null and a null element gives an empty string; WheelView
        // also turns null text into "".
        if (index >= 0 && index < mItems.length) {
            T item = mItems[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }
}
