/*
 * Shows a dialog that lists dealer items, each row with a checkbox, and reports the dealer the
 * user picks. The constructor fills a ListView through the inner adapter, which reads the shared
 * mDealers list and the mSelectDealer field. Tapping a row and changing a row's checkbox both set
 * mSelectDealer, redraw the list so the check marks follow the new choice, and pass the item to
 * the listener. Pressing back cancels the dialog, calls the listener's onBack and dismisses it.
 * The listener only hears about picks made after setOnDealerSelectListener has been called.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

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

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p3xx.model.M399Response;

public class CheckBoxInvoiceDialog extends Dialog {

	public static final String TAG = CheckBoxInvoiceDialog.class.getSimpleName();
	static final boolean DEBUG = true;
	private LayoutInflater mInflater;

	private Context mContext;
	private List<M399Response.DealerItem> mDealers;
	private M399Response.DealerItem mSelectDealer;
	private String mDealerTypeStr;

	private IOnDealerSelectListener mListener;

	/**
	 * setContentView must run before findViewById so the list view exists. dealers must not be
	 * null, because the adapter reads its size. dealerType is the dealer name that gets the first
	 * check mark while nothing has been picked.
	 */
	public CheckBoxInvoiceDialog(Context context, List<M399Response.DealerItem> dealers, String dealerType) {
		super(context, R.style.dialog);
		setContentView(R.layout.dealer_dlg_cmmn_checkbox);

		mDealerTypeStr = dealerType;
		mDealers = dealers;
		mContext = context;
		mInflater = getLayoutInflater();

		ListView dealerListView = ((ListView) findViewById(R.id.dealerlist));
		dealerListView.setVisibility(View.VISIBLE);
		mDealerListAdapter = new DealerListAdapter();
		dealerListView.setAdapter(mDealerListAdapter);
		// Scrolls to the row whose store id matches the current selection, or to row 0 when
		// nothing is selected.
		dealerListView.setSelection(getSelectedPosition());
		dealerListView.setOnItemClickListener(mDealerListOnItemClick);
	}

	AdapterView.OnItemClickListener mDealerListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A row tap does not close the dialog. It records the item, redraws every row's check
			// state and notifies the listener.
			mSelectDealer = (M399Response.DealerItem) (parent.getAdapter()).getItem(position);
			mDealerListAdapter.notifyDataSetChanged();
			if (mListener != null) {
				mListener.onClick(mSelectDealer);
			}
		}

	};

	public void setOnDealerSelectListener(IOnDealerSelectListener listerner) {
		this.mListener = listerner;
	}

	public interface IOnDealerSelectListener {

		public void onClick(M399Response.DealerItem item);

		public void onBack();

	}

	/**
	 * Returns the index of the first dealer whose store id equals the selected dealer's, or 0 when
	 * there is no selection or no match.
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

	/**
	 * super.onBackPressed cancels the dialog first, then the listener is told, and then dismiss is
	 * called.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mListener != null) {
			mListener.onBack();
		}
		dismiss();
	}

	private DealerListAdapter mDealerListAdapter;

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
			DealerViewHolder viewHolder;
			if (convertView == null) {
				// Inflates with a null parent, and the holder is cached in the view's tag so
				// recycled rows skip the lookups.
				convertView = mInflater.inflate(R.layout.dealer_item_mmbr_address, null);
				viewHolder = new DealerViewHolder();
				viewHolder.channel = ((TextView) convertView.findViewById(R.id.name));
				viewHolder.btn = ((CheckBox) convertView.findViewById(R.id.icons));

				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (DealerViewHolder) convertView.getTag();
			}

			final M399Response.DealerItem sDealer = getItem(position);
			if (sDealer != null) {
				viewHolder.channel.setText(sDealer.getName());
				// A recycled row still carries the previous row's listener. Clearing it stops the
				// setChecked calls below from firing that listener and selecting the wrong dealer.
				viewHolder.btn.setOnCheckedChangeListener(null);
				// Before any pick, rows whose name equals the dealerType string are checked. After
				// a pick, rows are matched by name, so two dealers with the same name both show as
				// checked.
				if (mSelectDealer == null) {
					viewHolder.btn.setChecked(TextUtils.equals(mDealerTypeStr, sDealer.getName()));
				}
				else {
					viewHolder.btn.setChecked(TextUtils.equals(sDealer.getName(), mSelectDealer.getName()));
				}

				viewHolder.btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Any check change, including an uncheck, selects this row's dealer. The
						// redraw then leaves only the matching rows checked. The listener is then
						// told, as for a row tap.
						mSelectDealer = sDealer;
						mDealerListAdapter.notifyDataSetChanged();
						if (mListener != null) {
							mListener.onClick(mSelectDealer);
						}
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
