/*
 * A NumberPicker that shows an adapter's item texts as its values, the value being the item index.
 * lsetViewAdapter sets the range 0..count-1 and the texts. Listeners added through
 * addChangingListener hear both user turns, through the picker's value-change callback, and index
 * changes made through setCurrentItem.
 */
package zct.hsgd.component.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.widget.wheel.adapters.AbstractWheelTextAdapter;

/**
 * A wheel that the user turns to choose one of the adapter's items.
 */
public class WheelView extends NumberPicker {

    /**
     * Listeners are kept in the order added, and a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
    private AbstractWheelTextAdapter mAdapter;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeps the picker's inner text field from taking focus, so the wheel cannot be edited by
        // typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Iterates over a copy, so a listener may add or remove listeners while it is
                // being called.
                for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mListeners)) {
                    l.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void lsetViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Texts are cleared before the range changes, so the old array never has to match the new
        // range.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty or null adapter leaves the range 0..0 with no texts, so the wheel shows the
        // number 0.
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                CharSequence text = adapter.getItemText(i);
                texts[i] = text == null ? "" : text.toString();
            }
            setDisplayedValues(texts);
        }
        // Goes back to the first item; NumberPicker's setValue does not call the value-change
        // listener, so no listener hears this reset.
        setValue(0);
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mAdapter;
    }

    /** The number of rows shown; the platform wheel always shows three. */
    public void setVisibleItems(int count) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mListeners.remove(listener);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // Indexes outside the current range are ignored: with five items, index 5 does nothing.
        if (index >= getMinValue() && index <= getMaxValue()) {
            int oldVal = getValue();
            setValue(index);
            // The change is reported here because setValue raises no callback; setting the current
            // index again reports nothing.
            if (oldVal != index) {
                for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mListeners)) {
                    l.onChanged(WheelView.this, oldVal, index);
                }
            }
        }
    }
}
