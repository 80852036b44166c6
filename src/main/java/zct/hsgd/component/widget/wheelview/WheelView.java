package zct.hsgd.component.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WeelIml;

/**
 * A wheel of named choices; the listener hears the choice the wheel stops on.
 */
public class WheelView extends NumberPicker {

    public interface IOnSelectListener {
        void endSelect(int position, WeelIml item);
    }

    private final List<WeelIml> mData = new ArrayList<WeelIml>();
    private IOnSelectListener mListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifySelected();
            }
        });
    }

    public void setData(List<? extends WeelIml> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, mData.size() - 1));
        if (!mData.isEmpty()) {
            String[] names = new String[mData.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = mData.get(i) == null ? "" : mData.get(i).getName();
            }
            setDisplayedValues(names);
        }
    }

    public void setDefault(int position) {
        if (position >= 0 && position < mData.size()) {
            setValue(position);
            notifySelected();
        }
    }

    public void lsetOnSelectListener(IOnSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return getValue();
    }

    private void notifySelected() {
        int position = getValue();
        if (mListener != null && position >= 0 && position < mData.size()) {
            mListener.endSelect(position, mData.get(position));
        }
    }
}
