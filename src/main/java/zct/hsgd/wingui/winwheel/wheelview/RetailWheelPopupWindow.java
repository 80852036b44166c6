/*
 * Builds a full-width popup in code: a bar with a cancel and an OK text button separated by a
 * stretching gap, above a NumberPicker whose displayed values are the items' names. The picker
 * starts on an item flagged selected. OK writes the picker's position back into the items'
 * selected flags, passes the chosen item to the IOnGetData callback and dismisses. The data list
 * is the caller's own, so those flag changes are visible to the caller. With null or empty data
 * the picker keeps its default range and OK only dismisses.
 */
package zct.hsgd.wingui.winwheel.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.R;

/**
 * Bottom popup with a wheel of the items' names. "OK" hands the item under the wheel to the
 * IOnGetData callback and closes; "Cancel" only closes.
 */
public class RetailWheelPopupWindow<T extends WeelIml> extends PopupWindow {

    private final List<T> mData;
    private final NumberPicker mPicker;
    private IOnGetData mOnData;

    public RetailWheelPopupWindow(Context context, List<T> data) {
        super(context);
        mData = data;
        // 12dp in pixels, used as padding on each side of both buttons.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton(context, R.string.gui_wheel_cancel, pad);
        View gap = new View(context);
        TextView ok = makeButton(context, R.string.gui_wheel_ok, pad);
        bar.addView(cancel);
        // Zero width with weight 1 lets the gap take all spare width, pushing cancel to the left
        // edge and OK to the right.
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mPicker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so the wheel scrolls but cannot
        // be typed into.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            String[] names = new String[size];
            int selected = 0;
            for (int i = 0; i < size; i++) {
                T item = data.get(i);
                names[i] = item.getName() == null ? "" : item.getName();
                // When several items are flagged, the last one wins because each match overwrites
                // selected; if none is flagged, the first item is shown.
                if (item.isIsSelected()) {
                    selected = i;
                }
            }
            mPicker.setMinValue(0);
            // The range 0..size-1 has exactly one slot per name; e.g. 3 items give values 0, 1 and
            // 2, shown as their names.
            mPicker.setMaxValue(size - 1);
            mPicker.setDisplayedValues(names);
            mPicker.setValue(selected);
        }
        // The wheel stops at the first and last item instead of wrapping around.
        mPicker.setWrapSelectorWheel(false);
        root.addView(mPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverSelection();
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the background drawable set below, this lets a touch outside the popup
        // close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView makeButton(Context context, int textId, int pad) {
        TextView tv = new TextView(context);
        tv.setText(textId);
        tv.setTextSize(16);
        tv.setTextColor(0xFF1E88E5);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Marks the item under the wheel selected (the others not) and reports it.
     */
    private void deliverSelection() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        int index = mPicker.getValue();
        for (int i = 0; i < mData.size(); i++) {
            // The picker value is used directly as a list index; this matches because the names
            // were laid out in list order starting at 0.
            mData.get(i).setIsSelected(i == index);
        }
        if (mOnData != null) {
            mOnData.onDataCallBack(mData.get(index));
        }
    }

    public void setOnData(IOnGetData onData) {
        mOnData = onData;
    }

    public interface IOnGetData {
        void onDataCallBack(WeelIml data);
    }
}
