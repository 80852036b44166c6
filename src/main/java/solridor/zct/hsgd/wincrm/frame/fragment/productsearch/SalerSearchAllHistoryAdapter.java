/*
 * RecyclerView adapter that shows history search strings as one text row each, and passes a tap on
 * a row's text to the registered listener with the row's position and string.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

public class SalerSearchAllHistoryAdapter extends RecyclerView.Adapter<SalerSearchAllHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDatas;
    private IOnItemClickListener mListener;

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mSearchKeyTex;

        public ViewHolder(View itemView) {
            super(itemView);
            mSearchKeyTex = (TextView)itemView.findViewById(R.id.search_key);
        }
    }

    public interface IOnItemClickListener {
        void onItemClick(int position, String data);
    }

    public SalerSearchAllHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. A caller that later clears or refills that same
     * list only has to call notifyDataSetChanged; a null list shows no rows.
     */
    public void setDataSrc(List<String> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    public void setListener(IOnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public SalerSearchAllHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.saler_item_search_all_history, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SalerSearchAllHistoryAdapter.ViewHolder holder, final int position) {
        holder.mSearchKeyTex.setText(mDatas.get(position));
        holder.mSearchKeyTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
