/*
 * Supplies a wheel with its item count and each item's text by index; subclasses implement both,
 * and the context is kept for their use.
 */
package zct.hsgd.component.widget.wheel.adapters;

import android.content.Context;

/**
 * The texts of a wheel's items.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context mContext;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
