/*
 * Shows product search history entries, one keyword per row, and passes a tap on a keyword to the
 * listener set through setListener.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;

public class SearchHistoryAdapter extends CommAdapter<ProductHistoryEntity> {
	@SuppressWarnings("unused")
	private static final String TAG = "SearchHistoryAdapter";
	private Activity mActivity;
	private LayoutInflater mInflater;
	private IOnItemClickListener mListener;
	
	public SearchHistoryAdapter(Activity act, List<ProductHistoryEntity> list) {
		super(list);
		this.mActivity = act;
		mInflater = LayoutInflater.from(mActivity);
	}
	
	public void setListener(IOnItemClickListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A recycled row carries its holder in the view tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			// Because the parent is null, the layout_ attributes on the row's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.preorder_item_search_history, null);
			holder.mKeywordTV = (TextView) convertView.findViewById(R.id.tv_keyword);
			convertView.setTag(holder);
		}
		
		holder.fillData(mObjects.get(position));
		// The click listener is replaced on every bind so that it uses this row's current
		// position. If no listener has been set, the tap does nothing.
		holder.mKeywordTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(mObjects.get(position));
				}
			}
		});
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView mKeywordTV;
		
		public void fillData(ProductHistoryEntity entity) {
			mKeywordTV.setText(entity.getmName());
		}
	}
	
	public interface IOnItemClickListener {
		void onItemClick(ProductHistoryEntity entity);
	}
}
