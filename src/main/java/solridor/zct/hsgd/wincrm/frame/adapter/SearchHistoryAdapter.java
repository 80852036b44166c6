/*
 * Shows saved product-search keywords, one per row, and reports taps on a keyword to a listener.
 * getView reuses the holder stored in a recycled row's tag or inflates a new row, fills the
 * keyword text from the entity at that position, then attaches a fresh click handler to the
 * keyword view. The handler reads mListener only when clicked, so setListener may be called before
 * or after rows are built.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;

import zct.hsgd.component.resmgr.CommAdapter;

/**
 * @ClassName: SearchHistoryAdapter
 * @Description: 搜索历史adapter
 */
public class SearchHistoryAdapter extends CommAdapter<ProductHistoryEntity> {

    private static final String TAG = SearchHistoryAdapter.class.getSimpleName();
    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Callback receiving the history entity whose keyword row was tapped.
     */
    public interface IOnItemClickListener {
        void onItemClick(ProductHistoryEntity entity);
    }

    private IOnItemClickListener mListener;

    public SearchHistoryAdapter(Activity activity, List<ProductHistoryEntity> list) {
        super(list);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    public void setListener(IOnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.saler_item_search_history, null);
            holder.mKeywordTV = (TextView) convertView.findViewById(R.id.tv_keyword);
            convertView.setTag(holder);
        }
        holder.fillData(mObjects.get(position));

        // A new handler replaces the old one on every bind, so a recycled row reports the position
        // it was last bound to, not the one it was created for.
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
}
