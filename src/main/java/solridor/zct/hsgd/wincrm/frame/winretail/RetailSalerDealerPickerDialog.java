/*
 * Shows a dialog that lists a caller-supplied set of dealers, each with a checkbox, and reports
 * the chosen dealer's id. The constructor builds the list, sizes the window and wires the submit
 * and cancel buttons. DealerListAdapter draws rows from mDealers and checks the one whose dealerId
 * matches mSelectDealer. Row taps and checkbox changes both set mSelectDealer and refresh the
 * list. Submit calls onOk only when a dealer is chosen, while cancel and back call onCancel and
 * onBack before closing.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.utils.UtilsScreen;

public class RetailSalerDealerPickerDialog extends Dialog {

    public static final String TAG = RetailSalerDealerPickerDialog.class.getSimpleName();

    private Context mContext;
    /**
     * The caller's list, used as is by the adapter. It must not be null, since getCount reads its
     * size.
     */
    private List<Dealer> mDealers;
    /**
     * Null until the user taps a row or a checkbox. Submit shows a toast and stays open while it
     * is null.
     */
    private Dealer mSelectDealer;
    private LayoutInflater mInflater;
    private IOnDealerSelectListener mListener;
    public static final boolean DEBUG = true;
    private DealerListAdapter mDealerListAdapter;

    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onBack();
        }
        dismiss();
        super.onBackPressed();
    }

    public interface IOnDealerSelectListener {
        void onOk(String dealerId);

        void onCancel();

        void onBack();
    }

    /**
     * mSelectDealer is still null at this point, so getSelectedPosition returns 0 and the list
     * opens at its first row.
     */
    public RetailSalerDealerPickerDialog(final Context context, List<Dealer> dealer) {
        super(context, R.style.dialog);
        mDealers = dealer;
        mContext = context;
        mInflater = getLayoutInflater();
        setContentView(R.layout.saler_dlg_default_dealer_picker);
        ListView mDealerList = (ListView) findViewById(R.id.dealerlist);
        mDealerList.setVisibility(View.VISIBLE);
        mDealerListAdapter = new DealerListAdapter();
        mDealerList.setAdapter(mDealerListAdapter);
        mDealerList.setSelection(getSelectedPosition());
        mDealerList.setOnItemClickListener(mDealerListOnItemClick);
        // The first value of the screen size less 60 pixels becomes the width, and half the second
        // becomes the height; for 720 and 1280 that gives 660 by 640.
        Pair<Integer, Integer> sizeInfo = UtilsScreen.getScreenSize(mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = sizeInfo.first - 60;
        lp.height = sizeInfo.second / 2;
        dialogWindow.setAttributes(lp);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectDealer == null) {
                    WinToast.show(mContext, R.string.dealerchoose_pls_select);
                } else {
                    dismiss();
                    if (mListener != null) {
                        mListener.onOk(mSelectDealer.dealerId);
                    }
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setOnDealerSelectListener(IOnDealerSelectListener listener) {
        this.mListener = listener;
    }

    AdapterView.OnItemClickListener mDealerListOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Takes the dealer from the list view, then redraws so the checkboxes follow the new
            // pick.
            mSelectDealer = (Dealer) parent.getItemAtPosition(position);
            mDealerListAdapter.notifyDataSetChanged();
        }
    };

    private class DealerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDealers.size();
        }

        @Override
        public Dealer getItem(int position) {
            return mDealers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DealerHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.saler_item_mmbr_address_layout,
                        null);
                holder = new DealerHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.name);
                holder.distance = (TextView) convertView
                        .findViewById(R.id.distance);
                holder.btn = (CheckBox) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (DealerHolder) convertView.getTag();
            }
            final Dealer sDealer = getItem(position);
            if (sDealer != null) {
                holder.name.setText(sDealer.name);
                holder.distance.setText(sDealer.distance);
                // Detaches the listener before setChecked, so recycling a view does not fire the
                // old row's listener. A row is checked only when a dealer is picked and the ids
                // match, and TextUtils.equals accepts null ids.
                holder.btn.setOnCheckedChangeListener(null);
                holder.btn.setChecked(mSelectDealer != null && TextUtils.equals(sDealer.dealerId, mSelectDealer.dealerId));
                // Any change, even an uncheck, picks this dealer. The refresh then checks the box
                // again.
                holder.btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mSelectDealer = sDealer;
                        mDealerListAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class DealerHolder {
            TextView distance;
            TextView name;
            CheckBox btn;
        }
    }

    /**
     * Returns the index of the first dealer whose dealerId equals the picked one, or 0 when
     * nothing is picked or nothing matches. For ids A, B and C with B picked, it returns 1.
     */
    private int getSelectedPosition() {
        if (mSelectDealer != null) {
            for (int i = 0; i < mDealers.size(); i++) {
                if (mDealers.get(i).dealerId.equals(mSelectDealer.dealerId)) {
                    return i;
                }
            }
        }
        return 0;
    }

}
