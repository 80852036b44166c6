/*
 * Base RecyclerView adapter for a list of T. Subclasses name the layout for each view type and
 * build an RvHolder from the inflated view. Each bind hands the list item at that position to the
 * holder's bindHolder.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    /**
     * Kept as given, and getItemCount and binding read it live, so the adapter must be notified
     * after the list changes.
     */
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected IRvListener mListener;
    private RecyclerView mRecyclerView;

    public RvAdapter(Context context, List<T> list, IRvListener listener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(mInflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bindHolder(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract RvHolder getHolder(View view, int viewType);

    /**
     * Always returns 0 unless overridden, so getLayoutId and getHolder receive 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
