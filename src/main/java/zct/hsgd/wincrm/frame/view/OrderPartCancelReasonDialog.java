/*
 * Shows a list of M399Response.DealerItem rows, each with a checkbox, and tracks the chosen one in
 * mSelectDealer. Tapping a row records the choice, redraws the list and reports the item through
 * IOnDealerSelectListener.onClick. Ticking a checkbox records the choice and redraws the list, but
 * does not notify the listener. Until a choice is made, the row whose name equals the dealer type
 * string passed to the constructor is shown checked. Pressing back calls onBack and dismisses the
 * dialog.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.p3xx.model.M399Response;
import zct.hsgd.wincrm.frame.order.R;

public class OrderPartCancelReasonDialog extends Dialog {

    public static final String TAG = OrderPartCancelReasonDialog.class.getSimpleName();
    // ***************************************Log*****************************************
    static final boolean DEBUG = true;

    private Context mContext;

    private LayoutInflater mInflater;

    private List<M399Response.DealerItem> mDealers;

    private DealerListAdapter mDealerListAdapter;

    private M399Response.DealerItem mSelectDealer;

    private IOnDealerSelectListener mListener;

    /**
     * 用户类型
     */
    private String mDealerTypeStr;

    public interface IOnDealerSelectListener {
        void onClick(M399Response.DealerItem dealer);

        void onBack();
    }

    public void setOnDealerSelectListener(IOnDealerSelectListener listener) {
        mListener = listener;
    }

    /**
     * notifyDataSetChanged redraws every row so only the newly selected name stays checked.
     */
    AdapterView.OnItemClickListener mDealerListOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectDealer = (M399Response.DealerItem) parent.getAdapter().getItem(position);
            mDealerListAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onClick(mSelectDealer);
            }

        }
    };

    /**
     * 渠道选择dialog
     */
    public OrderPartCancelReasonDialog(Context context, List<M399Response.DealerItem> dealers, String dealerTypeStr) {
        super(context, R.style.dialog);

        setContentView(R.layout.dealer_dlg_cmmn_checkbox);

        mDealerTypeStr = dealerTypeStr;

        mDealers = dealers;
        mContext = context;

        mInflater = getLayoutInflater();
        ListView lsDelaers = (ListView) findViewById(R.id.dealerlist);
        lsDelaers.setVisibility(View.VISIBLE);
        mDealerListAdapter = new DealerListAdapter();
        lsDelaers.setAdapter(mDealerListAdapter);
        // mSelectDealer is still null while the constructor runs, so this scrolls to the first
        // row.
        lsDelaers.setSelection(getSelectedPosition());
        lsDelaers.setOnItemClickListener(mDealerListOnItemClick);
    }

    /**
     * Finds the index of the row whose store id matches the current selection, or 0 when there is
     * no selection or no match.
     */
    private int getSelectedPosition() {
        int pos = 0;
        if (mSelectDealer != null) {
            for (int i = 0; i < mDealers.size(); i++) {
                if (mDealers.get(i).getStoreId() == mSelectDealer.getStoreId()) {
                    pos = i;
                    break;
                }
            }
        }

        return pos;
    }

    @Override
    public void onBackPressed() {
        // The listener's onBack runs after the default back handling, and the dialog is then
        // dismissed.
        super.onBackPressed();
        if (mListener != null) {
            mListener.onBack();
        }
        this.dismiss();
    }

    private class DealerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDealers.size();
        }

        @Override
        public M399Response.DealerItem getItem(int position) {
            return mDealers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DealerViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dealer_item_mmbr_address, null);

                holder = new DealerViewHolder();
                holder.channel = (TextView) convertView.findViewById(R.id.name);
                holder.btn = (CheckBox) convertView.findViewById(R.id.icons);

                convertView.setTag(holder);
            } else {
                holder = (DealerViewHolder) convertView.getTag();
            }

            final M399Response.DealerItem sDealer = getItem(position);
            if (sDealer != null) {
                holder.channel.setText(sDealer.getName());

                // The old listener is removed before setChecked so that resetting a recycled
                // checkbox does not change mSelectDealer and trigger another redraw.
                holder.btn.setOnCheckedChangeListener(null);
                if (mSelectDealer == null) {
                    holder.btn.setChecked(TextUtils.equals(mDealerTypeStr, sDealer.getName()));
                } else {
                    // Rows are matched by name, so several rows with the same name would all
                    // appear checked.
                    holder.btn.setChecked((TextUtils.equals(sDealer.getName(), mSelectDealer.getName())));
                }
                holder.btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The row becomes the selection whether the box was checked or unchecked,
                        // and the redraw re-applies the checkmarks from the selection.
                        mSelectDealer = sDealer;
                        mDealerListAdapter.notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        class DealerViewHolder {
            TextView channel;
            CheckBox btn;
        }
    }
}
