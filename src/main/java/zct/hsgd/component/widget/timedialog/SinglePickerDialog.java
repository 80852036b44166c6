/*
 * Builds an AlertDialog around a NumberPicker over a whole-number range. The listener from
 * setOnSingleSelectedListener is read when OK is pressed and gets the picked value as a decimal
 * string. Cancel just closes the dialog without telling the listener.
 */
package zct.hsgd.component.widget.timedialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Picks one whole number from a range (for example the number of employees).
 */
public class SinglePickerDialog {

    public interface IOnSingleSelectedListener {
        void onSingleSelected(String selectedItem);
    }

    public static class Builder {
        private final Context mContext;
        private IOnSingleSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnSingleSelectedListener(IOnSingleSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public Dialog create(int min, int max) {
            final NumberPicker picker = new NumberPicker(mContext);
            // Bounds are ordered first, so create(10, 1) gives the range 1 to 10, and the picker
            // starts at the lower bound; NumberPicker throws IllegalArgumentException for negative
            // bounds.
            picker.setMinValue(Math.min(min, max));
            picker.setMaxValue(Math.max(min, max));
            // The wheel stops at the ends instead of wrapping from the maximum to the minimum.
            picker.setWrapSelectorWheel(false);
            return new AlertDialog.Builder(mContext)
                    .setView(picker)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                // Example: picking 25 delivers "25".
                                mListener.onSingleSelected(String.valueOf(picker.getValue()));
                            }
                        }
                    })
                    .create();
        }
    }
}
