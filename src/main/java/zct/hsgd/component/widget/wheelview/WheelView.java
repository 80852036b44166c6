package zct.hsgd.component.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WeelIml;

/**
 * A wheel of named choices; the listener hears the choice the wheel stops on. It is the adapter
 * wheel of the widget.wheel package fed with a list of choices, so the layout that both wheels'
 * screens inflate (saler_acvt_channel_wheel) serves either.
 */
public class WheelView extends zct.hsgd.component.widget.wheel.WheelView {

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
        addChangingListener((wheel, oldVal, newVal) -> notifySelected());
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

    private void notifySelected() {
        int position = getValue();
        if (mListener != null && position >= 0 && position < mData.size()) {
            mListener.endSelect(position, mData.get(position));
        }
    }
}
