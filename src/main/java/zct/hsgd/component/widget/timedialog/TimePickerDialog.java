/*
 * Builds an AlertDialog with two stacked 24-hour TimePickers, the opening time above the closing
 * time. Each picker starts from the given "HH:mm" string, or from 08:00 and 22:00 respectively. OK
 * passes both times back as zero-padded strings in that order, and Cancel calls onCancel.
 */
package zct.hsgd.component.widget.timedialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Picks an opening and a closing time ("HH:mm"); the listener gets both, opening first.
 */
public class TimePickerDialog {

    public interface IOnTimeSelectedListener {
        void onTimeSelected(String[] times);

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private IOnTimeSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnTimeSelectedListener(IOnTimeSelectedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Starts at the given time when it parses as hour:minute, otherwise at defHour:00.
         */
        private TimePicker picker(String time, int defHour) {
            TimePicker picker = new TimePicker(mContext);
            picker.setIs24HourView(true);
            int hour = defHour;
            int minute = 0;
            // Null, empty or colon-free strings keep the default, so "9" gives defHour:00.
            if (!TextUtils.isEmpty(time) && time.contains(":")) {
                try {
                    String[] parts = time.trim().split(":");
                    hour = Integer.parseInt(parts[0]);
                    // Example: " 9:5 " trims to "9:5" and gives 9:05.
                    minute = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    // If either part is not a number the hour goes back to its default, and the
                    // minute stays 0 because it is assigned only after both parts parse; "09:x0"
                    // gives defHour:00.
                    hour = defHour;
                }
            }
            picker.setHour(hour);
            picker.setMinute(minute);
            return picker;
        }

        private static String format(TimePicker p) {
            // Locale.US keeps ASCII digits, and the two-digit padding turns 9:05 into "09:05".
            return String.format(Locale.US, "%02d:%02d", p.getHour(), p.getMinute());
        }

        public Dialog create(String openTime, String closeTime) {
            final TimePicker open = picker(openTime, 8);
            final TimePicker close = picker(closeTime, 22);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(open);
            layout.addView(close);
            return new AlertDialog.Builder(mContext)
                    .setView(layout)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this button reports a cancel; closing the dialog any other way
                            // calls neither listener method.
                            if (mListener != null) {
                                mListener.onCancel();
                            }
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                // Index 0 is the opening time and index 1 the closing time; their
                                // order is not compared, so a closing time before the opening time
                                // passes through as is.
                                mListener.onTimeSelected(new String[]{format(open), format(close)});
                            }
                        }
                    })
                    .create();
        }
    }
}
